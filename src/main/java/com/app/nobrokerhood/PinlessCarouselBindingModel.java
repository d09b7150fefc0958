/*
 * Describes one carousel row in an Epoxy list, holding a CarouselItemDetail, a
 * CarouselItemDomainModel and a CarouselClickHandler that are pushed into a data-binding layout as
 * three variables. Setters call onMutation before writing. addTo records the model with its
 * controller, and handlePreBind and handlePostBind then check that its state has not changed
 * since. equals and hashCode decide whether a row counts as changed, and the two-argument
 * setDataBindingVariables uses the same per-field tests to push only the variables that differ
 * from the previously bound model. reset clears all five fields of this class so the instance can
 * be refilled.
 */
package com.app.nobrokerhood;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;

import listeners.CarouselClickHandler;

public class PinlessCarouselBindingModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingHolder> {
    /**
     * Called from handlePostBind after each bind with this model, the holder and the position;
     * equals and hashCode only check whether it is set.
     */
    private OnModelBoundListener<PinlessCarouselBindingModel, DataBindingHolder> onBindListener;

    /**
     * Called from onVisibilityStateChanged before the base class handles the event; as with the
     * other listener, only whether it is set affects equality.
     */
    private OnModelVisibilityStateChangedListener<PinlessCarouselBindingModel, DataBindingHolder> onVisibilityStateChangedListener;

    /**
     * equals, hashCode and the partial bind only check whether this is null, so replacing one
     * non-null value with another does not count as a change.
     */
    private CarouselItemDetail viewModel;

    private CarouselItemDomainModel model;

    /**
     * Pushed into the layout with the other two variables; equality and the partial bind only
     * check whether it is null.
     */
    private CarouselClickHandler onItemClick;


    /**
     * onMutation runs before the write so the library can flag changes made to a model after it
     * was added to a controller; returning this allows chained setters.
     */
    public PinlessCarouselBindingModel setOnBindListener(OnModelBoundListener<PinlessCarouselBindingModel, DataBindingHolder> listener) {
        this.onMutation();
        this.onBindListener = listener;
        return this;
    }

    /**
     * Only forwards to the base class; this class keeps a listener for visibility state changes
     * but none for these percentage updates.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DataBindingHolder view) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    public PinlessCarouselBindingModel setOnVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<PinlessCarouselBindingModel, DataBindingHolder> listener) {
        this.onMutation();
        this.onVisibilityStateChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, DataBindingHolder view) {
        if (this.onVisibilityStateChangedListener != null) {
            this.onVisibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
        }

        super.onVisibilityStateChanged(visibilityState, view);
    }


    /**
     * Clears this class's fields, listeners included, before the base reset, leaving a blank model
     * that can be refilled.
     */
    @Override
    public PinlessCarouselBindingModel reset() {
        this.onBindListener = null;
        this.onVisibilityStateChangedListener = null;
        this.viewModel = null;
        this.model = null;
        this.onItemClick = null;
        super.reset();
        return this;
    }

    /**
     * Overridden only to return this type, so these calls chain with the setters here; the other
     * show, hide, id and layout overrides do the same.
     */
    @Override
    public PinlessCarouselBindingModel show() {
        super.show();
        return this;
    }

    @Override
    public PinlessCarouselBindingModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public PinlessCarouselBindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback override) {
        super.spanSizeOverride(override);
        return this;
    }

    /**
     * The base addTo puts the model into the controller; addWithDebugValidation then records it so
     * the pre-bind and post-bind checks have a state to compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    /**
     * After the base comparison, the listeners, viewModel and onItemClick are compared only by
     * whether they are set, and model is compared by value. Example: two rows with equal models
     * that both have a click handler and a viewModel are equal even if those objects differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PinlessCarouselBindingModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            PinlessCarouselBindingModel that = (PinlessCarouselBindingModel)o;
            if ((this.onBindListener == null) != (that.onBindListener == null)) {
                return false;
            } else if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
                return false;
            } else if ((this.viewModel == null) != (that.viewModel == null)) {
                return false;
            } else if (this.model != null) {
                if (!this.model.equals(that.model)) {
                    return false;
                }
            } else if (that.model != null) {
                return false;
            }

            return (this.onItemClick == null) == (that.onItemClick == null);
        }
    }

    /**
     * Layout used when layout(int) is not called; it must declare all three data variables or the
     * full bind throws.
     */
    @Override
    protected int getDefaultLayout() {
        return 2131558724;
    }

    /**
     * Follows the same fields as equals, so equal models hash alike. Example with base hash h,
     * only onBindListener set and model null: 31h+1, then 961(31h+1), then 961 times that, then
     * two more factors of 31, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onBindListener != null ? 1 : 0);
        result = 31 * 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * 31 * result + (this.viewModel != null ? 1 : 0);
        result = 31 * result + (this.model != null ? this.model.hashCode() : 0);
        result = 31 * result + (this.onItemClick != null ? 1 : 0);
        return result;
    }

    /**
     * Full bind, used when there is no earlier model of this type. setVariable returns false when
     * the layout has no variable with that id, and that is turned into an exception naming the
     * attribute. The variables go in the order viewModel, model, onItemClick, and the first
     * missing one stops the rest.
     */
    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        if (!binding.setVariable(60, this.viewModel)) {
            throw new IllegalStateException("The attribute viewModel was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if (!binding.setVariable(31, this.model)) {
            throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if (!binding.setVariable(37, this.onItemClick)) {
            throw new IllegalStateException("The attribute onItemClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
        if (!(previousModel instanceof PinlessCarouselBindingModel)) {
            this.setDataBindingVariables(binding);
        } else {
            PinlessCarouselBindingModel that = (PinlessCarouselBindingModel)previousModel;
            // Each variable is pushed again only when it differs under the test equals uses, and
            // the return value is not checked here. Example: with a previous viewModel A and a new
            // viewModel B, both non-null, nothing is pushed and the binding keeps A.
            if ((this.viewModel == null) != (that.viewModel == null)) {
                binding.setVariable(60, this.viewModel);
            }

            // model is compared by value, and going from a model to null pushes null.
            if (this.model != null) {
                if (!this.model.equals(that.model)) {
                    binding.setVariable(31, this.model);
                }
            } else if (that.model != null) {
                binding.setVariable(31, this.model);
            }

            if ((this.onItemClick == null) != (that.onItemClick == null)) {
                binding.setVariable(37, this.onItemClick);
            }

        }
    }

    @Override
    public void unbind(DataBindingHolder holder) {
        super.unbind(holder);
    }

    /**
     * The listener runs before the check, so a change it makes to the model is reported as a
     * change during bind.
     */
    @Override
    public void handlePostBind(DataBindingHolder holder, int position) {
        if (this.onBindListener != null) {
            this.onBindListener.onModelBound(this, holder, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before binding and catches setter calls made after addTo.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder eventHandlerContext, DataBindingHolder holder, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public PinlessCarouselBindingModel hide() {
        super.hide();
        return this;
    }

    @Override
    public PinlessCarouselBindingModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public PinlessCarouselBindingModel id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public String toString() {
        return "PinlessCarouselBindingModel_{viewModel=" + this.viewModel + ", model=" + this.model + ", onItemClick=" + this.onItemClick + "}" + super.toString();
    }

    @Override
    public PinlessCarouselBindingModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public PinlessCarouselBindingModel id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public PinlessCarouselBindingModel id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public PinlessCarouselBindingModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public PinlessCarouselBindingModel layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public CarouselItemDomainModel getModel() {
        return model;
    }

    /**
     * The model's data setter; viewModel has setViewModel, and onItemClick has no setter, so it stays
     * null unless reset or a subclass changes it.
     */
    public PinlessCarouselBindingModel setModel(CarouselItemDomainModel model) {
        this.onMutation();
        this.model = model;
        return this;
    }

    /**
     * Because only null versus non-null counts for viewModel, changing it between two non-null
     * values leaves equals and hashCode unchanged.
     */
    public PinlessCarouselBindingModel setViewModel(CarouselItemDetail viewModel) {
        this.onMutation();
        this.viewModel = viewModel;
        return this;
    }
}
