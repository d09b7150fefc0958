/*
 * Describes one carousel cell in an Epoxy list through data binding. It holds a
 * `CarouselItemDomainModel` and a click handler, and pushes both into the layout's binding when
 * Epoxy binds the view. Each chained setter calls `onMutation` before writing, so the base class
 * can detect a change made after the model was added to a controller. `handlePreBind` and
 * `handlePostBind` then check that no such change happened around binding. `equals`, `hashCode`
 * and the two-argument `setDataBindingVariables` compare the domain model by value but the
 * listeners only by whether they are set, so only changed variables reach a reused view.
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
import com.app.nobrokerhood.models.CarouselItemDomainModel;

public class CarouselItemBindingModel extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Called from `handlePostBind` after every bind. Set to null by `reset`, and counted in `equals`
   * and `hashCode` only by being null or not.
   */
  private OnModelBoundListener<CarouselItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> boundListener;

  private OnModelVisibilityStateChangedListener<CarouselItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateListener;

  /**
   * Handler handed to the layout's click variable. Equality sees only whether it is set, so two
   * models with different non-null handlers are equal.
   */
  private listeners.CarouselClickHandler onItemClick;

  /**
   * Item the cell shows. It is the only field compared by value in `equals`, `hashCode` and the
   * partial rebind.
   */
  private CarouselItemDomainModel model;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, DataBindingEpoxyModel.DataBindingHolder object) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
  }

  public CarouselItemBindingModel visibilityStateListener(OnModelVisibilityStateChangedListener<CarouselItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateListener) {
    // `onMutation` must run before the write so the base class can flag a change to a model that
    // has already been added to a controller.
    onMutation();
    this.visibilityStateListener = visibilityStateListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder object) {
    // The caller's listener runs first, and the base class is told about the new state afterwards
    // in every case.
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CarouselItemBindingModel reset() {
    // Clearing all four fields before `super.reset` returns the model to an empty state, with no
    // handler or item left over from earlier use.
    boundListener = null;
    visibilityStateListener = null;
    onItemClick = null;
    model = null;
    super.reset();
    return this;
  }

  @Override
  public CarouselItemBindingModel show() {
    super.show();
    return this;
  }

  @Override
  public CarouselItemBindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CarouselItemBindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The debug validation runs only after `super.addTo` has added the model, so it checks the
    // model as it stands in the controller.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CarouselItemBindingModel)) return false;
    if (!super.equals(o)) return false;
    CarouselItemBindingModel that = (CarouselItemBindingModel) o;
    // Both listeners are compared by presence alone. Swapping one listener for another non-null
    // one leaves the models equal, and Epoxy sees no change.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((onItemClick == null) != (that.onItemClick == null)) {
      return false;
    }
    // Null-safe value comparison: two null items are equal, and a null against a non-null item is
    // not.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    return true;
  }

  @Override
  protected int getDefaultLayout() {
    // Layout resource used when no `layout(int)` call has chosen another one.
    return 2131558719;
  }

  @Override
  public int hashCode() {
    // Follows `equals`: each listener adds only 1 or 0 and the item adds its own hash, so models
    // that `equals` calls equal also hash the same.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 961 * result + (visibilityStateListener != null ? 1 : 0);
    result = 961 * result + (onItemClick != null ? 1 : 0);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    return result;
  }

  // 37 and 31 are the layout's data binding variable ids for onItemClick and model.
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // `setVariable` returns false when the layout declares no variable with that id. Throwing
    // makes a layout mismatch fail on the first full bind.
    if (!binding.setVariable(37, onItemClick)) {
      throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // A previous model of another type, or none, gives nothing to diff against, so every variable
    // is set with the checked full bind.
    if (!(previousModel instanceof CarouselItemBindingModel)) {
      setDataBindingVariables(binding);
      return;
    }
    CarouselItemBindingModel that = (CarouselItemBindingModel) previousModel;
    // The handler is set again only when it switches between null and non-null. A different
    // non-null handler is not pushed, and the binding keeps the earlier one.
    if ((onItemClick == null) != (that.onItemClick == null)) {
      binding.setVariable(37, onItemClick);
    }
    // The item is pushed only when it differs by `equals` from the previous model's item, which
    // spares a rebind for an equal item.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(31, model);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder object, int position) {
    // The bound listener runs before the check, so a change it makes to this model is caught by
    // the validation that follows.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    // Fails when the model's state differs from what it was when added, here because something
    // changed it during the bind.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder controller, DataBindingEpoxyModel.DataBindingHolder object, int position) {
    // Same check just before binding, catching a change made between adding the model and binding
    // it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public CarouselItemBindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public CarouselItemBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CarouselItemBindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CarouselItemBindingModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "EmptyBindingModel_{onItemClick=" + onItemClick
        + ", model=" + model
        + "}" + super.toString();
  }

  @Override
  public CarouselItemBindingModel id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CarouselItemBindingModel id(CharSequence key,
      CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public CarouselItemBindingModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CarouselItemBindingModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Sets the item shown. The value takes part in equality, so a new unequal item makes Epoxy treat
   * the cell as changed.
   */
  public CarouselItemBindingModel model(CarouselItemDomainModel model) {
    onMutation();
    this.model = model;
    return this;
  }

  /**
   * Sets the click handler. Only a switch between null and non-null counts as a change in equality
   * and in the partial rebind.
   */
  public CarouselItemBindingModel onItemClick(
      listeners.CarouselClickHandler onItemClick) {
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }

}
