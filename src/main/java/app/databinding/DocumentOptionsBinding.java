/*
 * Wraps an inflated options sheet whose root is a LinearLayout and looks up three children once by
 * id: the view action, the share row and the download action. inflate always inflates detached,
 * adds the root to the parent only if asked, and then hands it to bind, which builds the holder.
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

import com.app.nobrokerhood.R;

/**
 * View binding for the document options sheet (document_options): view, share and download.
 */
public final class DocumentOptionsBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView docView;
    @NonNull public final LinearLayout shareLl;
    @NonNull public final TextView docDownload;

    private DocumentOptionsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        docView = rootView.findViewById(R.id.document_option_view);
        shareLl = rootView.findViewById(R.id.document_option_share);
        docDownload = rootView.findViewById(R.id.document_option_download);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DocumentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value the layout root, which bind needs; the parent only
        // supplies layout parameters.
        View root = inflater.inflate(R.layout.document_options, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocumentOptionsBinding bind(@NonNull View rootView) {
        return new DocumentOptionsBinding((LinearLayout) rootView);
    }
}
