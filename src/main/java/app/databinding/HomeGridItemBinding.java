/*
 * Abstract data binding that keeps a label view handed in by a subclass constructor, plus
 * protected item and listener fields for subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.HomeGridItem;

public abstract class HomeGridItemBinding extends ViewDataBinding {
    public final TextView label;
   protected HomeGridItem mitem;
    protected listeners.CarouselClickHandler mlistener;

    protected HomeGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }
}
