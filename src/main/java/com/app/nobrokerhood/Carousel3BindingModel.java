/*
 * Holds the state of one Epoxy row bound through data binding: a click handler, a
 * CarouselItemDetail and a CarouselItemDomainModel go into the layout as variables 37, 60 and 31.
 * Setters record each value after onMutation and return the instance for chaining; addTo registers
 * it with a controller. At bind time handlePreBind checks the state is unchanged since the add,
 * setDataBindingVariables pushes all or only the changed variables, and handlePostBind runs the
 * bound listener and checks again. Equality uses model's value but only the presence of the
 * handler, viewModel and listeners.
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

public class Carousel3BindingModel
    extends com.airbnb.epoxy.DataBindingEpoxyModel
    implements GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {
  private OnModelBoundListener<Carousel3BindingModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener_Epoxy_Generated_Listener;

  private OnModelVisibilityStateChangedListener<Carousel3BindingModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener_Epoxy_Generated_Listener;

  /**
   * Counted only as null or non-null wherever models are compared, so a replacement handler
   * reaches the layout only on a full bind.
   */
  private listeners.CarouselClickHandler onItemClick;

  private CarouselItemDetail viewModel;

  /**
   * Compared with equals and hashed with hashCode, unlike the other fields, so it alone decides
   * equality between two rows that carry the same set of non-null fields.
   */
  private CarouselItemDomainModel model;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder object) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

  /**
   * onMutation is called before the assignment so Epoxy can report a change to a model already
   * added to a controller.
   */
  public Carousel3BindingModel setOnVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<Carousel3BindingModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_Epoxy_Generated_Listener = onModelVisibilityStateChanged;
    return this;
  }

  /**
   * The listener, if any, receives this model, the holder and the new state before the base class
   * sees it.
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
   * Drops both listeners and the three bound values before the base reset; after this each
   * variable binds null until set again.
   */
  @Override
  public Carousel3BindingModel reset() {
    onModelBoundListener_Epoxy_Generated_Listener = null;
    onModelVisibilityStateChangedListener_Epoxy_Generated_Listener = null;
    onItemClick = null;
    viewModel = null;
    model = null;
    super.reset();
    return this;
  }

  /**
   * Here and in the show, hide, spanSizeOverride, id and layout overrides below the base class
   * does the work; the override only narrows the return type for chaining.
   */
  @Override
  public Carousel3BindingModel show() {
    super.show();
    return this;
  }

  @Override
  public Carousel3BindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public Carousel3BindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * After registering, addWithDebugValidation lets the later pre- and post-bind checks detect a
   * field set after this call.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Order is identity, type, base equality, then fields; handlers A and B with equal model values
   * still compare equal, since onItemClick and viewModel are checked only for null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Carousel3BindingModel)) return false;
    if (!super.equals(o)) return false;
    Carousel3BindingModel that = (Carousel3BindingModel) o;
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

  /**
   * Used when layout(int) was not called.
   */
  @Override
  protected int getDefaultLayout() {
    return 2131558707;
  }

  /**
   * Built from the same facts as equals: 1 or 0 for each listener, onItemClick and viewModel, plus
   * model.hashCode(), so equal instances hash alike.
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
   * setVariable returns false for an id the layout does not declare; each such case throws
   * IllegalStateException with the attribute name.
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
   * Compares with the model previously bound to this view: any other class gets the full bind,
   * otherwise only changed variables are set, without checking setVariable's result.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel previouslyBoundModel) {
    if (!(previouslyBoundModel instanceof Carousel3BindingModel)) {
      setDataBindingVariables(dataBinding);
      return;
    }
    Carousel3BindingModel that = (Carousel3BindingModel) previouslyBoundModel;
    // Set only when the handler appears or disappears; e.g. handler A followed by handler B leaves
    // A bound.
    if ((onItemClick == null) != (that.onItemClick == null)) {
      dataBinding.setVariable(37, onItemClick);
    }
    // viewModel is set by setViewModel and reset nulls it; only its nullness is compared.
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
   * Listener first, with the position, then the check that binding did not alter the model.
   */
  @Override
  public void handlePostBind(final com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    if (onModelBoundListener_Epoxy_Generated_Listener != null) {
      onModelBoundListener_Epoxy_Generated_Listener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Rejects the bind when a setter ran after addTo.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder controller, final com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public Carousel3BindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public Carousel3BindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public Carousel3BindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public Carousel3BindingModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * The listeners are omitted; the base description follows the closing brace.
   */
  @Override
  public String toString() {
    return "Carousel3BindingModel_{" 
        + "onItemClick=" + onItemClick
        + ", viewModel=" + viewModel
        + ", model=" + model
        + "}" 
        + super.toString();
  }

  @Override
  public Carousel3BindingModel id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public Carousel3BindingModel id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public Carousel3BindingModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public Carousel3BindingModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public Carousel3BindingModel setModel(CarouselItemDomainModel model) {
    onMutation();
    this.model = model;
    return this;
  }

  public Carousel3BindingModel setOnItemClick(listeners.CarouselClickHandler onItemClick) {
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }

  /**
   * Calls onMutation before storing, as every setter here does, and returns this for chaining.
   */
  public Carousel3BindingModel setViewModel(CarouselItemDetail viewModel) {
    onMutation();
    this.viewModel = viewModel;
    return this;
  }
}
