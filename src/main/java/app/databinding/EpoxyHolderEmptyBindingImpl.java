/*
 * Binds one carousel card from a CarouselItemDomainModel. setModel and setHandler store their
 * values, set a dirty bit and ask for a rebind. executeBindings walks from the item to cardUiData
 * and contentData and then to their nested values, checking for null at each level. It computes
 * empty flags and white fallbacks and pushes the results to the image, card, background, icon
 * container and text views through static binding adapters. Clicks arrive through a ClickListener
 * callback with id 1 in _internalCallbackOnClick, which reads the presenter at that moment, so a
 * handler change needs no rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.nobrokerhood.R;

/**
 * Binds one carousel card: the model fills the card's texts, colors, icon and width, and a click
 * on the title view goes to the presenter with the content-button click type.
 */
public class EpoxyHolderEmptyBindingImpl extends CarouselItemBaseBinding implements callback.ClickListener.ClickHandler {

    /**
     * There are no included layouts, so mapBindings gets a null table for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only activeIndicator is looked up by id here, at binding slot 8; every other view is
        // reached through its index in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activeIndicator, 8);
    }
    /**
     * card, background and iconContainer are kept in fields of this class; the other bound views
     * are passed to the superclass constructor.
     */
    @NonNull
    private final androidx.cardview.widget.CardView card;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout background;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout iconContainer;
    /**
     * Built once in the constructor and attached to the title view only when bit 4 is set.
     */
    @NonNull
    private final android.view.View.OnClickListener clickListener;
    /**
     * Starts with every bit set so that nothing counts as bound yet; the constructor then narrows
     * this to 4 through invalidateAll.
     */
    private long dirtyFlags = -1;

    public EpoxyHolderEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                    @NonNull View root) {
        // Nine slots: 0 is the card, 1 and 3 are kept here as background and iconContainer, and
        // the rest go to the superclass.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private EpoxyHolderEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[8]
        );
        // Clearing the tags leaves the binding's own root tag as the only one on these views.
        this.image.setTag(null);
        this.card = (androidx.cardview.widget.CardView) bindings[0];
        this.card.setTag(null);
        this.background = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.background.setTag(null);
        this.iconContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.iconContainer.setTag(null);
        this.title.setTag(null);
        this.header.setTag(null);
        this.detail.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new callback.ClickListener(this, 1);
        // invalidateAll runs last, after clickListener exists, because the first pass attaches
        // that field to the title view.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Only bits 1, 2 and 4 are ever set on this field; the branch bits 0x8 to 0x40 are set
        // only on the local copy in executeBindings.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 is the "everything" bit: it sets the click listener, and because 0x5
                // includes it, all model-driven views are bound again as well.
                dirtyFlags = 4;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the model only show up after
        // setModel is called again.
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 31 and 37 are this app's generated BR ids for model and handler; any other id
            // returns false so that the caller knows it was not taken.
            if (31 == variableId) {
                setModel((com.app.nobrokerhood.models.CarouselItemDomainModel) variable);
            }
            else if (37 == variableId) {
                setHandler((listeners.CarouselClickHandler) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * The item and presenter are copied into locals first so that a concurrent setter cannot swap
     * them between the null check and the call. With no presenter, the click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.app.nobrokerhood.models.CarouselItemDomainModel item = this.item;
        // presenter
        listeners.CarouselClickHandler presenter = this.presenter;


        boolean presenterNotNull = false;
        // presenter != null
        presenterNotNull = presenter != null;
        if (presenterNotNull) {
            app.carousel.HomeCarouselHelper.CarouselClickType.CONTENT_BUTTON_CLICK.name();

            // The item may be null here; it is passed through unchecked.
            presenter.onCarouselClick(callbackArg_0, item, app.carousel.HomeCarouselHelper.CarouselClickType.CONTENT_BUTTON_CLICK.name());
        }
    }
    public void setModel(@Nullable com.app.nobrokerhood.models.CarouselItemDomainModel Model) {
        // The field is assigned before the lock. executeBindings reads it after clearing the
        // flags, so any value set before that read is the one that gets bound.
        this.item = Model;
        synchronized(this) {
            // Bit 1 marks the model as changed; it starts the model branch, mask 0x5, in
            // executeBindings.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setHandler(@Nullable listeners.CarouselClickHandler Handler) {
        this.presenter = Handler;
        synchronized(this) {
            // Bit 2 marks the handler as changed, but no binding step reads bit 2, because the
            // presenter is only read at click time.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // This local has the same name as the field and hides it, so every bit set further down
        // changes only this copy.
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset under the lock, so a setter that runs during binding
            // sets fresh bits and schedules one more pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The item is read once, so every view in this pass is bound from the same model even if
        // setModel runs meanwhile.
        com.app.nobrokerhood.models.CarouselItemDomainModel item = this.item;
        // Derived values default to null or false and keep that default when the model branch is
        // skipped; only the 0x5 blocks read them.
        com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData leftHeaderLabel = null;
        com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData cardUiData = null;
        com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.Prop contentData = null;
        java.lang.String cardUiDataBackgroundColor = null;
        java.lang.Integer cardUiDataWidth = null;
        boolean isCardUiDataBackgroundColorEmpty = false;
        com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentBackground contentDataContentBackground = null;
        com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData contentDataContentTitle = null;
        com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentButton contentDataContentButton = null;
        com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentIcon contentDataContentIcon = null;
        com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData contentDataContentDescription = null;
        java.lang.String contentDataContentBackgroundValue = null;
        java.lang.String contentDataContentButtonValue = null;
        java.lang.String contentDataContentIconValue = null;
        boolean contentDataContentIconHide = false;
        boolean isContentDataContentBackgroundValueEmpty = false;
        boolean isContentDataContentButtonValueEmpty = false;

        // Mask 0x5 is model (0x1) or invalidate-all (0x4). Example: flags 0x2 after setHandler
        // alone bind nothing; flags 0x1 rebind the views but do not reattach the listener.
        if ((dirtyFlags & 0x5L) != 0) {



                // When the model is null, every derived value stays null or false, so the views
                // are bound with empty data instead of being skipped.
                if (item != null) {
                    // read item.leftHeaderLabel
                    leftHeaderLabel = item.getLeftHeaderLabel();
                    // read item.cardUiData
                    cardUiData = item.getCardUiData();
                    // read item.contentData
                    contentData = item.getContentData();
                }


                if (cardUiData != null) {
                    // read item.cardUiData.backgroundColor
                    cardUiDataBackgroundColor = cardUiData.getBackgroundColor();
                    // read item.cardUiData.width
                    cardUiDataWidth = cardUiData.getWidth();
                }
                if (contentData != null) {
                    // read item.contentData.contentBackground
                    contentDataContentBackground = contentData.getContentBackground();
                    // read item.contentData.contentTitle
                    contentDataContentTitle = contentData.getContentTitle();
                    // read item.contentData.contentButton
                    contentDataContentButton = contentData.getContentButton();
                    // read item.contentData.contentIcon
                    contentDataContentIcon = contentData.getContentIcon();
                    // read item.contentData.contentDescription
                    contentDataContentDescription = contentData.getContentDescription();
                }


            // TextUtils.isEmpty is true for null as well as for an empty string, so a missing
            // cardUiData and an empty color take the same fallback.
            isCardUiDataBackgroundColorEmpty = android.text.TextUtils.isEmpty(cardUiDataBackgroundColor);

                // Bits 0x20 and 0x40, and 0x8 and 0x10 further on, only record which branch was
                // taken; nothing later reads them.
                if((dirtyFlags & 0x5L) != 0) {
                    if(isCardUiDataBackgroundColorEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // Each nested value is only read when its parent is non-null; a missing part gives
                // null down the whole chain.
                if (contentDataContentBackground != null) {
                    // read item.contentData.contentBackground.value
                    contentDataContentBackgroundValue = contentDataContentBackground.getValue();
                }
                if (contentDataContentButton != null) {
                    // read item.contentData.contentButton.value
                    contentDataContentButtonValue = contentDataContentButton.getValue();
                }
                if (contentDataContentIcon != null) {
                    // read item.contentData.contentIcon.value
                    contentDataContentIconValue = contentDataContentIcon.getValue();
                    // read item.contentData.contentIcon.hide
                    contentDataContentIconHide = contentDataContentIcon.getHide();
                }


            // Same rule for the content background and button values: null or empty counts as
            // empty.
            isContentDataContentBackgroundValueEmpty = android.text.TextUtils.isEmpty(contentDataContentBackgroundValue);
            isContentDataContentButtonValueEmpty = android.text.TextUtils.isEmpty(contentDataContentButtonValue);

                if((dirtyFlags & 0x5L) != 0) {
                    if(isContentDataContentBackgroundValueEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }

        java.lang.String backgroundColorContentBackgroundValueCore = null;
        java.lang.String backgroundColorCardUiBackgroundColorCardUiDataBackgroundColorCore = null;
        if ((dirtyFlags & 0x5L) != 0) {

                // empty colors fall back to white
                backgroundColorContentBackgroundValueCore = isContentDataContentBackgroundValueEmpty ? "#FFFFFF":contentDataContentBackgroundValue;
                // Example: a null card color gives isEmpty true and then "#FFFFFF". A non-empty
                // string is passed through unchanged, with no format check here.
                backgroundColorCardUiBackgroundColorCardUiDataBackgroundColorCore = isCardUiDataBackgroundColorEmpty ? "#FFFFFF":cardUiDataBackgroundColor;
        }
        // Same mask as the block that computes the values, so everything read here was filled in
        // during this pass.
        if ((dirtyFlags & 0x5L) != 0) {




                // Visibility is set before the image load. With no icon data, hide stays false and
                // loadImage gets a null URL.
                com.app.nobrokerhood.models.CarouselItemDetail.UserIconBindingAdapter.isVisible(this.image, contentDataContentIconHide);
                com.app.nobrokerhood.models.HomeGridItem.IconBindingAdapter.loadImage(this.image, contentDataContentIconValue, false);
                // When cardUiData is missing, a null width is passed on, and the adapter decides
                // what that means.
                com.app.nobrokerhood.models.HomeGridItem.IconBindingAdapter.setWidthOfView(this.card, cardUiDataWidth);
                // Gets the whole item, which may be null, on top of the width that was set just
                // before.
                com.app.nobrokerhood.models.HomeScreenGridItemV2Kt.setCardProperty(this.card, item);
                // The card background uses the cardUiData color, while the icon container is
                // tinted with the content background value; each falls back to white on its own.
                com.app.nobrokerhood.models.HomeGridItem.IconBindingAdapter.bindColor(this.background, backgroundColorCardUiBackgroundColorCardUiDataBackgroundColorCore);
                com.app.nobrokerhood.models.HomeGridItem.IconBindingAdapter.bindTintColor(this.iconContainer, backgroundColorContentBackgroundValueCore);
            // The button's empty-value flag is passed along so that the adapter can decide how to
            // show a button with no value.
            com.app.nobrokerhood.models.HomeScreenGridItemV2Kt.setButtonProperty(this.title, contentDataContentButton, isContentDataContentButtonValueEmpty);
                // Header, detail and badge get the left header label, the content title and the
                // content description, in that order; the three trailing arguments are always null
                // here.
                com.app.nobrokerhood.models.HomeScreenGridItemV2Kt.setTextProperty(this.header, leftHeaderLabel, null, null, null);
                com.app.nobrokerhood.models.HomeScreenGridItemV2Kt.setTextProperty(this.detail, contentDataContentTitle, null, null, null);
                com.app.nobrokerhood.models.HomeScreenGridItemV2Kt.setTextProperty(this.badge, contentDataContentDescription, null, null, null);
        }
        // Example: after the constructor the flags are 4, so the first pass both binds the model
        // views (4 & 0x5) and attaches the listener.
        if ((dirtyFlags & 0x4L) != 0) {

            // Tied only to bit 4, so the listener is attached on a full invalidate and not on
            // every model change.
            this.title.setOnClickListener(clickListener);
        }
    }
}
