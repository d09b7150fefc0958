/*
 * Binds the lottie_loader layout, a ConstraintLayout root with two image views and a
 * LottieAnimationView. inflate builds the layout and hands it to bind. bind resolves the three
 * views by id and either returns the binding or throws an exception naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LottieLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ImageView primaryImage;

  @NonNull
  public final ImageView secondaryImage;

  /**
   * The animation view is the last parameter but the first field. Both images are ImageView, so
   * swapping them in bind would compile and bind each image to the other's field.
   */
  private LottieLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView primaryImage, @NonNull ImageView secondaryImage,
      @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.primaryImage = primaryImage;
    this.secondaryImage = secondaryImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lottie_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieLoaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run on the images first, then the animation view. The first null jumps to the
      // error path with id naming the missing view.
      id = R.id.primaryImage;
      ImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.secondaryImage;
      ImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new LottieLoaderBinding((ConstraintLayout) rootView, primaryImage, secondaryImage,
          lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
