/*
 * Binds a carousel card whose content comes from a CarouselItemDomainModel held in the inherited
 * mModel field. setModel and setListener store their value, set a dirty bit and schedule a pass,
 * while setDetail only stores its value. On a model change or full invalidation, executeBindings
 * derives every text, color, width, icon and divider setting, records each emptiness check as an
 * extra bit, applies fallbacks, and pushes the results through binding adapters in one block. The
 * three click callbacks are built once, attached on the first full pass, and sent through
 * handleClick.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import callback.ClickListener;
import app.carousel.HomeCarouselHelper;
import listeners.CarouselClickHandler;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;
import com.app.nobrokerhood.models.HomeGridItem;
import com.app.nobrokerhood.models.HomeScreenGridItemV2Kt;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentBackground;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentButton;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentDivider;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentIcon;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.Prop;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData;

/**
 * Data-binding implementation for a carousel card. It turns one CarouselItemDomainModel into
 * header, content, divider and footer views, and routes three click sources to the listener.
 */
public class EpoxyHolderCarousel3BindingImpl extends CarouselItemBindingBase implements ClickListener.ClickHandler {

    /**
     * With both of these null, mapBindings collects only tagged views and no included layouts, so
     * every one of the 10 slots comes from a binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Root card; it receives the card width and the whole model through setCardProperty.
     */
    @NonNull
    private final CardView mboundView0;
    /**
     * Content area; it receives the background color and, through mCallback2, the content tap.
     */
    @NonNull
    private final ConstraintLayout mboundView3;
    /**
     * Source 1, attached to the right header.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Source 2, attached to the content area.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Source 3, attached to the button.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    // 0x1: model changed, 0x2: listener changed, 0x8: everything invalidated.
    private long mDirtyFlags = -1;

    /**
     * Delegates through this(...) because the bindings array is needed both in the super call and
     * for the final fields, and Java allows no local variable before super.
     */
    public EpoxyHolderCarousel3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout yields 10 bound views. Indexes 0 to 9 are consumed by the casts in the next
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * The slot order here follows the base constructor's parameter order, not the slot numbers:
     * slot 8 comes first and slots 1 and 2 come last.
     */
    private EpoxyHolderCarousel3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the view type at that slot in the layout. Slot 0 (card) and slot 3
        // (constraint layout) are kept here, and the rest go to the base class.
        super(bindingComponent, root, 0
                , (View) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[7]
                , (ImageView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[2]
        );
        // Clears the binding tags that mapBindings used to find these views, so the tags do not
        // remain on the live views.
        this.iconView.setTag(null);
        this.footerLabel.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.buttonView.setTag(null);
        this.brandImage.setTag(null);
        this.descriptionLabel.setTag(null);
        this.titleLabel.setTag(null);
        this.leftHeaderText.setTag(null);
        this.headerView.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        // Sets the full-invalidation bit 0x8 before the first bind. This makes the first
        // executeBindings set every view and attach the click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters write them with.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing them. 0x8 alone already forces every
            // model-dependent and listener-dependent branch in executeBindings.
            mDirtyFlags = 0x8L;
        }
        // This only schedules the pass; the flags written above are what that pass reads.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observable, so field changes never trigger a rebind.
        return false;
    }

    /**
     * The variable IDs checked here must stay in step with the ones passed to
     * notifyPropertyChanged in setModel and setListener. An unknown ID returns false so the caller
     * can tell the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // A value of the wrong type for its id throws ClassCastException in the cast before any
        // field changes.
        if (31 == variableId) {
            setModel((com.app.nobrokerhood.models.CarouselItemDomainModel) variable);
        } else if (37 == variableId) {
            setListener((CarouselClickHandler) variable);
        } else if (60 == variableId) {
            setDetail((com.app.nobrokerhood.models.CarouselItemDetail) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Reads mModel and mListener at click time, so a listener set after binding still receives
     * clicks. A null listener makes the click a no-op, and a null model is passed through as is.
     */
    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids outside 1 to 3 match no case and do nothing.
        switch (sourceId) {
            case 1: {
                // For example, a tap on the right header with a listener set calls
                // onCarouselItemClick(view, mModel, "RIGHT_HEADER_TITLE_CLICK"), since name()
                // returns the enum constant's name.
                com.app.nobrokerhood.models.CarouselItemDomainModel model = mModel;
                CarouselClickHandler androidTeamCarouselClickListenerliteClickHandlerNull = mListener;
                if (androidTeamCarouselClickListenerliteClickHandlerNull != null) {
                    androidTeamCarouselClickListenerliteClickHandlerNull.onCarouselItemClick(callbackArg_0, model, HomeCarouselHelper.CarouselClickType.RIGHT_HEADER_TITLE_CLICK.name());
                }
                break;
            }
            case 2: {
                com.app.nobrokerhood.models.CarouselItemDomainModel model = mModel;
                CarouselClickHandler androidTeamCarouselClickListenerliteClickHandlerNull = mListener;
                if (androidTeamCarouselClickListenerliteClickHandlerNull != null) {
                    androidTeamCarouselClickListenerliteClickHandlerNull.onCarouselItemClick(callbackArg_0, model, HomeCarouselHelper.CarouselClickType.CONTENT_BUTTON_CLICK.name());
                }
                break;
            }
            // The button reports the same click type as the content area in case 2; the view
            // argument is what tells them apart.
            case 3: {
                com.app.nobrokerhood.models.CarouselItemDomainModel model = mModel;
                CarouselClickHandler androidTeamCarouselClickListenerliteClickHandlerNull = mListener;
                if (androidTeamCarouselClickListenerliteClickHandlerNull != null) {
                    androidTeamCarouselClickListenerliteClickHandlerNull.onCarouselItemClick(callbackArg_0, model, HomeCarouselHelper.CarouselClickType.CONTENT_BUTTON_CLICK.name());
                }
                break;
            }
        }
    }

    /**
     * Bit 0x1 makes the next executeBindings recompute every view derived from the model.
     */
    public void setModel(@Nullable com.app.nobrokerhood.models.CarouselItemDomainModel Model) {
        // The field is written before the flag, so the pass that requestRebind schedules reads
        // this model.
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of property 31 that the model changed; the id matches the one
        // setVariable routes here.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * Bit 0x2 is set, but executeBindings tests only 0x1, 0x8 and the derived bits. No view is
     * rebound for a new listener, because the callbacks read mListener when clicked.
     */
    public void setListener(@Nullable CarouselClickHandler Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    /**
     * Stores the detail only; it sets no dirty bit and schedules no pass, so a new detail alone
     * changes no view.
     */
    public void setDetail(@Nullable com.app.nobrokerhood.models.CarouselItemDetail Detail) {
        this.mDetail = Detail;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot and clears the flags under the lock. A setter that runs during binding
        // re-marks the flags and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mModel once, so every value in this pass comes from the same model even if
        // setModel replaces it meanwhile. That call re-marks the flags for the next pass.
        CarouselItemDomainModel model = mModel;
        boolean dotLine = true;
        // 0x9 covers a model change (0x1) or full invalidation (0x8). Only then are the model's
        // nested fields read.
        long modelDirty = dirtyFlags & 0x9L;
        // These locals are assigned on both paths of the next if, which Java's definite assignment
        // rule needs before the reads further down.
        TitleData leftHeaderLabel;
        ContentIcon contentIcon;
        ContentDivider contentDivider;
        TitleData contentFooter;
        boolean dividerMissing;
        boolean rightHeaderEmpty;
        String iconValue;
        String backgroundValue;
        String footerValue;
        boolean titleEmpty;
        boolean iconEmpty;
        boolean backgroundEmpty;
        boolean dashTypeEmpty;
        boolean descriptionEmpty;
        boolean footerEmpty;
        TitleData rightHeaderLabel;
        Integer cardWidth;
        TitleData contentTitle;
        ContentButton contentButton;
        TitleData contentDescription;
        String dashType;
        String dividerColor;
        if (modelDirty != 0) {
            Prop contentData;
            CardUiData cardUiData;
            if (model != null) {
                leftHeaderLabel = model.getLeftHeaderLabel();
                contentData = model.getContentData();
                rightHeaderLabel = model.getRightHeaderLabel();
                cardUiData = model.getCardUiData();
            } else {
                leftHeaderLabel = null;
                contentData = null;
                rightHeaderLabel = null;
                cardUiData = null;
            }
            ContentBackground contentBackground;
            // A null model or null content data leaves every content part null. Each value below
            // then counts as empty and takes its fallback.
            if (contentData != null) {
                contentTitle = contentData.getContentTitle();
                contentButton = contentData.getContentButton();
                contentIcon = contentData.getContentIcon();
                contentBackground = contentData.getContentBackground();
                contentDivider = contentData.getContentDivider();
                contentDescription = contentData.getContentDescription();
                contentFooter = contentData.getContentFooter();
            } else {
                contentFooter = null;
                contentTitle = null;
                contentButton = null;
                contentIcon = null;
                contentBackground = null;
                contentDivider = null;
                contentDescription = null;
            }
            // Every nested read is guarded, so a missing part yields null rather than a
            // NullPointerException.
            String rightHeaderValue = rightHeaderLabel != null ? rightHeaderLabel.getValue() : null;
            // cardWidth stays null when the model has no card UI data, and it is passed to
            // setWidthOfView as is.
            cardWidth = cardUiData != null ? cardUiData.getWidth() : null;
            String titleValue = contentTitle != null ? contentTitle.getValue() : null;
            // dividerMissing both picks bit 0x40 or 0x80 and later forces the divider hidden.
            dividerMissing = contentDivider == null;
            rightHeaderEmpty = TextUtils.isEmpty(rightHeaderValue);
            // Bit 0x40 records that a divider exists and 0x80 that it is missing. hideDivider is
            // read from the divider only when 0x40 is set.
            if (modelDirty != 0) {
                // Inside this branch, exactly one of 0x40 and 0x80 is set on every pass.
                if (dividerMissing) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if (contentIcon != null) {
                iconValue = contentIcon.getValue();
            } else {
                iconValue = null;
            }
            if (contentBackground != null) {
                backgroundValue = contentBackground.getValue();
            } else {
                backgroundValue = null;
            }
            if (contentDivider != null) {
                dashType = contentDivider.getDashType();
                dividerColor = contentDivider.getDividerColor();
            } else {
                dashType = null;
                dividerColor = null;
            }
            String descriptionValue = contentDescription != null ? contentDescription.getValue() : null;
            if (contentFooter != null) {
                footerValue = contentFooter.getValue();
            } else {
                footerValue = null;
            }
            // TextUtils.isEmpty is true only for null and for a zero-length string. A value of " "
            // counts as present and is shown instead of its fallback.
            titleEmpty = TextUtils.isEmpty(titleValue);
            iconEmpty = TextUtils.isEmpty(iconValue);
            backgroundEmpty = TextUtils.isEmpty(backgroundValue);
            dashTypeEmpty = TextUtils.isEmpty(dashType);
            descriptionEmpty = TextUtils.isEmpty(descriptionValue);
            footerEmpty = TextUtils.isEmpty(footerValue);
            // Derived bits record each empty check for the code below: 0x100/0x200 for the icon,
            // 0x10/0x20 for the background, 0x400/0x800 for the dash type, and 0x4000/0x8000 for
            // the footer.
            if ((dirtyFlags & 0x9L) != 0) {
                // For example, an icon value of "" sets 0x200, which lets the empty icon be read
                // below; a non-empty value sets 0x100 and skips it.
                if (iconEmpty) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                // For example, a background value of "" sets 0x20 and is later turned into the
                // white fallback; "#000000" sets 0x10 and is used as is.
                dirtyFlags |= backgroundEmpty ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (dashTypeEmpty) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= footerEmpty ? 0x8000L : 0x4000L;
            }
        } else {
            // Nothing model-related is dirty here, so every derived value gets a placeholder. The
            // apply block further down is skipped, and the views keep what the last model pass
            // set.
            leftHeaderLabel = null;
            contentFooter = null;
            dashType = null;
            iconValue = null;
            contentIcon = null;
            backgroundValue = null;
            contentDivider = null;
            rightHeaderEmpty = false;
            titleEmpty = false;
            dividerMissing = false;
            descriptionEmpty = false;
            footerValue = null;
            iconEmpty = false;
            backgroundEmpty = false;
            dashTypeEmpty = false;
            footerEmpty = false;
            rightHeaderLabel = null;
            cardWidth = null;
            contentTitle = null;
            contentButton = null;
            contentDescription = null;
            dividerColor = null;
        }
        // Compares only when the dash type is non-empty (bit 0x400). For example, "DOT_LINE" gives
        // true and "SOLID" gives false. An empty dash type never reaches this check, and dotLine
        // keeps its default of true.
        boolean isDotLine = (dirtyFlags & 0x400L) != 0 && dashType != null ? dashType.equals("DOT_LINE") : false;
        boolean hideDivider;
        // When a divider is present, its hide setting decides; when there is none, hideDivider
        // starts false and is forced to true further down.
        if ((dirtyFlags & 0x40L) != 0 && contentDivider != null) {
            hideDivider = contentDivider.getHide();
        } else {
            hideDivider = false;
        }
        // This is the same test as modelDirty; the derived bits OR-ed in above never touch 0x1 or
        // 0x8.
        long bindDirty = dirtyFlags & 0x9L;
        String backgroundColor;
        String footerText;
        if (bindDirty != 0) {
            // An empty background value falls back to white. An empty footer value falls back to a
            // string resource.
            backgroundColor = backgroundEmpty ? "#FFFFFF" : backgroundValue;
            footerText = footerEmpty ? footerLabel.getResources().getString(R.string.carousel_footer_default) : footerValue;
        } else {
            backgroundColor = null;
            footerText = null;
        }
        // The empty icon is fetched only when the icon value is empty (bit 0x200), since it is
        // used only as a fallback.
        String emptyIcon = (dirtyFlags & 0x200L) != 0 && contentIcon != null ? contentIcon.getEmptyIcon() : null;
        Drawable dividerDrawable;
        int dividerVisibility;
        // This block runs on the same model condition as the apply block below, so
        // dividerDrawable, dividerVisibility and iconValue are always final when they are used.
        if (bindDirty != 0) {
            // A missing divider is hidden; an icon without a value falls back to its empty icon.
            if (dividerMissing) {
                hideDivider = true;
            }
            if (iconEmpty) {
                // For example, an icon with value "" uses its empty icon; if that is null too,
                // loadBrandImage receives null.
                iconValue = emptyIcon;
            }
            if (!dashTypeEmpty) {
                // dotLine stays true unless a non-empty dash type is something other than
                // "DOT_LINE".
                dotLine = isDotLine;
            }
            if (bindDirty != 0) {
                dirtyFlags |= hideDivider ? 0x2000L : 0x1000L;
            }
            // As a worked example, a dash type of "SOLID" gives the plain line drawable, while a
            // missing or empty dash type keeps the dotted one.
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= dotLine ? 0x20000L : 0x10000L;
            }
            // A divider that is missing or marked hidden becomes GONE, so it takes no space in the
            // card.
            dividerVisibility = hideDivider ? View.GONE : View.VISIBLE;
            // The drawable is picked from dotLine and becomes iconView's background.
            dividerDrawable = AppCompatResources.getDrawable(iconView.getContext(), dotLine ? R.drawable.divider_dotted_line : R.drawable.divider_plain_line);
        } else {
            dividerDrawable = null;
            iconValue = null;
            // 0 equals View.VISIBLE. This branch runs only when nothing model-related is dirty,
            // and the value is then unused.
            dividerVisibility = 0;
        }
        // Every model-derived view is set together in one pass. Views are not updated individually
        // per field.
        if ((dirtyFlags & 0x9L) != 0) {
            // The view held as iconView draws the divider: it takes the line drawable as
            // background, the divider visibility, and the divider color as tint.
            ViewBindingAdapter.setBackground(this.iconView, dividerDrawable);
            this.iconView.setVisibility(dividerVisibility);
            HomeGridItem.IconBindingAdapter.bindTintColor(this.iconView, dividerColor);
            // The footer text is set first; then setTextProperty receives the footer data with
            // null for its other options.
            TextViewBindingAdapter.setText(this.footerLabel, footerText);
            HomeScreenGridItemV2Kt.setTextProperty(this.footerLabel, contentFooter, null, null, null);
            HomeGridItem.IconBindingAdapter.setWidthOfView(this.mboundView0, cardWidth);
            // setCardProperty receives the whole model, including null when no model is set.
            HomeScreenGridItemV2Kt.setCardProperty(this.mboundView0, model);
            // bindColor gets the background value, or "#FFFFFF" when that value was empty.
            HomeGridItem.IconBindingAdapter.bindColor(this.mboundView3, backgroundColor);
            HomeScreenGridItemV2Kt.setButtonProperty(this.buttonView, contentButton, null);
            // brandImage shows the content icon, or its empty icon once the fallback above has
            // applied.
            CarouselItemDetail.BrandInviteIconBinderAdapter.loadBrandImage(this.brandImage, iconValue);
            // The title, description and right header pass their emptiness to setTextProperty; the
            // left header and footer pass null in that place.
            HomeScreenGridItemV2Kt.setTextProperty(this.descriptionLabel, contentDescription, descriptionEmpty, null, Boolean.FALSE);
            HomeScreenGridItemV2Kt.setTextProperty(this.titleLabel, contentTitle, titleEmpty, null, null);
            HomeScreenGridItemV2Kt.setTextProperty(this.leftHeaderText, leftHeaderLabel, null, null, null);
            HomeScreenGridItemV2Kt.setTextProperty(this.headerView, rightHeaderLabel, rightHeaderEmpty, null, null);
        }
        // Listeners are attached only on full invalidation. The three callbacks are fixed objects
        // created once in the constructor.
        if ((dirtyFlags & 0x8L) != 0) {
            // Since the constructor calls invalidateAll, the first pass always attaches all three
            // listeners; later passes without 0x8 leave them in place.
            this.mboundView3.setOnClickListener(mCallback2);
            this.buttonView.setOnClickListener(mCallback3);
            this.headerView.setOnClickListener(mCallback1);
        }
    }
}
