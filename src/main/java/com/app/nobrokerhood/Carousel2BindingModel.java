/*
 * Describes one Epoxy list row whose data-binding layout receives a click handler, a
 * CarouselItemDetail and a CarouselItemDomainModel as variables 37, 60 and 31. Callers configure
 * it through chaining setters, each preceded by onMutation, and then add it with addTo. Epoxy
 * later calls handlePreBind, one of the setDataBindingVariables overloads, and handlePostBind, and
 * both handle methods verify that nothing changed since the add. equals and hashCode drive
 * rebinding: model is compared by value, while the handler, viewModel and both listeners count
 * only as present or absent.
 */
package com.app.nobrokerhood;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;

public class Carousel2BindingModel
    extends com.airbnb.epoxy.DataBindingEpoxyModel
    implements GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {
  private OnModelBoundListener<Carousel2BindingModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener_Epoxy_Generated_Listener;

  private OnModelVisibilityStateChangedListener<Carousel2BindingModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener_Epoxy_Generated_Listener;

  /**
   * Only its nullness takes part in equals, hashCode and the partial bind, so swapping one
   * non-null handler for another leaves the models equal and does not re-set variable 37.
   */
  private listeners.CarouselClickHandler onItemClick;

  private CarouselItemDetail viewModel;

  /**
   * The one field compared by value, through CarouselItemDomainModel.equals and hashCode; a
   * changed model is what makes two otherwise matching rows differ.
   */
  private CarouselItemDomainModel model;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder object) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

  /**
   * onMutation runs before the field changes so Epoxy can flag a change made after the model was
   * added to a controller; the setters at the end follow the same pattern.
   */
  public Carousel2BindingModel setOnVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<Carousel2BindingModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_Epoxy_Generated_Listener = onModelVisibilityStateChanged;
    return this;
  }

  /**
   * The registered listener is told first, then the base class handles the state change.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder object) {
    if (onModelVisibilityStateChangedListener_Epoxy_Generated_Listener != null) {
      onModelVisibilityStateChangedListener_Epoxy_Generated_Listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Clears the listeners and the bound values before the base reset, so a reused instance binds
   * nulls until its setters run again.
   */
  @Override
  public Carousel2BindingModel reset() {
    onModelBoundListener_Epoxy_Generated_Listener = null;
    onModelVisibilityStateChangedListener_Epoxy_Generated_Listener = null;
    onItemClick = null;
    viewModel = null;
    model = null;
    super.reset();
    return this;
  }

  /**
   * This and the other show, hide, spanSizeOverride, id and layout overrides only delegate to the
   * base class and return this as Carousel2BindingModel so calls chain.
   */
  @Override
  public Carousel2BindingModel show() {
    super.show();
    return this;
  }

  @Override
  public Carousel2BindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public Carousel2BindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * addWithDebugValidation runs after registration and lets validateStateHasNotChangedSinceAdded
   * later catch a setter called after this point.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Checks run in order: identity, type, base-class state, then fields. Example: two instances
   * with equal model values, both listeners null and handlers A and B are equal, because
   * onItemClick and viewModel are compared only by nullness.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Carousel2BindingModel)) return false;
    if (!super.equals(o)) return false;
    Carousel2BindingModel that = (Carousel2BindingModel) o;
    if ((onModelBoundListener_Epoxy_Generated_Listener == null) != (that.onModelBoundListener_Epoxy_Generated_Listener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_Epoxy_Generated_Listener == null) != (that.onModelVisibilityStateChangedListener_Epoxy_Generated_Listener == null)) {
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
    return 2131558706;
  }

  /**
   * Mirrors equals: presence bits for the listeners, onItemClick and viewModel plus model's own
   * hash, so instances that are equal hash alike.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_Epoxy_Generated_Listener != null ? 1 : 0);
    result = 961 * result + (onModelVisibilityStateChangedListener_Epoxy_Generated_Listener != null ? 1 : 0);
    result = 961 * result + (onItemClick != null ? 1 : 0);
    result = 31 * result + (viewModel == null ? 0 : 1);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    return result;
  }

  /**
   * Full bind; setVariable returns false when the layout declares no variable with that id, and
   * that is turned into an IllegalStateException naming the attribute.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding) {
    if (!dataBinding.setVariable(37, onItemClick)) {
      throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!dataBinding.setVariable(60, viewModel)) {
      throw new IllegalStateException("The attribute viewModel was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!dataBinding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  /**
   * Partial bind: a previous model of another class gets the full bind; otherwise only variables
   * whose compared state differs are set again, and their return values are not checked.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel previouslyBoundModel) {
    if (!(previouslyBoundModel instanceof Carousel2BindingModel)) {
      setDataBindingVariables(dataBinding);
      return;
    }
    Carousel2BindingModel that = (Carousel2BindingModel) previouslyBoundModel;
    // Example: previous handler null and this one non-null gives true != false, so variable 37 is
    // set; with both non-null nothing is set and the view keeps the earlier handler.
    if ((onItemClick == null) != (that.onItemClick == null)) {
      dataBinding.setVariable(37, onItemClick);
    }
    // viewModel is set by setViewModel and cleared by reset; only its nullness is compared.
    if ((viewModel == null) != (that.viewModel == null)) {
      dataBinding.setVariable(60, viewModel);
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      dataBinding.setVariable(31, model);
    }
  }

  @Override
  public void unbind(com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  /**
   * After the variables are set, notifies the bound listener with the position, then fails if the
   * bind changed the model's state.
   */
  @Override
  public void handlePostBind(final com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    if (onModelBoundListener_Epoxy_Generated_Listener != null) {
      onModelBoundListener_Epoxy_Generated_Listener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Fails with the given message if a setter was called between addTo and this bind.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder controller, final com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public Carousel2BindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public Carousel2BindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public Carousel2BindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public Carousel2BindingModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Leaves out both listeners; the three bound values come before the base description.
   */
  @Override
  public String toString() {
    return "Carousel2BindingModel_{" 
        + "onItemClick=" + onItemClick
        + ", viewModel=" + viewModel
        + ", model=" + model
        + "}" 
        + super.toString();
  }

  @Override
  public Carousel2BindingModel id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public Carousel2BindingModel id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public Carousel2BindingModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public Carousel2BindingModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public Carousel2BindingModel setModel(CarouselItemDomainModel model) {
    onMutation();
    this.model = model;
    return this;
  }

  public Carousel2BindingModel setOnItemClick(listeners.CarouselClickHandler onItemClick) {
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }

  /**
   * Like the other setters, calls onMutation first and returns this; the stored value is later
   * bound to variable 60.
   */
  public Carousel2BindingModel setViewModel(CarouselItemDetail viewModel) {
    onMutation();
    this.viewModel = viewModel;
    return this;
  }
}
