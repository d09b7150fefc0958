/*
 * Describes one grid cell in an Epoxy list that binds a HomeGridItem and a CarouselClickHandler
 * into a data-binding layout as two variables. Fields change only through the chained setters, and
 * each setter calls onMutation() first. handlePreBind and handlePostBind check that nothing hashed
 * changed after the model was added to a controller. equals, hashCode and the partial rebind in
 * the two-argument setDataBindingVariables look only at whether each field is null. As a result,
 * replacing one non-null HomeGridItem with another leaves the model equal and does not rewrite the
 * bound item.
 */
package com.app.nobrokerhood;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.app.nobrokerhood.models.HomeGridItem;

public class GridItemNewBindingModel extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Called from handlePostBind with the model, holder and position; only whether it is set enters
   * equals and hashCode.
   */
  private OnModelBoundListener<GridItemNewBindingModel, DataBindingEpoxyModel.DataBindingHolder> postBindListener;

  private OnModelVisibilityStateChangedListener<GridItemNewBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateChangedListener;

  /**
   * Only its nullness is compared. Two models holding different non-null items and no listeners
   * are equal and hash the same, so swapping the item does not make the diff rebind the cell.
   */
  private HomeGridItem model;

  private listeners.CarouselClickHandler onItemClick;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DataBindingEpoxyModel.DataBindingHolder holder) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder holder) {
    if (visibilityStateChangedListener != null) {
      // The listener is told before the superclass handles the new state.
      visibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public GridItemNewBindingModel reset() {
    // Own fields are cleared before super.reset, so the model can be reused from an empty state.
    postBindListener = null;
    visibilityStateChangedListener = null;
    this.model = null;
    this.onItemClick = null;
    super.reset();
    return this;
  }

  @Override
  public GridItemNewBindingModel show() {
    super.show();
    return this;
  }

  @Override
  public GridItemNewBindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GridItemNewBindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state at add time for the checks in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof GridItemNewBindingModel)) return false;
    if (!super.equals(o)) return false;
    GridItemNewBindingModel that = (GridItemNewBindingModel) o;
    if ((postBindListener == null) != (that.postBindListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((model == null) != (that.model == null)) {
      return false;
    }
    if ((onItemClick == null) != (that.onItemClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  protected int getDefaultLayout() {
    // Default layout when layout() is not called; it must define both data variables written
    // below.
    return 2131558721;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (postBindListener != null ? 1 : 0);
    result = 961 * result + (visibilityStateChangedListener != null ? 1 : 0);
    // Adds 1 for a set item and 0 for null, never the item's own hash, to stay consistent with the
    // nullness test in equals.
    result = 961 * result + (model != null ? 1 : 0);
    result = 31 * result + (onItemClick != null ? 1 : 0);
    return result;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding) {
    // A false return means the layout has no such variable; the throw stops binding before the
    // click handler is set.
    if (!dataBinding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!dataBinding.setVariable(37, onItemClick)) {
      throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }

  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel previousModel) {
    // Without a previous model of this class, all variables are written.
    if (!(previousModel instanceof GridItemNewBindingModel)) {
      setDataBindingVariables(dataBinding);
      return;
    }
    GridItemNewBindingModel that = (GridItemNewBindingModel) previousModel;
    // setVariable is called for the item only when it changes between null and set; going from one
    // non-null item to another skips this call.
    if ((model == null) != (that.model == null)) {
      dataBinding.setVariable(31, model);
    }
    if ((onItemClick == null) != (that.onItemClick == null)) {
      dataBinding.setVariable(37, onItemClick);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    // The listener runs first, then the check, so a setter called from the listener fails the
    // check.
    if (postBindListener != null) {
      postBindListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, DataBindingEpoxyModel.DataBindingHolder holder,
      int position) {
    // Fails if the model's hashed state changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public GridItemNewBindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public GridItemNewBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GridItemNewBindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GridItemNewBindingModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "GriditemNewBindingModel_{"
        + "model=" + model
        + ", onItemClick=" + onItemClick
        + "}"
        + super.toString();
  }

  @Override
  public GridItemNewBindingModel id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public GridItemNewBindingModel id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public GridItemNewBindingModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GridItemNewBindingModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public GridItemNewBindingModel setModel(HomeGridItem model) {
    // onMutation runs before the assignment, so a model that may no longer change is rejected
    // before the field moves.
    onMutation();
    this.model = model;
    return this;
  }

  public GridItemNewBindingModel setOnItemClick(listeners.CarouselClickHandler onItemClick) {
    // Null is accepted and bound as null; the mutation check runs first, as in setModel.
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }
}
