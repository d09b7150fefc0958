/*
 * Fills typed view fields from a layout and applies no data expressions. The static table gives
 * each view id a slot in the array that mapBindings fills. The private constructor then casts
 * those slots and passes them to the superclass in a fixed order. The dirty-flag methods only
 * record whether a pass is pending, and executeBindings does nothing except clear that record.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

public class FormFragmentBindingImpl extends FragmentQuavoNorBinding {

    /**
     * Null, so mapBindings sets up no included data-binding layouts; the view in slot 2 is instead
     * wrapped by TimeSlotsBinding.bind in the private constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives each view id its index in the array from mapBindings; slots 0 and 1 have no entry here
     * and are read as the root and mboundView0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time_slots_binding, 2);
        sViewsWithIds.put(R.id.header_panel, 3);
        sViewsWithIds.put(R.id.toolbar_back_icon, 4);
        sViewsWithIds.put(R.id.toolbar_title_label, 5);
        sViewsWithIds.put(R.id.class_sub_description_label, 6);
        sViewsWithIds.put(R.id.class_sub_header_text, 7);
        sViewsWithIds.put(R.id.class_photo, 8);
        sViewsWithIds.put(R.id.content_scroll, 9);
        sViewsWithIds.put(R.id.amenity_list, 10);
        sViewsWithIds.put(R.id.slots_container, 11);
        sViewsWithIds.put(R.id.slots_header_row, 12);
        sViewsWithIds.put(R.id.tag_row, 13);
        sViewsWithIds.put(R.id.session_row, 14);
        sViewsWithIds.put(R.id.chip_row, 15);
        sViewsWithIds.put(R.id.detail_row, 16);
        sViewsWithIds.put(R.id.amount_row, 17);
        sViewsWithIds.put(R.id.class_sub_footer_layout, 18);
        sViewsWithIds.put(R.id.empty_panel, 19);
        sViewsWithIds.put(R.id.footer_text, 20);
        sViewsWithIds.put(R.id.class_sub_close_icon, 21);
        sViewsWithIds.put(R.id.price_row, 22);
        sViewsWithIds.put(R.id.slots_list, 23);
        sViewsWithIds.put(R.id.disclaimer_panel, 24);
        sViewsWithIds.put(R.id.review_panel, 25);
        sViewsWithIds.put(R.id.bottom_panel, 26);
        sViewsWithIds.put(R.id.calendar_icon, 27);
        sViewsWithIds.put(R.id.description_edit, 28);
        sViewsWithIds.put(R.id.user_icon, 29);
        sViewsWithIds.put(R.id.class_sub_subtitle_label, 30);
        sViewsWithIds.put(R.id.availability_row, 31);
        sViewsWithIds.put(R.id.upcoming_slots_panel, 32);
        sViewsWithIds.put(R.id.rating_icon, 33);
        sViewsWithIds.put(R.id.book_button, 34);
        sViewsWithIds.put(R.id.edit_icon, 35);
        sViewsWithIds.put(R.id.clock_icon, 36);
        sViewsWithIds.put(R.id.share_icon, 37);
        sViewsWithIds.put(R.id.location_icon, 38);
        sViewsWithIds.put(R.id.settings_icon, 39);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll sets it to 0x1;
     * zero means no pass is pending.
     */
    private long mDirtyFlags = -1L;

    public FormFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 must exceed every slot index in sViewsWithIds, the highest being 39.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40,
                sIncludes, sViewsWithIds));
    }

    private FormFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing observable is registered. Each cast must match the
        // view type at that slot, or a ClassCastException is thrown. For example, header_panel
        // maps to 3, so bindings[3] becomes the first RelativeLayout argument. A missing slot 2
        // passes null for the included binding.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.ImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.RelativeLayout) bindings[34]
                , (android.widget.ImageView) bindings[37]
                , (android.widget.ImageView) bindings[35]
                , (com.app.nobrokerhood.utilities.RichEditText) bindings[28]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.RelativeLayout) bindings[26]
                , (android.widget.LinearLayout) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[23]
                , (android.widget.RelativeLayout) bindings[22]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.ImageView) bindings[38]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.ImageView) bindings[36]
                , (android.widget.ImageView) bindings[29]
                , bindings[2] != null ? TimeSlotsBinding.bind((android.view.View) bindings[2]) : null
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[31]
                , (androidx.core.widget.NestedScrollView) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[10]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.RelativeLayout) bindings[32]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[25]
                , (android.widget.RelativeLayout) bindings[24]
                , (android.widget.ImageView) bindings[39]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[6]
        );
        // Taken from slot 1; slot 0, the root, went to the superclass above as a RelativeLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[1];
        // Clears the tags mapBindings used to find these views; setRootTag then tags the root with
        // this binding so it can be looked up from the view.
        this.mboundView0.setTag(null);
        this.cancelPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier value with 0x1 alone, then requestRebind schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields there is never a change to accept.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variableId gets true, and the value is not kept anywhere.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags under the lock, so hasPendingBindings reports false after this
            // runs.
            mDirtyFlags = 0;
        }
    }
}
