/*
 * When the banner's slide-up animation ends, marks the header web view hidden in the fragment's
 * view model, whose observer then sets the banner GONE.
 */
package app.forum;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimateHideListener extends AnimatorListenerAdapter {
    final ForumFragment fragment;

    AnimateHideListener(ForumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.forumViewModel.setHeaderWebviewVisible(false);
    }
}
