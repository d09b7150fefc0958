/*
 * Data binding for a two-line message layout, where one nullable message string drives both texts.
 * setMessage stores the string, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * bit 0x2. executeBindings takes and clears the dirty bits under the lock. It then picks the title
 * and subtitle texts according to whether the message is null and writes them to the two
 * TextViews.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class AmenityMessageBinding extends TextPairBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  private final android.widget.LinearLayout container;

  /**
   * Dirty bits: 0x1 means the message changed and 0x2 means a full invalidate. Bits 0x4 to 0x20
   * are only set on the local copy inside executeBindings, to select branches. The field starts at
   * -1 (all bits set) until the constructor's invalidateAll replaces it.
   */
  private long mDirtyFlags = -1L;
  public AmenityMessageBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills three slots: 0 is the root container, 1 the title view and 2 the subtitle
    // view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    
  }
  private AmenityMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass takes the subtitle before the title, so slot 2 is passed first.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.container = (android.widget.LinearLayout) bindings[0];
    this.container.setTag(null);
    this.subtitleView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 57 is the only variable id accepted and is routed to setMessage. Any other id leaves the
    // binding unchanged and returns false.
    if (57 == variableId) {
      setMessage((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

    @Override
    public void setMessage(@Nullable String Message) {
      this.message = Message;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(57);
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
      // The flags are copied and cleared under the lock, so a setMessage that arrives during
      // binding sets a fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String message = this.message;
    boolean messageNull = false;
    java.lang.String amenitymessageBindingMessageAndNoBookingFound = null;
    java.lang.String amenitymessageBindingNoMessageFoundAndStringNoBookingFound = null;
    java.lang.String amenitymessageBindingNoMessageFound = null;
    java.lang.String amenitymessageBindingTitleViewAndLooksLiI = null;


    // Both texts depend only on the message, so either of the two low dirty bits recomputes them.
    if ((dirtyFlags & 0x3L) != 0) {

        // read message != null
        messageNull = (message) != (null);
        // Here messageNull is true when the message is present. Bits 0x28 select the "No ...
        // found" branch and 0x14 select the fixed fallback.
        if((dirtyFlags & 0x3L) != 0) {
          if(messageNull) {
              dirtyFlags |= 0x28L;
          }
          else {
              dirtyFlags |= 0x14L;
          }
        }



        if(messageNull) {
            // read message != null ? "Looks like you have not subscribed any amenities yet!" : "Looks like you have not booked any amenities yet!"
            amenitymessageBindingTitleViewAndLooksLiI = ("Looks like you have not subscribed any amenities yet!");
        }
        else {
            // read message != null ? "Looks like you have not subscribed any amenities yet!" : "Looks like you have not booked any amenities yet!"
            amenitymessageBindingTitleViewAndLooksLiI = ("Looks like you have not booked any amenities yet!");
        }
    }
    // This is only built when the message is non-null; for example "Gym" becomes "No Gym found".
    if ((dirtyFlags & 0x20L) != 0) {

        // read ("No ") + (message)
        amenitymessageBindingNoMessageFound = ("No ") + (message);
        // read ("No ") + (message) + (" found")
        amenitymessageBindingNoMessageFoundAndStringNoBookingFound = (amenitymessageBindingNoMessageFound) + (" found");
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // For example, a null message gives the title "No Booking Found" and the "booked"
        // subtitle, while "Gym" gives "No Gym found" and the "subscribed" subtitle.
        if(messageNull) {
            // read message != null ? ("No ") + (message) + (" found") : "No Booking Found"
            amenitymessageBindingMessageAndNoBookingFound = (amenitymessageBindingNoMessageFoundAndStringNoBookingFound);
        }
        else {
            // read message != null ? ("No ") + (message) + (" found") : "No Booking Found"
            amenitymessageBindingMessageAndNoBookingFound = ("No Booking Found");
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.subtitleView, (amenitymessageBindingTitleViewAndLooksLiI));
        TextViewBindingAdapter.setText(this.titleView, (amenitymessageBindingMessageAndNoBookingFound));
    }
  }
}
