/*
 * Drives an icon-and-two-labels row through the data binding dirty-flag cycle: each main setter
 * stores its value, sets one bit in dirtyFlags and requests a rebind, and executeBindings later
 * takes and clears the bits under a lock and writes only the views whose bits are set.
 * invalidateAll sets bit 0x20, which every mask in executeBindings includes, so the first pass
 * rewrites all views. setVariable routes a numeric id to the matching setter. The static id table
 * tells mapBindings which layout views fill slots 4 to 9 of the bindings array.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.nobrokerhood.R;

@SuppressWarnings("unchecked")
public class AmenitySubscriptionItemBindingImpl extends IconTextItemBinding {

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bits of pending change: 0x2 text1, 0x4 icon, 0x8 text2, 0x10 enabled, 0x20 everything. It
   * starts with all bits set, and the constructor then narrows it to 0x20 through invalidateAll.
   */
  private long dirtyFlags = -1L;

  public AmenitySubscriptionItemBindingImpl(@NonNull DataBindingComponent component,
      @NonNull View root) {
    // mapBindings returns a 10-slot array; sViewsWithIds is already filled here because static
    // initializers run before any constructor, even though the block sits lower in the file.
    this(component, root, mapBindings(component, root, 10, sIncludes,
        sViewsWithIds));
  }

  private AmenitySubscriptionItemBindingImpl(DataBindingComponent component, View root,
      Object[] bindings) {
    super(component, root, 0
        , (ImageView) bindings[8]
        , (TextView) bindings[9]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (TextView) bindings[5]
        , (ImageView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    // Clears the tags on the root and on the views executeBindings writes to, once mapBindings has
    // used them to find those views.
    this.icon2.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.label4.setTag(null);
    this.label5.setTag(null);
    setRootTag(root);
    // Schedules the first full bind, so the icon, its visibility and both labels are written even
    // if no setter is ever called.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads under the same lock the setters and executeBindings use, so a flag set on another
    // thread is seen here.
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
      dirtyFlags = 0x20L;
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
    // Each id matches the one the chosen setter passes to notifyPropertyChanged; a value of the
    // wrong type throws ClassCastException at the cast, and any other id returns false with
    // nothing changed.
    if (17 == variableId) {
      setChevronIcon((Drawable) variable);
    } else if (54 == variableId) {
      setText2((String) variable);
    } else if (24 == variableId) {
      setIcon((Drawable) variable);
    } else if (47 == variableId) {
      setText1((String) variable);
    } else if (26 == variableId) {
      setEnabled((Boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIcon(@Nullable Drawable Icon) {
    this.drawable2 = Icon;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }
  @Override
  public void setEnabled(@Nullable Boolean Enabled) {
    this.enabled = Enabled;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  @Override
  public void setText1(@Nullable String Text1) {
    // setText1 stores into text2, which executeBindings writes to label5 under bit 0x8.
    this.text2 = Text1;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(47);
    super.requestRebind();
  }
  @Override
  public void setText2(@Nullable String Text2) {
    // setText2 stores into text1, which executeBindings writes to label4 under bit 0x2.
    this.text1 = Text2;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }
  public void setChevronIcon(@Nullable Drawable that) {
    // Only stores the drawable: no dirty bit is set and no rebind is requested.
    this.drawable1 = that;
  }

  @Override
  protected void executeBindings() {
    // Copies and zeroes the flags under the lock, so a setter that runs during this pass marks a
    // fresh change for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    
    // Fields are read into locals once, so every view written in this pass uses one snapshot even
    // if a setter runs meanwhile.
    String text2 = this.text2;

    Drawable drawable2 = this.drawable2;

    String text1 = this.text1;

    Boolean enabled = this.enabled;

    int enabledViewGone = 0;

    // Example: setEnabled(null) sets 0x10; safeUnbox turns null into false, so the icon gets
    // visibility 8 (GONE), while setEnabled(true) gives 0 (VISIBLE).
    if ((dirtyFlags & 0x30L) != 0) {
        boolean enabledUnboxed = safeUnbox(enabled);
        dirtyFlags |= enabledUnboxed ? 0x80L : 0x40L;

        // hidden unless enabled
        enabledViewGone = enabledUnboxed ? (0) : (8);
    }
    // Example: after only setIcon the flags are 0x4, so this branch runs and the visibility and
    // label branches below are skipped.
    if ((dirtyFlags & 0x24L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.icon2, drawable2);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      this.icon2.setVisibility(enabledViewGone);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      TextViewBindingAdapter.setText(this.label4, text1);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      TextViewBindingAdapter.setText(this.label5, text2);
    }
  }

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Null tells mapBindings there are no included layouts to bind.
    sIncludes = null;
    // Maps each view id to its slot in the 10-entry bindings array that the private constructor
    // reads.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.subscription_item_icon_one, 4);
    sViewsWithIds.put(R.id.subscription_item_label_one, 5);
    sViewsWithIds.put(R.id.subscription_item_icon_two, 6);
    sViewsWithIds.put(R.id.subscription_item_label_two, 7);
    sViewsWithIds.put(R.id.subscription_item_icon, 8);
    sViewsWithIds.put(R.id.subscription_item_label, 9);
  }
}
