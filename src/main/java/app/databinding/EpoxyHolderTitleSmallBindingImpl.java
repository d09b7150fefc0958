/*
 * Binds a small title row: a HomeScreenGridItemV2 heading goes into the title text, and an
 * OptionalButton's text, colours, icon and visibility go into the button view. Each setter sets
 * its own dirty bit, and executeBindings copies and clears the bits, then updates only the views
 * whose inputs changed. Bit 0x1 or 0x8 redraws the title, 0x4 or 0x8 redraws the button, and only
 * 0x8 attaches the shared click listener. A tap arrives at onButtonClick, which reads the current
 * handler and button fields and passes the button's action to the handler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.HomeScreenGridItemV2;
import com.app.nobrokerhood.models.HomeScreenGridItemV2Kt;
import com.app.nobrokerhood.models.OptionalButton;

import callback.ClickListener;
import app.interfaces.ButtonClickListener;

/**
 * Also acts as the click handler for the button, with callback id 1.
 */
@SuppressWarnings("unchecked")
public class EpoxyHolderTitleSmallBindingImpl extends EpoxyHolderTitleSmallBinding implements ClickListener.ClickHandler {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids to binding slots for views found by id rather than by tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The barrier is found by id in slot 3. The title and button use slots 1 and 2 through their
    // tags.
    sViewsWithIds.put(R.id.home_grid_item_barrier, 3);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private final View.OnClickListener buttonClickListener;

  /**
   * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x8 before the
   * first pass.
   */
  private long dirtyFlags = -1L;

  public EpoxyHolderTitleSmallBindingImpl(@NonNull DataBindingComponent component,
      @NonNull View root) {
    // Four slots: 0 is the root layout, 1 the title, 2 the button and 3 the barrier.
    this(component, root, mapBindings(component, root, 4, sIncludes,
        sViewsWithIds));
  }

  private EpoxyHolderTitleSmallBindingImpl(DataBindingComponent component, View root,
      Object[] bindings) {
    super(component, root, 0
        , (Barrier) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The tags used to locate the views are cleared now that each slot is filled.
    this.titleText.setTag(null);
    this.buttonView.setTag(null);
    setRootTag(root);
    // One listener is made for the life of the binding and reads the current fields each time it
    // fires.
    buttonClickListener = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 is the full-rebind bit. It is also the only bit that attaches the click listener.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object
      variable) {
    boolean variableSet = true;
    // Unknown ids return false. Each known id sets its own dirty bit: 0x1 grid item, 0x2 handler,
    // 0x4 button.
    if (31 == variableId) {
      setGridItem((HomeScreenGridItemV2) variable);
    } else if (34 == variableId) {
      setClickHandler((ButtonClickListener) variable);
    } else if (13 == variableId) {
      setOptionalButton((OptionalButton) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void onButtonClick(int callbackId, @Nullable View arg) {
    // localize variables for thread safety
    final OptionalButton buttonEntity = optionalButton;
    final ButtonClickListener handler = clickHandler;
    // A click does nothing unless a handler and a button are both set.
    if (handler != null && buttonEntity != null) {
      // The handler receives the tapped view and the button's action as they are at click time,
      // not as they were at the last bind.
      handler.onClick(arg, buttonEntity.getAction());
    }
  }

  /**
   * Marks 0x4, which redraws only the button view; the click listener is not reattached.
   */
  public void setOptionalButton(@Nullable OptionalButton OptionalButton) {
    this.optionalButton = OptionalButton;
    // The field is written before the lock is taken; only the dirty bit is guarded.
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  /**
   * Marks 0x1, which redraws only the title on the next pass.
   */
  public void setGridItem(@Nullable HomeScreenGridItemV2 GridItem) {
    this.gridItem = GridItem;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(31);
    super.requestRebind();
  }
  /**
   * Sets a dirty bit, but no binding step reads 0x2. The listener reads the field at click time
   * instead.
   */
  public void setClickHandler(@Nullable ButtonClickListener ClickHandler) {
    this.clickHandler = ClickHandler;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // There is no early return for empty flags: with no bits set, every branch below is skipped
    // and no view is touched.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    // The fields are read once into locals, so one pass works from a single consistent pair of
    // values.
    HomeScreenGridItemV2 gridItemValue = this.gridItem;

    OptionalButton optionalButtonValue = this.optionalButton;

    // Defaults to GONE and becomes VISIBLE only inside the button branch, when the button is not
    // disabled.
    int buttonViewVisibilityGone = View.GONE;

    boolean textColorIsNull = false;

    String gridItemValueHeading;

    boolean gridItemValueHeadingIsEmpty;

    int titleTextVisibilityGone;

    // 0x9 is the grid item bit or a full rebind.
    if ((dirtyFlags & 0x9L) != 0) {
        // Example: heading "Offers" gives visible text, "" gives GONE with empty text, and a null
        // item or null heading gives VISIBLE with no text.
        if (gridItemValue != null) {
            gridItemValueHeading = gridItemValue.getHeading();
        } else {
            gridItemValueHeading = null;
        }
        // A null heading counts as not empty, so the title stays visible with no text.
        if (gridItemValueHeading != null) {
            gridItemValueHeadingIsEmpty = gridItemValueHeading.isEmpty();
        } else {
            gridItemValueHeadingIsEmpty = false;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            if (gridItemValueHeadingIsEmpty) {
                // The higher bits set here and below only record which branch was taken; of them,
                // only 0x40 is tested by a later step.
                dirtyFlags |= 0x2020L;
            } else {
                dirtyFlags |= 0x1010L;
            }
        }
        // an empty heading hides the title
        titleTextVisibilityGone = gridItemValueHeadingIsEmpty ? View.GONE : View.VISIBLE;
    } else {
        // When the title is not being redrawn these values are placeholders; the title views are
        // only touched under the same mask.
        gridItemValueHeading = null;
        gridItemValueHeadingIsEmpty = false;
        titleTextVisibilityGone = 0;
    }

    String textColorOptionalButtonIn;
    String tintColorOptionalButtonI;
    String bgColor;
    boolean bgColorIsNull;
    boolean optionalButtonIsNull;
    boolean tintColorIsNull;
    String iconPositionOptionalButto;
    String iconUrlOptionalButtonIco;

    // 0xc is the optional button bit or a full rebind.
    if ((dirtyFlags & 0xcL) != 0) {
        boolean optionalButtonIsDisabled;
        // A null button leaves every property null and not disabled, which later maps to empty
        // text and the fallback colours.
        if (optionalButtonValue != null) {
            textColorOptionalButtonIn = optionalButtonValue.getTextColor();
            tintColorOptionalButtonI = optionalButtonValue.getTintColor();
            bgColor = optionalButtonValue.getBgColor();
            // A null button counts as enabled, so the button view stays visible.
            optionalButtonIsDisabled = optionalButtonValue.isDisabled();
            iconPositionOptionalButto = optionalButtonValue.getIconPosition();
            iconUrlOptionalButtonIco = optionalButtonValue.getIconUrl();
        } else {
            textColorOptionalButtonIn = null;
            tintColorOptionalButtonI = null;
            bgColor = null;
            optionalButtonIsDisabled = false;
            iconPositionOptionalButto = null;
            iconUrlOptionalButtonIco = null;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (optionalButtonIsDisabled) {
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4000L;
            }
        }
        optionalButtonIsNull = (optionalButtonValue) == (null);
        if ((dirtyFlags & 0xcL) != 0) {
            if (optionalButtonIsNull) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }
        // These flags choose the fallback colours in the colour step further down.
        textColorIsNull = textColorOptionalButtonIn == null;
        tintColorIsNull = tintColorOptionalButtonI == null;
        bgColorIsNull = bgColor == null;
        // a disabled button is hidden
        if (!optionalButtonIsDisabled) {
            buttonViewVisibilityGone = View.VISIBLE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (textColorIsNull) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (tintColorIsNull) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (bgColorIsNull) {
                dirtyFlags |= 0x20000L;
            } else {
                dirtyFlags |= 0x10000L;
            }
        }
    } else {
        // With the button unchanged these are placeholders; the button views are only updated
        // under the 0xc mask, so these values are never applied.
        buttonViewVisibilityGone = 0;
        iconPositionOptionalButto = null;
        textColorOptionalButtonIn = null;
        tintColorOptionalButtonI = null;
        bgColorIsNull = false;
        bgColor = null;
        optionalButtonIsNull = false;
        tintColorIsNull = false;
        iconUrlOptionalButtonIco = null;
    }

    // An empty heading is bound as "" and the title is hidden.
    if ((dirtyFlags & 0x9L) != 0) {
        if (gridItemValueHeadingIsEmpty) {
            gridItemValueHeading = "";
        }
    } else {
        gridItemValueHeading = null;
    }

    String textColor;
    String tintColor;
    String bgColor1;

    // Example: a button with textColor "#336699" and no tint or background binds that text colour,
    // "#000000" as tint and "#ffffff" as background.
    if ((dirtyFlags & 0xcL) != 0) {
        // missing colours fall back to black text and tint on a white background
        textColor = ((textColorIsNull) ? ("#000000") : (textColorOptionalButtonIn));
        tintColor = ((tintColorIsNull) ? ("#000000") : (tintColorOptionalButtonI));
        bgColor1 = ((bgColorIsNull) ? ("#ffffff") : (bgColor));
    } else {
        textColor = null;
        tintColor = null;
        bgColor1 = null;
    }

    // 0x40 is set only when the button is non-null, so getText is never called on null.
    String buttonViewText = (dirtyFlags & 0x40L) != 0 && optionalButtonValue != null
        ? optionalButtonValue.getText() : null;
    if ((dirtyFlags & 0xcL) != 0) {
        // A null button shows empty text, not the previous text.
        if (optionalButtonIsNull) {
            buttonViewText = "";
        }
    } else {
        // Outside a button update the text is null, but it is not applied, since setText on the
        // button runs only under 0xc.
        buttonViewText = null;
    }

    if ((dirtyFlags & 0x9L) != 0) {
        // The heading is set before visibility, so when the heading is empty the hidden title also
        // holds no earlier text.
        TextViewBindingAdapter.setText(this.titleText, gridItemValueHeading);
        this.titleText.setVisibility(titleTextVisibilityGone);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // Colours are applied before the icon and text, in the same pass that sets visibility.
        OptionalButton.OptionalButtonBindingAdapter.bgColor(this.buttonView, bgColor1);
        HomeScreenGridItemV2Kt.textColor(this.buttonView, textColor);
        HomeScreenGridItemV2Kt.tintColor(this.buttonView, tintColor);
        OptionalButton.OptionalButtonBindingAdapter.loadImage(this.buttonView, iconUrlOptionalButtonIco);
        OptionalButton.OptionalButtonBindingAdapter.setIconPosition(this.buttonView, iconPositionOptionalButto);
        TextViewBindingAdapter.setText(this.buttonView, buttonViewText);
        // Visibility is set last, so a disabled button is still styled and filled, then hidden.
        this.buttonView.setVisibility(buttonViewVisibilityGone);
    }
    // Only a full rebind attaches the listener, and it does so once.
    if ((dirtyFlags & 0x8L) != 0) {
        this.buttonView.setOnClickListener(this.buttonClickListener);
    }
  }
}
