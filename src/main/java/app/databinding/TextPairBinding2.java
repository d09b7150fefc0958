/*
 * Declares an abstract binding that only exposes a title and a subtitle text view, both passed in
 * by a subclass's constructor; it defines no variables and no inflate method.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding2 extends ViewDataBinding {

    public final TextView titleView;

    public final TextView subtitleView;

    protected TextPairBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                               TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
