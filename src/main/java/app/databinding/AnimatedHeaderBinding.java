/*
 * View binding for a header layout. bind looks up eight child views by id inside the given root
 * and hands them, with the root, to the private constructor. If any lookup returns null, the id
 * recorded last names the missing view in a NullPointerException, so a partly bound header is
 * never built. titleText and backButton are second references to titleView and badge, not separate
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;

public final class AnimatedHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView titleView;

  /**
   * The header's title and its back arrow (the badge image) under the names the screens use.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backButton;

  private AnimatedHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badge,
      @NonNull TextView firstText, @NonNull ImageView icon, @NonNull LinearLayout container,
      @NonNull LottieAnimationView animation, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.badge = badge;
    this.firstText = firstText;
    this.icon = icon;
    this.container = container;
    this.animation = animation;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.titleView = titleView;
    // Both aliases are assigned from constructor parameters, so no extra lookup is needed and they
    // always refer to the same objects as titleView and badge.
    this.titleText = titleView;
    this.backButton = badge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. Breaking out of the labelled block skips the
    // return and reaches the throw with that id, so the first view missing in this lookup order is
    // the one reported.
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, R.id.badge);
      if (badge == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, R.id.first_text);
      if (firstText == null) {
        break missingId;
      }

      // The icon field is filled from the clear_icon id, and thirdText below from hint_text, so
      // field names and ids differ here.
      id = R.id.clear_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.clear_icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, R.id.animation);
      if (animation == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, R.id.second_text);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, R.id.hint_text);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.header_title);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the root itself to be a RelativeLayout; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new AnimatedHeaderBinding((RelativeLayout) rootView, badge, firstText, icon,
          container, animation, secondText, thirdText, titleView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
