/*
 * Animates a view's layout height toward a target by rewriting its layout params on each animation
 * frame and requesting a new layout. animateHeight starts from the measured height. expand starts
 * from the current height and first makes the view visible. toggleHeight uses expand when the
 * target is larger, otherwise animateHeight.
 */
package app.util2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewHeightAnimator {

    /**
     * @param v View to animate
     * @param newHeight target height.
     */
    public static void animateHeight(final View v, final int newHeight){

        final int previousHeight = v.getMeasuredHeight();
        if (previousHeight == newHeight) return;

        Animation anim = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // The final frame sets the exact target, so rounding from the int cast cannot
                // leave the view a pixel short.
                if(interpolatedTime == 1)
                {
                    v.getLayoutParams().height = newHeight;
                }
                else
                {
                    // Starts at previousHeight and moves toward newHeight; e.g.
                    // 300 to 100 goes 300, 200 at 0.5, then 100 at the end.
                    v.getLayoutParams().height = previousHeight+(int)((newHeight-previousHeight)* interpolatedTime);
                }
                v.requestLayout();

            }

            @Override
            public boolean willChangeBounds()
            {
                // Reporting that bounds change marks this as an animation that alters the view's
                // size, not just its drawing.
                return true;
            }
        };

        // 1dp/ms
        int duration = (int)(previousHeight / v.getContext().getResources().getDisplayMetrics().density);
        // The duration is the starting height in dp, used as milliseconds, and does not depend on
        // the target; for example, 300 px at density 2 gives 150 ms.
        anim.setDuration(duration);
        v.startAnimation(anim);

    }

    public static void expand(final View v, final int newHeight) {
        int initialHeight = v.getHeight();
        if (newHeight == initialHeight) return;

        final int delta = newHeight - initialHeight;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? newHeight
                        : initialHeight + (int)(delta * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // By operator precedence, this is delta plus initialHeight in dp: growing from 100 px to
        // 400 px at density 2 gives 300 + 50 = 350 ms.
        animation.setDuration((int) (delta + initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    public static void toggleHeight(final View v, final int newHeight){
        // The measured height decides the direction, while expand itself starts from getHeight().
        int previousHeight = v.getMeasuredHeight();
        if (previousHeight < newHeight) {
            ViewHeightAnimator.expand(v, newHeight);
        }else {
            ViewHeightAnimator.animateHeight(v, newHeight);
        }
    }
}
