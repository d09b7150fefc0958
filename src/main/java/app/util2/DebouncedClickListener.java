/*
 * Runs a subclass's onDebouncedClick only when at least 400 ms have passed since the previous
 * click, or since construction for the first click.
 */
package app.util2;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = System.currentTimeMillis();

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime >= 400) { // 400 ms debounce period
            onDebouncedClick(v);
        }
        // This is refreshed even for dropped clicks, so tapping faster than every 400 ms keeps
        // being ignored.
        lastClickTime = System.currentTimeMillis();
    }

    public abstract void onDebouncedClick(View v);
}
