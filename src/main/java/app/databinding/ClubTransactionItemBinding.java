/*
 * Binds a transaction row's root LinearLayout and its five TextViews to typed fields, so the row
 * can be filled without repeated view lookups. inflate builds the layout and passes it to bind.
 * bind resolves each child by ID in a fixed order. It either returns an instance with every field
 * set or throws, naming the first ID it could not find. The fields are set once in the private
 * constructor and never reassigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class ClubTransactionItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView memberName;
    @NonNull
    public final TextView paidDate;
    @NonNull
    public final TextView paidPrice;
    @NonNull
    public final TextView paidStatus;
    @NonNull
    public final TextView peningVisitorsHigh;

    /**
     * Private so that instances come only from bind, which passes only views it has already found,
     * so no field is ever null.
     */
    private ClubTransactionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView memberName,
                                       @NonNull TextView paidDate, @NonNull TextView paidPrice,
                                       @NonNull TextView paidStatus, @NonNull TextView peningVisitorsHigh) {
        this.rootView = rootView;
        this.memberName = memberName;
        this.paidDate = paidDate;
        this.paidPrice = paidPrice;
        this.paidStatus = paidStatus;
        this.peningVisitorsHigh = peningVisitorsHigh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ClubTransactionItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater create layout params from the
        // parent without adding the view yet. Attaching happens on the next lines, so a true flag
        // requires a non-null parent.
        View view = inflater.inflate(R.layout.item_club_transaction, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Inflate and bind share one path, so a view inflated here gets the same missing-ID check
        // as one passed to bind directly.
        return bind(view);
    }

    @NonNull
    public static ClubTransactionItemBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup. After a break it therefore still holds the ID of
        // the view that was absent.
        int id;
        missingId: {
            // Lookups run member_name, paid_date, paid_price, paid_status, pening_visitors_high.
            // When several are absent, the error names the earliest in this order.
            id = R.id.member_name;
            TextView memberName = ViewBindings.findChildViewById(rootView, id);
            if (memberName == null) {
                break missingId;
            }

            id = R.id.paid_date;
            TextView paidDate = ViewBindings.findChildViewById(rootView, id);
            if (paidDate == null) {
                break missingId;
            }

            id = R.id.paid_price;
            TextView paidPrice = ViewBindings.findChildViewById(rootView, id);
            if (paidPrice == null) {
                break missingId;
            }

            id = R.id.paid_status;
            TextView paidStatus = ViewBindings.findChildViewById(rootView, id);
            if (paidStatus == null) {
                break missingId;
            }

            id = R.id.pening_visitors_high;
            TextView peningVisitorsHigh = ViewBindings.findChildViewById(rootView, id);
            if (peningVisitorsHigh == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. Any other root type fails here
            // with ClassCastException instead of the missing-view error.
            return new ClubTransactionItemBinding((LinearLayout) rootView, memberName, paidDate,
                    paidPrice, paidStatus, peningVisitorsHigh);
        }
        // Reached only through a break. For example, if paid_date is absent, id is R.id.paid_date
        // and the message ends with its resource name in package:id/paid_date form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
