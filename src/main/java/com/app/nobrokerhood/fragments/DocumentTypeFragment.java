/*
 * Shows a full-window dialog listing the document types returned by DoorUtilities, with a header
 * whose close button dismisses it. onCreateDialog drops the title bar, and onCreateView inflates
 * the layout and fills the list. onStart then stretches the window, makes its background
 * transparent and sets up the header text and close listener. The fragment serves as the click
 * listener for both the adapter and the close button.
 */
package com.app.nobrokerhood.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.DocumentTypeModel;

import java.util.List;

import app.util2.DoorUtilities;

import app.adapters.DocumentTypeAdapter;

public class DocumentTypeFragment extends SuperDialogFragment implements View.OnClickListener {
    private final String TAG = DocumentTypeFragment.class.getName();
    private RecyclerView documentTypeRecyclerView;
    private DocumentTypeAdapter adapter;
    /**
     * Kept as a field because onStart looks up the header views from it; it is set in
     * onCreateView.
     */
    private View view;

    private void initRecyclerView() {
        documentTypeRecyclerView = view.findViewById(R.id.document_type_list_recycler_view);
        List<DocumentTypeModel> documentTypeModelList = DoorUtilities.getInstance().getDocumentTypes();
        // The fragment passes itself as the click listener; onClick reacts only to the
        // close-button id, so a click from any other view is ignored here.
        adapter = new DocumentTypeAdapter(documentTypeModelList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        documentTypeRecyclerView.setLayoutManager(layoutManager);
        documentTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        documentTypeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_dialog_imageView) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, so this is done right after
        // the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_recycler_view_bottom_sheet_dialog, container, false);
        initRecyclerView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // getDialog is null when the fragment is not shown as a dialog; the window setup is then
        // skipped, but the header is still configured.
        if (dialog != null) {
            // Set in onStart, once the dialog window exists, so the window fills the screen, and
            // the transparent background lets the layout draw its own edges.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Drawable back = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(back);
        }
        ((TextView)view.findViewById(R.id.complaint_list_title_constrant).findViewById(R.id.title_textview)).setText("Type of Document");
        ((TextView)view.findViewById(R.id.complaint_list_title_constrant).findViewById(R.id.title_textview)).setTextSize(18);
        // The title and close button live inside the header view, so both are found through it
        // again each time onStart runs.
        view.findViewById(R.id.complaint_list_title_constrant).findViewById(R.id.close_dialog_imageView).setOnClickListener(this);
    }
}
