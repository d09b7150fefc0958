/*
 * Lists the user's documents, uploads new ones and deletes them. loadDocuments replaces the list
 * with the server's and always appends a final add row. A picked file is inserted just above that
 * row and handed to MultipartUploader with the type last given to setDocumentType, so the type has
 * to be set before the file is picked. Deletion goes through ApiRepository, and its callback
 * reloads the whole list, which keeps the add row last.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.DocumentTypeFragment;
import com.app.nobrokerhood.models.DocumentModel;
import com.app.nobrokerhood.models.DocumentTypeModel;
import com.app.nobrokerhood.models.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ClickListeners.ApiCallback;
import api.ApiRepository;
import app.adapters.MyDocumentAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;
import app.util2.MultipartUploader;

/**
 * The resident's own documents: the list from the server, an "add" row that picks a type and a
 * file to upload, and delete per file.
 */
public class MyDocumentActivity extends BaseActivity implements ApiRepository.ResultCallback,
        MyDocumentAdapter.PositionListener, MyDocumentAdapter.FileListener {

    /**
     * This is the request code for the system file picker. Of the other codes, only 1111 is acted
     * on, and it reloads the list.
     */
    private static final int PICK_FILE = 2222;

    /**
     * This list is shared with the adapter, and after every successful load its last entry is the
     * add row.
     */
    private final List<DocumentModel> documents = new ArrayList<>();
    private MyDocumentAdapter documentAdapter;
    /**
     * Each new upload copies this value. It is null until setDocumentType runs, so a file picked
     * first goes up with no type.
     */
    private DocumentTypeModel documentType;
    private RecyclerView recyclerView;

    /** The documents reply: the user's documents, each with its files as children. */
    public static class DocumentListResponse extends Response {
        private List<DocumentModel> data;

        public List<DocumentModel> getData() {
            return data;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_document);
        recyclerView = findViewById(R.id.my_document_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        documentAdapter = new MyDocumentAdapter(documents, this);
        recyclerView.setAdapter(documentAdapter);
        // The list is loaded once here. Later reloads come from onActivityResult and the delete
        // callback, not from onResume.
        loadDocuments();
    }

    @Override
    public String getActivityName() {
        return "MyDocumentActivity";
    }

    public MyDocumentAdapter getDocumentAdapter() {
        return documentAdapter;
    }

    private void loadDocuments() {
        HashMap<String, String> params = new HashMap<>();
        // Method 0 is Volley's GET, sent with an empty params map.
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/document/list", params, 0,
                new ApiCallback<DocumentListResponse>() {
                    @Override
                    public void onSuccess(DocumentListResponse response) {
                        documents.clear();
                        if (response != null && response.getData() != null) {
                            documents.addAll(response.getData());
                        }
                        // The add row is appended even on an empty or null reply, and it gets an
                        // empty type rather than null.
                        DocumentModel addRow = new DocumentModel();
                        addRow.setAddNewFlatButtonEnable(true);
                        addRow.setDocType(new DocumentTypeModel());
                        documents.add(addRow);
                        documentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failure keeps the previous list. On the first load that list is empty,
                        // without even the add row.
                        DoorUtilities.getInstance().showToast("Could not load documents", MyDocumentActivity.this);
                    }
                }, DocumentListResponse.class).execute();
    }

    public void showDocumentTypeDialog() {
        new DocumentTypeFragment().show(getSupportFragmentManager(), "DocumentTypeFragment");
    }

    public void setDocumentType(DocumentTypeModel type) {
        documentType = type;
    }

    public void showAddDocumentDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any file type is accepted, from any source that can be opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            loadDocuments();
        } else if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            DocumentModel document = new DocumentModel();
            document.setDocType(documentType);
            document.setUri(data.getData());
            // The value 1 marks the row as uploading. The row stays until a reload replaces the
            // list.
            document.setUploading(1);
            // For example, two documents plus the add row give size 3, so the file goes in at
            // index 2, just above the add row. On an empty list it goes in at 0.
            documents.add(Math.max(documents.size() - 1, 0), document);
            documentAdapter.notifyDataSetChanged();
            new MultipartUploader(this, ApiUrls.BASE_URL + "api/v1/fileupload/add", document).upload();
        }
    }

    /**
     * The failed row stays in the list until the next reload.
     */
    public void onUploadFailed(DocumentModel document) {
        DoorUtilities.getInstance().showToast("Upload failed", this);
    }

    public void confirmDelete(final DocumentModel file) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete_document_message))
                .setPositiveButton(getString(R.string.ok), (dialog, which) ->
                        new ApiRepository(this, this, "DeleteRentalAgreement")
                                .deleteRentalAgreement(getSupportFragmentManager(), file, file.getDocumentId()))
                .setNegativeButton(getString(R.string.cancel_caps), null)
                .show();
    }

    @Override
    public void onCallBack(Object result, String key) {
        // Every callback, whatever its key or result, reloads the list.
        loadDocuments();
    }

    @Override
    public void onPositionClick(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onFileClick(String filePath) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(filePath)));
    }
}
