/*
 * Looks up the required child views of the layout_dashboard_card layout by id and keeps them in
 * final fields. There are no data expressions and no rebinding. inflate always inflates without
 * attaching, adds the view to parent itself when attachToParent is true, then calls bind. bind
 * checks each id in turn inside a labelled block. The first lookup that returns null breaks out,
 * and that id's resource name goes into a NullPointerException. The private constructor runs only
 * after every lookup succeeds. It also copies ten of the views into a second set of fields under
 * other names, so those pairs refer to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerListItemBinding implements ViewBinding {
    /**
     * The item's views under the names the bill dashboard uses.
     */
    public final ConstraintLayout contentView;
    /**
     * This field and the eight after it are aliases, assigned in the constructor from section1,
     * section2, section3, details, row1, row2, status, divider and statusBinding. None has a
     * lookup of its own.
     */
    public final LinearLayout gridUsageView;
    public final LinearLayout dgUsageView;
    public final LinearLayout balanceView;
    public final LinearLayout lastRechargeView;
    public final LinearLayout balanceDetails;
    public final LinearLayout consumptionDetails;
    public final TextView downloadBillTextView;
    public final View thirdDivider;
    /**
     * Holds the same EmptyStateTextBinding object as statusBinding, built once in bind.
     */
    public final EmptyStateTextBinding errorView;
    public final ImageView image;

    public final TextView title;
    public final RelativeLayout header;
    public final LinearLayout row1;
    public final LinearLayout row2;
    public final TextView subtitle;
    public final RelativeLayout footer;
    public final TextView caption;
    public final TextView amount;
    public final TextView date;
    public final LinearLayout details;
    public final TextView status;
    public final EmptyStateTextBinding statusBinding;
    public final AppCompatEditText input;
    public final TextView hint;
    public final LinearLayout actions;
    public final TextView action1;
    public final TextView action2;
    public final TextView action3;
    public final LinearLayout section1;
    public final LinearLayout section2;
    public final LinearLayout section3;
    /**
     * Never looked up: bind casts rootView itself, so cardFooter and root are the same CardView.
     */
    public final CardView cardFooter;
    public final TextView note1;
    public final TextView note2;
    public final LinearLayout section4;
    public final TextView label;
    public final ImageView thumbnail;
    public final ShimmerFrameLayout shimmerLayout;
    public final View divider;
    public final ConstraintLayout content;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    /**
     * Exposed through getRoot.
     */
    private final CardView root;

    /**
     * Only bind calls this, after every lookup has found its view, so no argument is null. Several
     * neighbouring parameters share a type, so swapping two in the call would still compile but
     * store the wrong views.
     */
    private ShimmerListItemBinding(CardView root, ImageView image, TextView title,
                                   RelativeLayout header, LinearLayout row1, LinearLayout row2, TextView subtitle, RelativeLayout footer,
                                   TextView caption, TextView amount, TextView date, LinearLayout details, TextView status,
                                   EmptyStateTextBinding statusBinding, AppCompatEditText input, TextView hint, LinearLayout actions,
                                   TextView action1, TextView action2, TextView action3, LinearLayout section1, LinearLayout section2,
                                   LinearLayout section3, CardView cardFooter, TextView note1, TextView note2, LinearLayout section4,
                                   TextView label, ImageView thumbnail, ShimmerFrameLayout shimmerLayout, View divider, ConstraintLayout content,
                                   TextView text1, TextView text2, TextView text3, TextView text4) {
        this.root = root;
        this.image = image;
        this.title = title;
        this.header = header;
        this.row1 = row1;
        this.row2 = row2;
        this.subtitle = subtitle;
        this.footer = footer;
        this.caption = caption;
        this.amount = amount;
        this.date = date;
        this.details = details;
        this.status = status;
        this.statusBinding = statusBinding;
        this.input = input;
        this.hint = hint;
        this.actions = actions;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.section1 = section1;
        this.section2 = section2;
        this.section3 = section3;
        this.cardFooter = cardFooter;
        this.note1 = note1;
        this.note2 = note2;
        this.section4 = section4;
        this.label = label;
        this.thumbnail = thumbnail;
        this.shimmerLayout = shimmerLayout;
        this.divider = divider;
        this.content = content;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        // Each alias takes the same argument as its primary field; for example, contentView is the
        // very ConstraintLayout passed as content.
        this.contentView = content;
        this.gridUsageView = section1;
        this.dgUsageView = section2;
        this.balanceView = section3;
        this.lastRechargeView = details;
        this.balanceDetails = row1;
        this.consumptionDetails = row2;
        this.downloadBillTextView = status;
        this.thirdDivider = divider;
        this.errorView = statusBinding;
    }

    @NonNull
    public static ShimmerListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflating with attach set to false makes parent supply only layout params, and inflate
        // then returns the card itself rather than parent; addView attaches it afterwards when
        // asked.
        View root = inflater.inflate(R.layout.layout_dashboard_card, parent, false);
        if (attachToParent) {
            parent.addView(root);

        }
        // Throws if the inflated layout lacks any required id.
        return bind(root);
    }

    @NonNull
    public static ShimmerListItemBinding bind(@NonNull View rootView) {

        // Holds the id under check, so after a break it names the view that was missing.
        int id;
        // Each failed lookup breaks out of this block to the throw below with id still set to that
        // lookup's id.
        missingId:
        {
            id = R.id.dashboard_card_image;
            // findChildViewById searches the views under rootView for the id; null means no such
            // view is present.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) { break missingId; }

            id = R.id.dashboard_card_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) { break missingId; }

            id = R.id.dashboard_card_header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) { break missingId; }

            id = R.id.dashboard_card_row1;
            LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
            if (row1 == null) { break missingId; }

            id = R.id.dashboard_card_row2;
            LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
            if (row2 == null) { break missingId; }

            id = R.id.dashboard_card_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) { break missingId; }

            id = R.id.dashboard_card_footer;
            RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) { break missingId; }

            id = R.id.dashboard_card_caption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) { break missingId; }

            id = R.id.dashboard_card_amount;
            TextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) { break missingId; }

            id = R.id.dashboard_card_date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) { break missingId; }

            id = R.id.dashboard_card_details;
            LinearLayout details = ViewBindings.findChildViewById(rootView, id);
            if (details == null) { break missingId; }

            id = R.id.dashboard_card_status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) { break missingId; }

            id = R.id.dashboard_card_status_layout;
            // Found as a plain View and then passed to EmptyStateTextBinding.bind, which binds
            // that view's own children.
            View _statusBinding = ViewBindings.findChildViewById(rootView, id);
            if (_statusBinding == null) {
                break missingId;
            }
            EmptyStateTextBinding statusBinding = EmptyStateTextBinding.bind(_statusBinding);

            id = R.id.dashboard_card_input;
            AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) { break missingId; }

            id = R.id.dashboard_card_hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) { break missingId; }

            id = R.id.dashboard_card_actions;
            LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
            if (actions == null) { break missingId; }

            id = R.id.dashboard_card_action1;
            TextView action1 = ViewBindings.findChildViewById(rootView, id);
            if (action1 == null) { break missingId; }

            id = R.id.dashboard_card_action2;
            TextView action2 = ViewBindings.findChildViewById(rootView, id);
            if (action2 == null) { break missingId; }

            id = R.id.dashboard_card_action3;
            TextView action3 = ViewBindings.findChildViewById(rootView, id);
            if (action3 == null) { break missingId; }

            id = R.id.dashboard_card_section1;
            LinearLayout section1 = ViewBindings.findChildViewById(rootView, id);
            if (section1 == null) { break missingId; }

            id = R.id.dashboard_card_section2;
            LinearLayout section2 = ViewBindings.findChildViewById(rootView, id);
            if (section2 == null) { break missingId; }

            id = R.id.dashboard_card_section3;
            LinearLayout section3 = ViewBindings.findChildViewById(rootView, id);
            if (section3 == null) { break missingId; }

            // Casting instead of looking up throws ClassCastException if the layout's root is not
            // a CardView.
            CardView cardFooter = (CardView) rootView;

            id = R.id.dashboard_card_note1;
            TextView note1 = ViewBindings.findChildViewById(rootView, id);
            if (note1 == null) { break missingId; }

            id = R.id.dashboard_card_note2;
            TextView note2 = ViewBindings.findChildViewById(rootView, id);
            if (note2 == null) { break missingId; }

            id = R.id.dashboard_card_section4;
            LinearLayout section4 = ViewBindings.findChildViewById(rootView, id);
            if (section4 == null) { break missingId; }

            id = R.id.dashboard_card_label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) { break missingId; }

            id = R.id.dashboard_card_thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) { break missingId; }

            id = R.id.loading_shimmer_layout;
            ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLayout == null) { break missingId; }

            id = R.id.dashboard_card_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) { break missingId; }

            id = R.id.dashboard_card_content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) { break missingId; }

            id = R.id.dashboard_card_text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) { break missingId; }

            id = R.id.dashboard_card_text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) { break missingId; }

            id = R.id.dashboard_card_text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) { break missingId; }

            id = R.id.dashboard_card_text4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) { break missingId; }

            // Reached only when all the lookups above succeeded; rootView is cast again to serve
            // as root.
            return new ShimmerListItemBinding((CardView) rootView, image, title,
                    header, row1, row2, subtitle, footer, caption, amount, date,
                    details, status, statusBinding, input,
                    hint, actions, action1, action2, action3, section1, section2, section3,
                    cardFooter, note1, note2, section4, label, thumbnail, shimmerLayout,
                    divider, content, text1, text2, text3, text4);
        }
        // Example: if dashboard_card_hint is absent, id still holds R.id.dashboard_card_hint, and
        // the message ends with its full resource name in the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public CardView getRoot() {
        // The same object as cardFooter.
        return root;
    }
}
