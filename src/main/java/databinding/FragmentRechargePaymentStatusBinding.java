/*
 * Gives the recharge payment status screen typed access to twenty views: the status banner, the
 * processing and fetching rows, the date and time rows, the secondary date row and the token and
 * voucher sections. inflate always inflates detached, adds the root to parent when asked and then
 * calls bind. bind casts the root to LinearLayout, and the private constructor looks up every id
 * once. Every field is final and set in that constructor, so a binding's references stay fixed for
 * the life of the view it wraps.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of fragment_recharge_payment_status: the status banner, the fetch and report buttons,
 * the payment date and time rows and the token and voucher sections of a recharge.
 */
public final class FragmentRechargePaymentStatusBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout statusBackground;
    @NonNull
    public final ImageView statusImage;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView statusLabel;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView processingStatusLabel;
    @NonNull
    public final LinearLayout processingLayout;
    @NonNull
    public final LinearLayout fetchingLayout;
    @NonNull
    public final ImageView fetchingImage;
    @NonNull
    public final TextView fetchButton;
    @NonNull
    public final TextView errorReportButton;
    @NonNull
    public final ImageView dateIcon;
    @NonNull
    public final TextView dateLabel;
    @NonNull
    public final TextView timeLabel;
    @NonNull
    public final LinearLayout secondaryLayout;
    @NonNull
    public final ImageView iconSecondary;
    @NonNull
    public final TextView secondaryDateLabel;
    @NonNull
    public final LinearLayout tokenSection;
    @NonNull
    public final LinearLayout voucherSection;

    /**
     * The snake-case ids map one to one onto the camel-case fields, e.g. processing_status_label
     * onto processingStatusLabel. Each search covers the whole tree, so an id must appear only
     * once in the layout for its field to get the intended view.
     */
    private FragmentRechargePaymentStatusBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.statusBackground = rootView.findViewById(R.id.status_background);
        this.statusImage = rootView.findViewById(R.id.status_image);
        this.statusIcon = rootView.findViewById(R.id.status_icon);
        this.titleText = rootView.findViewById(R.id.title_text);
        this.statusLabel = rootView.findViewById(R.id.status_label);
        this.statusText = rootView.findViewById(R.id.status_text);
        this.processingStatusLabel = rootView.findViewById(R.id.processing_status_label);
        this.processingLayout = rootView.findViewById(R.id.processing_layout);
        this.fetchingLayout = rootView.findViewById(R.id.fetching_layout);
        this.fetchingImage = rootView.findViewById(R.id.fetching_image);
        this.fetchButton = rootView.findViewById(R.id.fetch_button);
        this.errorReportButton = rootView.findViewById(R.id.error_report_button);
        this.dateIcon = rootView.findViewById(R.id.date_icon);
        this.dateLabel = rootView.findViewById(R.id.date_label);
        this.timeLabel = rootView.findViewById(R.id.time_label);
        this.secondaryLayout = rootView.findViewById(R.id.secondary_layout);
        this.iconSecondary = rootView.findViewById(R.id.icon_secondary);
        this.secondaryDateLabel = rootView.findViewById(R.id.secondary_date_label);
        this.tokenSection = rootView.findViewById(R.id.token_section);
        this.voucherSection = rootView.findViewById(R.id.voucher_section);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRechargePaymentStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false, inflate returns the new root itself, so bind always gets the
        // layout's own LinearLayout. addView then attaches it, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recharge_payment_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRechargePaymentStatusBinding bind(@NonNull View rootView) {
        return new FragmentRechargePaymentStatusBinding((LinearLayout) rootView);
    }
}
