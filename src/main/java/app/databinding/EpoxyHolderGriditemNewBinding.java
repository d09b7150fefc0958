/*
 * Binds a home grid tile that shows either a Lottie animation or a static icon, plus a title, a
 * subtitle and a root click listener that reports the tap together with the item. Bit 0x1 covers
 * item, listener and invalidateAll alike, and executeBindings redoes the whole tile on each pass
 * that has it set. The four Barrier views are tagged in the constructor but never bound.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.models.HomeGridItem;
import listeners.CarouselClickHandler;

/**
 * Binding of epoxy_holder_griditem_new: the tile's icon or animation, title and subtitle; a tap on
 * the tile goes to the listener.
 */
public class EpoxyHolderGriditemNewBinding extends HomeGridItemBinding4 {
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts at -1 so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public EpoxyHolderGriditemNewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: root 0, four barriers 1 to 4, icon 5, animation 6, primary text 7, secondary
        // text 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }

    private EpoxyHolderGriditemNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Barrier) bindings[1]
                , (Barrier) bindings[2]
                , (Barrier) bindings[3]
                , (Barrier) bindings[4]
                , (ImageView) bindings[5]
                , (LottieAnimationView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topBarrier.setTag(null);
        this.bottomBarrier.setTag(null);
        this.startBarrier.setTag(null);
        this.endBarrier.setTag(null);
        this.icon.setTag(null);
        this.animation.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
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
        // Ids 31 and 37 select item and listener; any other id returns false and changes nothing.
        if (31 == variableId) {
            setItem((HomeGridItem) variable);
            return true;
        }
        if (37 == variableId) {
            setListener((CarouselClickHandler) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable HomeGridItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public HomeGridItem getItem() {
        return item;
    }

    public void setListener(@Nullable CarouselClickHandler listener) {
        this.listener = listener;
        synchronized (this) {
            // Shares bit 0x1 with the item because the click lambda built in executeBindings
            // captures both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Nullable
    public CarouselClickHandler getListener() {
        return listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Returns early when nothing is dirty, so no view is touched.
        if (dirtyFlags == 0) {
            return;
        }
        final HomeGridItem item = this.item;
        final CarouselClickHandler listener = this.listener;
        // A null item leads to a null URL, which then counts as not animated.
        String lottieUrl = item != null ? item.getLottie_image_url() : null;
        // Example: a null or empty URL gives animated false, so the icon is shown, the animation
        // is hidden and the icon URL is loaded; any non-empty string shows the animation loaded
        // from that URL and hides the icon.
        boolean animated = !TextUtils.isEmpty(lottieUrl);
        // Both visibilities are set on every pass, so a tile that showed an animation for one item
        // switches back to the icon for the next.
        this.animation.setVisibility(animated ? View.VISIBLE : View.GONE);
        this.icon.setVisibility(animated ? View.GONE : View.VISIBLE);
        if (animated) {
            this.animation.setAnimationFromUrl(lottieUrl);
        } else {
            // The icon is loaded only in the static case. While animated, the icon view keeps
            // whatever image it had but stays hidden.
            HomeGridItem.IconBindingAdapter.loadImage(this.icon, item != null ? item.getIconUrl() : null, false);
        }
        // A null item sets both texts to null, which clears them.
        this.primaryText.setText(item != null ? item.getTitle() : null);
        this.secondaryText.setText(item != null ? item.getSubTitle() : null);
        // The lambda captures this pass's item and listener. With no listener, the root's click
        // listener is cleared.
        this.mboundView0.setOnClickListener(listener == null ? null : v -> listener.onItemClick(v, item));
    }
}
