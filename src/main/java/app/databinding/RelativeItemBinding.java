/*
 * Gives typed access to the views of an item whose root is a RelativeLayout, holding a framed
 * container, four images, three rows and a title. bind looks up each child by id in declaration
 * order and throws on the first one not found, naming it. The private constructor only stores the
 * results. getRoot returns the RelativeLayout passed to bind, which is a different view from the
 * root field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class RelativeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ImageView imageViewFourth;

  /**
   * A LinearLayout child whose id is root; it is not the view that getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout rowSecond;

  @NonNull
  public final LinearLayout rowThird;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, after every child has been found, so no argument arrives null.
   */
  private RelativeItemBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
      @NonNull ImageView imageThird, @NonNull ImageView imageViewFourth,
      @NonNull LinearLayout root, @NonNull LinearLayout rowSecond,
      @NonNull LinearLayout rowThird, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageViewFourth = imageViewFourth;
    this.root = root;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView is not cast until all lookups succeed, so a missing child is reported as a
   * NullPointerException even when the root is not a RelativeLayout. A root of the wrong type
   * fails with ClassCastException only at construction.
   */
  @NonNull
  public static RelativeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is stored before each lookup; if container is found but imageFirst is not, control
      // leaves the block with id equal to R.id.imageFirst.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imageFirst;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.imageSecond;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.imageThird;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = R.id.imageViewFourth;
      ImageView imageViewFourth = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFourth == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.rowSecond;
      LinearLayout rowSecond = ViewBindings.findChildViewById(rootView, id);
      if (rowSecond == null) {
        break missingId;
      }

      id = R.id.rowThird;
      LinearLayout rowThird = ViewBindings.findChildViewById(rootView, id);
      if (rowThird == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RelativeItemBinding((RelativeLayout) rootView, container, imageFirst, imageSecond,
          imageThird, imageViewFourth, root, rowSecond, rowThird, titleText);
    }
    // getResourceName gives the full package:type/name form that the message below shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
