/*
 * Wraps the inflated scanner layout, whose root is a LinearLayout holding a caption and a controls
 * bar. The bar's back button, title and progress bar are looked up inside the scan_controls view.
 * Only parentless inflation is offered, so the root's layout params come from no parent, and the
 * caller attaches the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding for the staff code scanner (activity_scanned_barcode).
 */
public final class ActivityScannedBarcodeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Controls controls;
    public final TextView captionView;

    /**
     * The bar at the top of the scanner.
     */
    public static final class Controls {
        public final TextView backButton;
        public final TextView title;
        public final ProgressBar progress;

        /**
         * Searches only under the controls bar, so these ids need to be unique only within it.
         */
        Controls(View root) {
            backButton = root.findViewById(R.id.scan_back_button);
            title = root.findViewById(R.id.scan_title);
            progress = root.findViewById(R.id.scan_progress);
        }
    }

    private ActivityScannedBarcodeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        controls = new Controls(rootView.findViewById(R.id.scan_controls));
        captionView = rootView.findViewById(R.id.scan_caption);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityScannedBarcodeBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent and cast, so the layout's root must be a LinearLayout.
        return new ActivityScannedBarcodeBinding((LinearLayout) inflater.inflate(R.layout.activity_scanned_barcode, null, false));
    }
}
