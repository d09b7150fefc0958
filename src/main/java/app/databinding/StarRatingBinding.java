/*
 * View binding for a five-star rating row with two side containers and a label. inflate builds the
 * layout from layout_star_rating and can attach it to a parent. bind then locates all eight child
 * views by id in a fixed order and builds the binding only when every one is found. The stars are
 * five separate fields, star1 to star5, with no array or list grouping them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class StarRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout leftContainer;

  @NonNull
  public final TextView ratingLabel;

  @NonNull
  public final RelativeLayout rightContainer;

  /**
   * star1 to star5 map to the ids star_1 to star_5 in matching order.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  /**
   * Parameter order puts the stars first, then leftContainer, rightContainer and ratingLabel, and
   * bind passes them in exactly this order.
   */
  private StarRatingBinding(@NonNull LinearLayout rootView, @NonNull ImageView star1,
      @NonNull ImageView star2, @NonNull ImageView star3, @NonNull ImageView star4,
      @NonNull ImageView star5, @NonNull RelativeLayout leftContainer,
      @NonNull RelativeLayout rightContainer, @NonNull TextView ratingLabel) {
    this.rootView = rootView;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.ratingLabel = ratingLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StarRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root that bind expects. The view is
    // added to parent by hand only when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_star_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarRatingBinding bind(@NonNull View rootView) {
    int id;
    // The id is saved before each lookup, and a null result breaks out of the block to the throw,
    // which names that id. For example, with star_3 missing, star_1 and star_2 are found, the
    // break happens at star_3, and the exception reports star_3's resource name.
    missingId: {
      id = R.id.star_1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, R.id.star_1);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star_2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, R.id.star_2);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star_3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, R.id.star_3);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star_4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, R.id.star_4);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star_5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, R.id.star_5);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.left_container;
      RelativeLayout leftContainer = ViewBindings.findChildViewById(rootView, R.id.left_container);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.right_container;
      RelativeLayout rightContainer = ViewBindings.findChildViewById(rootView, R.id.right_container);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.rating_label;
      TextView ratingLabel = ViewBindings.findChildViewById(rootView, R.id.rating_label);
      if (ratingLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new StarRatingBinding((LinearLayout) rootView, star1, star2, star3, star4, star5,
          leftContainer, rightContainer, ratingLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
