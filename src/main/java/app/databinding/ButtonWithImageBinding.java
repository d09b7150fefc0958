/*
 * Adds no views or state of its own; both setters are thin forwards, so whatever the base does
 * with tint and subtitle is what the button shows.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Data-binding base of the button_with_image layout as the screens that include it see it: the
 * icon tint and the button text are the tint colour and subtitle of the drawer-style base.
 */
public abstract class ButtonWithImageBinding extends AbstractDrawerBinding {

    protected ButtonWithImageBinding(Object bindingComponent, View view, int localFieldCount,
            ImageView avatarView, TextView nameView) {
        // The avatar and name views go straight to the base, which owns them.
        super(bindingComponent, view, localFieldCount, avatarView, nameView);
    }

    public void setIconTint(int iconTint) {
        setTintColor(iconTint);
    }

    public void setButtonText(String buttonText) {
        setSubtitle(buttonText);
    }
}
