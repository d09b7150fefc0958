/*
 * Describes one Epoxy list cell for a dialog grid, passing a HomeGridItem and a click handler into
 * the layout's data-binding variables. Fields are set through chained setters before the model is
 * added to an EpoxyController. addTo records the model's state, and the bind hooks throw if it
 * changed afterwards. Unlike a value comparison, every field here, the grid item included, is
 * compared only as null or non-null. Two models for different grid items are therefore equal, and
 * a reused view is updated only when a field changes between null and non-null.
 */
package com.app.nobrokerhood;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.app.nobrokerhood.models.HomeGridItem;

public class DialogGridItemBindingModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Invoked after each bind with this model, holder and position; only its presence affects
   * equality, and reset clears it.
   */
  private OnModelBoundListener<DialogGridItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> postBindListener;

  /**
   * Optional receiver of visibility state changes, told before the superclass handles them.
   */
  private OnModelVisibilityStateChangedListener<DialogGridItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateListener;

  /**
   * Grid item for the layout's model variable; compared only by presence, so changing it to
   * another non-null item counts as no change.
   */
  private HomeGridItem model;

  /**
   * Handler for the layout's onItemClick variable, also compared only by presence.
   */
  private listeners.CarouselClickHandler onItemClick;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, DataBindingEpoxyModel.DataBindingHolder holder) {
    // Percentages and pixel bounds go straight to the superclass; no listener here reacts to them.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder holder) {
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public DialogGridItemBindingModel reset() {
    // Clears the fields this class adds before the superclass resets its own, so a reused instance
    // holds no item, handler or listeners.
    postBindListener = null;
    visibilityStateListener = null;
    model = null;
    onItemClick = null;

    super.reset();
    return this;
  }

  @Override
  public DialogGridItemBindingModel show() {
    super.show();
    return this;
  }

  @Override
  public DialogGridItemBindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DialogGridItemBindingModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state right after the superclass adds the model; the bind hooks compare against
    // this record.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DialogGridItemBindingModel)) {
      return false;
    }
    // Superclass fields such as id decide first. Example: two models with the same id and
    // different non-null grid items pass every later check and are equal.
    if (!super.equals(o)) {
      return false;
    }
    DialogGridItemBindingModel that = (DialogGridItemBindingModel) o;
    if ((postBindListener == null) != (that.postBindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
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
    // Layout used unless layout() sets another; it must declare the model and onItemClick
    // variables or the full bind throws.
    return 2131558712;
  }

  @Override
  public int hashCode() {
    // Matches equals: each field adds 1 if set and 0 if not, so the hash never depends on which
    // grid item is held, only on whether there is one.
    int result = super.hashCode();
    result = 31 * result + (postBindListener != null ? 1 : 0);
    result = 31 * 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * 31 * result + (model != null ? 1 : 0);
    result = 31 * result + (onItemClick != null ? 1 : 0);
    return result;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // A false return means the layout lacks a variable with this id, reported as an
    // IllegalStateException naming the attribute.
    if (!binding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(37, onItemClick)) {
      throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel<?> previousModel) {
    // Another model type gives no basis for comparison, so both variables are bound.
    if (!(previousModel instanceof DialogGridItemBindingModel)) {
      setDataBindingVariables(binding);
      return;
    }
    DialogGridItemBindingModel that = (DialogGridItemBindingModel) previousModel;
    // Example: previous item null and new item set gives setVariable for the item; two different
    // non-null items give no call, so the view keeps the old item.
    if ((model == null) != (that.model == null)) {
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
  public void handlePostBind(final DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    // The listener runs first, so any change it makes to this model makes the check throw with the
    // bind message.
    if (postBindListener != null) {
      postBindListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, DataBindingEpoxyModel.DataBindingHolder object,
      final int position) {
    // Throws if a setter ran between addTo and this bind, detected by the hash differing from the
    // recorded one.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public DialogGridItemBindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public DialogGridItemBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DialogGridItemBindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DialogGridItemBindingModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    // Lists the item and the handler; listeners are left out, and the superclass text follows the
    // closing brace.
    return "DialogGriditemBindingModel_{"
        + "model=" + model
        + ", onItemClick=" + onItemClick
        + "}"
        + super.toString();
  }

  @Override
  public DialogGridItemBindingModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DialogGridItemBindingModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DialogGridItemBindingModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DialogGridItemBindingModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public DialogGridItemBindingModel setModel(HomeGridItem model) {
    // onMutation reports calls made after addTo; because only presence is compared, a new non-null
    // item set on a fresh model still diffs as unchanged.
    onMutation();
    this.model = model;
    return this;
  }

  public DialogGridItemBindingModel setOnItemClick(listeners.CarouselClickHandler onItemClick) {
    // Only presence of the handler is diffed, so replacing a non-null handler does not update a
    // bound view.
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }
}
