/*
 * Declares the views and variable slots of a three-text row, and leaves it to the abstract setters
 * to decide how the flag and the two strings reach the views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for a row of three texts, a guideline and a divider, bound to a flag and two strings
 * by a generated subclass.
 */
public abstract class ItemTextBinding extends ViewDataBinding {
    public final TextView firstText;
    protected boolean flagged;
    public final Guideline fourthText;
    public final View divider;
    public final TextView secondText;
    public final TextView thirdText;
    protected String titleValue;
    protected String subtitleValue;

    /**
     * Passes the binding component, root and local field count up to ViewDataBinding, then keeps
     * each child view in a final field. The guideline arrives as the fourth view and is stored in
     * fourthText, and the divider comes last.
     */
    protected ItemTextBinding(final Object bindingComponent, final View root, final int localFieldCount, final TextView firstText, final TextView secondText, final TextView thirdText, final Guideline fourthText, final View divider) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.divider = divider;
    }

    /**
     * Each setter receives one bound value: the flag, the title string or the subtitle string.
     */
    public abstract void setFlagged(final boolean flagged);

    public abstract void setTitleValue(final String titleValue);

    public abstract void setSubtitleValue(final String subtitleValue);
}
