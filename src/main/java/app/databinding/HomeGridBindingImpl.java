/*
 * Binds a home grid item and a click handler to the tile's views through Android data binding.
 * Setters store a variable, mark a dirty bit and request a rebind. executeBindings later takes and
 * clears the bits under the lock and pushes item values into the views, while a click on the root
 * reads the current handler and item at click time. Dirty bits are 0x1 for the item, 0x2 for the
 * handler and 0x4 for full invalidation; higher bits are branch markers set only inside
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.HomeGridItem;
import com.app.nobrokerhood.models.OptionalButton;

import callback.ClickListener;
import listeners.CarouselClickHandler;

public class HomeGridBindingImpl extends HomeGridBaseBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the ids of the three barriers to slots 6 to 8 of the nine-entry bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.barrier_start, 6);
        sViewsWithIds.put(R.id.barrier_end, 7);
        sViewsWithIds.put(R.id.barrier_bottom, 8);
    }

    private final ConstraintLayout rootLayout;

    private final View.OnClickListener clickListener;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x4 before any
     * binding runs.
     */
    private long mDirtyFlags = -1;

    public HomeGridBindingImpl(DataBindingComponent baseComponent, View view) {
        // Maps the inflated hierarchy into a nine-slot array (indexes 0 to 8), which the private
        // constructor unpacks.
        this(baseComponent, view, mapBindings(baseComponent, view, 9, sIncludes, sViewsWithIds));
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the invalidation bit is set, but executeBindings treats it as covering both the
            // item views (mask 0x5) and the click listener (0x4).
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so there is no change
        // notification to handle.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 31 routes to the item setter and 37 to the handler; any other id is reported
        // as not set by returning false.
        if (31 == variableId) {
            setHomeGridItem((HomeGridItem) variable);
        } else if (37 == variableId) {
            setViewModel((CarouselClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHomeGridItem(@Nullable HomeGridItem HomeGridItem) {
        this.homeGridItem = HomeGridItem;
        synchronized (this) {
            // Marks the item dirty; the rebind requested below reapplies every item-derived view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public void setViewModel(@Nullable CarouselClickHandler ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 falls outside both masks that executeBindings checks, so changing the
            // handler updates no view. Because onClick reads the field directly, the new handler
            // still takes effect on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }


    @Override
    public final void onClick(int mSourceId, View callbackArg_0) {
        // mSourceId is not consulted. The handler receives the clicked view and the item current
        // at click time, and a null handler means the click does nothing.
        HomeGridItem homeGridItem = this.homeGridItem;
        CarouselClickHandler listener = viewModel;
        if (listener != null) {
            listener.onItemClick(callbackArg_0, homeGridItem);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a setter that runs during binding
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean iconUrlIsEmpty = false;
        int iconUrlIsEmptyViewGONEViewVISIBLE = 0;
        HomeGridItem homeGridItem = this.homeGridItem;
        int lottie_repeat_count = 0;
        String iconUrl = null;
        String iconBackMiddleStrokeColor = null;
        boolean lottieImageUrlIsEmpty = false;
        String lottieImageUrl = null;
        int iconUrlIsEmptyViewGONEViewVISIBLE1 = 0;
        float cardBackgroundAndroidDimenDp5CardBackgroundReferenceActivityDimens = 0;
        boolean gifImage = false;
        boolean disableElevation = false;
        String title = null;
        boolean iconUrlIsEmpty1 = false;
        boolean lottieImageUrlIsEmpty1 = false;
        // Mask 0x5 means the item changed or everything was invalidated. With a null item, every
        // value keeps its default (null strings, zero, false).
        if ((dirtyFlags & 0x5L) != 0) {
            if (homeGridItem != null) {
                lottie_repeat_count = homeGridItem.getLottie_repeat_count();
                iconUrl = homeGridItem.getIconUrl();
                title = homeGridItem.getTitle();
                iconBackMiddleStrokeColor = homeGridItem.getIconBackMiddleStrokeColor();
                lottieImageUrl = homeGridItem.getLottie_image_url();
                gifImage = homeGridItem.getGifImage();
                disableElevation = homeGridItem.getDisableElevation();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (disableElevation) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // A null URL counts as not empty here, so a null icon URL still selects the image and
            // hides the animation.
            iconUrlIsEmpty = iconUrl != null ? iconUrl.isEmpty() : false;
            if ((dirtyFlags & 0x5L) != 0) {
                if (iconUrlIsEmpty) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // The root's elevation value is always read from the dp5 dimension through the root's
            // resources.
            cardBackgroundAndroidDimenDp5CardBackgroundReferenceActivityDimens = rootLayout.getResources().getDimension(R.dimen.dp5);
            iconUrlIsEmpty1 = !iconUrlIsEmpty;
            if ((dirtyFlags & 0x5L) != 0) {
                if (iconUrlIsEmpty1) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            lottieImageUrlIsEmpty = lottieImageUrl != null ? lottieImageUrl.isEmpty() : false;
            if ((dirtyFlags & 0x20L) != 0) {
                lottieImageUrlIsEmpty1 = false;
            } else {
                lottieImageUrlIsEmpty1 = false;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // a non-empty icon URL hides the animation, an empty one hides the image
            if (iconUrlIsEmpty1) {
                lottieImageUrlIsEmpty = true;
            }
            if (iconUrlIsEmpty) {
                lottieImageUrlIsEmpty1 = true;
            }
            if (lottieImageUrlIsEmpty) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
            if (lottieImageUrlIsEmpty1) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
            // Example: icon URL "a.png" gives iconUrlIsEmpty false, so the animation becomes GONE
            // and the image VISIBLE; an icon URL of "" gives the reverse.
            iconUrlIsEmptyViewGONEViewVISIBLE = lottieImageUrlIsEmpty ? View.GONE : View.VISIBLE;
            iconUrlIsEmptyViewGONEViewVISIBLE1 = lottieImageUrlIsEmpty1 ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Each adapter call can receive null values when the item is null; how each adapter
            // handles null is up to that adapter.
            OptionalButton.OptionalButtonBindingAdapter.cardBgColor(cardBackground, iconBackMiddleStrokeColor);
            this.iconView.setVisibility(iconUrlIsEmptyViewGONEViewVISIBLE1);
            HomeGridItem.IconBindingAdapter.loadImage(iconView, iconUrl, gifImage);
            HomeGridItem.IconBindingAdapter.loadCardBackground(iconCard, homeGridItem);
            HomeGridItem.IconBindingAdapter.bindLottieResource(lottieIcon, lottieImageUrl);
            HomeGridItem.IconBindingAdapter.bindRepeatCount(lottieIcon, lottie_repeat_count);
            this.lottieIcon.setVisibility(iconUrlIsEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(titleView, title);
            // setElevation exists only from API 21, so older builds skip it.
            if (getBuildSdkInt() >= 21) {
                this.rootLayout.setElevation(cardBackgroundAndroidDimenDp5CardBackgroundReferenceActivityDimens);
            }
        }
        // The click listener is attached only on a full invalidation, which the constructor
        // triggers once.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
    }

    private HomeGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow mapBindings: 0 root, 1 icon card, 2 animation, 3 background card, 4 icon
        // image, 5 title, 6 to 8 barriers. The 0 is the count of observed fields.
        super(bindingComponent, root, 0, (Barrier) bindings[6], (Barrier) bindings[7], (Barrier) bindings[8], (CardView) bindings[3], (ImageView) bindings[4], (CardView) bindings[1], (LottieAnimationView) bindings[2], (TextView) bindings[5]);
        // Clears the view tags left from mapping; setRootTag below then tags the root with this
        // binding.
        this.cardBackground.setTag(null);
        this.iconView.setTag(null);
        this.iconCard.setTag(null);
        this.lottieIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so that the first binding pass attaches a non-null
        // listener; it wraps this binding with source id 1.
        clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

}
