/*
 * Fills a grid tile from a HomeGridItem: the card stroke colors, the icon image, the lottie
 * resource and its repeat count, the tile elevation, and which of the two cards is visible. The
 * setters store the item or handler, set a dirty bit and request a rebind. executeBindings reads
 * and clears the bits under the lock, derives visibility from the item's two urls and writes the
 * views when the item bit or the full-rebind bit is set. Taps on the root arrive through a
 * ClickListener with id 1 in onClick, which reads the handler and the item at tap time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.HomeGridItem;
import com.app.nobrokerhood.models.OptionalButton;

import listeners.CarouselClickHandler;
import callback.ClickListener;

/**
 * Binds one home grid tile. It shows either a static icon or a lottie animation, depending on
 * which url is present, and one click handler covers the whole tile.
 */
public class EpoxyHolderDoubleWidthGridItemNewBindingImpl extends BaseHomeGridItemBinding implements ClickListener.ClickHandler {

    /**
     * There are no included layouts; sViewsWithIds, filled in the static block, maps the three
     * barrier ids to slots 5 to 7.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    /**
     * Built once with id 1 in the constructor and attached to the root on a full rebind.
     */
    private final View.OnClickListener mCallback;

    private long mDirtyFlags = -1L;

    public EpoxyHolderDoubleWidthGridItemNewBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Eight slots: the root, two cards, two content views and three barriers.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set. Bit 4 is included in the item mask 5, so all item
            // views are refreshed too.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (31 == variableId) {
            setItem((HomeGridItem) variable);
        } else if (37 != variableId) {
            return false;
        } else {
            setHandler((CarouselClickHandler) variable);
        }
        return true;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // One callback id covers the tile, so the source id is not checked. Without a handler the
        // click is ignored.
        HomeGridItem homeGridItem = item;
        // Both fields are read when the tap happens, so a new handler or item needs no rebind to
        // take effect for clicks.
        CarouselClickHandler carouselClickHandler = handler;
        if (carouselClickHandler != null) {
            carouselClickHandler.onItemClick(view, homeGridItem);
        }
    }

    public void setItem(HomeGridItem homeGridItem) {
        item = homeGridItem;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * Bit 2 is set, but executeBindings tests only the masks 5, 0x28 and 4, so a handler change
     * alone updates no view.
     */
    public void setHandler(CarouselClickHandler carouselClickHandler) {
        handler = carouselClickHandler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    // Dirty bits: 1 = item, 2 = handler, 4 = full rebind; higher bits record derived conditions.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        HomeGridItem homeGridItem = item;
        // Holds the icon url first, then the lottie url.
        String imageUrl = null;
        // 5 is the item bit plus the full-rebind bit.
        long itemDirty = dirtyFlags & 5L;
        int repeatCount;
        float dimension;
        boolean gifImage;
        String strokeColor;
        String iconUrl;
        boolean iconUrlEmpty;
        boolean hasIconUrl;
        if (itemDirty != 0L) {
            String lottieImageUrl;
            boolean disableElevation;
            // A null item leaves imageUrl null, so the icon url counts as not empty; the icon
            // stays shown with a null url and the lottie view is hidden.
            if (homeGridItem != null) {
                repeatCount = homeGridItem.getLottie_repeat_count();
                imageUrl = homeGridItem.getIconUrl();
                strokeColor = homeGridItem.getIconBackMiddleStrokeColor();
                lottieImageUrl = homeGridItem.getLottie_image_url();
                gifImage = homeGridItem.getGifImage();
                disableElevation = homeGridItem.getDisableElevation();
            } else {
                strokeColor = null;
                lottieImageUrl = null;
                disableElevation = false;
                repeatCount = 0;
                gifImage = false;
            }
            if (itemDirty != 0L) {
                // This marker bit is recorded but the elevation below is always the same
                // dimension.
                dirtyFlags |= disableElevation ? 1024L : 512L;
            }
            if (imageUrl != null) {
                iconUrlEmpty = imageUrl.isEmpty();
            } else {
                // A null icon url is treated as not empty, so hasIconUrl is true and the lottie
                // view is hidden.
                iconUrlEmpty = false;
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (iconUrlEmpty) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            dimension = mboundView0.getResources().getDimension(R.dimen.card_elevation_default);
            hasIconUrl = !iconUrlEmpty;
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= hasIconUrl ? 16L : 8L;
            }
            iconUrl = imageUrl;
            // From here on imageUrl is the lottie url. iconUrl keeps the icon url for loadImage.
            imageUrl = lottieImageUrl;
        } else {
            dimension = 0.0F;
            iconUrl = null;
            strokeColor = null;
            repeatCount = 0;
            hasIconUrl = false;
            iconUrlEmpty = false;
            gifImage = false;
        }
        boolean hideLottie;
        boolean hideIcon;
        // When the item is dirty, either 0x20 or 0x8 has just been set, so the lottie url is
        // always checked here: an empty one hides the lottie view, while a null or non-empty one
        // keeps it.
        if ((dirtyFlags & 0x28L) != 0L) {
            if (imageUrl != null) {
                hideLottie = imageUrl.isEmpty();
            } else {
                hideLottie = false;
            }
            if ((0x20L & dirtyFlags) != 0L) {
                // With a non-empty icon url the icon is never hidden.
                hideIcon = false;
            } else {
                hideIcon = false;
            }
        } else {
            hideIcon = false;
            hideLottie = false;
        }
        long visibilityDirty = dirtyFlags & 5L;
        int lottieVisibility;
        int iconVisibility;
        // Example: icon url "" with lottie url "a.json" gives hideLottie false and hideIcon true,
        // so only the lottie view shows. With both urls "", both views are GONE. With icon url
        // "i.png", the lottie view is hidden whatever its url.
        if (visibilityDirty != 0L) {
            if (hasIconUrl) {
                // Any non-empty or null icon url hides the lottie view, so the icon takes priority
                // when both urls are set.
                hideLottie = true;
            }
            if (iconUrlEmpty) {
                // An empty icon url always hides the icon, leaving the lottie view shown.
                hideIcon = true;
            }
            if (visibilityDirty != 0L) {
                dirtyFlags |= hideLottie ? 256L : 128L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= hideIcon ? 4096L : 2048L;
            }
            // 8 is View.GONE and 0 is View.VISIBLE.
            lottieVisibility = hideLottie ? 8 : 0;
            iconVisibility = hideIcon ? 8 : 0;
        } else {
            iconVisibility = 0;
            lottieVisibility = 0;
        }
        // All item-derived views are written together whenever bit 1 or bit 4 is set.
        if ((5L & dirtyFlags) != 0L) {
            // Both cards use the same stroke color, so the tile looks the same whichever child is
            // visible.
            OptionalButton.OptionalButtonBindingAdapter.cardBgColor(iconCard, strokeColor);
            iconImage.setVisibility(iconVisibility);
            HomeGridItem.IconBindingAdapter.loadImage(iconImage, iconUrl, gifImage);
            OptionalButton.OptionalButtonBindingAdapter.cardBgColor(lottieCard, strokeColor);
            // imageUrl holds the lottie url here, because of the swap after the icon url was
            // saved.
            HomeGridItem.IconBindingAdapter.bindLottieResource(lottieView, imageUrl);
            HomeGridItem.IconBindingAdapter.bindRepeatCount(lottieView, repeatCount);
            lottieView.setVisibility(lottieVisibility);
            // View.setElevation exists only from API 21, so older builds skip it.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                mboundView0.setElevation(dimension);
            }
        }
        // The callback never changes after construction, so it is attached only on a full rebind.
        if ((dirtyFlags & 4L) != 0L) {
            this.mboundView0.setOnClickListener(mCallback);
        }
    }

    private EpoxyHolderDoubleWidthGridItemNewBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The indices follow the mapBindings order: 5 to 7 are the barriers (from sViewsWithIds),
        // 1 and 2 are the lottie card and view, 3 and 4 are the icon card and image.
        super(bindingComponent, view, 0, (Barrier) bindings[5], (Barrier) bindings[6], (Barrier) bindings[7], (CardView) bindings[3], (ImageView) bindings[4], (CardView) bindings[1], (LottieAnimationView) bindings[2]);
        // Tags are cleared on each bound view before the root tag is set, so the framework does
        // not treat them as unbound later.
        iconCard.setTag(null);
        iconImage.setTag(null);
        lottieCard.setTag(null);
        lottieView.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(view);
        // onClick ignores the source id, so this id only has to be one the ClickListener passes
        // back.
        mCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    static {
        // Only the barriers are registered here with their slots; the other slots are filled
        // without this table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier2, 5);
        sViewsWithIds.put(R.id.barrier4, 6);
        sViewsWithIds.put(R.id.barrier5, 7);
    }
}
