/*
 * Sends one file, or several files for a rental agreement, to a server as a multipart POST through
 * Volley, then hands the outcome back to the screen that asked for it. Each constructor fills only
 * the model fields for its kind of caller. upload() then builds an anonymous MultipartRequest
 * whose headers, form fields, file parts and callbacks all branch on the runtime type of the
 * context, fragment or listener, and on which model field is non-null. File bytes come from
 * readBytes, which reads a URI through the activity's ContentResolver. On success the reply's data
 * object is read for its first value, which is written into the model as the uploaded file's URL
 * before the screen's adapter or callback is notified.
 */
package app.util2;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.activities.ActivityAddRentalAgreement;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.BaseFragmentActivity;
import com.app.nobrokerhood.activities.CreateTicketActivity;
import com.app.nobrokerhood.activities.EditMyProfileActivity;
import com.app.nobrokerhood.activities.GatePassActivity;
import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.activities.MyDocumentActivity;
import com.app.nobrokerhood.activities.MyFamilyMemberActivity;
import com.app.nobrokerhood.activities.ProfileActivityNew;
import com.app.nobrokerhood.activities.TicketDetailsActivity;
import com.app.nobrokerhood.admin.ui.PostNoticeFragment;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.CoTenants;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.DocumentModel;
import com.app.nobrokerhood.models.FileUploadResponse;
import com.app.nobrokerhood.models.GatePassPhotoNVoiceModel;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.util2.MultipartRequest.DataPart;
import prefs.PreferenceStore;

public class MultipartUploader {
    /**
     * Log tag used by the request callbacks and the parameter dump.
     */
    private final String tag = MultipartUploader.class.getName();
    private String url;
    /**
     * Set only by the first constructor; the PostNoticeFragment branches in each callback read it.
     */
    private SuperFragment fragment;
    /**
     * Set by the two gate-pass constructors. Its URI is uploaded, and on success its fileUrl is
     * filled for the gate pass and ticket screens.
     */
    private GatePassPhotoNVoiceModel gatePassPhoto;
    /**
     * Every constructor sets this. It supplies the ContentResolver, preferences and request queue,
     * and its runtime type selects the branch in every callback.
     */
    private BaseFragmentActivity context;
    private DocumentModel document;
    private Contact contact;
    private RentalAgreement rentalAgreement;
    /**
     * Starts empty, so the null and emptiness checks in getByteData only route rental-agreement
     * uploads into the multi-file path; only that constructor fills it.
     */
    private List<Uri> uris =new ArrayList<>();
    private CoTenants coTenants;
    /**
     * Given only by the file-path constructor. When set, it receives the success response first,
     * and its presence forces the type field to SUPPORT_TICKET.
     */
    private Response.Listener listener;

    /**
     * Document upload started from a fragment; the fragment is kept so PostNoticeFragment can be
     * notified on success or failure.
     */
    public MultipartUploader(SuperFragment fragment, BaseActivity context, String url, DocumentModel document) {
        this.fragment = fragment;
        this.context = context;
        this.url = url;
        this.document = document;
    }

    /**
     * Document upload without a fragment, so routing the result depends only on the context's
     * type.
     */
    public MultipartUploader(BaseActivity context, String url, DocumentModel document) {
        this.context = context;
        this.url = url;
        this.document = document;
    }

    public MultipartUploader(BaseActivity context, String url, RentalAgreement rentalAgreement,List<Uri> uri) {
        this.context = context;
        this.url = url;
        this.rentalAgreement = rentalAgreement;
        this.uris = new ArrayList<>();
        this.uris.addAll(uri);
        for (Uri myUri:uri) {
            if (URLUtil.isHttpsUrl(myUri.toString()) || URLUtil.isHttpUrl(myUri.toString())){
                this.uris.remove(myUri);
            }
        }
    }

    /**
     * A non-null contact makes the success path take the Contact branch whenever the context is
     * neither GatePassActivity nor MyDocumentActivity.
     */
    public MultipartUploader(BaseActivity context, String url, Contact contact) {
        this.context = context;
        this.url = url;
        this.contact = contact;
    }

    /**
     * The returned URL is written into coTenants only on the MyFamilyMemberActivity success
     * branch. Because no other model is set, getByteData takes the selected tenant's file from
     * that activity.
     */
    public MultipartUploader(BaseActivity context, String url, CoTenants coTenants) {
        this.context = context;
        this.url = url;
        this.coTenants = coTenants;
    }

    /**
     * Wraps a plain path in a new GatePassPhotoNVoiceModel with a file URI, so getByteData reads
     * and types it like any other gatePassPhoto.
     */
    public MultipartUploader(Response.Listener listener, String url, String filepath, BaseFragmentActivity context) {
        this.listener = listener;
        this.url = url;
        this.gatePassPhoto = new GatePassPhotoNVoiceModel();
        this.gatePassPhoto.setUri(Uri.fromFile(new File(filepath)));
        this.context = context;
    }

    public MultipartUploader(BaseActivity context, String url, GatePassPhotoNVoiceModel gatePassPhoto) {
        this.context = context;
        this.url = url;
        this.gatePassPhoto = gatePassPhoto;
    }

    /**
     * Builds the request with its callbacks and overrides, then enqueues it. The method returns at
     * once, and the callbacks run when Volley finishes.
     */
    public void upload() {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                AppLogger.log(tag, "Success");
                // Decodes the body with the platform default charset.
                String resultResponse = new String(response.data);
                AppLogger.log(tag, "Success " + resultResponse);
                try {
                        // Rental-agreement success ignores the body entirely: the screen is closed
                        // and a toast is shown.
                        if(context instanceof ActivityAddRentalAgreement){
                            ((ActivityAddRentalAgreement)context).dismissProgressAndFinish();
                            DoorUtilities.getInstance().showDedupedToast("Successfully uploaded rental agreement", context);
                        }else {
                            // The data field carries a JSON object as a string. Each branch below
                            // takes the value of the first key its iterator yields as the file
                            // URL, e.g. data {"k":"v"} gives "v".
                            FileUploadResponse result = new Gson().fromJson(resultResponse, FileUploadResponse.class);
                            JSONObject mainObject;
                            String key;
                            // Checked before any context type, so a listener caller gets the raw
                            // NetworkResponse and none of the screen branches run.
                            if (listener != null) {
                                listener.onResponse(response);
                            }else if(context instanceof GatePassActivity) {
                                // Stores the URL on the same model object the adapter shows, so
                                // the refresh right after displays it.
                                mainObject = new JSONObject(result.getData());
                                Iterator<String> iterator = mainObject.keys();
                                if (iterator != null && iterator.hasNext()) {
                                    gatePassPhoto.setFileUrl(mainObject.getString(iterator.next()));
                                }
                                AppLogger.log(tag, "success notify data set changed");
                                ((GatePassActivity) context).getAdapter().notifyDataSetChanged();
                            } else if (context instanceof MyDocumentActivity) {
                                // The upload state is reset to 0 first; a null data field moves it
                                // to 2, the same value the error path sets.
                                document.setUploading(0);
                                if(result.getData()!=null) {
                                    mainObject = new JSONObject(result.getData());
                                    Iterator<String> iterator = mainObject.keys();
                                    if (iterator != null && iterator.hasNext()) {
                                        document.setFileUrl(mainObject.getString(iterator.next()));
                                    }
                                    ((MyDocumentActivity) context).getDocumentAdapter().notifyDataSetChanged();
                                }else {
                                    document.setUploading(2);
                                    ((MyDocumentActivity) context).getDocumentAdapter().notifyDataSetChanged();

                                }
                            }
                            else if (contact instanceof Contact) {
                                // Reached for a contact upload from any context not matched above,
                                // and the context is then cast to MyFamilyMemberActivity.
                                mainObject = new JSONObject(result.getData());
                                Iterator<String> iterator = mainObject.keys();
                                if (iterator != null && iterator.hasNext()) {
                                    contact.setPhotoUrl(mainObject.getString(iterator.next()));
                                }
                                ((MyFamilyMemberActivity) context).notifyPhotoRefreshed();
                            } else if (context instanceof HomeActivity) {
                                // Unlike the gate pass branch, this and the next three call next()
                                // without hasNext(), so an empty data object throws. The catch
                                // below absorbs it and no callback reaches the screen.
                                mainObject = new JSONObject(result.getData());
                                Iterator<String> iterator = mainObject.keys();
                                ((HomeActivity) context).onFileUploaded(mainObject.getString(iterator.next()));
                            } else if (context instanceof ProfileActivityNew) {
                                mainObject = new JSONObject(result.getData());
                                Iterator<String> iterator = mainObject.keys();
                                ((ProfileActivityNew) context).onFileUploadSuccess(mainObject.getString(iterator.next()));
                            } else if (context instanceof EditMyProfileActivity) {
                                mainObject = new JSONObject(result.getData());
                                Iterator<String> iterator = mainObject.keys();
                                ((EditMyProfileActivity) context).setProfilePhoto(mainObject.getString(iterator.next()));
                            } else if (context instanceof MyFamilyMemberActivity) {
                                mainObject = new JSONObject(result.getData());
                                Iterator<String> iterator = mainObject.keys();
                                // Writes the URL into the co-tenant model before passing that same
                                // object to the activity.
                                coTenants.setPhoto(mainObject.getString(iterator.next()));
                                ((MyFamilyMemberActivity) context).updatePhoto(coTenants);
                            } else if (context instanceof CreateTicketActivity) {
                                mainObject = new JSONObject(result.getData());
                                Iterator<String> iterator = mainObject.keys();
                                if (iterator != null && iterator.hasNext()) {
                                    key = iterator.next();
                                    gatePassPhoto.setFileUrl(mainObject.getString(key));
                                }

                                // Dismisses only a dialog that exists and is showing.
                                if(((CreateTicketActivity) context).uploadDialog !=null && ((CreateTicketActivity) context).uploadDialog.isShowing())
                                {
                                    ((CreateTicketActivity) context).uploadDialog.dismiss();
                                }
                                ((CreateTicketActivity) context).getImageAdapter().notifyDataSetChanged();
                            } else if (context instanceof TicketDetailsActivity) {
                                mainObject = new JSONObject(result.getData());
                                Iterator<String> iterator = mainObject.keys();
                                if (iterator != null && iterator.hasNext()) {
                                    key = iterator.next();
                                    gatePassPhoto.setFileUrl(mainObject.getString(key));
                                }

                                if(((TicketDetailsActivity) context).progressDialog !=null && ((TicketDetailsActivity) context).progressDialog.isShowing())
                                {
                                    ((TicketDetailsActivity) context).progressDialog.dismiss();
                                }

                                // Reveals the image list when it was hidden, so the first uploaded
                                // image becomes visible.
                                if(((TicketDetailsActivity) context).imageRecycler.getVisibility() == View.GONE)
                                {
                                    ((TicketDetailsActivity) context).imageRecycler.setVisibility(View.VISIBLE);
                                }

                                ((TicketDetailsActivity) context).getImageAdapter().notifyDataSetChanged();

                            } else if (fragment instanceof PostNoticeFragment) {
                                // Checked after all context and contact branches, so it runs only
                                // when none of those matched.
                                mainObject = new JSONObject(result.getData());
                                Iterator<String> iterator = mainObject.keys();
                                if (iterator != null && iterator.hasNext()) {
                                    document.setFileUrl(mainObject.getString(iterator.next()));
                                }
                                AppLogger.log(tag, "success notify data set changed");
                                ((PostNoticeFragment) fragment).getImagesAdapter().notifyDataSetChanged();
                                ((PostNoticeFragment) fragment).hideProgress();
                            }
                        }
                } catch (Exception e) {
                    // Any parse, cast or missing-key failure ends here with just a stack trace; UI
                    // steps after the failing line do not run.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.log(tag, "Volley Error");
                if (error != null) {
                    error.printStackTrace();
                }
                // Rental-agreement failure logs an analytics event, closes the screen and shows a
                // toast.
                if (context instanceof ActivityAddRentalAgreement) {
                    DoorUtilities.getInstance().logEventName("rental_agreement_upload_failed");
                    ((ActivityAddRentalAgreement) context).dismissProgressAndFinish();
                    DoorUtilities.getInstance().showToast("Rental agreement upload failed", context);
                } else if(!(context instanceof GatePassActivity)){
                    if (context instanceof MyDocumentActivity) {
                        // Marks the document with state 2, refreshes the list, then reports the
                        // failed document to the activity.
                        document.setUploading(2);
                        ((MyDocumentActivity) context).getDocumentAdapter().notifyDataSetChanged();
                        ((MyDocumentActivity) context).onUploadFailed(document);
                    } else if (context instanceof MyFamilyMemberActivity) {
                        ((MyFamilyMemberActivity) context).notifyPhotoFailed();
                    } else if (fragment instanceof PostNoticeFragment) {
                        ((PostNoticeFragment) fragment).hideProgress();
                    } else if (listener != null) {
                        // The listener receives the VolleyError through the same onResponse it
                        // uses for success, so it tells the outcomes apart by the argument's type.
                        // This is reached only when the screen branches above did not match.
                        listener.onResponse(error);
                    } else if(context instanceof CreateTicketActivity){
                        ((CreateTicketActivity) context).getImageAdapter().getItems().remove(gatePassPhoto);
                        ((CreateTicketActivity) context).getImageAdapter().notifyDataSetChanged();
                        // On failure the pending photo is removed from the ticket adapter's items
                        // by equality with gatePassPhoto, and the dialog is closed if it is
                        // showing.
                        if(((CreateTicketActivity) context).uploadDialog !=null && ((CreateTicketActivity) context).uploadDialog.isShowing())
                        {
                            ((CreateTicketActivity) context).uploadDialog.dismiss();
                        }
                    } else if (context instanceof TicketDetailsActivity) {
                        // Closes the progress dialog and leaves the image list unchanged.
                        if(((TicketDetailsActivity) context).progressDialog !=null && ((TicketDetailsActivity) context).progressDialog.isShowing())
                        {
                            ((TicketDetailsActivity) context).progressDialog.dismiss();
                        }
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request carries the user id and the stored session id as a cookie; the
                // session id defaults to empty when nothing is stored.
                Map<String, String> params = new HashMap<>();
                params.put("x_da_user_auth", DoorUtilities.getInstance().getUserId(context));
                String jsessionId = PreferenceStore.getInstance().getString(context, "JSESSIONID", "");
                params.put("Cookie", "JSESSIONID=" + jsessionId);
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields; the current apartment's id goes in as identifier whenever one is
                // set.
                Map<String, String> params = new HashMap<>();
                AppState appState = AppState.INSTANCE;
                if (appState.getCurrentApartment() != null) {
                    params.put("identifier", appState.getCurrentApartment().getId());
                }
                // The first matching context type picks the type field, so the order of these
                // tests matters.
                if (context instanceof GatePassActivity) {
                    params.put("type", "gatepass");

                } else if (context instanceof MyDocumentActivity && document != null) {
                    // Uses the document's own type id, and only when a document is present.
                    params.put("type", document.getDocType().getId());
                } else if (context instanceof MyFamilyMemberActivity || context instanceof HomeActivity || context instanceof EditMyProfileActivity || context instanceof ProfileActivityNew) {
                    params.put("type", "PROFILE_PIC");

                    // For a family-member screen, the selected tenant's id is added when both the
                    // adapter and the selection exist.
                    if (context instanceof MyFamilyMemberActivity) {
                        if (((MyFamilyMemberActivity) context).adapter != null)
                            if (((MyFamilyMemberActivity) context).adapter.selectedTenant != null) {
                                params.put("id", ((MyFamilyMemberActivity) context).adapter.selectedTenant.getId());
                            }
                    }
                }else if (context instanceof CreateTicketActivity) {
                    params.put("type", "SUPPORT_TICKET");
                }else if (context instanceof TicketDetailsActivity) {
                    params.put("type", "SUPPORT_TICKET");
                }  else if (fragment instanceof PostNoticeFragment) {
                    // The notice fragment shares the gatepass type value.
                    params.put("type", "gatepass");
                }else if (context instanceof ActivityAddRentalAgreement){
                    // The rental-agreement fields have no type field; they describe the agreement
                    // the files belong to.
                    if (rentalAgreement!=null && uris!=null){
                        params.put("apartmentId",rentalAgreement.getApartmentId());
                        params.put("endDate",rentalAgreement.getEndDate());
                        params.put("startDate",rentalAgreement.getStartDate());
                        params.put("personId",rentalAgreement.getPersonId());
                    }
                }
                // Applied after the chain, so a listener overrides whatever type was chosen above.
                if (listener != null) {
                    params.put("type", "SUPPORT_TICKET");
                }
                // Logged before the user id is added, so the dump omits it. Arrays.asList wraps
                // the map in a one-element list just for printing.
                AppLogger.log(tag + " param", Arrays.asList(params).toString());
                // The user id goes both as this form field and as the header of the same name.
                params.put("x_da_user_auth", DoorUtilities.getInstance().getUserId(context));

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                // The base name is a generated UUID; an extension is appended once the MIME type
                // is settled.
                String fileName = DoorUtilities.generateUuid();
                // The default survives only when gatePassPhoto is present with a null URI.
                String mMimeType = "image/jpeg";

                Map<String, DataPart> params = new HashMap<>();
                ContentResolver cr = context.getContentResolver();
                if (gatePassPhoto != null) {
                    // Any URI whose string contains "mp4" is sent as video without asking the
                    // resolver.
                    if (gatePassPhoto.getUri() != null && gatePassPhoto.getUri().toString().contains("mp4")) {
                        mMimeType = "video/mp4";
                    } else if (gatePassPhoto.getUri() != null) {
                        // getType can return null when the type is unknown; the fallback below
                        // handles that.
                        mMimeType = cr.getType(gatePassPhoto.getUri());
                    }
                } else if (document != null) {
                    mMimeType = cr.getType(document.getUri());
                } else if (contact != null) {
                    mMimeType = cr.getType(contact.getPhotoUri());
                } else if(uris!=null && !uris.isEmpty()){
                    mMimeType="";
                    String file="file";

                    // one part per file: "file", "file2", "file3", ...
                    for (int i=0;i<uris.size();i++){
                        String type = cr.getType(uris.get(i));
                        // A missing type counts as JPEG; any type containing neither "jpeg" nor
                        // "pdf" is sent as audio/mpeg with .mp3.
                        if (type == null){
                            type = "image/jpeg";
                        }
                        if(type.toLowerCase().contains("jpeg")){
                            mMimeType = "image/jpeg";
                            fileName += ".jpeg";
                        }else if(type.toLowerCase().contains("pdf")){
                            mMimeType = "application/pdf";
                            fileName += ".pdf";
                        }
                        else {
                            mMimeType = "audio/mpeg";
                            fileName += ".mp3";
                        }

                        params.put(file, new DataPart(fileName, readBytes(uris.get(i)),
                                mMimeType));
                        // The key for the next part is set after the put, so index 0 writes "file"
                        // and prepares "file2".
                        file="file"+(i+2);
                    }
                    return params;

                } else {
                    // An empty type matches none of the substring tests below and reaches the
                    // final branch.
                    mMimeType = "";
                }
                // The null-type fallback picks audio when the gatePassPhoto path contains ".mp3",
                // and otherwise JPEG.
                if (mMimeType == null) {
                    if (gatePassPhoto != null && gatePassPhoto.getUri().toString().toLowerCase().contains(".mp3")) {
                        mMimeType = "audio/mpeg";
                    } else {
                        mMimeType = "image/jpeg";
                    }
                }

                // Matching is by lowercase substring, and the first hit wins. Example:
                // "application/pdf" becomes .pdf, "text/csv" falls to the csv test and gets .csv,
                // and "video/mp4" reaches the mp4 test and is sent as application/mp4.
                if(mMimeType.toLowerCase().contains("jpeg")) {
                    mMimeType="image/jpeg";
                    fileName += ".jpeg";
                }else if(mMimeType.toLowerCase().contains("application/pdf")){
                    mMimeType = "application/pdf";
                    fileName += ".pdf";
                }
                else if (mMimeType.toLowerCase().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                    mMimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                    fileName += ".docx";
                }
                else if (mMimeType.toLowerCase().contains("application/msword")) {
                    mMimeType = "application/msword";
                    fileName += ".doc";
                }
                else if (mMimeType.toLowerCase().contains("ppsx")) {
                    mMimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                    fileName += ".ppsx";
                }
                else if (mMimeType.toLowerCase().contains("word")) {
                    mMimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                    fileName += ".doc";
                }else if (mMimeType.toLowerCase().contains("docx")) {
                    mMimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                    fileName += ".docx";
                }
                else if (mMimeType.toLowerCase().contains("word")) {
                    mMimeType = "application/msword";
                    fileName += ".docx";
                }
                else if (mMimeType.toLowerCase().contains("excel")) {
                    mMimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                    fileName += ".xlsx";
                }
                else if (mMimeType.toLowerCase().contains("sheet")) {
                    mMimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                    fileName += ".xls";
                }
                else if(mMimeType.toLowerCase().contains("mp4")){
                    mMimeType = "application/mp4";
                    fileName += ".mp4";
                }
                else if(mMimeType.toLowerCase().contains("powerpoint")){
                    mMimeType = "application/vnd.ms-powerpoint";
                    fileName += ".ppt";
                }
                else if(mMimeType.toLowerCase().contains("presentation")){
                    mMimeType = "application/vnd.ms-powerpoint";
                    fileName += ".ppt";
                }
                else if(mMimeType.toLowerCase().contains("comma-separated-values")){
                    mMimeType = "text/comma-separated-values";
                    fileName += ".csv";
                }
                else if(mMimeType.toLowerCase().contains("csv")){
                    mMimeType = "text/csv";
                    fileName += ".csv";
                }
                else if(mMimeType.toLowerCase().contains("webm")){
                    mMimeType = "application/webm";
                    fileName += ".webm";
                }
                else if(mMimeType.toLowerCase().contains("mkv")){
                    mMimeType = "application/mkv";
                    fileName += ".mkv";
                }
                else if(mMimeType.toLowerCase().contains("ppsx")){
                    mMimeType = "application/pdf";
                    fileName += ".ppt";
                }
                else {
                    // Anything unmatched, including the empty type, is sent as audio/mpeg with
                    // .mp3.
                    mMimeType = "audio/mpeg";
                    fileName += ".mp3";
                }


                // Exactly one part named "file" is added, taken from the first non-null model in
                // the same order as the MIME lookup, so its bytes match the type resolved above.
                if (gatePassPhoto != null) {
                    // Stores the generated name on the model so the caller can see what was sent.
                    gatePassPhoto.setName(fileName);
                    params.put("file", new DataPart(fileName, readBytes(gatePassPhoto.getUri()),
                            mMimeType));
                } else if (document != null) {
                    document.setName(fileName);
                    params.put("file", new DataPart(fileName, readBytes(document.getUri()),
                            mMimeType));
                } else if (contact != null) {
                    params.put("file", new DataPart(fileName, readBytes(contact.getPhotoUri()),
                            mMimeType));
                } else if (context != null && context instanceof MyFamilyMemberActivity) {
                    if (((MyFamilyMemberActivity) context).adapter != null)
                        if (((MyFamilyMemberActivity) context).adapter.selectedTenant != null) {
                            // This part is built with the two-argument DataPart, so no MIME type
                            // from above is passed.
                            params.put("file", new DataPart(fileName, readBytes(((MyFamilyMemberActivity) context).adapter.selectedTenant.getFileUri())));
                        }
                }

                // Logs the map of parts before it is handed to the request.
                AppLogger.log("Jordan", "getByteData:  " + params);
                return params;
            }
        };

        // Queued on the singleton obtained from the context; nothing is sent until Volley picks it
        // up.
        VolleySingleton.getInstance(context).addToRequestQueue(multipartRequest);
    }

    /**
     * Reads the whole stream behind the URI into memory in 1 KB chunks through the activity's
     * ContentResolver. Any failure is printed and yields null instead of throwing.
     */
    public byte[] readBytes(Uri uri) {
        byte[] result = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            // read returns -1 at end of stream and may fill fewer than 1024 bytes, so only len
            // bytes are copied each pass.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            // Reached only after a full read, so a partial read followed by an exception still
            // returns null.
            result = byteBuffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
