/*
 * Describes a compact title row built from the same three inputs: a HomeScreenGridItemV2, an
 * OptionalButton and a ButtonClickListener, each bound as a layout variable. It follows the same
 * lifecycle, with onMutation in every setter, validation when added, and checks before and after
 * binding. Unlike the larger title row, it compares model only by whether it is set, in equals and
 * in the partial bind alike, while btnModel is compared by value. The partial bind reuses those
 * equals tests to decide which variables to push again.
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
import com.app.nobrokerhood.models.HomeScreenGridItemV2;
import com.app.nobrokerhood.models.OptionalButton;

import app.interfaces.ButtonClickListener;

public class TitleSmallBindingModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingHolder> {
    private OnModelBoundListener<TitleSmallBindingModel, DataBindingHolder> onBindListener;

    private OnModelVisibilityStateChangedListener<TitleSmallBindingModel, DataBindingHolder> onVisibilityStateChangedListener;

    /**
     * equals, hashCode and the partial bind only check whether this is null, so replacing one
     * non-null item with another is not treated as a change.
     */
    private HomeScreenGridItemV2 model;

    /**
     * The only field compared and hashed by value.
     */
    private OptionalButton btnModel;

    /**
     * Compared only by whether it is set; swapping one listener for another is not pushed again by
     * the partial bind.
     */
    private ButtonClickListener onButtonClick;


    /**
     * onMutation runs first so a change made after the model was added to a controller can be
     * flagged.
     */
    public TitleSmallBindingModel setOnBindListener(OnModelBoundListener<TitleSmallBindingModel, DataBindingHolder> listener) {
        this.onMutation();
        this.onBindListener = listener;
        return this;
    }

    public TitleSmallBindingModel setOnButtonClick(ButtonClickListener onButtonClick) {
        this.onMutation();
        this.onButtonClick = onButtonClick;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DataBindingHolder view) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    /**
     * The listener sees the new state before the base class handles it.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, DataBindingHolder view) {
        if (this.onVisibilityStateChangedListener != null) {
            this.onVisibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
        }

        super.onVisibilityStateChanged(visibilityState, view);
    }


    /**
     * Drops all five fields, listeners included, before the base reset, leaving a blank model to
     * refill.
     */
    @Override
    public TitleSmallBindingModel reset() {
        this.onBindListener = null;
        this.onVisibilityStateChangedListener = null;

        this.model = null;

        this.btnModel = null;

        this.onButtonClick = null;

        super.reset();
        return this;
    }

    /**
     * Returns this type so calls chain with this class's setters; the hide, id and layout
     * overrides do the same.
     */
    @Override
    public TitleSmallBindingModel show() {
        super.show();
        return this;
    }

    @Override
    public TitleSmallBindingModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public TitleSmallBindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback override) {
        super.spanSizeOverride(override);
        return this;
    }

    /**
     * addWithDebugValidation runs after the base addTo so the bind checks have a recorded state to
     * compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    /**
     * Example: rows holding different non-null items with equal buttons, each with some click
     * listener, compare equal, because model only counts as present or absent here.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TitleSmallBindingModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            TitleSmallBindingModel that = (TitleSmallBindingModel)o;
            if ((this.onBindListener == null) != (that.onBindListener == null)) {
                return false;
            } else if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
                return false;
            } else if ((this.model == null) != (that.model == null)) {
                return false;
            } else if (this.btnModel != null) {
                if (!this.btnModel.equals(that.btnModel)) {
                    return false;
                }
            } else if (that.btnModel != null) {
                return false;
            }

            return (this.onButtonClick == null) == (that.onButtonClick == null);
        }
    }

    /**
     * Layout used unless layout(int) is called; it must declare the three variables or the full
     * bind throws.
     */
    @Override
    protected int getDefaultLayout() {
        return 2131558728;
    }

    /**
     * Mirrors equals field for field: model adds only a presence bit and btnModel adds its own
     * hash, so equal rows always hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onBindListener != null ? 1 : 0);
        result = 31 * 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);

        result = 31 * 31 * result + (this.model != null ? 1 : 0);
        result = 31 * result + (this.btnModel != null ? this.btnModel.hashCode() : 0);
        result = 31 * result + (this.onButtonClick != null ? 1 : 0);
        return result;
    }

    /**
     * Full bind; setVariable returning false means the layout lacks that variable, which is
     * reported as an exception. The order is model, btnModel, onButtonClick, and the first failure
     * stops the rest.
     */
    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        if (!binding.setVariable(31, this.model)) {
            throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if (!binding.setVariable(13, this.btnModel)) {
            throw new IllegalStateException("The attribute btnModel was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if (!binding.setVariable(34, this.onButtonClick)) {
            throw new IllegalStateException("The attribute onButtonClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
        // Any other model type falls back to the full bind.
        if (!(previousModel instanceof TitleSmallBindingModel)) {
            this.setDataBindingVariables(binding);
        } else {
            TitleSmallBindingModel that = (TitleSmallBindingModel)previousModel;

            // Example: a previous item X and a new item Y, both non-null, push nothing, so the
            // binding keeps X; only a change between null and non-null pushes the item.
            if ((this.model == null) != (that.model == null)) {
                binding.setVariable(31, this.model);
            }

            // btnModel is checked by value, and going to null pushes null.
            if (this.btnModel != null) {
                if (!this.btnModel.equals(that.btnModel)) {
                    binding.setVariable(13, this.btnModel);
                }
            } else if (that.btnModel != null) {
                binding.setVariable(13, this.btnModel);
            }

            // Pushed only when the listener goes from unset to set or back; results are not
            // checked in this path.
            if ((this.onButtonClick == null) != (that.onButtonClick == null)) {
                binding.setVariable(34, this.onButtonClick);
            }

        }
    }

    @Override
    public void unbind(DataBindingHolder holder) {
        super.unbind(holder);
    }

    /**
     * A change in btnModel alters both equals and hashCode, so making it after addTo is reported
     * by the bind checks.
     */
    public TitleSmallBindingModel setBtnModel(OptionalButton btnModel) {
        this.onMutation();
        this.btnModel = btnModel;
        return this;
    }

    /**
     * The listener runs before the check, so any model change it makes is reported as happening
     * during bind.
     */
    @Override
    public void handlePostBind(DataBindingHolder holder, int position) {
        if (this.onBindListener != null) {
            this.onBindListener.onModelBound(this, holder, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Catches setter calls made between addTo and binding.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder eventHandlerContext, DataBindingHolder holder, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public TitleSmallBindingModel hide() {
        super.hide();
        return this;
    }

    @Override
    public TitleSmallBindingModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TitleSmallBindingModel id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public String toString() {
        return "TitleSmallBindingModel_{model=" + this.model + ", btnModel=" + this.btnModel + ", onButtonClick=" + this.onButtonClick + "}" + super.toString();
    }

    @Override
    public TitleSmallBindingModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TitleSmallBindingModel id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TitleSmallBindingModel id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TitleSmallBindingModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TitleSmallBindingModel layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    /**
     * Only whether the item is null affects equality, hashing and the partial bind.
     */
    public TitleSmallBindingModel setModel(HomeScreenGridItemV2 model) {
        this.onMutation();
        this.model = model;
        return this;
    }
}
