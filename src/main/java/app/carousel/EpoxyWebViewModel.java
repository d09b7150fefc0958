/*
 * Describes one web-content item for an Epoxy list. It holds a FragmentManager, a URL, a width and
 * a height, and applies them to a WebFragmentContainer that is built in code. Each setter records
 * required values in a BitSet and calls onMutation, and addTo then checks that both the
 * FragmentManager and the URL were set. Binding runs handlePreBind, then bind (full or diffed
 * against the previous model), then handlePostBind, which notifies the bound listener and finally
 * asks the container to attach its web fragment. equals and hashCode cover the same values, so
 * Epoxy's diffing treats a change to any of them as a changed item.
 */
package app.carousel;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

/**
 * Required attributes are tracked by bit index: 0 for the FragmentManager and 3 for the URL. Width
 * and height set no bit and keep 0.0 unless set.
 */
public class EpoxyWebViewModel extends EpoxyModel<WebFragmentContainer> implements GeneratedModel<WebFragmentContainer> {
    private FragmentManager fragmentManager;
    private String url;
    private double width;
    private double height;
    /**
     * Records which required setters have run since construction or the last reset; addTo reads it
     * and reset clears it.
     */
    private final BitSet assignedAttributes;
    public EpoxyWebViewModel(){
        assignedAttributes = new BitSet(4);
        width=0.0;
        height=0.0;
    }
    /**
     * Rejects null, marks bit 0, then calls onMutation before the assignment, so if onMutation
     * throws the field keeps its old value.
     */
    public EpoxyWebViewModel setFragmentManager(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            throw new IllegalArgumentException("fragmentManager cannot be null");
        }
        this.assignedAttributes.set(0);
        this.onMutation();
        this.fragmentManager = fragmentManager;
        return this;
    }


    /**
     * Same pattern as setFragmentManager, but it marks bit 3, which is the bit addTo checks for
     * the URL.
     */
    public EpoxyWebViewModel setUrl(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url cannot be null");
        }
        this.assignedAttributes.set(3);
        this.onMutation();
        this.url = url;
        return this;
    }

    /**
     * Accepts any double with no check and marks no bit, so width is optional and stays 0.0 if
     * never set.
     */
    public EpoxyWebViewModel setWidth(double width) {
        this.onMutation();
        this.width = width;
        return this;
    }

    /**
     * Like setWidth: optional, unchecked, defaulting to 0.0.
     */
    public EpoxyWebViewModel setHeight(double height) {
        this.onMutation();
        this.height = height;
        return this;
    }

    /**
     * The superclass add and the debug validation run first, and only then the required-value
     * check, so a model missing a value fails with IllegalStateException after being handed to the
     * controller. The FragmentManager is checked before the URL, so when both are missing the
     * message names setFragmentManager.
     */
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
        if (!this.assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setFragmentManager");
        } else if (!this.assignedAttributes.get(3)) {
            throw new IllegalStateException("A value is required for setUrl");
        }
    }

    /**
     * Notifies the visibility listener, if one is set, before the superclass handling runs.
     */
    public void onVisibilityStateChanged(int visibilityState, WebFragmentContainer object) {
        if (this.visibilityCallback != null) {
            this.visibilityCallback.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public EpoxyWebViewModel hide() {
        super.hide();
        return this;
    }

    public EpoxyWebViewModel show() {
        super.show();
        return this;
    }

    public EpoxyWebViewModel show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * Returns every field to its constructed state, including both callbacks and the bit set, so
     * addTo fails again until the required setters are called; super.reset runs last.
     */
    public EpoxyWebViewModel reset() {
        this.modelCallback = null;
        this.visibilityCallback = null;
        this.assignedAttributes.clear();
        this.fragmentManager = null;
        this.width = 0.0D;
        this.height = 0.0D;
        this.url = null;
        super.reset();
        return this;
    }

    /**
     * Returns a constant view type instead of a layout resource id.
     */
    protected int getViewType() {
        return 0;
    }

    /**
     * Creates the container from the parent's context rather than inflating a layout, which is why
     * getDefaultLayout and layout throw.
     */
    public WebFragmentContainer buildView(ViewGroup parent) {
        WebFragmentContainer v = new WebFragmentContainer(parent.getContext());
        // The container's own content sets its height.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Runs before bind and fails if the model's state changed after addTo.
     */
    public void handlePreBind(EpoxyViewHolder holder, WebFragmentContainer object, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The listener is called and the state is checked before attachWebFragment. That call
     * therefore comes after bind has given the container its FragmentManager, size and URL.
     */
    public void handlePostBind(WebFragmentContainer object, int position) {
        if (this.modelCallback != null) {
            this.modelCallback.onModelBound(this, object, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",position);
        object.attachWebFragment();
    }

    /**
     * Full bind pushes the FragmentManager first, then width and height, and the URL last, so the
     * size is applied before the URL.
     */
    public void bind(WebFragmentContainer object) {
        super.bind(object);
        object.setFragmentManager(this.fragmentManager);
        object.setWidth(this.width);
        object.setHeight(this.height);
        object.setUrl(this.url);
    }

    /**
     * When the previous model is another EpoxyWebViewModel, each value is pushed only if it
     * differs. For example, with a previous width of 300.0 and a new width of 300.0, setWidth is
     * skipped, while a new height of 200.0 against 0.0 calls setHeight. Any other previous model
     * falls back to the full bind.
     */
    public void bind(WebFragmentContainer object, EpoxyModel previousModel) {
        if (!(previousModel instanceof EpoxyWebViewModel)) {
            this.bind(object);
        } else {
            EpoxyWebViewModel that = (EpoxyWebViewModel)previousModel;
            super.bind(object);
            // A null new value that replaces a non-null old one is still pushed, as null.
            if (this.fragmentManager != null) {
                if (!this.fragmentManager.equals(that.fragmentManager)) {
                    object.setFragmentManager(this.fragmentManager);
                }
            } else if (that.fragmentManager != null) {
                object.setFragmentManager(this.fragmentManager);
            }

            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
            if (Double.compare(that.width, this.width) != 0) {
                object.setWidth(this.width);
            }

            if (Double.compare(that.height, this.height) != 0) {
                object.setHeight(this.height);
            }

            if (this.url != null) {
                if (!this.url.equals(that.url)) {
                    object.setUrl(this.url);
                }
            } else if (that.url != null) {
                object.setUrl(this.url);
            }

        }
    }

    public void unbind(WebFragmentContainer object) {
        super.unbind(object);
    }

    /**
     * Returns its first argument unchanged, whatever the position.
     */
    public int getSpanSize(int spanCount, int position, int totalSpanCount) {
        return spanCount;
    }

    public EpoxyWebViewModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    public EpoxyWebViewModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    public EpoxyWebViewModel id(long id) {
        super.id(id);
        return this;
    }

    public EpoxyWebViewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    public EpoxyWebViewModel id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    public EpoxyWebViewModel id(Number... ids){
        super.id(ids);
        return this;
    }

    public EpoxyWebViewModel id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * Always throws, because the view comes from buildView and not from a layout resource.
     */
    public EpoxyWebViewModel layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    /**
     * equals and hashCode look only at whether these callbacks are null, so replacing one listener
     * with another does not count as a change.
     */
    private OnModelBoundListener<EpoxyWebViewModel, WebFragmentContainer> modelCallback;
    private OnModelVisibilityStateChangedListener<EpoxyWebViewModel, WebFragmentContainer> visibilityCallback;

    /**
     * Goes through onMutation like the other attributes; onBind delegates here.
     */
    public EpoxyWebViewModel setModelCallback(OnModelBoundListener<EpoxyWebViewModel, WebFragmentContainer> modelCallback) {
        this.onMutation();
        this.modelCallback = modelCallback;
        return this;
    }

    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, WebFragmentContainer view) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    /**
     * Mixes the same values that equals compares. Each double is folded to an int by XORing the
     * upper and lower 32 bits of doubleToLongBits, so 0.0 contributes 0.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.modelCallback != null ? 1 : 0);
        // An empty hash slot (always 0) follows each callback flag, hence 31 * 31.
        result = 31 * 31 * result + (this.visibilityCallback != null ? 1 : 0);
        result = 31 * 31 * result + (this.fragmentManager != null ? this.fragmentManager.hashCode() : 0);
        long temp = Double.doubleToLongBits(this.width);
        result = 31 * result + (int)(temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(this.height);
        result = 31 * result + (int)(temp ^ temp >>> 32);
        result = 31 * result + (this.url != null ? this.url.hashCode() : 0);
        return result;
    }

    /**
     * Two models are equal only if superclass equality holds, both callbacks have the same
     * null-ness, and the FragmentManager, width, height and URL all match. Doubles use
     * Double.compare, which agrees with the bit-based hash.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof EpoxyWebViewModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            EpoxyWebViewModel that = (EpoxyWebViewModel)o;
            if ((this.modelCallback == null) != (that.modelCallback == null)) {
                return false;
            } else if ((this.visibilityCallback == null) != (that.visibilityCallback == null)) {
                return false;
            } else {
                if (this.fragmentManager != null) {
                    if (!this.fragmentManager.equals(that.fragmentManager)) {
                        return false;
                    }
                } else if (that.fragmentManager != null) {
                    return false;
                }

                if (Double.compare(that.width, this.width) != 0) {
                    return false;
                } else if (Double.compare(that.height, this.height) != 0) {
                    return false;
                } else {
                    if (this.url != null) {
                        if (!this.url.equals(that.url)) {
                            return false;
                        }
                    } else if (that.url != null) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Shorter aliases that delegate to the setters, so they keep the setters' null checks and bit
     * marking.
     */
    public EpoxyWebViewModel fragmentManager(FragmentManager fragmentManager) {
        return setFragmentManager(fragmentManager);
    }

    public EpoxyWebViewModel url(String url) {
        return setUrl(url);
    }

    public EpoxyWebViewModel width(double width) {
        return setWidth(width);
    }

    public EpoxyWebViewModel height(double height) {
        return setHeight(height);
    }

    /**
     * Alias for setModelCallback.
     */
    public EpoxyWebViewModel onBind(OnModelBoundListener<EpoxyWebViewModel, WebFragmentContainer> listener) {
        return setModelCallback(listener);
    }

    /**
     * Prints the field values followed by the superclass string; after reset the FragmentManager
     * and URL print as null.
     */
    public String toString() {
        return "EpoxyWebViewModel_{fragmentManager_FragmentManager=" + this.fragmentManager + ", width_Double=" + this.width + ", height_Double=" + this.height + ", url_String=" + this.url + "}" + super.toString();
    }
}
