/*
 * Binds one carousel card from a CarouselItemDomainModel and a CarouselClickHandler. Each setter
 * stores its value, marks the single dirty bit and asks for a rebind. executeBindings later copies
 * the item's content title, description, footer and icon into the views and sets the card's click
 * listener. All views come from one mapBindings pass in the constructor, and every state change
 * goes through mDirtyFlags under the object's lock.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.app.nobrokerhood.models.CarouselItemDomainModel;
import com.app.nobrokerhood.models.HomeGridItem;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentIcon;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.Prop;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData;
import listeners.CarouselClickHandler;

/**
 * Binding of epoxy_carousel_item: one carousel card's icon, title, description and footer; a tap
 * on the card goes to the click handler.
 */
public class EpoxyCarouselItemBinding extends CarouselItemBinding {
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * One bit, 0x1, covers both variables and every bound view; the starting -1 marks everything
     * dirty until the constructor's invalidateAll narrows it to that bit.
     */
    private long mDirtyFlags = -1L;

    public EpoxyCarouselItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 11 views: index 0 is the root layout, and indexes 1 to 10 go to the
        // superclass in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }

    private EpoxyCarouselItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Barrier) bindings[1]
                , (LinearLayout) bindings[2]
                , (AppCompatImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (AppCompatTextView) bindings[6]
                , (TextView) bindings[7]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[9]
                , (TextView) bindings[10]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.barrier.setTag(null);
        this.container.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.badge.setTag(null);
        this.caption.setTag(null);
        this.action1.setTag(null);
        this.action2.setTag(null);
        this.footer.setTag(null);
        setRootTag(root);
        // The first bind is scheduled here, so a card bound before any variable is set shows null
        // text, a null icon and no click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 31 and 37 route to the two setters, matching the ids those setters pass to
        // notifyPropertyChanged; any other id returns false, meaning this layout has no such
        // variable.
        if (31 == variableId) {
            setCarouselItem((CarouselItemDomainModel) variable);
            return true;
        }
        if (37 == variableId) {
            setClickHandler((CarouselClickHandler) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCarouselItem(@Nullable CarouselItemDomainModel carouselItem) {
        // The field is written before the dirty bit, so the rebind that requestRebind schedules
        // reads the new value.
        this.carouselItem = carouselItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public CarouselItemDomainModel getCarouselItem() {
        return carouselItem;
    }

    @Override
    public void setClickHandler(@Nullable CarouselClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Nullable
    public CarouselClickHandler getClickHandler() {
        return clickHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only the two setters or invalidateAll cause a
        // rebind; a change inside a model that is already set is not shown until one of them runs.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock, so a setter called during binding sets
        // the bit again and earns another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        // Both variables are copied to locals, so the click listener below keeps the pair that was
        // current at this pass.
        final CarouselItemDomainModel item = carouselItem;
        final CarouselClickHandler handler = clickHandler;
        Prop content = item != null ? item.getContentData() : null;
        // A null item, content or text wrapper all end in null text; for example, content whose
        // title wraps "Parking" and which has no description shows "Parking" and an empty
        // subtitle.
        this.title.setText(valueOf(content != null ? content.getContentTitle() : null));
        this.subtitle.setText(valueOf(content != null ? content.getContentDescription() : null));
        this.footer.setText(valueOf(content != null ? content.getContentFooter() : null));
        ContentIcon contentIcon = content != null ? content.getContentIcon() : null;
        HomeGridItem.IconBindingAdapter.loadImage(this.icon, contentIcon != null ? contentIcon.getValue() : null, false);
        // The listener is removed unless both handler and item are present, and the third argument
        // of the click call is always null.
        this.mboundView0.setOnClickListener(handler == null || item == null ? null
                : v -> handler.onCarouselItemClick(v, item, null));
    }

    @Nullable
    private static String valueOf(@Nullable TitleData data) {
        return data != null ? data.getValue() : null;
    }
}
