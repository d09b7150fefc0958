/*
 * Describes one Epoxy list cell for a carousel item shown with the blank-image layout, passing a
 * CarouselItemDomainModel and a click handler into the layout's data-binding variables. Callers
 * set fields through the chained setters, then add the model to an EpoxyController. addTo records
 * the model's state, and the pre-bind and post-bind hooks throw if that state has since changed.
 * equals and hashCode drive Epoxy's diffing: the item is compared by value, while listeners and
 * the handler count only as set or unset. When a view is reused, the two-argument
 * setDataBindingVariables updates only the variables that differ from the model the view showed
 * before.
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
import com.app.nobrokerhood.models.CarouselItemDomainModel;

public class CarouselBlankImageBindingModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Invoked after each bind with this model, its holder and the position; reset clears it, and
   * equality and hashing note only whether it is set.
   */
  private OnModelBoundListener<CarouselBlankImageBindingModel, DataBindingEpoxyModel.DataBindingHolder> postBindListener;

  /**
   * Optional receiver of visibility state changes; compared only by presence, so swapping one
   * listener for another leaves two models equal.
   */
  private OnModelVisibilityStateChangedListener<CarouselBlankImageBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateListener;

  /**
   * Handler placed in the layout's onItemClick variable; diffing ignores which handler it is and
   * looks only at null versus non-null.
   */
  private listeners.CarouselClickHandler onItemClick;

  /**
   * Carousel item for the layout's model variable and the only field compared by value, so a
   * changed item is what makes Epoxy rebind this cell.
   */
  private CarouselItemDomainModel model;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, DataBindingEpoxyModel.DataBindingHolder holder) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, holder);
  }

  public CarouselBlankImageBindingModel setVisibilityStateListener(
      OnModelVisibilityStateChangedListener<CarouselBlankImageBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateListener) {
    // onMutation runs before the field changes so that altering a model after it was added to a
    // controller is reported instead of silently changing recorded state.
    onMutation();
    this.visibilityStateListener = visibilityStateListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder holder) {
    // The listener sees the new state first; the superclass handles it whether or not a listener
    // is set.
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public CarouselBlankImageBindingModel reset() {
    // Every field this class adds is cleared before the superclass resets its own state, so a
    // reused instance starts with no item, handler or listeners.
    postBindListener = null;
    visibilityStateListener = null;
    onItemClick = null;
    model = null;

    super.reset();
    return this;
  }

  @Override
  public CarouselBlankImageBindingModel show() {
    super.show();
    return this;
  }

  @Override
  public CarouselBlankImageBindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CarouselBlankImageBindingModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Once the superclass has added the model, this records its current state so handlePreBind and
    // handlePostBind can detect later changes.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CarouselBlankImageBindingModel)) {
      return false;
    }
    // Superclass fields such as id and layout are compared first; after that, listeners and
    // handler by presence only and the item by its own equals. Example: two models with the same
    // item and different non-null handlers are equal, so a new handler alone causes no rebind.
    if (!super.equals(o)) {
      return false;
    }
    CarouselBlankImageBindingModel that = (CarouselBlankImageBindingModel) o;
    if ((postBindListener == null) != (that.postBindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((onItemClick == null) != (that.onItemClick == null)) {
      return false;
    }
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    return true;
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless layout() sets another; it must declare the onItemClick and model
    // variables or the full bind throws.
    return 2131558708;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener or the handler adds 1 if set and 0 if not, and the item adds
    // its own hashCode; the bind-time checks compare this hash with the one recorded by addTo.
    int result = super.hashCode();
    result = 31 * result + (postBindListener != null ? 1 : 0);
    result = 31 * 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * 31 * result + (onItemClick != null ? 1 : 0);
    result = 31 * result + (model != null ? model.hashCode() : 0);
    return result;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout has no variable with this id, and that is turned
    // into an IllegalStateException naming the attribute.
    if (!binding.setVariable(37, onItemClick)) {
      throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel<?> previousModel) {
    // A previous model of another type gives no basis for comparison, so every variable is bound.
    // Otherwise only changed variables are set. Example: a null previous item and a non-null new
    // one sets the item, while two different non-null handlers set nothing.
    if (!(previousModel instanceof CarouselBlankImageBindingModel)) {
      setDataBindingVariables(binding);
      return;
    }
    CarouselBlankImageBindingModel that = (CarouselBlankImageBindingModel) previousModel;
    if ((onItemClick == null) != (that.onItemClick == null)) {
      binding.setVariable(37, onItemClick);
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
    // The listener runs before the check, so any change it makes to this model makes the check
    // throw with the bind message.
    if (postBindListener != null) {
      postBindListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, DataBindingEpoxyModel.DataBindingHolder object,
      final int position) {
    // Throws if a setter ran between addTo and this bind, because the hash no longer matches the
    // recorded one.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public CarouselBlankImageBindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public CarouselBlankImageBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CarouselBlankImageBindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CarouselBlankImageBindingModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    // Shows only the handler and the item; listeners are left out, and the superclass text follows
    // the closing brace.
    return "CarouselBlankImageBindingModel_{"
        + "onItemClick=" + onItemClick
        + ", model=" + model
        + "}"
        + super.toString();
  }

  @Override
  public CarouselBlankImageBindingModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CarouselBlankImageBindingModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public CarouselBlankImageBindingModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CarouselBlankImageBindingModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public CarouselBlankImageBindingModel setModel(CarouselItemDomainModel model) {
    // The item takes part in equals and hashCode, so it must be set before addTo; onMutation
    // reports calls made after that.
    onMutation();
    this.model = model;
    return this;
  }

  public CarouselBlankImageBindingModel setOnItemClick(listeners.CarouselClickHandler onItemClick) {
    // Only null versus non-null of the handler affects diffing, so replacing one handler with
    // another does not reach an already bound view.
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }
}
