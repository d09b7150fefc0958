/*
 * Binds one carousel card to a CarouselItemDomainModel: it reads header labels, content title,
 * description, icon, buttons, offer text, footer, due date and card UI data from the model and
 * pushes them into the card's views through binding adapters. Setters store a variable and set a
 * dirty bit. executeBindings snapshots and clears the bits under a lock, recomputes every derived
 * value when the model changed or a full rebind is pending, and attaches the three click listeners
 * only on a full rebind. Clicks come back through onItemClick, which maps a source ID to a click
 * type and forwards it with the current model to the click handler.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;
import com.app.nobrokerhood.models.CarouselItemModel;
import com.app.nobrokerhood.models.HomeGridItem;
import com.app.nobrokerhood.models.HomeScreenGridItemV2Kt;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentButton;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentIcon;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.Prop;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData;

import callback.ClickListener;
import app.carousel.HomeCarouselHelper;
import listeners.CarouselClickHandler;

public class CarouselCardBinding extends EpoxyHolderCarousel2Binding
        implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the overlay view is found by ID, at slot 14; slots 0 to 13 are filled from binding tags
     * in the layout, which the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.overlay_view, 14);
    }

    // views
    @NonNull
    private final CardView mboundView0;
    /**
     * Inner layout at slot 1 whose background receives the card color; the CardView above is slot
     * 0 and gets width and card properties from the model.
     */
    @NonNull
    private final ConstraintLayout mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback11;
    /**
     * Each of these listeners is a ClickListener holding a source ID (mCallback10 is 1,
     * mCallback11 is 2, mCallback12 is 3) that onItemClick uses to tell the right-header text, the
     * content button and the footer button apart.
     */
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback12;

    // 0x1: domainModel changed, 0x2: clickListener changed, 0x8: full rebind
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        // Replacing all bits with 0x8 marks a full rebind; because mask 9 includes 0x8, the next
        // executeBindings recomputes every model-derived value and also attaches the click
        // listeners.
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from the first setter call or invalidateAll until executeBindings zeroes the flags.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // IDs 31, 37 and 60 map to domainModel, clickListener and itemDetail; any other ID returns
        // false so the caller knows the variable was not taken.
        if (31 == variableId) {
            setDomainModel((CarouselItemDomainModel) variable);
        } else if (37 == variableId) {
            setClickListener((CarouselClickHandler) variable);
        } else if (60 == variableId) {
            setItemDetail((CarouselItemDetail) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDomainModel(@Nullable CarouselItemDomainModel DomainModel) {
        super.domainModel = DomainModel;
        synchronized (this) {
            // Bit 0x1 falls inside mask 9 used by executeBindings, so the next pass rewrites every
            // card view from the new model, including clearing them when it is null.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public void setClickListener(@Nullable CarouselClickHandler ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            // Bit 0x2 lies outside mask 9, and listeners are attached only on 0x8, so a new
            // handler alone rewrites no views; the callbacks read clickListener when the click
            // happens instead.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setItemDetail(@Nullable CarouselItemDetail ItemDetail) {
        // Stores the detail only: no dirty bit is set and no rebind is requested, and
        // executeBindings does not read this field.
        super.itemDetail = ItemDetail;
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // The model and handler are read at click time rather than bind time, so a click uses
        // whatever values were set most recently, including a null model.
        CarouselItemDomainModel domainModel = this.domainModel;
        boolean clickListenerJavaLangObjectNull = false;
        CarouselClickHandler clickListener = this.clickListener;

        switch (sourceId) {
            case 2: {
                // With no handler set the click is dropped without any call.
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    HomeCarouselHelper.CarouselClickType carouselClickTypeWidgetItemClick = HomeCarouselHelper.CarouselClickType.CONTENT_BUTTON_CLICK;

                    if (carouselClickTypeWidgetItemClick != null) {
                        // The handler receives the enum constant's name as a string, for example
                        // CONTENT_BUTTON_CLICK for source 2.
                        String contentType = carouselClickTypeWidgetItemClick.name();
                        clickListener.onCarouselItemClick(callbackArg_0, domainModel, contentType);
                    }
                }
                break;
            }
            // Source 1 comes from mCallback10, which is attached to the right-header text.
            case 1: {
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    HomeCarouselHelper.CarouselClickType carouselClickTypeWidgetItemClick = HomeCarouselHelper.CarouselClickType.RIGHT_HEADER_TITLE_CLICK;

                    if (carouselClickTypeWidgetItemClick != null) {
                        String contentType = carouselClickTypeWidgetItemClick.name();
                        clickListener.onCarouselItemClick(callbackArg_0, domainModel, contentType);
                    }
                }
                break;
            }
            // Source 3 comes from mCallback12, which is attached to the footer button.
            case 3: {
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    HomeCarouselHelper.CarouselClickType carouselClickTypeWidgetItemClick = HomeCarouselHelper.CarouselClickType.FOOTER_BUTTON_CLICK;

                    if (carouselClickTypeWidgetItemClick != null) {
                        String contentType = carouselClickTypeWidgetItemClick.name();
                        clickListener.onCarouselItemClick(callbackArg_0, domainModel, contentType);
                    }
                }
                break;
            }
        }
    }

    public CarouselCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 15 binding slots, 0 to 14, which match the highest index read below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private CarouselCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's parameter order rather than slot order; for
        // example slot 11 goes first and slot 14, the overlay, goes last.
        super(bindingComponent, root, 0
            , (ImageView) bindings[11]
            , (View) bindings[8]
            , (ImageView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            , (AppCompatTextView) bindings[13]
            , (View) bindings[14]
        );
        // After mapping, each bound view's binding tag is cleared, so the tag strings used to
        // locate views no longer sit on them.
        this.leftIcon.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.footerTint.setTag(null);
        this.contentIcon.setTag(null);
        this.contentButton.setTag(null);
        this.descriptionText.setTag(null);
        this.footerText.setTag(null);
        this.dueDateText.setTag(null);
        this.leftHeaderText.setTag(null);
        this.rightHeaderText.setTag(null);
        this.titleText.setTag(null);
        this.offerText.setTag(null);
        this.footerButton.setTag(null);

        // Associates this binding with the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback11 = new ClickListener(this, 2);
        mCallback10 = new ClickListener(this, 1);
        mCallback12 = new ClickListener(this, 3);
        // Sets the full-rebind bit so the first executeBindings fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags together under the lock means a setter that runs while
        // binding is in progress leaves its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CarouselItemDomainModel domainModel = this.domainModel;
        // Mask 9 combines 0x1 (model changed) and 0x8 (full rebind), so either one makes the block
        // below recompute all values.
        long domainModelDirty = dirtyFlags & 9L;
        TitleData leftHeaderLabel;
        TitleData offerTextData;
        String cardBackgroundColor;
        int noAdditionalData;
        boolean rightHeaderEmpty;
        boolean backgroundColorEmpty;
        boolean offerHide;
        boolean contentButtonEmpty;
        boolean offerTextEmpty;
        TitleData rightHeaderLabel;
        Integer cardUiDataWidth;
        TitleData contentTitle;
        ContentButton contentButtonData;
        boolean contentIconHide;
        String dueDate;
        TitleData contentDescription;
        TitleData contentFooter;
        ContentButton contentFooterButton;
        String contentIconValue;
        boolean footerHide;
        String footerBackgroundColor;
        String offerLeftIcon;
        if (domainModelDirty != 0L) {
            Prop contentData;
            CardUiData cardUiData;
            // A null model leaves every derived value null or false, and those values are still
            // passed to the adapters below, which clears the card's content.
            if (domainModel != null) {
                leftHeaderLabel = domainModel.getLeftHeaderLabel();
                contentData = domainModel.getContentData();
                rightHeaderLabel = domainModel.getRightHeaderLabel();
                cardUiData = domainModel.getCardUiData();
            } else {
                leftHeaderLabel = null;
                contentData = null;
                rightHeaderLabel = null;
                cardUiData = null;
            }
            ContentIcon contentIconData;
            CarouselItemModel carouselItemModel;
            if (contentData != null) {
                contentTitle = contentData.getContentTitle();
                contentButtonData = contentData.getContentButton();
                contentIconData = contentData.getContentIcon();
                carouselItemModel = contentData.getAdditionalData();
                contentDescription = contentData.getContentDescription();
                contentFooter = contentData.getContentFooter();
                contentFooterButton = contentData.getContentFooterButton();
                offerTextData = contentData.getOfferText();
            } else {
                offerTextData = null;
                contentTitle = null;
                contentButtonData = null;
                contentIconData = null;
                carouselItemModel = null;
                contentDescription = null;
                contentFooter = null;
                contentFooterButton = null;
            }
            String rightHeaderValue = rightHeaderLabel != null ? rightHeaderLabel.getValue() : null;
            if (cardUiData != null) {
                cardBackgroundColor = cardUiData.getBackgroundColor();
                cardUiDataWidth = cardUiData.getWidth();
            } else {
                cardUiDataWidth = null;
                cardBackgroundColor = null;
            }
            // noAdditionalData becomes 1 when the model carries no additional data, and that later
            // forces the due date to hide regardless of its text.
            if (carouselItemModel == null) {
                noAdditionalData = 1;
            } else {
                noAdditionalData = 0;
            }
            rightHeaderEmpty = TextUtils.isEmpty(rightHeaderValue);
            backgroundColorEmpty = TextUtils.isEmpty(cardBackgroundColor);
            if (domainModelDirty != 0L) {
                // Bit 0x100 records that additional data exists and gates the empty-due-date check
                // below; 0x200 records its absence.
                if (noAdditionalData != 0) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= backgroundColorEmpty ? 32L : 16L;
            }
            String contentButtonValue = contentButtonData != null ? contentButtonData.getValue() : null;
            if (contentIconData != null) {
                contentIconValue = contentIconData.getValue();
                contentIconHide = contentIconData.getHide();
            } else {
                contentIconHide = false;
                contentIconValue = null;
            }
            dueDate = carouselItemModel != null ? carouselItemModel.getDueDate() : null;
            if (contentFooter != null) {
                footerHide = contentFooter.getHide();
                footerBackgroundColor = contentFooter.getBackgroundColor();
            } else {
                footerHide = false;
                footerBackgroundColor = null;
            }
            String offerTextValue;
            if (offerTextData != null) {
                offerTextValue = offerTextData.getValue();
                offerHide = offerTextData.getHide();
                offerLeftIcon = offerTextData.getLeftIcon();
            } else {
                offerTextValue = null;
                offerHide = false;
                offerLeftIcon = null;
            }
            contentButtonEmpty = TextUtils.isEmpty(contentButtonValue);
            offerTextEmpty = TextUtils.isEmpty(offerTextValue);
        } else {
            leftHeaderLabel = null;
            offerTextData = null;
            rightHeaderLabel = null;
            cardUiDataWidth = null;
            contentButtonEmpty = false;
            dueDate = null;
            rightHeaderEmpty = false;
            cardBackgroundColor = null;
            noAdditionalData = 0;
            backgroundColorEmpty = false;
            offerTextEmpty = false;
            offerHide = false;
            contentTitle = null;
            contentButtonData = null;
            contentIconHide = false;
            contentDescription = null;
            contentFooter = null;
            contentFooterButton = null;
            contentIconValue = null;
            footerHide = false;
            footerBackgroundColor = null;
            offerLeftIcon = null;
        }
        // The due date is hidden when there is no additional data or its due date is empty.
        boolean hideDueDate = (0x100L & dirtyFlags) != 0L ? TextUtils.isEmpty(dueDate) : false;
        long modelDirty = dirtyFlags & 9L;
        // An empty or null background color falls back to white: "" gives "#FFFFFF", while a value
        // such as "#F5F5F5" is passed through unchanged.
        String cardColor = modelDirty != 0L ? backgroundColorEmpty ? "#FFFFFF" : cardBackgroundColor : null;
        int dueDateVisibility;
        if (modelDirty != 0L) {
            // Example: with additional data whose due date is "", the 0x100 check above gives true
            // and the text becomes GONE (8); with no additional data that check is skipped, but
            // this line forces hideDueDate to true, so it is GONE as well.
            if (noAdditionalData != 0) {
                hideDueDate = true;
            }
            if (modelDirty != 0L) {
                dirtyFlags |= hideDueDate ? 128L : 64L;
            }
            if (hideDueDate) {
                dueDateVisibility = 8;
            } else {
                dueDateVisibility = 0;
            }
        } else {
            dueDateVisibility = 0;
        }
        // Every adapter runs whenever the model changed or a full rebind is pending, not per
        // changed field, so all card views are rewritten together in one pass.
        if ((9L & dirtyFlags) != 0L) {
            // The left icon follows the offer text: its visibility comes from the offer's hide
            // flag and its image from the offer's left icon.
            CarouselItemDetail.UserIconBindingAdapter.isVisible(leftIcon, offerHide);
            HomeGridItem.IconBindingAdapter.loadImage(leftIcon, offerLeftIcon, false);
            HomeGridItem.IconBindingAdapter.setWidthOfView(mboundView0, cardUiDataWidth);
            HomeScreenGridItemV2Kt.setCardProperty(mboundView0, domainModel);
            HomeGridItem.IconBindingAdapter.bindColor(mboundView1, cardColor);
            HomeGridItem.IconBindingAdapter.bindTintColor(footerTint, footerBackgroundColor);
            HomeGridItem.IconBindingAdapter.setViewVisibility(footerTint, footerHide);
            HomeGridItem.IconBindingAdapter.setViewVisibility(contentIcon, contentIconHide);
            HomeGridItem.IconBindingAdapter.loadImage(contentIcon, contentIconValue, false);
            HomeScreenGridItemV2Kt.setButtonProperty(contentButton, contentButtonData, contentButtonEmpty);
            HomeScreenGridItemV2Kt.setTextProperty(descriptionText, contentDescription, null, null, null);
            HomeScreenGridItemV2Kt.setTextProperty(footerText, contentFooter, null, null, null);
            TextViewBindingAdapter.setText(dueDateText, dueDate);
            dueDateText.setVisibility(dueDateVisibility);
            HomeScreenGridItemV2Kt.setTextProperty(leftHeaderText, leftHeaderLabel, null, null, null);
            // The emptiness flags passed here and for the offer text let the adapter react to a
            // blank value; the other text calls pass null for that argument.
            HomeScreenGridItemV2Kt.setTextProperty(rightHeaderText, rightHeaderLabel, rightHeaderEmpty, null, null);
            HomeScreenGridItemV2Kt.setTextProperty(titleText, contentTitle, null, null, null);
            HomeScreenGridItemV2Kt.setTextProperty(offerText, offerTextData, offerTextEmpty, Boolean.FALSE, null);
            HomeScreenGridItemV2Kt.setButtonProperty(footerButton, contentFooterButton, null);
        }

        // Listeners are set only on a full rebind, which the constructor triggers, so they are
        // normally attached once and then left in place.
        if ((dirtyFlags & 0x8L) != 0) {
            this.contentButton.setOnClickListener(mCallback11);
            this.rightHeaderText.setOnClickListener(mCallback10);
            this.footerButton.setOnClickListener(mCallback12);
        }
    }
}
