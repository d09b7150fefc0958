/*
 * Describes one grid cell in an Epoxy list, binding a HomeGridItem and a CarouselClickHandler into
 * a data-binding layout as two variables. Each chained setter calls onMutation() before writing.
 * handlePreBind and handlePostBind then check that the hashed state has not moved since addTo, so
 * all setters must run before the model is added. equals and hashCode decide whether a list diff
 * rebinds the cell. The two-argument setDataBindingVariables applies the same comparisons so it
 * writes only the variables that differ from the previously bound model.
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

public class GridItemBindingModel extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Invoked by handlePostBind with this model, the holder and the adapter position after each
   * bind; equals and hashCode count only whether it is set.
   */
  private OnModelBoundListener<GridItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> postBindListener;

  /**
   * Receives visibility state changes before the superclass handles them; like the bind listener,
   * it affects equality only by being null or not.
   */
  private OnModelVisibilityStateChangedListener<GridItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateChangedListener;

  private HomeGridItem model;

  /**
   * Handed to the layout as a data variable; replacing one non-null handler with another leaves
   * the model equal, and a partial rebind does not rewrite it.
   */
  private listeners.CarouselClickHandler onItemClick;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DataBindingEpoxyModel.DataBindingHolder holder) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder holder) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public GridItemBindingModel reset() {
    // This class's fields are cleared before the superclass resets its own state, so a reused
    // model starts with no item and no handlers.
    postBindListener = null;
    visibilityStateChangedListener = null;
    this.model = null;
    this.onItemClick = null;
    super.reset();
    return this;
  }

  @Override
  public GridItemBindingModel show() {
    super.show();
    return this;
  }

  @Override
  public GridItemBindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GridItemBindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation records the model's hash at add time, which handlePreBind and
    // handlePostBind compare against to catch later changes.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof GridItemBindingModel)) return false;
    // Ids, layout and shown state are compared by the superclass. The listeners below are compared
    // only by whether they are null; the item is compared by value.
    if (!super.equals(o)) return false;
    GridItemBindingModel that = (GridItemBindingModel) o;
    if ((postBindListener == null) != (that.postBindListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    // A different HomeGridItem compares unequal, so the diff rebinds the cell.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    if ((onItemClick == null) != (that.onItemClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when layout() is not called; whatever layout is used must declare both variables
    // set below, or binding throws.
    return 2131558720;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (postBindListener != null ? 1 : 0);
    // 961 is 31 * 31. These steps must stay in step with equals(), so two equal models always
    // hash the same.
    result = 961 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 961 * result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (onItemClick != null ? 1 : 0);
    return result;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding) {
    // setVariable returns false when the layout binding has no variable with that id. Throwing
    // makes a mismatched layout fail on the first bind, and the handler is never set once the item
    // fails.
    if (!dataBinding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!dataBinding.setVariable(37, onItemClick)) {
      throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }

  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel previousModel) {
    // A null previous model, or one of another class, gives nothing to compare, so every variable
    // is written as on a first bind.
    if (!(previousModel instanceof GridItemBindingModel)) {
      setDataBindingVariables(dataBinding);
      return;
    }
    GridItemBindingModel that = (GridItemBindingModel) previousModel;
    // The item is rewritten when it differs from the previous one; the click handler only when
    // its nullness changed.
    if (model != null ? !model.equals(that.model) : that.model != null) {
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
    // The listener runs before the state check, so a listener that calls a setter on this model
    // makes the check throw with the during-bind message.
    if (postBindListener != null) {
      postBindListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, DataBindingEpoxyModel.DataBindingHolder holder,
      int position) {
    // Throws if a setter ran between addTo and this bind, because the diff that placed the model
    // saw the older state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public GridItemBindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public GridItemBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GridItemBindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GridItemBindingModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "GriditemBindingModel_{"
        + "model=" + model
        + ", onItemClick=" + onItemClick
        + "}"
        + super.toString();
  }

  @Override
  public GridItemBindingModel id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public GridItemBindingModel id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public GridItemBindingModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GridItemBindingModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public GridItemBindingModel setModel(HomeGridItem model) {
    // onMutation runs before the field changes, so a model that may no longer change is rejected
    // while its old value is still in place.
    onMutation();
    this.model = model;
    return this;
  }

  public GridItemBindingModel setOnItemClick(listeners.CarouselClickHandler onItemClick) {
    // As in setModel, the mutation check comes first; a null handler is allowed and is bound to
    // the layout as null.
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }
}
