/*
 * Binds a carousel section card to three variables: a CarouselItemDomainModel, a list of items and
 * a CarouselClickHandler. The model supplies the headers, colors, width and footer, and the list
 * fills the RecyclerView. Each setter sets its own dirty bit (0x1 for the model, 0x2 for the
 * listener, 0x4 for the items) and schedules a rebind, while invalidateAll sets bit 0x8.
 * executeBindings applies the model-driven properties when 0x1 or 0x8 is set, applies the list
 * when 0x4 or 0x8 is set, and attaches the right header click listener only on full invalidation.
 * A click on that header reaches _internalCallbackOnClick, which forwards it to the current
 * handler with a fixed click type.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;

import app.carousel.HomeCarouselHelper;

import com.app.nobrokerhood.models.CarouselItemDomainModel;
import com.app.nobrokerhood.models.HomeGridItem;
import com.app.nobrokerhood.models.HomeScreenGridItemV2Kt;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentDivider;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.Prop;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData;

import java.util.List;

import listeners.CarouselClickHandler;

@SuppressWarnings("all")
public class CarouselSectionBindingImpl extends CarouselSectionBinding implements ClickListener.ClickHandler {
    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;
    static {
        // No views are mapped by id alone; all seven slots come from the mapped bindings.
        viewIds = null;
    }
    
    /**
     * Starts at -1 so the binding reports pending work until the constructor's invalidateAll sets
     * the flags to 8.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final CardView card;

    @NonNull
    private final ConstraintLayout backgroundLayout;

    /**
     * Created once in the constructor, with this binding as the handler and source id 1.
     */
    private final View.OnClickListener mCallback6;

    public CarouselSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Seven slots cover indices 0 to 6, all of which the constructor uses.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }
    
    private CarouselSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.view.View) bindings[5]
            );
        // card and backgroundLayout are kept in private fields because the base class does not
        // declare them.
        this.card = (androidx.cardview.widget.CardView) bindings[0];
        this.card.setTag(null);
        this.backgroundLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.backgroundLayout.setTag(null);
        this.footerText.setTag(null);
        this.leftHeaderText.setTag(null);
        this.recyclerView.setTag(null);
        this.rightHeaderText.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // bind listeners
        this.mCallback6 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 8 is the full-invalidation bit and is separate from the three variable bits 0x1,
                // 0x2 and 0x4.
                dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: 
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 31, 37 and 60 route to setModel, setListener and setItems. The list cast is
        // unchecked, so an element of the wrong type surfaces only when the items are used.
        if (31 == variableId) {
            setModel((com.app.nobrokerhood.models.CarouselItemDomainModel) variable);
        }
        else if (37 == variableId) {
            setListener((CarouselClickHandler) variable);
        }
        else if (60 == variableId) {
            setItems((java.util.List<com.app.nobrokerhood.models.CarouselItemDomainModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.app.nobrokerhood.models.CarouselItemDomainModel Model) {
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * The listener setter sets only bit 0x2, and executeBindings never tests that bit, so no view
     * is rebound. The click path reads the listener field at click time instead.
     */
    public void setListener(@Nullable CarouselClickHandler Listener) {
        this.listener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setItems(@Nullable java.util.List<com.app.nobrokerhood.models.CarouselItemDomainModel> Items) {
        this.items = Items;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        CarouselItemDomainModel model = this.model;
        List<CarouselItemDomainModel> items = this.items;
        TitleData modelLeftHeaderLabel;
        TitleData modelRightHeaderLabel;
        String modelCardUiDataBackgroundColor;
        ContentDivider modelContentDataContentDivider;
        boolean modelCardUiDataBackgroundColorEmpty;
        boolean modelContentDataContentDividerNull;
        Integer modelCardUiDataWidth;
        TitleData modelContentDataContentFooter;
        // Flag bits above 0xf record which branch of each conditional expression is needed.
        if ((dirtyFlags & 0x9L) != 0) {
            CardUiData modelCardUiData;
            Prop modelContentData;
            // A null model leaves every derived value null, and later steps replace those nulls
            // with default colors.
            if (model != null) {
                modelLeftHeaderLabel = model.getLeftHeaderLabel();
                modelRightHeaderLabel = model.getRightHeaderLabel();
                modelCardUiData = model.getCardUiData();
                modelContentData = model.getContentData();
            } else {
                modelLeftHeaderLabel = null;
                modelRightHeaderLabel = null;
                modelCardUiData = null;
                modelContentData = null;
            }
            if (modelCardUiData != null) {
                modelCardUiDataBackgroundColor = modelCardUiData.getBackgroundColor();
                modelCardUiDataWidth = modelCardUiData.getWidth();
            } else {
                modelCardUiDataWidth = null;
                modelCardUiDataBackgroundColor = null;
            }
            if (modelContentData != null) {
                modelContentDataContentDivider = modelContentData.getContentDivider();
                modelContentDataContentFooter = modelContentData.getContentFooter();
            } else {
                modelContentDataContentFooter = null;
                modelContentDataContentDivider = null;
            }
            // A null or empty background color chooses branch bit 512 (0x200), otherwise 256
            // (0x100). A null divider chooses 0x20, otherwise 0x10.
            modelCardUiDataBackgroundColorEmpty = TextUtils.isEmpty(modelCardUiDataBackgroundColor);
            modelContentDataContentDividerNull = modelContentDataContentDivider == null;
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= modelCardUiDataBackgroundColorEmpty ? 512L : 256L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (modelContentDataContentDividerNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            modelLeftHeaderLabel = null;
            modelRightHeaderLabel = null;
            modelCardUiDataWidth = null;
            modelContentDataContentFooter = null;
            modelCardUiDataBackgroundColor = null;
            modelContentDataContentDivider = null;
            modelCardUiDataBackgroundColorEmpty = false;
            modelContentDataContentDividerNull = false;
        }
        String modelContentDataContentDividerDividerColor;
        boolean dividerColorEmpty;
        // The divider color is read only on the 0x10 branch, which means a divider exists.
        if ((dirtyFlags & 0x10L) != 0) {
            if (modelContentDataContentDivider != null) {
                modelContentDataContentDividerDividerColor = modelContentDataContentDivider.getDividerColor();
            } else {
                modelContentDataContentDividerDividerColor = null;
            }
            dividerColorEmpty = TextUtils.isEmpty(modelContentDataContentDividerDividerColor);
        } else {
            modelContentDataContentDividerDividerColor = null;
            dividerColorEmpty = false;
        }
        // Example: a null or empty background color becomes #FFFFFF, while a value such as #F0F0F0
        // passes through unchanged.
        String backgroundColor = (dirtyFlags & 0x9L) != 0
                ? (modelCardUiDataBackgroundColorEmpty ? "#FFFFFF" : modelCardUiDataBackgroundColor)
                : null;
        // A missing divider counts as an empty color. dividerColorEmpty then chooses between
        // branch bit 0x80 for the default and 0x40 for the model's own color.
        if ((dirtyFlags & 0x9L) != 0) {
            if (modelContentDataContentDividerNull) {
                dividerColorEmpty = true;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (dividerColorEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            dividerColorEmpty = false;
        }
        // On the 0x40 branch the model's divider color is taken as is.
        if ((dirtyFlags & 0x40L) != 0 && modelContentDataContentDivider != null) {
            modelContentDataContentDividerDividerColor = modelContentDataContentDivider.getDividerColor();
        }
        // Example: no divider, or a divider with an empty color, yields #D9DEDC; a divider that
        // has a color keeps it.
        if ((dirtyFlags & 0x9L) != 0) {
            if (dividerColorEmpty) {
                modelContentDataContentDividerDividerColor = "#D9DEDC";
            }
        } else {
            modelContentDataContentDividerDividerColor = null;
        }
        // Width, card properties, background color, the three text labels and the divider color
        // are all applied together when the model changes or on full invalidation.
        if ((dirtyFlags & 0x9L) != 0) {
            HomeGridItem.IconBindingAdapter.setWidthOfView(this.card, modelCardUiDataWidth);
            HomeScreenGridItemV2Kt.setCardProperty(this.card, model);
            HomeGridItem.IconBindingAdapter.bindColor(this.backgroundLayout, backgroundColor);
            HomeScreenGridItemV2Kt.setTextProperty(this.leftHeaderText, modelLeftHeaderLabel, null, null, null);
            HomeScreenGridItemV2Kt.setTextProperty(this.rightHeaderText, modelRightHeaderLabel, null, null, null);
            HomeScreenGridItemV2Kt.setTextProperty(this.footerText, modelContentDataContentFooter, null, null, null);
            HomeGridItem.IconBindingAdapter.bindColor(this.divider, modelContentDataContentDividerDividerColor);
        }
        // 0xc covers setItems and full invalidation, so a change to the model alone leaves the
        // RecyclerView items untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            HomeGridItem.IconBindingAdapter.setRecyclerViewItems(this.recyclerView, items);
        }
        // mCallback6 is a final field that never changes, so it is attached only on full
        // invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rightHeaderText.setOnClickListener(mCallback6);
        }
    }

    /**
     * Reads the model and listener at click time, so the most recently set handler receives the
     * event even without a rebind. With no listener the click is dropped, and a null model is
     * passed on as is.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // localize variables for thread safety
            com.app.nobrokerhood.models.CarouselItemDomainModel model = this.model;
            CarouselClickHandler listener = this.listener;

            HomeCarouselHelper.CarouselClickType carouselClickTypeRIGHT_HEADER_TITLE_CLICK = null;

                carouselClickTypeRIGHT_HEADER_TITLE_CLICK = HomeCarouselHelper.CarouselClickType.RIGHT_HEADER_TITLE_CLICK;
            boolean listenerJavaLangObjectNull = false;

            listenerJavaLangObjectNull = (listener) != (null);
            if (listenerJavaLangObjectNull) {
                    // The click type is passed as the name of its enum constant rather than as the
                    // enum value.
                    listener.onItemClick(callbackArg_0, model, carouselClickTypeRIGHT_HEADER_TITLE_CLICK.name());
            }
    }
}
