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

/**
 * Binding for a LinearLayout-rooted row with five required text views.
 */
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
        View view = inflater.inflate(2131558991, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ClubTransactionItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131365491;
            TextView memberName = ViewBindings.findChildViewById(rootView, id);
            if (memberName == null) {
                break missingId;
            }

            id = 2131365574;
            TextView paidDate = ViewBindings.findChildViewById(rootView, id);
            if (paidDate == null) {
                break missingId;
            }

            id = 2131365628;
            TextView paidPrice = ViewBindings.findChildViewById(rootView, id);
            if (paidPrice == null) {
                break missingId;
            }

            id = 2131365634;
            TextView paidStatus = ViewBindings.findChildViewById(rootView, id);
            if (paidStatus == null) {
                break missingId;
            }

            id = 2131365648;
            TextView peningVisitorsHigh = ViewBindings.findChildViewById(rootView, id);
            if (peningVisitorsHigh == null) {
                break missingId;
            }

            return new ClubTransactionItemBinding((LinearLayout) rootView, memberName, paidDate,
                    paidPrice, paidStatus, peningVisitorsHigh);
        }
        // Reached only via a break, so id still holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
