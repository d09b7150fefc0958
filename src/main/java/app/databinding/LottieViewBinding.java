/*
 * Binds a layout holding a single Lottie animation view and exposes it through the animation
 * field. The one-argument inflate delegates with no parent and no attachment; the three-argument
 * form inflates R.layout.full_lottie_branding detached, optionally adds it to parent, and hands it
 * to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;

/**
 * Immutable view binding for Lottie animation view.
 */
public final class LottieViewBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final LottieAnimationView animation;

    private LottieViewBinding(ConstraintLayout rootView, LottieAnimationView animation) {
        this.rootView = rootView;
        this.animation = animation;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LottieViewBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no parent-derived layout params until something else
        // adds it to a container.
        return inflate(inflater, null, false);
    }

    public static LottieViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.full_lottie_branding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing animation view raises a NullPointerException carrying the ID's resource name
     * instead of yielding a binding with a null field.
     */
    public static LottieViewBinding bind(View rootView) {
        int id = R.id.animation;
        LottieAnimationView animation = ViewBindings.findChildViewById(rootView, R.id.animation);
        if (animation == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a ConstraintLayout for this cast to succeed.
        return new LottieViewBinding((ConstraintLayout) rootView, animation);
    }
}
