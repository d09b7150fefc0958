/*
 * Holds the views of one parcel row. inflate builds item_courier, and the constructor finds each
 * child by id and wraps four sub-layouts in nested holders: the photo grid, the not-collected
 * panel, the partly-collected panel with its own OTP holder, and the collected line. Each nested
 * holder looks up its views only inside its own root. There is no bind method, so inflate is the
 * only way to get an instance, and every field is fixed at construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding for a row of the parcel list (item_courier): the company, who collected and when,
 * the parcel photos and the collection status panels.
 */
public final class ItemCourierBinding implements ViewBinding {

    /**
     * The row's outermost view, which getRoot returns for adding to a list.
     */
    private final LinearLayout rootView;

    public final ImageView ivCompanyLogo;
    public final TextView tvCompanyName;
    public final ImageView ivArrow;
    public final TextView tvCollectedBy;
    public final TextView tvCollectedOn;
    public final TextView tvGate;
    public final TextView tvReceivedBy;
    public final TextView tvParcelCount;
    public final TextView tvParcelLabel;
    /**
     * These are plain View fields, so only properties common to all views, such as visibility, can
     * be driven through them.
     */
    public final View extraView;
    public final View secondaryView;
    public final TextView tvViewParcels;
    public final CourierIconBinding ivCourierIcon;
    public final NotCollectedBinding layoutNotCollected;
    public final PartiallyCollectedBinding layoutPartiallyCollected;
    public final CollectedBinding layoutCollected;

    private ItemCourierBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole row depth-first and keeps the first view carrying that
        // id.
        ivCompanyLogo = rootView.findViewById(R.id.courier_company_logo);
        tvCompanyName = rootView.findViewById(R.id.courier_company_name);
        ivArrow = rootView.findViewById(R.id.courier_arrow);
        tvCollectedBy = rootView.findViewById(R.id.courier_collected_by);
        tvCollectedOn = rootView.findViewById(R.id.courier_collected_on);
        tvGate = rootView.findViewById(R.id.courier_gate);
        tvReceivedBy = rootView.findViewById(R.id.courier_received_by);
        tvParcelCount = rootView.findViewById(R.id.courier_parcel_count);
        tvParcelLabel = rootView.findViewById(R.id.courier_parcel_label);
        extraView = rootView.findViewById(R.id.courier_extra_view);
        secondaryView = rootView.findViewById(R.id.courier_secondary_view);
        tvViewParcels = rootView.findViewById(R.id.courier_view_parcels);
        // findViewById's generic result is inferred as the nested constructor's parameter type, so
        // a view of another class under this id throws ClassCastException here.
        ivCourierIcon = new CourierIconBinding(rootView.findViewById(R.id.courier_icon));
        layoutNotCollected = new NotCollectedBinding(rootView.findViewById(R.id.courier_not_collected));
        layoutPartiallyCollected = new PartiallyCollectedBinding(rootView.findViewById(R.id.courier_partially_collected));
        // The collected holder takes a TextView, since that panel's root is the text view itself.
        layoutCollected = new CollectedBinding(rootView.findViewById(R.id.courier_collected));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemCourierBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached so that its own root, not parent, is returned. A non-null
        // parent still supplies the layout params.
        View root = inflater.inflate(R.layout.item_courier, parent, false);
        if (attachToParent) {
            // This runs only when attachToParent is true, and parent must then be non-null.
            parent.addView(root);
        }
        // The cast expects a LinearLayout root; any other view type throws ClassCastException.
        return new ItemCourierBinding((LinearLayout) root);
    }

    /** The grid of up to four parcel photos. */
    public static final class CourierIconBinding implements ViewBinding {
        private final LinearLayout rootView;
        public final LinearLayout layoutTopRow;
        public final LinearLayout layoutBottomRow;
        public final ImageView ivItemOne;
        public final ImageView ivItemTwo;
        public final ImageView ivItemThree;
        public final ImageView ivItemFour;
        public final FrameLayout layoutItemFour;
        public final TextView tvMoreCount;

        /**
         * The rows and all four photo slots are looked up inside the grid's root only.
         */
        CourierIconBinding(LinearLayout rootView) {
            this.rootView = rootView;
            layoutTopRow = rootView.findViewById(R.id.courier_top_row);
            layoutBottomRow = rootView.findViewById(R.id.courier_bottom_row);
            ivItemOne = rootView.findViewById(R.id.courier_item_one);
            ivItemTwo = rootView.findViewById(R.id.courier_item_two);
            ivItemThree = rootView.findViewById(R.id.courier_item_three);
            ivItemFour = rootView.findViewById(R.id.courier_item_four);
            layoutItemFour = rootView.findViewById(R.id.courier_item_four_layout);
            tvMoreCount = rootView.findViewById(R.id.courier_more_count);
        }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }
    }

    /** The panel of a delivery not yet collected: its status and the collection OTP. */
    public static final class NotCollectedBinding implements ViewBinding {
        private final LinearLayout rootView;
        public final TextView tvStatus;
        public final TextView tvOtp;

        /**
         * The status and OTP are found inside this panel, so the same ids elsewhere in the row are
         * not picked up.
         */
        NotCollectedBinding(LinearLayout rootView) {
            this.rootView = rootView;
            tvStatus = rootView.findViewById(R.id.courier_not_collected_status);
            tvOtp = rootView.findViewById(R.id.courier_not_collected_otp);
        }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }
    }

    /** The panel of a delivery partly collected, with the OTP for the rest. */
    public static final class PartiallyCollectedBinding implements ViewBinding {
        private final LinearLayout rootView;
        public final OtpViewBinding otpView;

        PartiallyCollectedBinding(LinearLayout rootView) {
            this.rootView = rootView;
            // The OTP sits one level deeper: courier_partial_otp_view is found inside this panel,
            // and courier_partial_otp inside that view.
            otpView = new OtpViewBinding(rootView.findViewById(R.id.courier_partial_otp_view));
        }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }
    }

    /** The OTP of a partly collected delivery. */
    public static final class OtpViewBinding implements ViewBinding {
        private final LinearLayout rootView;
        public final TextView tvOtp;

        OtpViewBinding(LinearLayout rootView) {
            this.rootView = rootView;
            tvOtp = rootView.findViewById(R.id.courier_partial_otp);
        }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }
    }

    /** The line of a delivery fully collected. */
    public static final class CollectedBinding implements ViewBinding {
        private final TextView rootView;

        CollectedBinding(TextView rootView) {
            // The root is the only view here, so there are no children to look up.
            this.rootView = rootView;
        }

        @Override
        public TextView getRoot() {
            return rootView;
        }
    }
}
