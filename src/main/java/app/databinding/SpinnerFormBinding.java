/*
 * Binds a form layout with a spinner, a text input, a post button, guidelines, groups, dividers
 * and several texts, and maps each one by ID into the parent binding's fields. The layout binds no
 * variables, so executeBindings has nothing to write to the views. Its only work after
 * construction is clearing the single dirty bit, which keeps the data-binding rebind cycle
 * answered. All view lookup happens once, in the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.google.android.material.textfield.TextInputLayout;

public class SpinnerFormBinding extends FragmentMaintenanceAdvancePaymentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seventeen IDs occupy slots 1 to 17 and the root takes slot 0, which gives the 18 slots
        // allocated in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.end_guide, 1);
        sViewsWithIds.put(R.id.center_guide, 2);
        sViewsWithIds.put(R.id.spinner_text, 3);
        sViewsWithIds.put(R.id.advance_payment_spinner, 4);
        sViewsWithIds.put(R.id.advance_payment_top_divider, 5);
        sViewsWithIds.put(R.id.spinner_group, 6);
        sViewsWithIds.put(R.id.input_layout, 7);
        sViewsWithIds.put(R.id.input_text, 8);
        sViewsWithIds.put(R.id.advance_payment_bottom_divider, 9);
        sViewsWithIds.put(R.id.post_btn, 10);
        sViewsWithIds.put(R.id.error_group, 11);
        sViewsWithIds.put(R.id.input_group, 12);
        sViewsWithIds.put(R.id.start_guide, 13);
        sViewsWithIds.put(R.id.advance_payment_logo_image, 14);
        sViewsWithIds.put(R.id.error_text, 15);
        sViewsWithIds.put(R.id.advance_payment_hint_txt, 16);
        sViewsWithIds.put(R.id.progress_txt, 17);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Starts with all bits set; invalidateAll in the constructor narrows it to 0x1, and
     * executeBindings returns it to zero.
     */
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True only between invalidateAll and the next executeBindings, because nothing else sets
        // a bit.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public SpinnerFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 18 slots cover the root at index 0 and the seventeen mapped IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private SpinnerFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order rather than slot order; for
        // example the spinner group comes from slot 6 and the post button from slot 10.
        super(bindingComponent, root, 0
            , (Group) bindings[6]
            , (Button) bindings[10]
            , (Group) bindings[12]
            , (EditText) bindings[8]
            , (Guideline) bindings[13]
            , (Guideline) bindings[2]
            , (Guideline) bindings[1]
            , (ImageView) bindings[14]
            , (Group) bindings[11]
            , (Spinner) bindings[4]
            , (TextInputLayout) bindings[7]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[3]
            , (View) bindings[5]
            , (View) bindings[9]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag once mapping has used it.
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Marks the binding dirty so that the first pending pass runs and then clears the flag.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroing inside the same lock as invalidateAll and hasPendingBindings keeps the
            // pending state consistent when those calls come from another thread.
            this.dirtyFlags = 0;
        }
    }
}
