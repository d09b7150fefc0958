/*
 * Concrete binding for the frame container layout, with no bound variables: the constructor finds
 * the root and the frame, clears the root tag and requests one rebind, and each rebind only resets
 * the dirty flags because there are no values to write.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

@SuppressWarnings("unchecked")
public class FrameContainerBindingImpl extends FrameContainerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The frame's id maps to slot 1 of the 2-entry bindings array; slot 0 holds the root.
    sViewsWithIds.put(R.id.frame_container, 1);
  }

  private long dirtyFlags = -1L;

  public FrameContainerBindingImpl(@NonNull DataBindingComponent component,
      @NonNull View root) {
    this(component, root, mapBindings(component, root, 2, sIncludes,
        sViewsWithIds));
  }

  private FrameContainerBindingImpl(DataBindingComponent component, View root,
      Object[] bindings) {
    super(component, root, 0
        , (ConstraintLayout) bindings[0]
        , (FrameLayout) bindings[1]
        );
    // Clears the root's binding tag now that mapBindings has located the root.
    this.root.setTag(null);
    setRootTag(root);
    // Sets bit 0x1 and requests a rebind; that pass only clears the flag, after which
    // hasPendingBindings returns false.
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
      dirtyFlags = 0x1L;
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
    // Nothing is stored, yet every id is reported as set by returning true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    // Nothing to write to the views; the flags are reset under the lock so hasPendingBindings
    // turns false.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
