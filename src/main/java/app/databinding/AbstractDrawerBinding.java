/*
 * Abstract data-binding base for a drawer row layout. It keeps the avatar image and name text
 * views, plus protected fields for start and end icons, a subtitle and two colors. Concrete
 * bindings fill these fields through the abstract setters and push them into the views.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractDrawerBinding extends ViewDataBinding {

    public final ImageView avatarView;
    public final TextView nameView;
    protected Drawable startIcon;
    protected String subtitle;
    protected int tintColor;
    protected int textColor;
    protected Drawable endIcon;

    /**
     * Hands the component, root view and observed-field count to ViewDataBinding; the two views
     * arrive already located by the subclass.
     */
    protected AbstractDrawerBinding(Object bindingComponent, View view, int localFieldCount,
            ImageView avatarView, TextView nameView) {
        super(bindingComponent, view, localFieldCount);
        this.avatarView = avatarView;
        this.nameView = nameView;
    }

    public abstract void setStartIcon(Drawable startIcon);

    public abstract void setEndIcon(Drawable endIcon);

    public abstract void setSubtitle(String subtitle);

    public abstract void setTintColor(int textColor);
}
