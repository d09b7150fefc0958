/*
 * Describes a double-width home grid cell for an Epoxy list that binds a `HomeGridItem` and a
 * click handler into its layout through data binding. Each setter calls `onMutation` first, and
 * the pre- and post-bind hooks check that the model was not altered after being added to a
 * controller. Equality and hashing use the item's value but only the presence of each listener.
 * The two-argument `setDataBindingVariables` pushes the item again whenever it is a different
 * object, and the handler only when it appears or disappears.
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

public class DoubleWidthGridItemBindingModel extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Run from `handlePostBind` after each bind, counted in equality only as set or unset, and
   * cleared by `reset`.
   */
  private OnModelBoundListener<DoubleWidthGridItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> boundListener;

  /**
   * Told of each visibility state change before the base class. It is compared only by presence.
   */
  private OnModelVisibilityStateChangedListener<DoubleWidthGridItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateListener;

  /**
   * This field takes part in equals and hashCode by the item itself, so a new item rebinds the
   * cell.
   */
  private HomeGridItem model;

  /**
   * Layout click handler. Presence alone counts in `equals`, `hashCode` and the partial rebind, so
   * replacing one non-null handler with another is not seen as a change.
   */
  private listeners.CarouselClickHandler onItemClick;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, DataBindingEpoxyModel.DataBindingHolder object) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
  }

  public DoubleWidthGridItemBindingModel visibilityStateListener(OnModelVisibilityStateChangedListener<DoubleWidthGridItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateListener) {
    // `onMutation` comes before the assignment so the base class can reject a change to a model
    // already added to a controller.
    onMutation();
    this.visibilityStateListener = visibilityStateListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder object) {
    // The listener receives this model, the holder and the new state. The base class handling
    // follows whether or not a listener is set.
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DoubleWidthGridItemBindingModel reset() {
    // All fields are nulled before `super.reset`, so a reset model binds no item or handler until
    // new ones are set.
    boundListener = null;
    visibilityStateListener = null;
    model = null;
    onItemClick = null;
    super.reset();
    return this;
  }

  @Override
  public DoubleWidthGridItemBindingModel show() {
    super.show();
    return this;
  }

  @Override
  public DoubleWidthGridItemBindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DoubleWidthGridItemBindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after `super.addTo` so the validation sees the model as already added.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DoubleWidthGridItemBindingModel)) return false;
    if (!super.equals(o)) return false;
    DoubleWidthGridItemBindingModel that = (DoubleWidthGridItemBindingModel) o;
    // Listeners are matched by presence only. The item is matched with a null-safe `equals`: two
    // null items match, and null against non-null does not.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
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
    // Layout resource used unless `layout(int)` picks another.
    return 2131558713;
  }

  @Override
  public int hashCode() {
    // Each listener adds 1 or 0 and the item its own hash, which keeps `hashCode` in line with
    // `equals`: equal models give equal hashes.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 961 * result + (visibilityStateListener != null ? 1 : 0);
    result = 961 * result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (onItemClick != null ? 1 : 0);
    return result;
  }

  // 31 and 37 are the layout's data binding variable ids for model and onItemClick.
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // A false return means the layout has no variable with that id. Throwing surfaces the mismatch
    // at the first full bind.
    if (!binding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(37, onItemClick)) {
      throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // Without a previous model of this type there is nothing to diff, so both variables go through
    // the checked full bind.
    if (!(previousModel instanceof DoubleWidthGridItemBindingModel)) {
      setDataBindingVariables(binding);
      return;
    }
    DoubleWidthGridItemBindingModel that = (DoubleWidthGridItemBindingModel) previousModel;
    // The item is set again when it is another one; the click handler only when it flips
    // between null and non-null.
    if (model != that.model) {
      // The test is by reference, unlike `equals`, so an equal but separate item object is still
      // pushed into the binding.
      binding.setVariable(31, model);
    }
    if ((onItemClick == null) != (that.onItemClick == null)) {
      binding.setVariable(37, onItemClick);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder object, int position) {
    // The bound listener is called before validation, so a change it makes to the model is caught
    // as a change during binding.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    // Fails if the model changed during the bind compared with its state when added.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder controller, DataBindingEpoxyModel.DataBindingHolder object, int position) {
    // Fails if the model changed after being added but before this bind began.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public DoubleWidthGridItemBindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public DoubleWidthGridItemBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DoubleWidthGridItemBindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DoubleWidthGridItemBindingModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "DoubleWidthGridItemBindingModel_{model=" + model
        + ", onItemClick=" + onItemClick
        + "}" + super.toString();
  }

  @Override
  public DoubleWidthGridItemBindingModel id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DoubleWidthGridItemBindingModel id(CharSequence key,
      CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DoubleWidthGridItemBindingModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DoubleWidthGridItemBindingModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Sets the item shown. Since equality uses the item's value, an unequal item marks the cell as
   * changed for Epoxy.
   */
  public DoubleWidthGridItemBindingModel model(HomeGridItem model) {
    onMutation();
    this.model = model;
    return this;
  }


  /**
   * Sets the click handler. Only a switch between null and non-null registers as a change.
   */
  public DoubleWidthGridItemBindingModel onItemClick(
      listeners.CarouselClickHandler onItemClick) {
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }

}
