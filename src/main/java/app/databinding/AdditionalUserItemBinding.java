/*
 * Binds one additional user to a list row. setUser stores the user and raises a dirty bit, and the
 * binding runtime later runs executeBindings. That pass reads the user's name, image and state and
 * pushes them to a text view, a status view and an image-loading helper. Bit 0x1 marks a new user
 * and 0x2 marks a full refresh, and both are read and changed under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.TextStatusBindingAdapter;

import com.app.nobrokerhood.fragments.AmenityBookingStatusFragmentKt;
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.AdditionalUser;

public class AdditionalUserItemBinding extends AdditionalUserBinding {

    private final static ViewDataBinding.IncludedLayouts INCLUDES = null;
    private final static SparseIntArray VIEWS_WITH_IDS = null;
    private final ConstraintLayout rootLayout;
    private final TextView nameTextView;
    /**
     * Starts at -1 (all bits set) so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1;

    public AdditionalUserItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots are mapped: 0 is the root layout, 1 the avatar, 2 the person-name text and 3
        // the status text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private AdditionalUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameTextView = (TextView) bindings[2];
        this.nameTextView.setTag(null);
        this.nameView.setTag(null);
        this.avatarView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setUser((AdditionalUser) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUser(AdditionalUser User) {
        this.user = User;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AdditionalUser user = this.user;

        String nameValue = null;
        boolean isAHuman = false;
        String nameTextViewValueTvGone = null;
        String nameValueTvGone = null;
        String avatarValueIvGone = null;
        String avatarViewValue = null;
        String stateValue = null;
        // Mask 0x3 fires for either a new user or a full refresh, and the derived bits choose
        // which getters run. A non-null user adds 0xa8 (0x8 image, 0x20 name, 0x80 state), while a
        // null user adds 0x54, so no getter is called. Example: setUser(u) leaves 0x1, which
        // becomes 0xa9, and all three fields are read.
        if ((dirtyFlags & 0x3l) != 0) {
            isAHuman = user != null;

            if ((dirtyFlags & 0x3l) != 0) {
                if (isAHuman) {
                    dirtyFlags |= 0xa8l;
                } else {
                    dirtyFlags |= 0x54l;
                }
            }
        }

        if ((dirtyFlags & 0x20l) != 0) {

            if (user != null) {
                nameValue = user.getPersonName();
            }
        }
        if ((dirtyFlags & 0x8l) != 0) {
            if (user != null) {
                avatarViewValue = user.getPersonImage();
            }
        }
        if ((dirtyFlags & 0x80l) != 0) {
            if (user != null) {
                stateValue = user.getState();
            }
        }

        if ((dirtyFlags & 0x3l) != 0) {
            // With no user, each view gets an empty string rather than null, which clears the
            // previous row's text and image.
            nameValueTvGone = isAHuman ? stateValue : "";
            nameTextViewValueTvGone = isAHuman ? nameValue : "";
            avatarValueIvGone = isAHuman ? avatarViewValue : "";
        }

        if ((dirtyFlags & 0x3l) != 0) {
            TextViewBindingAdapter.setText(this.nameTextView, nameTextViewValueTvGone);
            // The status view (the nameView field) receives the user's state, while the person
            // name goes to nameTextView.
            TextStatusBindingAdapter.setStatus(this.nameView, nameValueTvGone);
            AmenityBookingStatusFragmentKt.loadPersonImageWithGlide(this.avatarView, avatarValueIvGone);
        }

    }
}
