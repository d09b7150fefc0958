/*
 * Binds the approval countdown of AmenityApprovalViewModel's timer to a status text and a circular
 * progress ring. setViewModel marks the view model bit. executeBindings then reads the timer's
 * text and count LiveData and registers both in the two observable slots, so each new value calls
 * onFieldChange, marks its bit and schedules another pass. Any set bit makes the pass recompute
 * everything from the current view model. LiveData is observed only once a lifecycle owner has
 * been set on the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.util2.MyTimer;

import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.AmenityApprovalViewModel;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding of timer_layout: the approval countdown of the view model's timer, as text and as the
 * progress of the ring. Both LiveData values are observed, so each tick rebinds the views.
 */
public class TimerLayoutBinding extends AmenityApprovalBinding {
    // bit 0: timer text, bit 1: timer count, bit 2: view model, bit 3: invalidate all
    private long mDirtyFlags = -1L;

    public TimerLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private TimerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are reserved, slot 0 for the text LiveData and slot 1 for the
        // count LiveData. bindings[1] to [3] are the title, the ring and the status text.
        super(bindingComponent, root, 2, (TextView) bindings[1], (CircularProgressIndicator) bindings[2],
                (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.progressIndicator.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is bit 3, the invalidate-all bit, which forces the first full pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, whether a tick, a new view model or a full invalidation.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 4 is the variable id of viewModel, as in the including screen's binding.
        if (4 == variableId) {
            setViewModel((AmenityApprovalViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AmenityApprovalViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 (0x4) records the new view model. The next pass reads its timer and moves both
            // LiveData registrations to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public AmenityApprovalViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-value change (fieldId 0) of slot 0 or 1 marks a bit. For example, a new
        // count value arrives as localFieldId 1 and sets 0x2, and any other slot or field id
        // returns false and triggers no rebind.
        if (fieldId != 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            // localFieldId 0 (the text) sets 0x1, and 1 (the count) sets 0x2.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        // Each step tolerates null, so with no view model or no timer both LiveData values are
        // null.
        MyTimer timer = viewModel != null ? viewModel.getTimer() : null;
        LiveData<String> text = timer != null ? timer.getText() : null;
        LiveData<Integer> count = timer != null ? timer.getCount() : null;
        // Registration replaces the observer held in the slot, and passing null drops it. A new
        // view model therefore stops updates from the old timer.
        updateLiveDataRegistration(0, text);
        updateLiveDataRegistration(1, count);
        Integer seconds = count != null ? count.getValue() : null;
        this.statusText.setText(text != null ? text.getValue() : null);
        // A missing count shows 0. The count is passed unscaled, so its range must match the
        // ring's maximum; with a maximum of 60, for example, a count of 45 fills three quarters of
        // the ring.
        this.progressIndicator.setProgress(seconds != null ? seconds : 0);
    }
}
