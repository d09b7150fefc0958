/*
 * Describes one Epoxy data-binding row whose layout receives a list of CarouselItemDomainModel
 * items, a single CarouselItemDomainModel and a click handler as variables 60, 31 and 37. Setters
 * run onMutation before storing and return the instance; addTo registers it with a controller.
 * When bound, handlePreBind and handlePostBind check that no field changed since the add, and
 * setDataBindingVariables sets either every variable or only those that differ from the previously
 * bound model. The list and model are compared by value; the handler and listeners count only as
 * present or absent.
 */
package com.app.nobrokerhood;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.app.nobrokerhood.models.CarouselItemDomainModel;

import java.util.List;

public class CarouselBindingModel
    extends com.airbnb.epoxy.DataBindingEpoxyModel
    implements GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {
  private OnModelBoundListener<CarouselBindingModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener_Epoxy_Generated_Listener;

  private OnModelVisibilityStateChangedListener<CarouselBindingModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener_Epoxy_Generated_Listener;

  /**
   * Bound to variable 60, the id that the exception text and toString call viewModel; compared
   * with List.equals, so a new list holding equal elements in the same order causes no rebind.
   */
  private List<CarouselItemDomainModel> viewModels;

  private CarouselItemDomainModel model;

  /**
   * Compared only by nullness, so a replacement non-null handler is not re-set in a partial bind.
   */
  private listeners.CarouselClickHandler onItemClick;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder object) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

  /**
   * Calls onMutation before storing so Epoxy can flag a change made after the model was added to a
   * controller.
   */
  public CarouselBindingModel setOnVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<CarouselBindingModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_Epoxy_Generated_Listener = onModelVisibilityStateChanged;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder object) {
    if (onModelVisibilityStateChangedListener_Epoxy_Generated_Listener != null) {
      onModelVisibilityStateChangedListener_Epoxy_Generated_Listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Clears both listeners, the list, the model and the handler before the base reset; a reused
   * instance then binds nulls until set again.
   */
  @Override
  public CarouselBindingModel reset() {
    onModelBoundListener_Epoxy_Generated_Listener = null;
    onModelVisibilityStateChangedListener_Epoxy_Generated_Listener = null;
    viewModels = null;
    model = null;
    onItemClick = null;
    super.reset();
    return this;
  }

  /**
   * This and the show, hide, spanSizeOverride, id and layout overrides below only delegate to the
   * base class and return this as CarouselBindingModel for chaining.
   */
  @Override
  public CarouselBindingModel show() {
    super.show();
    return this;
  }

  @Override
  public CarouselBindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CarouselBindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Stores the given list reference; editing that list in place after addTo changes hashCode,
   * which the bind-time checks compare against.
   */
  public CarouselBindingModel setViewModels(List<CarouselItemDomainModel> viewModels) {
    onMutation();
    this.viewModels = viewModels;
    return this;
  }

  /**
   * addWithDebugValidation follows registration so the later pre- and post-bind checks can detect
   * a setter called after this point.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Order: identity, type, base equality, then fields; the handler and listeners count only by
   * presence, so handlers A and B with equal lists and models give equal instances.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CarouselBindingModel)) return false;
    if (!super.equals(o)) return false;
    CarouselBindingModel that = (CarouselBindingModel) o;
    if ((onModelBoundListener_Epoxy_Generated_Listener == null) != (that.onModelBoundListener_Epoxy_Generated_Listener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_Epoxy_Generated_Listener == null) != (that.onModelVisibilityStateChangedListener_Epoxy_Generated_Listener == null)) {
      return false;
    }
    // Null-safe value comparison: two null lists match, and a null and an empty list do not.
    if (viewModels != null ? !viewModels.equals(that.viewModels) : that.viewModels != null) {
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
    return 2131558705;
  }

  /**
   * Uses the list's and model's own hashes and only presence bits for the listeners and handler,
   * matching what equals compares.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_Epoxy_Generated_Listener != null ? 1 : 0);
    result = 961 * result + (onModelVisibilityStateChangedListener_Epoxy_Generated_Listener != null ? 1 : 0);
    result = 961 * result + (viewModels != null ? viewModels.hashCode() : 0);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (onItemClick == null ? 0 : 1);
    return result;
  }

  /**
   * Sets the list, model and handler in that order; setVariable returns false when the layout has
   * no variable with that id, which is turned into IllegalStateException.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding) {
    if (!dataBinding.setVariable(60, viewModels)) {
      throw new IllegalStateException("The attribute viewModel was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!dataBinding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!dataBinding.setVariable(37, onItemClick)) {
      throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  /**
   * Against a previously bound CarouselBindingModel only variables whose compared state differs
   * are set, and their return values are not checked; any other previous model gets the full bind.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel previouslyBoundModel) {
    if (!(previouslyBoundModel instanceof CarouselBindingModel)) {
      setDataBindingVariables(dataBinding);
      return;
    }
    CarouselBindingModel that = (CarouselBindingModel) previouslyBoundModel;
    // Example: previous list [a, b] and new list [a, b] are equal, so variable 60 is left alone;
    // [a] versus [a, b] re-sets it.
    if (viewModels != null ? !viewModels.equals(that.viewModels) : that.viewModels != null) {
      dataBinding.setVariable(60, viewModels);
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      dataBinding.setVariable(31, model);
    }
    // Set only when the handler goes from null to non-null or back.
    if ((onItemClick == null) != (that.onItemClick == null)) {
      dataBinding.setVariable(37, onItemClick);
    }
  }

  @Override
  public void unbind(com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  /**
   * Runs the bound listener with the position after the variables are set, then fails if the bind
   * changed the model's state.
   */
  @Override
  public void handlePostBind(final com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    if (onModelBoundListener_Epoxy_Generated_Listener != null) {
      onModelBoundListener_Epoxy_Generated_Listener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Fails with this message when a setter ran between addTo and the bind.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder controller, final com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public CarouselBindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public CarouselBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CarouselBindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CarouselBindingModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Labels the list viewModel, omits both listeners and appends the base description.
   */
  @Override
  public String toString() {
    return "CarouselBindingModel_{" 
        + "viewModel=" + viewModels
        + ", model=" + model
        + ", onItemClick=" + onItemClick
        + "}" 
        + super.toString();
  }

  @Override
  public CarouselBindingModel id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CarouselBindingModel id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public CarouselBindingModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CarouselBindingModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public CarouselBindingModel setModel(CarouselItemDomainModel model) {
    onMutation();
    this.model = model;
    return this;
  }

  /**
   * onMutation before the assignment, as in every setter here; returns this.
   */
  public CarouselBindingModel setOnItemClick(listeners.CarouselClickHandler onItemClick) {
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }
}
