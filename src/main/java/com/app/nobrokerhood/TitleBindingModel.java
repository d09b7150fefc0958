/*
 * Describes a title row with an optional button in an Epoxy list, holding a HomeScreenGridItemV2,
 * an OptionalButton and a ButtonClickListener that are bound as three layout variables. Its
 * setters call onMutation, addTo records the model with its controller, and the pre-bind and
 * post-bind hooks check that its state has not changed since then. equals compares model and
 * btnModel by value and the listeners only by whether they are set. hashCode counts model only by
 * whether it is set, and the partial bind pushes exactly the variables that fail the equals tests.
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

public class TitleBindingModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingHolder> {
    private OnModelBoundListener<TitleBindingModel, DataBindingHolder> onBindListener;

    private OnModelVisibilityStateChangedListener<TitleBindingModel, DataBindingHolder> onVisibilityStateChangedListener;

    /**
     * equals and the partial bind compare this by value, but hashCode only records whether it is
     * set; equal rows still hash alike, because both must hold a model or both hold none.
     */
    private HomeScreenGridItemV2 model;

    /**
     * Compared and hashed by value through OptionalButton's own equals and hashCode.
     */
    private OptionalButton btnModel;

    /**
     * Compared only by whether it is set, so replacing one listener with another does not count as
     * a change and the partial bind does not push it again.
     */
    private ButtonClickListener onButtonClick;


    /**
     * onMutation comes before the write so the library can flag changes made to a model after it
     * was added to a controller.
     */
    public TitleBindingModel setOnBindListener(OnModelBoundListener<TitleBindingModel, DataBindingHolder> listener) {
        this.onMutation();
        this.onBindListener = listener;
        return this;
    }

    public TitleBindingModel setOnButtonClick(ButtonClickListener onButtonClick) {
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
     * Clears all five fields, listeners included, then runs the base reset so the instance can be
     * reused.
     */
    @Override
    public TitleBindingModel reset() {
        this.onBindListener = null;
        this.onVisibilityStateChangedListener = null;

        this.model = null;

        this.btnModel = null;

        this.onButtonClick = null;

        super.reset();
        return this;
    }

    /**
     * Returns this type so the call chains with the setters; the hide, id and layout overrides
     * below work the same way.
     */
    @Override
    public TitleBindingModel show() {
        super.show();
        return this;
    }

    @Override
    public TitleBindingModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public TitleBindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback override) {
        super.spanSizeOverride(override);
        return this;
    }

    /**
     * The base addTo adds the model, and addWithDebugValidation records it so the later bind
     * checks have a state to compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    /**
     * The model test is a null-safe equals: two nulls match, and one null against a value does
     * not. Example: equal models and equal buttons, each with some click listener, compare equal
     * even when the listener objects differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TitleBindingModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            TitleBindingModel that = (TitleBindingModel)o;
            if ((this.onBindListener == null) != (that.onBindListener == null)) {
                return false;
            } else if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
                return false;
            } else if (this.model != null ? !this.model.equals(that.model) : that.model != null) {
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
     * Layout used unless layout(int) is called; it has to declare all three variables or the full
     * bind throws.
     */
    @Override
    protected int getDefaultLayout() {
        return 2131558727;
    }

    /**
     * Example: two rows holding different non-null HomeScreenGridItemV2 objects add the same 1
     * here, so they can hash alike while equals tells them apart; btnModel contributes its own
     * hash.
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
     * Full bind. A false result from setVariable means the layout lacks that variable and becomes
     * an exception naming it; model is tried first, then btnModel, then onButtonClick, stopping at
     * the first failure.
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
        // A previous model of any other type gets the full bind.
        if (!(previousModel instanceof TitleBindingModel)) {
            this.setDataBindingVariables(binding);
        } else {
            TitleBindingModel that = (TitleBindingModel)previousModel;

            // Pushed only when the model differs, in line with equals.
            if (this.model != null ? !this.model.equals(that.model) : that.model != null) {
                binding.setVariable(31, this.model);
            }

            // Checked by value like model; a button that goes to null has null pushed.
            if (this.btnModel != null) {
                if (!this.btnModel.equals(that.btnModel)) {
                    binding.setVariable(13, this.btnModel);
                }
            } else if (that.btnModel != null) {
                binding.setVariable(13, this.btnModel);
            }

            // Only a change from unset to set, or the reverse, pushes the listener, and return
            // values are not checked in this partial path.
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
     * Changing the button changes both equals and hashCode, so doing it after addTo is reported by
     * the bind checks.
     */
    public TitleBindingModel setBtnModel(OptionalButton btnModel) {
        this.onMutation();
        this.btnModel = btnModel;
        return this;
    }

    /**
     * The listener runs before the check, so a model change it makes is reported as a change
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
     * Catches setter calls made after addTo and before the row is bound.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder eventHandlerContext, DataBindingHolder holder, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public TitleBindingModel hide() {
        super.hide();
        return this;
    }

    @Override
    public TitleBindingModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TitleBindingModel id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public String toString() {
        return "TitleBindingModel_{model=" + this.model + ", btnModel=" + this.btnModel + ", onButtonClick=" + this.onButtonClick + "}" + super.toString();
    }

    @Override
    public TitleBindingModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TitleBindingModel id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TitleBindingModel id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TitleBindingModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TitleBindingModel layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    /**
     * The value is what equals compares, but only whether it is null reaches hashCode.
     */
    public TitleBindingModel setModel(HomeScreenGridItemV2 model) {
        this.onMutation();
        this.model = model;
        return this;
    }
}
