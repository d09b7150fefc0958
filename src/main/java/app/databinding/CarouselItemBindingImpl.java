/*
 * Binds a carousel card to a CarouselItemDomainModel and a CarouselClickHandler, and reports taps
 * on one of its text views back to that handler. setItem and setListener store their value, set a
 * bit in mDirtyFlags and schedule a rebind. executeBindings later takes and clears those bits,
 * reads the card's colour and width and the content's title, button, icon and description without
 * failing on nulls, and hands them to static binding adapters. Taps on titleText reach onClick
 * through mCallback2, which reads the item and listener current at tap time rather than those of
 * the last bind. The setters, hasPendingBindings and the binding pass touch mDirtyFlags only
 * inside synchronized(this).
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;
import listeners.CarouselClickHandler;
import app.carousel.HomeCarouselHelper;

import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;
import com.app.nobrokerhood.models.HomeGridItem;
import com.app.nobrokerhood.models.HomeScreenGridItemV2Kt;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentButton;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentIcon;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.Prop;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData;

public class CarouselItemBindingImpl extends EpoxyHolderCarouselImageBinding implements ClickListener.ClickHandler {

    /**
     * No included layouts, so mapBindings has nothing to wire in from other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id alone; all six binding slots come from tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback2;

    public CarouselItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the number of binding slots: the root card at 0, the inner layout at 1 and the
        // text and image views at 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CarouselItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5, 4, 3 and 2 go to the superclass in that order; the 0 is the count of observable
        // local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clearing the tags after mapping removes the markers mapBindings used to find these
        // views.
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.titleText.setTag(null);
        this.detailText.setTag(null);
        this.headingText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 1);
        // Must come after the views and mCallback2 are assigned, because the bind it schedules
        // reads them.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x8 alone forces a full pass, since every test in
                // executeBindings includes it (masks 0x9 and 0x8).
                mDirtyFlags = 0x8L;
        }
        // The pass is posted rather than run here, so several setter calls before it runs collapse
        // into one executeBindings.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts; there are no included bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // An id not listed returns false, telling the caller this layout has no such variable;
            // a value of the wrong type throws ClassCastException at the cast.
            if (31 == variableId) {
                setItem((com.app.nobrokerhood.models.CarouselItemDomainModel) variable);
            }
            else if (37 == variableId) {
                setListener((listeners.CarouselClickHandler) variable);
            }
            else if (60 == variableId) {
                setDetail((com.app.nobrokerhood.models.CarouselItemDetail) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Views change only on the next pass, since the item is read only in executeBindings.
     */
    public void setItem(@Nullable com.app.nobrokerhood.models.CarouselItemDomainModel Item) {
        this.carouselDomainItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is not tested in executeBindings; onClick reads presenter at tap time, so a new
     * listener takes effect on the next tap even before any rebind.
     */
    public void setListener(@Nullable listeners.CarouselClickHandler Listener) {
        this.presenter = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setDetail(@Nullable com.app.nobrokerhood.models.CarouselItemDetail Detail) {
        this.carouselItem = Detail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is no change to
        // handle.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter that runs during this
        // pass sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CarouselItemDomainModel item = carouselDomainItem;
        String itemCardUiDataBackgroundColor = null;
        Integer itemCardUiDataWidth = null;
        TitleData itemContentContentTitle = null;
        ContentButton itemContentContentButton = null;
        TitleData itemContentContentDescription = null;
        boolean itemCardUiDataBackgroundColorIsEmpty = false;
        String itemContentContentIconValue = null;

        // 0x9 means item changed (0x1) or full invalidation (0x8). Example: after only setItem the
        // flags are 0x1, so this block runs but the click-listener step at the end (mask 0x8) does
        // not; after invalidateAll they are 0x8 and both run.
        if ((dirtyFlags & 0x9L) != 0) {
            CardUiData itemCardUiData = null;
            Prop itemContent = null;
            // A null item leaves every value null, so the adapters get nulls and the colour falls
            // back to white.
            if (item != null) {
                // read item.cardUiData
                itemCardUiData = item.getCardUiData();
                // read item.contentData
                itemContent = item.getContentData();
            }

            if (itemCardUiData != null) {
                // read item.cardUiData.backgroundColor
                itemCardUiDataBackgroundColor = itemCardUiData.getBackgroundColor();
                // read item.cardUiData.width
                itemCardUiDataWidth = itemCardUiData.getWidth();
            }

            ContentIcon itemContentContentIcon = null;
            if (itemContent != null) {
                itemContentContentTitle = itemContent.getContentTitle();
                itemContentContentButton = itemContent.getContentButton();
                itemContentContentIcon = itemContent.getContentIcon();
                itemContentContentDescription = itemContent.getContentDescription();
            }

            // TextUtils.isEmpty is true for both null and an empty string, so a missing
            // cardUiData, a missing colour and "" all lead to the white default.
            itemCardUiDataBackgroundColorIsEmpty = TextUtils.isEmpty(itemCardUiDataBackgroundColor);
            if (itemCardUiDataBackgroundColorIsEmpty) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            // read item.contentData.contentIcon.value
            itemContentContentIconValue = itemContentContentIcon != null ? itemContentContentIcon.getValue() : null;
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // white is used when no background colour is set
            if (itemCardUiDataBackgroundColorIsEmpty) {
                itemCardUiDataBackgroundColor = "#FFFFFF";
            }
        }
        else {
            // Only taken when the adapter block below is skipped too, so this null is never
            // applied.
            itemCardUiDataBackgroundColor = null;
        }

        // titleText is bound with the content button, not the title; the title goes to headingText
        // and the description to detailText. A null width is passed through to setWidthOfView
        // unchanged.
        if ((dirtyFlags & 0x9L) != 0) {
            com.app.nobrokerhood.models.HomeGridItem.IconBindingAdapter.loadImage(this.imageView, itemContentContentIconValue, false);
            com.app.nobrokerhood.models.HomeGridItem.IconBindingAdapter.setWidthOfView(this.mboundView0, itemCardUiDataWidth);
            com.app.nobrokerhood.models.HomeScreenGridItemV2Kt.setCardProperty(this.mboundView0, item);
            com.app.nobrokerhood.models.HomeGridItem.IconBindingAdapter.bindColor(this.mboundView1, itemCardUiDataBackgroundColor);
            com.app.nobrokerhood.models.HomeScreenGridItemV2Kt.setButtonProperty(this.titleText, itemContentContentButton, null);
            com.app.nobrokerhood.models.HomeScreenGridItemV2Kt.setTextProperty(this.detailText, itemContentContentDescription, null, null, null);
            com.app.nobrokerhood.models.HomeScreenGridItemV2Kt.setTextProperty(this.headingText, itemContentContentTitle, null, null, null);
        }
        // Attached once per full invalidation; setItem and setListener need no re-attach because
        // onClick reads the current values itself.
        if ((dirtyFlags & 0x8L) != 0) {
            this.titleText.setOnClickListener(mCallback2);
        }
    }

    // callback impls
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // item
        com.app.nobrokerhood.models.CarouselItemDomainModel item = carouselDomainItem;
        // listener
        listeners.CarouselClickHandler listener = presenter;
        // listener != null
        boolean lISTENERJavaLangObjectNull = false;
        // Fixed because titleText, the view bound to the content button, is the only view wired to
        // this callback; the handler receives the enum's name as a string.
        HomeCarouselHelper.CarouselClickType clickType = HomeCarouselHelper.CarouselClickType.CONTENT_BUTTON_CLICK;

        lISTENERJavaLangObjectNull = (listener) != (null);
        // With no listener the tap is dropped; the item may still be null and is passed on as is.
        if (lISTENERJavaLangObjectNull) {
            if (clickType != null) {
                java.lang.String clickTypeName = clickType.name();

                listener.onItemClick(callbackArg_1, item, clickTypeName);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 3 (0x8L): null
        flag 4 (0x10L): item.cardUiData.backgroundColor is not empty
        flag 5 (0x20L): item.cardUiData.backgroundColor is empty
    flag mapping end*/
}
