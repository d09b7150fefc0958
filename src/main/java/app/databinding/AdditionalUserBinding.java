/*
 * Declares the abstract data-binding base for one additional-user row. It holds the row's name
 * text view and avatar image view, and keeps the bound user in a protected field that subclasses
 * fill through setUser. It also inflates the item_user layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.AdditionalUser;

public abstract class AdditionalUserBinding extends ViewDataBinding {

    public final TextView nameView;

    public final ImageView avatarView;

    protected AdditionalUser user;

    protected AdditionalUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView nameView, ImageView avatarView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.avatarView = avatarView;
    }

    public abstract void setUser(AdditionalUser user);

    public AdditionalUser getUser() {
        return user;
    }

    public static AdditionalUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdditionalUserBinding inflate(LayoutInflater inflater,
                                                Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned
        // binding's root to a container itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_user, null, false, component);
    }
}
