/*
 * Concrete binding for a layout with one text view and no variables: the constructor maps the root
 * and the text view by id, clears the root tag and requests one rebind, and that rebind only
 * resets the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

@SuppressWarnings("unchecked")
public class TextOnlyBindingImpl extends TextOnlyBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // This id fills slot 1 of the 2-entry bindings array; slot 0 holds the root constraint layout.
    sViewsWithIds.put(R.id.text_only_text_view, 1);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1L;

  public TextOnlyBindingImpl(@NonNull DataBindingComponent component,
      @NonNull View root) {
    this(component, root, mapBindings(component, root, 2, sIncludes,
        sViewsWithIds));
  }

  private TextOnlyBindingImpl(DataBindingComponent component, View root,
      Object[] bindings) {
    super(component, root, 0
        , (TextView) bindings[1]
        );
    // The root is kept here because the base class stores only the text view.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets bit 0x1 so one rebind runs; afterwards hasPendingBindings reports false.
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
    // Nothing is stored, yet true is returned for every id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flags, under the lock shared with invalidateAll, because nothing is written
    // to the text view.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
