/*
 * When the banner's slide-down animation ends, marks the header web view visible in the fragment's
 * view model, keeping that value in step with the finished animation.
 */
package app.forum;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimateShowListener extends AnimatorListenerAdapter {
    final ForumFragment fragment;

    AnimateShowListener(ForumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.forumViewModel.setHeaderWebviewVisible(true);
    }
}
