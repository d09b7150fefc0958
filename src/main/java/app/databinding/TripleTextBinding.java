/*
 * Holds three text views for subclasses, which supply them through the constructor and implement
 * the binding steps.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base data binding for a layout with three text views.
 */
public abstract class TripleTextBinding extends ViewDataBinding {

    public final TextView text1;
    public final TextView text2;
    public final TextView text3;

    /**
     * Stores the views as given; localFieldCount is handed straight to ViewDataBinding.
     */
    protected TripleTextBinding(Object bindingComponent, View root, int localFieldCount,
                                TextView text1, TextView text2, TextView text3) {
        super(bindingComponent, root, localFieldCount);
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }
}
