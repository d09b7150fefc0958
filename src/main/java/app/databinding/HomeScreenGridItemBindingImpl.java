/*
 * Binds a home screen grid item: titleView shows the item's heading, and subtitleView is styled as
 * the item's optional button, with colors, icon, text and visibility taken from that button. Each
 * setter stores its value, sets its own dirty bit and requests a rebind. executeBindings then
 * updates only the views whose mask matches the snapshot of bits. Clicks on subtitleView arrive
 * through a ClickListener that calls back into this binding, which forwards the button's action to
 * the current click handler.
 */
package app.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickListener;
import app.interfaces.ButtonClickListener;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.HomeScreenGridItemV2;
import com.app.nobrokerhood.models.HomeScreenGridItemV2Kt;
import com.app.nobrokerhood.models.OptionalButton;

public class HomeScreenGridItemBindingImpl extends HomeScreenGridItemBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The barrier carries no binding expression, so it is located by its id and placed in slot
        // 3 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Created once in the constructor and kept for the life of the binding, so replacing the
     * button or handler never needs a new listener.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public HomeScreenGridItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                         @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HomeScreenGridItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                          @NonNull android.view.View root,
                                          @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // This binding is passed as the handler, and 1 is the source id reported back to
        // _internalCallbackOnClick.
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is set only here and falls inside every mask tested in executeBindings
                // (0x9, 0xc and 0x8), so a full invalidation refreshes both views and attaches the
                // click listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 31, 34 and 13 select the item, the click handler and the button; any other id
        // returns false.
        if (31 == variableId) {
            setItem((com.app.nobrokerhood.models.HomeScreenGridItemV2) variable);
        }
        else if (34 == variableId) {
            setClickHandler((ButtonClickListener) variable);
        }
        else if (13 == variableId) {
            setButton((com.app.nobrokerhood.models.OptionalButton) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setButton(@Nullable com.app.nobrokerhood.models.OptionalButton Button) {
        this.mButton = Button;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setItem(@Nullable com.app.nobrokerhood.models.HomeScreenGridItemV2 Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setClickHandler(@Nullable ButtonClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // No mask in executeBindings tests 0x2, because the handler is read only when a click
            // arrives and no view depends on it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeScreenGridItemV2 item = mItem;
        OptionalButton button = mButton;
        java.lang.String itemHeading = null;
        boolean itemHeadingEmpty = false;
        int headingVisibility = 0;
        java.lang.String buttonTextColor = null;
        java.lang.String buttonTintColor = null;
        java.lang.String buttonBgColor = null;
        java.lang.String buttonIconPosition = null;
        java.lang.String buttonIconUrl = null;
        boolean buttonNull = false;
        boolean buttonTextColorNull = false;
        boolean buttonTintColorNull = false;
        boolean buttonBgColorNull = false;
        int buttonVisibility = 0;

        // A null item or null heading leaves the empty flag false, so the title is visible with
        // null text; a heading of "" makes it GONE (8) with text ""; "Offers" shows it with that
        // text.
        if ((dirtyFlags & 0x9L) != 0) {
            if (item != null) {
                itemHeading = item.getHeading();
            }
            if (itemHeading != null) {
                itemHeadingEmpty = itemHeading.isEmpty();
            }
            dirtyFlags |= itemHeadingEmpty ? 8224L : 4112L;
            headingVisibility = itemHeadingEmpty ? 8 : 0;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            boolean buttonDisabled = false;
            // A null button leaves every property null and disabled false, so the view stays
            // visible with default colors and empty text.
            if (button != null) {
                buttonTextColor = button.getTextColor();
                buttonTintColor = button.getTintColor();
                buttonBgColor = button.getBgColor();
                buttonDisabled = button.isDisabled();
                buttonIconPosition = button.getIconPosition();
                buttonIconUrl = button.getIconUrl();
            }
            dirtyFlags |= buttonDisabled ? 32768L : 16384L;
            buttonNull = button == null;
            dirtyFlags |= buttonNull ? 0x80L : 0x40L;
            buttonTextColorNull = buttonTextColor == null;
            buttonTintColorNull = buttonTintColor == null;
            buttonBgColorNull = buttonBgColor == null;
            // a disabled button is not shown
            buttonVisibility = buttonDisabled ? 8 : 0;
            dirtyFlags |= buttonTextColorNull ? 512L : 256L;
            dirtyFlags |= buttonTintColorNull ? 2048L : 1024L;
            dirtyFlags |= buttonBgColorNull ? 131072L : 65536L;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            if (itemHeadingEmpty) {
                itemHeading = "";
            }
        }
        java.lang.String textColorOrBlack = null;
        java.lang.String tintColorOrBlack = null;
        java.lang.String bgColorOrWhite = null;
        if ((dirtyFlags & 0xcL) != 0) {
            // Missing colors fall back to black text, black tint and a white background; for
            // example, a button with only bgColor set gets "#000000" for text and tint and keeps
            // its own background.
            textColorOrBlack = buttonTextColorNull ? "#000000" : buttonTextColor;
            tintColorOrBlack = buttonTintColorNull ? "#000000" : buttonTintColor;
            bgColorOrWhite = buttonBgColorNull ? "#ffffff" : buttonBgColor;
        }
        // Bit 0x40 is set at 816 only for a non-null button, so the text getter is never called on
        // null.
        java.lang.String buttonText = (dirtyFlags & 0x40L) != 0 && button != null ? button.getText() : null;
        if ((dirtyFlags & 0xcL) != 0) {
            if (buttonNull) {
                buttonText = "";
            }
        }
        else {
            // When the button is not dirty, the text is discarded, and the block that writes
            // subtitleView is skipped as well.
            buttonText = null;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemHeading);
            this.titleView.setVisibility(headingVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // All styling goes to subtitleView through the button's binding adapters and the
            // HomeScreenGridItemV2Kt helpers; the icon URL and position are passed as they are,
            // possibly null.
            OptionalButton.OptionalButtonBindingAdapter.bgColor(this.subtitleView, bgColorOrWhite);
            HomeScreenGridItemV2Kt.textColor(this.subtitleView, textColorOrBlack);
            HomeScreenGridItemV2Kt.tintColor(this.subtitleView, tintColorOrBlack);
            OptionalButton.OptionalButtonBindingAdapter.loadImage(this.subtitleView, buttonIconUrl);
            OptionalButton.OptionalButtonBindingAdapter.setIconPosition(this.subtitleView, buttonIconPosition);
            TextViewBindingAdapter.setText(this.subtitleView, buttonText);
            this.subtitleView.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is set only on a full invalidation; setters never set 0x8, so it is
            // attached once after construction and then kept.
            this.subtitleView.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The fields are read at click time, so the latest button and handler are used; the click
        // is dropped if either is null.
        com.app.nobrokerhood.models.OptionalButton button = mButton;
        ButtonClickListener clickHandler = mClickHandler;
        if (clickHandler != null && button != null) {
            clickHandler.onClick(callbackArg_0, button.getAction());
        }
    }
}
