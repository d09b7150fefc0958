package helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a screen when the soft keyboard opens or closes, judged from how much of the window the
 * visible area leaves uncovered.
 */
public final class KeyboardVisibilityListener {

    public interface Callback {
        void onVisibilityChanged(boolean isOpen);
    }

    private KeyboardVisibilityListener() {
    }

    public static void setVisibilityListener(Activity activity, Callback callback) {
        View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasOpen = false;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                boolean isOpen = height > 0 && height - visible.height() > height * 0.15;
                if (isOpen != wasOpen) {
                    wasOpen = isOpen;
                    callback.onVisibilityChanged(isOpen);
                }
            }
        });
    }
}
