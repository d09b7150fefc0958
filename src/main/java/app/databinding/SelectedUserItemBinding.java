/*
 * Binds a selected-user row: a CardView root with four TextViews and a close ImageView. inflate
 * builds the layout and delegates to bind, which looks up each child by ID and throws on the first
 * absent one. Besides the fields named after the layout views, the constructor fills five alias
 * fields that point to the same views, so list code can use either name. Writing through an alias
 * changes the same widget.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class SelectedUserItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * The row's views under the names the selected-user list uses.
     */
    public final TextView tvUserPosition;
    /**
     * tvUserName is the view found under R.id.user_name_text, the same object as txtItemSubTitle.
     */
    public final TextView tvUserName;
    /**
     * ivDeleteUser is the same ImageView as txtItemCloseIcon, so a click listener set on either
     * one is set on both.
     */
    public final ImageView ivDeleteUser;
    /**
     * chargeablePlaceholder and chargeableAmount are the same TextViews as itemTitle and
     * itemSubtitle, so their text cannot differ from those fields' text.
     */
    public final TextView chargeablePlaceholder;
    public final TextView chargeableAmount;
    @NonNull
    public final TextView itemSubtitle;
    @NonNull
    public final TextView itemTitle;
    @NonNull
    public final ImageView txtItemCloseIcon;
    @NonNull
    public final TextView txtItemSubTitle;
    @NonNull
    public final TextView txtItemTitle;

    /**
     * Takes only the five views bind found. Every alias field is filled from these same parameters
     * rather than from separate lookups.
     */
    private SelectedUserItemBinding(@NonNull CardView rootView, @NonNull TextView itemSubtitle,
                                    @NonNull TextView itemTitle, @NonNull ImageView txtItemCloseIcon,
                                    @NonNull TextView txtItemSubTitle, @NonNull TextView txtItemTitle) {
        this.rootView = rootView;
        this.itemSubtitle = itemSubtitle;
        this.itemTitle = itemTitle;
        this.txtItemCloseIcon = txtItemCloseIcon;
        this.txtItemSubTitle = txtItemSubTitle;
        this.txtItemTitle = txtItemTitle;
        // Each alias gets the object the primary field above received. For example, setting text
        // on tvUserPosition also changes txtItemTitle, because both refer to one view.
        this.tvUserPosition = txtItemTitle;
        this.tvUserName = txtItemSubTitle;
        this.ivDeleteUser = txtItemCloseIcon;
        this.chargeablePlaceholder = itemTitle;
        this.chargeableAmount = itemSubtitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static SelectedUserItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout params; a true
        // attachToParent then requires a non-null parent for addView.
        View view = inflater.inflate(R.layout.item_selected_user, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SelectedUserItemBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so after a break it identifies the view that was not
        // found.
        int id;
        missingId: {
            // Subtitle is looked up first. If both the subtitle and the title are absent, the
            // exception names selected_user_item_subtitle.
            id = R.id.selected_user_item_subtitle;
            TextView itemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (itemSubtitle == null) {
                break missingId;
            }

            id = R.id.selected_user_item_title;
            TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            id = R.id.txt_item_close_icon;
            ImageView txtItemCloseIcon = ViewBindings.findChildViewById(rootView, id);
            if (txtItemCloseIcon == null) {
                break missingId;
            }

            // This lookup uses R.id.user_name_text even though the result is stored as
            // txtItemSubTitle and aliased as tvUserName.
            id = R.id.user_name_text;
            TextView txtItemSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtItemSubTitle == null) {
                break missingId;
            }

            id = R.id.txt_item_title;
            TextView txtItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtItemTitle == null) {
                break missingId;
            }

            // The cast requires a CardView root. A different root class throws ClassCastException
            // here rather than the missing-view error.
            return new SelectedUserItemBinding((CardView) rootView, itemSubtitle, itemTitle,
                    txtItemCloseIcon, txtItemSubTitle, txtItemTitle);
        }
        // For example, if txt_item_close_icon is absent, the two earlier lookups succeeded. id
        // equals R.id.txt_item_close_icon, and its package:id/txt_item_close_icon name ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
