/*
 * Describes one Epoxy list cell for a carousel image, passing a click handler, a
 * CarouselItemDetail and a CarouselItemDomainModel into the layout's data-binding variables.
 * Fields are set through chained setters before the model is added to an EpoxyController. addTo
 * records the model's state, and the bind hooks throw if it has changed since. For diffing and
 * reuse, only the domain item is compared by value; the detail object, handler and listeners count
 * only as null or non-null. A reused view therefore gets a new item pushed whenever the item
 * differs, but a new detail or handler only when one side of the comparison is null.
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
import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;

public class CarouselImageBindingModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Called after each bind with this model, holder and position; equality and hashing consider
   * only whether it is set, and reset clears it.
   */
  private OnModelBoundListener<CarouselImageBindingModel, DataBindingEpoxyModel.DataBindingHolder> postBindListener;

  /**
   * Optional receiver of visibility state changes; replacing it with another non-null listener
   * does not change equality.
   */
  private OnModelVisibilityStateChangedListener<CarouselImageBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateListener;

  /**
   * Handler for the layout's onItemClick variable; only its presence matters to equals, hashCode
   * and partial rebinds.
   */
  private listeners.CarouselClickHandler onItemClick;

  /**
   * Detail object for the layout's viewModel variable. Compared only by presence, so replacing one
   * non-null detail with another counts as no change and a reused view keeps the old detail.
   */
  private CarouselItemDetail viewModel;

  /**
   * Domain item for the layout's model variable and the only field compared by value.
   */
  private CarouselItemDomainModel model;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, DataBindingEpoxyModel.DataBindingHolder holder) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, holder);
  }

  public CarouselImageBindingModel setVisibilityStateListener(
      OnModelVisibilityStateChangedListener<CarouselImageBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateListener) {
    // Checked before the assignment so a change after addTo is reported rather than applied to a
    // model whose state was already recorded.
    onMutation();
    this.visibilityStateListener = visibilityStateListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder holder) {
    // The listener, if any, is told first; the superclass always handles the state afterwards.
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public CarouselImageBindingModel reset() {
    // All four added fields are cleared before the superclass reset so a reused instance carries
    // no item, detail, handler or listener.
    postBindListener = null;
    visibilityStateListener = null;
    onItemClick = null;
    viewModel = null;
    model = null;

    super.reset();
    return this;
  }

  @Override
  public CarouselImageBindingModel show() {
    super.show();
    return this;
  }

  @Override
  public CarouselImageBindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CarouselImageBindingModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state right after the superclass adds the model; the pre-bind and post-bind
    // checks compare against this record.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CarouselImageBindingModel)) {
      return false;
    }
    // Superclass fields are compared first. Example: same item, one model with a detail and one
    // without, gives false because the presence check on viewModel differs; two different non-null
    // details with the same item give true.
    if (!super.equals(o)) {
      return false;
    }
    CarouselImageBindingModel that = (CarouselImageBindingModel) o;
    if ((postBindListener == null) != (that.postBindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((onItemClick == null) != (that.onItemClick == null)) {
      return false;
    }
    if ((viewModel == null) != (that.viewModel == null)) {
      return false;
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    return true;
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless layout() overrides it; it must declare onItemClick, viewModel and model
    // or the full bind throws.
    return 2131558710;
  }

  @Override
  public int hashCode() {
    // Follows equals: listeners, handler and detail each add 1 if set and 0 if not, and the item
    // adds its own hashCode, so equal models produce equal hashes.
    int result = super.hashCode();
    result = 31 * result + (postBindListener != null ? 1 : 0);
    result = 31 * 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * 31 * result + (onItemClick != null ? 1 : 0);
    result = 31 * result + (viewModel != null ? 1 : 0);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    return result;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // A false return means the layout has no variable with this id; the exception names which
    // attribute is missing.
    if (!binding.setVariable(37, onItemClick)) {
      throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    // The detail is bound whether or not it is null; a null value still needs the variable to
    // exist in the layout.
    if (!binding.setVariable(60, viewModel)) {
      throw new IllegalStateException("The attribute viewModel was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel<?> previousModel) {
    // A previous model of a different type gives no basis for comparison, so all three variables
    // are bound.
    if (!(previousModel instanceof CarouselImageBindingModel)) {
      setDataBindingVariables(binding);
      return;
    }
    CarouselImageBindingModel that = (CarouselImageBindingModel) previousModel;
    // Each variable is rebound only if its comparison differs. Example: previous detail null and
    // new detail set gives setVariable for viewModel, while an equal item and two non-null
    // handlers cause no further calls.
    if ((onItemClick == null) != (that.onItemClick == null)) {
      binding.setVariable(37, onItemClick);
    }
    if ((viewModel == null) != (that.viewModel == null)) {
      binding.setVariable(60, viewModel);
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      binding.setVariable(31, model);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void handlePostBind(final DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    // The listener runs before the check, so if it changes this model the check throws with the
    // bind message.
    if (postBindListener != null) {
      postBindListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, DataBindingEpoxyModel.DataBindingHolder object,
      final int position) {
    // Throws if a setter ran between addTo and this bind, detected by comparing the current hash
    // with the recorded one.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public CarouselImageBindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public CarouselImageBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CarouselImageBindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CarouselImageBindingModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    // Lists handler, detail and item; listeners are not shown, and the superclass text follows the
    // closing brace.
    return "CarouselImageBindingModel_{"
        + "onItemClick=" + onItemClick
        + ", viewModel=" + viewModel
        + ", model=" + model
        + "}"
        + super.toString();
  }

  @Override
  public CarouselImageBindingModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CarouselImageBindingModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public CarouselImageBindingModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CarouselImageBindingModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public CarouselImageBindingModel setModel(CarouselItemDomainModel model) {
    // Must be called before addTo, because the item takes part in equals and hashCode; onMutation
    // reports later calls.
    onMutation();
    this.model = model;
    return this;
  }

  public CarouselImageBindingModel setOnItemClick(listeners.CarouselClickHandler onItemClick) {
    // Only presence of the handler is diffed, so replacing a non-null handler does not reach an
    // already bound view.
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }

  public CarouselImageBindingModel setViewModel(CarouselItemDetail viewModel) {
    // Only presence of the detail is diffed, so a replacement non-null detail does not rebind a
    // reused view.
    onMutation();
    this.viewModel = viewModel;
    return this;
  }
}
