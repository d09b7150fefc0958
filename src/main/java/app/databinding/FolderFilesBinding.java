/*
 * Wraps the views of the folder_files layout. inflate builds the view tree, bind casts its root to
 * LinearLayout, and the constructor looks up each child by id once and keeps it in a final field.
 * The toolbar's back icon and title are grouped in a nested holder, which searches only inside the
 * toolbar view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding for the files of one document folder (folder_files): a toolbar, a loading bar, the
 * empty text and the grid of files.
 */
public final class FolderFilesBinding implements ViewBinding {

    /** The toolbar: back icon and folder title. */
    public static final class Toolbar {
        @NonNull public final ImageView backIcon;
        @NonNull public final TextView titleText;

        /**
         * The search runs only beneath the view passed in, so the back icon and title ids must sit
         * inside the toolbar view.
         */
        Toolbar(View root) {
            backIcon = root.findViewById(R.id.folder_files_back);
            titleText = root.findViewById(R.id.folder_files_title);
        }
    }

    @NonNull private final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final ProgressBar loadingBar;
    @NonNull public final TextView emptyText;
    @NonNull public final RecyclerView resultsList;

    private FolderFilesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = new Toolbar(rootView.findViewById(R.id.folder_files_toolbar));
        loadingBar = rootView.findViewById(R.id.folder_files_loading);
        emptyText = rootView.findViewById(R.id.folder_files_empty);
        resultsList = rootView.findViewById(R.id.folder_files_list);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FolderFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the new root rather than parent, while a
        // non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.folder_files, parent, false);
        if (attachToParent) {
            // This runs only when attachToParent is true, and parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FolderFilesBinding bind(@NonNull View rootView) {
        // The cast expects a LinearLayout root; any other view type throws ClassCastException.
        return new FolderFilesBinding((LinearLayout) rootView);
    }
}
