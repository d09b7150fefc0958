/*
 * Describes one carousel card for an Epoxy list. It carries a HomeViewModel, a CarouselListener, a
 * CarouselItemDomainModelWrapper and an int position, and applies them to a CarouselCardView that
 * is built in code. The three object values are required: each setter marks its own bit in a
 * BitSet, and addTo checks the bits, while position defaults to 0. Each setter calls onMutation
 * before storing its value. Binding pushes either all values or only the changed ones, depending
 * on the previous model, and equals and hashCode cover the same values so that Epoxy's diffing
 * sees any change.
 */
package app.carousel;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.app.nobrokerhood.models.CarouselItemDomainModelWrapper;
import com.app.nobrokerhood.viewmodels.HomeViewModel;

import java.util.BitSet;

/**
 * Bits 0, 1 and 2 stand for the view model, the listener and the item.
 */
public class MainCardModel extends EpoxyModel<CarouselCardView> implements GeneratedModel<CarouselCardView> {
    private HomeViewModel viewModel;
    private CarouselCardView.CarouselListener listener;
    private CarouselItemDomainModelWrapper item;
    private int position;
    private final BitSet assignedAttributes;
    public MainCardModel(){
        position=0;
        assignedAttributes= new BitSet(4);
    }

    /**
     * Rejects null, marks bit 0, then calls onMutation before assigning, so if onMutation throws
     * the old value stays in place.
     */
    public MainCardModel setViewModel(HomeViewModel viewModel) {
        if (viewModel == null) {
            throw new IllegalArgumentException("viewModel cannot be null");
        }
        this.assignedAttributes.set(0);
        this.onMutation();
        this.viewModel = viewModel;
        return this;
    }

    /**
     * Same pattern for the listener, using bit 1.
     */
    public MainCardModel setListener(CarouselCardView.CarouselListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        this.assignedAttributes.set(1);
        this.onMutation();
        this.listener = listener;
        return this;
    }

    /**
     * Same pattern for the item, using bit 2.
     */
    public MainCardModel setItem(CarouselItemDomainModelWrapper item) {
        if (item == null) {
            throw new IllegalArgumentException("item cannot be null");
        }
        this.assignedAttributes.set(2);
        this.onMutation();
        this.item = item;
        return this;
    }

    /**
     * Takes any int with no check and marks no bit; the value is stored and passed to the view as
     * given.
     */
    public MainCardModel setPosition(int position) {
        this.onMutation();
        this.position = position;
        return this;
    }

    /**
     * The check runs after the model is added to the controller. The order is listener, then view
     * model, then item, so with all three missing the error names setListener.
     */
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
        if (!this.assignedAttributes.get(1)) {
            throw new IllegalStateException("A value is required for setListener");
        } else if (!this.assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setViewModel");
        } else if (!this.assignedAttributes.get(2)) {
            throw new IllegalStateException("A value is required for setItem");
        }
    }

    /**
     * Notifies the visibility listener, if one is set, before the superclass handling runs.
     */
    public void onVisibilityStateChanged(int visibilityState, CarouselCardView object) {
        if (this.visibilityCallback != null) {
            this.visibilityCallback.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public MainCardModel hide() {
        super.hide();
        return this;
    }

    public MainCardModel show() {
        super.show();
        return this;
    }

    public MainCardModel show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * Clears every value, both callbacks and the bit set, and returns position to 0, so the model
     * must be filled again before addTo succeeds.
     */
    public MainCardModel reset() {
        this.modelCallback = null;
        this.visibilityCallback = null;
        this.assignedAttributes.clear();
        this.viewModel = null;
        this.listener = null;
        this.item = null;
        this.position = 0;
        super.reset();
        return this;
    }

    protected int getViewType() {
        return 0;
    }

    /**
     * Constructs the card from the parent's context; no layout resource is inflated.
     */
    public CarouselCardView buildView(ViewGroup parent) {
        CarouselCardView v = new CarouselCardView(parent.getContext());
        // The card fills its parent in both directions.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    public void handlePreBind(EpoxyViewHolder holder, CarouselCardView object, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Only notifies the bound listener and revalidates the state; nothing further is triggered on
     * the view after binding.
     */
    public void handlePostBind(CarouselCardView object, int position) {
        if (this.modelCallback != null) {
            this.modelCallback.onModelBound(this, object, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Full bind order is listener, view model, item, position, so the view already has its
     * listener and view model when it receives the item.
     */
    public void bind(CarouselCardView object) {
        super.bind(object);
        object.setListener(this.listener);
        object.setViewModel(this.viewModel);
        object.setItem(this.item);
        object.setPosition(this.position);
    }

    /**
     * Each value is compared with the previous MainCardModel and only differences are pushed. For
     * example, a move from position 2 to 3 with an equal item, listener and view model calls
     * setPosition(3) alone. Any other previous model gets a full bind.
     */
    public void bind(CarouselCardView object, EpoxyModel previousModel) {
        if (!(previousModel instanceof MainCardModel)) {
            this.bind(object);
        } else {
            MainCardModel that = (MainCardModel)previousModel;
            super.bind(object);
            // Object values are compared with equals, so two distinct but equal instances trigger
            // no setter; a non-null value replaced by null is pushed as null.
            if (this.listener != null) {
                if (!this.listener.equals(that.listener)) {
                    object.setListener(this.listener);
                }
            } else if (that.listener != null) {
                object.setListener(this.listener);
            }

            if (this.viewModel != null) {
                if (!this.viewModel.equals(that.viewModel)) {
                    object.setViewModel(this.viewModel);
                }
            } else if (that.viewModel != null) {
                object.setViewModel(this.viewModel);
            }

            if (this.item != null) {
                if (!this.item.equals(that.item)) {
                    object.setItem(this.item);
                }
            } else if (that.item != null) {
                object.setItem(this.item);
            }

            if (this.position != that.position) {
                object.setPosition(this.position);
            }

        }
    }

    public void unbind(CarouselCardView object) {
        super.unbind(object);
    }

    /**
     * Returns its first argument unchanged, whatever the position.
     */
    public int getSpanSize(int spanCount, int position, int totalSpanCount) {
        return spanCount;
    }

    public MainCardModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    public MainCardModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    public MainCardModel id(long id) {
        super.id(id);
        return this;
    }

    public MainCardModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    public MainCardModel id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    public MainCardModel id(Number... ids){
        super.id(ids);
        return this;
    }

    public MainCardModel id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    public MainCardModel layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    /**
     * Only whether these callbacks are null counts in equals and hashCode.
     */
    private OnModelBoundListener<MainCardModel, CarouselCardView> modelCallback;
    private OnModelVisibilityStateChangedListener<MainCardModel, CarouselCardView> visibilityCallback;

    public MainCardModel setModelCallback(OnModelBoundListener<MainCardModel, CarouselCardView> modelCallback) {
        this.onMutation();
        this.modelCallback = modelCallback;
        return this;
    }

    /**
     * Like setModelCallback, this goes through onMutation before storing.
     */
    public MainCardModel setVisibilityCallback(OnModelVisibilityStateChangedListener<MainCardModel, CarouselCardView> visibilityCallback) {
        this.onMutation();
        this.visibilityCallback = visibilityCallback;
        return this;
    }

    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, CarouselCardView view) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    /**
     * Matches equals: the view model, listener and item hash through their own hashCode, and
     * position is added as is. For example, with everything else equal, positions 1 and 2 give
     * hashes that differ by 1.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.modelCallback != null ? 1 : 0);
        // An empty hash slot (always 0) follows each callback flag, hence 31 * 31.
        result = 31 * 31 * result + (this.visibilityCallback != null ? 1 : 0);
        result = 31 * 31 * result + (this.viewModel != null ? this.viewModel.hashCode() : 0);
        result = 31 * result + (this.listener != null ? this.listener.hashCode() : 0);
        result = 31 * result + (this.item != null ? this.item.hashCode() : 0);
        result = 31 * result + this.position;
        return result;
    }

    /**
     * The object values must match by equals, with null matching only null, the callbacks must
     * have the same null-ness, and the positions must be identical.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof MainCardModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            MainCardModel that = (MainCardModel)o;
            if ((this.modelCallback == null) != (that.modelCallback == null)) {
                return false;
            } else if ((this.visibilityCallback == null) != (that.visibilityCallback == null)) {
                return false;
            } else {
                if (this.viewModel != null) {
                    if (!this.viewModel.equals(that.viewModel)) {
                        return false;
                    }
                } else if (that.viewModel != null) {
                    return false;
                }

                if (this.listener != null) {
                    if (!this.listener.equals(that.listener)) {
                        return false;
                    }
                } else if (that.listener != null) {
                    return false;
                }

                if (this.item != null) {
                    if (!this.item.equals(that.item)) {
                        return false;
                    }
                } else if (that.item != null) {
                    return false;
                }

                return this.position == that.position;
            }
        }
    }

    /**
     * Prints the field values followed by the superclass string.
     */
    public String toString() {
        return "MainCardModel_{viewModel_HomeViewModel=" + this.viewModel + ", listener_Listener=" + this.listener + ", item_CarouselItemDomainModelWrapper=" + this.item + ", position_Int=" + this.position + "}" + super.toString();
    }
}
