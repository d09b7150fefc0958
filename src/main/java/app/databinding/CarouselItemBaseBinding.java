/*
 * Abstract data-binding base for a carousel item layout that holds six child views as public final
 * fields plus two protected variables, the item model and the click presenter, which it leaves for
 * subclasses to set and use. The constructor forwards the binding component, root and observable
 * field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.CarouselItemDomainModel;

public abstract class CarouselItemBaseBinding extends ViewDataBinding {

    public final AppCompatImageView image;
    public final TextView title;
    public final AppCompatTextView header;
    public final TextView detail;
    public final TextView badge;
    public final View divider;
    protected CarouselItemDomainModel item;
    protected listeners.CarouselClickHandler presenter;

    protected CarouselItemBaseBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView image, TextView title, AppCompatTextView header, TextView detail
            , TextView badge, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.title = title;
        this.header = header;
        this.detail = detail;
        this.badge = badge;
        this.divider = divider;
    }

}
