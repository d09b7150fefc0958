/*
 * Concrete data binding for a contact list layout that declares no variables. It locates fourteen
 * views by id, passes them to its superclass and keeps only the root layout itself. Its binding
 * state is a single dirty flag that invalidateAll sets and executeBindings clears, because there
 * is nothing to push into the views. setVariable and onFieldChange take their input without any
 * effect.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;

public class ContactListBinding extends ContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, so the
     * slots run 1 to 14 and the array needs 15 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.checkbox_intercom_residents, 1);
        sViewsWithIds.put(R.id.checkbox, 2);
        sViewsWithIds.put(R.id.checkbox_security_guards, 3);
        sViewsWithIds.put(R.id.checkbox_2, 4);
        sViewsWithIds.put(R.id.checkbox_housekeeping_staff, 5);
        sViewsWithIds.put(R.id.checkbox_3, 6);
        sViewsWithIds.put(R.id.checkbox_others, 7);
        sViewsWithIds.put(R.id.checkbox_4, 8);
        sViewsWithIds.put(R.id.checkbox_emergency, 9);
        sViewsWithIds.put(R.id.checkbox_5, 10);
        sViewsWithIds.put(R.id.checkbox_intercom, 11);
        sViewsWithIds.put(R.id.checkbox_6, 12);
        sViewsWithIds.put(R.id.checkbox_visitors, 13);
        sViewsWithIds.put(R.id.recyclerview_audio_call_users, 14);
    }

    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;

    public ContactListBinding(DataBindingComponent bindingComponent, View view) {
        // The 15 must cover the highest slot in sViewsWithIds plus the root at index 0.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
    }

    private ContactListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Superclass arguments are positional, so each cast index must match the id mapped above;
        // for example slot 14 is the view with id recyclerview_audio_call_users, cast to
        // RecyclerView.
        super(bindingComponent, view, 0,
                (ImageView) bindings[10],
                (ImageView) bindings[4],
                (ImageView) bindings[6],
                (ImageView) bindings[2],
                (ImageView) bindings[8],
                (ImageView) bindings[12],
                (RecyclerView) bindings[14],
                (TextView) bindings[1],
                (TextView) bindings[11],
                (TextView) bindings[5],
                (TextView) bindings[7],
                (TextView) bindings[3],
                (TextView) bindings[9],
                (TextView) bindings[13]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's tag removes the marker left for mapping, and setRootTag then records
        // this binding on the view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag and has no variable behind it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variables exist, so any id is reported as handled and the value is ignored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, which makes hasPendingBindings return false; no view is
            // updated.
            dirtyFlags = 0;
        }
    }
}
