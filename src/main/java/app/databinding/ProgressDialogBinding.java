/*
 * Inflates progress_dialog with no parent and looks up the spinner and the message once, in the
 * private constructor. Callers read them as fields and put getRoot() into a dialog themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding of progress_dialog: a spinner and the message shown beside it.
 */
public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView messageText;

    private ProgressDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.messageText = rootView.findViewById(R.id.message_text);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout parameters written on the root in the XML are not
        // applied, so whatever receives getRoot() decides its size. The cast assumes the layout's
        // root is a LinearLayout.
        return new ProgressDialogBinding((LinearLayout) inflater.inflate(R.layout.progress_dialog, null, false));
    }
}
