/*
 * Runs a support-ticket form. On creation it reads society feature flags, binds views, LiveData
 * observers and date chips, applies personal or community defaults, and fetches issue categories
 * from the server. Category, sub-category and area are picked in separate screens launched with
 * startActivityForResult; onActivityResult also receives camera, video and file-picker results.
 * Each attachment is checked against a per-file and running megabyte total kept in fileSizesMb,
 * added to photoList and handed to MultipartUploader behind one shared upload dialog. Date and
 * time-slot data flow from CreateTicketViewModel LiveData into the slot views. submitTicket either
 * sends work-permit categories to a hybrid web page or validates the form and posts the ticket,
 * finishing with a result on success.
 */
package com.app.nobrokerhood.activities;

import kotlin.Unit;
import kotlin.Pair;

import ClickListeners.ApiCallback;
import listeners.PermissionAction;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.DatePickerFragment;
import com.app.nobrokerhood.fragments.PermissionDialogFragment;
import com.app.nobrokerhood.fragments.SendVoiceNoteDialog;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.CategoryList;
import com.app.nobrokerhood.models.DocVideoModel;
import com.app.nobrokerhood.models.GatePassPhotoNVoiceModel;
import com.app.nobrokerhood.models.IssueArea;
import com.app.nobrokerhood.models.IssueCategoryResponse;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.SubCategory;
import com.app.nobrokerhood.newnobrokerhood.createTicket.CreateTicketViewModel;
import com.app.nobrokerhood.newnobrokerhood.createTicket.TimeSlotDate;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.AttachmentAdapter;
import app.adapters.TimeSlotAdapter;
import prefs.PreferenceStore;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.FileDownloader;
import app.util2.MultipartUploader;
import app.util2.ObjectStore;

/**
 * Handles clicks for its own views in one onClick switch, and receives item-click and remove
 * callbacks from the attachment adapter so that fileSizesMb can follow removals. Its layout is
 * supplied to the base class through getLayoutResourceId.
 */
public class CreateTicketActivity extends CreateTicketActivityBase implements View.OnClickListener, AttachmentAdapter.AttachmentAdapterListener, AttachmentAdapter.RemoveListener {

    /**
     * Request code checked in onRequestPermissionsResult; when it arrives with camera and storage
     * both granted, the attachment menu is shown again.
     */
    private static final int PERMISSION_ALL = 2201;
    /**
     * Used by requestAudioAndOpen when asking for microphone access; a result under this code with
     * audio and storage granted reopens the voice-note flow.
     */
    private static final int AUDIO_PERMISSION_REQUEST = 200;
    /**
     * Cap in whole megabytes, applied twice: once to each new file and once to the sum of all
     * accepted files. With 8 MB and 9 MB already accepted, a 5 MB file gives 22, which is over 20,
     * so it is refused.
     */
    private static final int MAX_SIZE_ALLOWED = 20;
    private final String TAG = GatePassActivity.class.getName();
    /**
     * Set when the category request returns; while it is still null, taps on the category and area
     * rows do nothing.
     */
    private IssueCategoryResponse issueCategoryResponse;
    /**
     * Either built by setDefaultArea from the selected apartment or replaced by the area picker
     * result; submitTicket reads its type and id.
     */
    private IssueArea issueArea;
    /**
     * Set from the category picker result; it decides the work-permit redirect and is the key for
     * every time-slot query.
     */
    private CategoryList category;
    private TextView categoryLabel, subCategoryLabel, areaLabel;
    private TextView categoryValue, subCategoryValue, areaValue;
    private RelativeLayout areaBlock;
    private RelativeLayout subCategoryLayout;
    private ImageView backButton;
    private View toolbar;
    public static ScrollView scrollView;
    private Button submitButton;
    private RelativeLayout categoryLayout;
    private RelativeLayout audioLayout, cameraLayout, areaLayout;
    private ImageView cameraButton, audioButton;
    private RecyclerView attachmentList, audioList;
    /**
     * Holds images, videos and documents together; its size plus voiceNoteList's size is capped at
     * five attachments, and imageAdapter shows this same list.
     */
    public ArrayList<GatePassPhotoNVoiceModel> photoList = new ArrayList<>();
    /**
     * Shown by audioAdapter; submitTicket sends each entry's file URL in a voiceNote JSON array.
     */
    public ArrayList<GatePassPhotoNVoiceModel> voiceNoteList = new ArrayList<>();
    public AttachmentAdapter imageAdapter;
    public AttachmentAdapter audioAdapter;
    private TextView toolbarTitle;
    private EditText description;
    private String pendingFileName = null;
    private boolean pendingUpload = false;
    private RadioButton categoryRadio;
    private RadioButton allRadio;
    private RadioGroup visibilityGroup;
    /**
     * True for a ticket visible to all (community) and false for a personal one; submitTicket
     * sends it as the string "true" or "false".
     */
    private boolean visibilityAll = false;
    private SubCategory subCategory;
    /**
     * Received with the category result and kept so that a later tap on the sub-category row can
     * reopen the same list.
     */
    private ArrayList<SubCategory> subCategories;
    private AppCompatCheckBox urgentCheckbox;
    private String selectedAction;
    /**
     * Stays null unless voiceNoteList had entries at submit time, so the voiceNote parameter is
     * left out of the request when there are none.
     */
    private JsonArray voiceNoteJson = null;
    /**
     * Created only when photoList is non-empty; if every entry is a video or document it is
     * serialised as an empty array "[]".
     */
    private JsonArray imageJson = null;
    private Uri mediaUri;
    /**
     * Filled from the society feature map in onCreate before setupDefaults reads them; a key that
     * is missing leaves the flag false.
     */
    boolean personalComplaintDisabled = false;
    boolean communityComplaintDisabled = false;
    /**
     * An empty string means the chosen category has no document; a non-empty value makes
     * validateForm require at least one attachment.
     */
    private String docUrl = "";
    private String docName = "";
    private TextView docLabel;
    private LinearLayout docLayout;
    /**
     * One whole-megabyte entry per accepted camera, gallery or video file, in the order they were
     * added, so onRemove can drop an entry by adapter position.
     */
    private List<Long> fileSizesMb = new ArrayList<>();
    private TextView workPermitLabel;
    private boolean newTicketCreated = false;
    /**
     * Created lazily by whichever of uploadFile or the compression start callback runs first, then
     * reused; it is made non-cancelable each time it is shown.
     */
    public AlertDialog uploadDialog;
    private View uploadDialogView;

    private TextView timeSlotLabel;
    private TextView dateOneLabel;
    private TextView dateTwoLabel;
    private TextView customDateLabel;
    private ShimmerFrameLayout timeSlotShimmer;
    private RecyclerView timeslotView;
    private View timeSlotEmptyView;
    private TimeSlotAdapter timeSlotAdapter;
    private ConstraintLayout timeSlotLayout;
    /**
     * Owns the date, slot and selection state; the observers registered in initObservers turn its
     * LiveData into view updates.
     */
    private CreateTicketViewModel viewModel;

    /**
     * These static accessors let DateSelectionListener, which lives in the same package, read the
     * activity's private custom-date label, current selections and view model.
     */
    static TextView getCustomDateLabel(CreateTicketActivity activity) {
        return activity.customDateLabel;
    }

    static SubCategory getSubCategory(CreateTicketActivity activity) {
        return activity.subCategory;
    }

    static CategoryList getCategory(CreateTicketActivity activity) {
        return activity.category;
    }

    static CreateTicketViewModel getViewModel(CreateTicketActivity activity) {
        return activity.viewModel;
    }

    /**
     * Taps on attachment items need no action here.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Asks DoorUtilities for an output URI and returns without starting anything if none is given.
     * The URI is kept in mediaUri so the result can be matched with the file later; the result is
     * delivered back under code 1207.
     */
    private void startVideoCapture() {
        mediaUri = DoorUtilities.getMediaUri(getApplicationContext(), 3);
        if (mediaUri == null) {
            return;
        }
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The capture app is asked to stop at 25 seconds.
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 25);
        takeVideoIntent.putExtra("EXTRA_VIDEO_QUALITY", 0);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
        // 40 * 1024 * 1024 is 41,943,040 bytes; the L suffix makes the extra a long, the type
        // MediaStore.EXTRA_SIZE_LIMIT is read as.
        takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 40L * 1024 * 1024);
        // Starts the capture only when some installed app can handle the intent, which avoids an
        // exception when there is none.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, 1207);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(CreateTicketViewModel.class);

        // The feature flags must be read before setupDefaults, which chooses personal or community
        // defaults from them.
        HashMap<String, Boolean> featureMap = (HashMap<String, Boolean>) DoorUtilities.getInstance().getSocietyFeatureMap();
        if (featureMap != null) {
            if (featureMap.containsKey(SocietyFeatureEnum.DISABLE_COMMUNITY_COMPLAINT.name()))
                communityComplaintDisabled = featureMap.get(SocietyFeatureEnum.DISABLE_COMMUNITY_COMPLAINT.name());
            if (featureMap.containsKey(SocietyFeatureEnum.DISABLE_PERSONAL_COMPLAINT.name()))
                personalComplaintDisabled = featureMap.get(SocietyFeatureEnum.DISABLE_PERSONAL_COMPLAINT.name());
        }

        DoorUtilities.getInstance().setStatusBarColor(this, getResources().getColor(R.color.ticket_status_bar));
        // Inflated once with no parent and reused as the content of the shared upload dialog
        // created in uploadFile or in the compression start callback.
        uploadDialogView = getLayoutInflater().inflate(R.layout.progress_upload_dialog, null);
        // initViews assigns every view field, so it must run before the observers, date buttons,
        // defaults and state setters, all of which use those fields.
        initViews();
        initObservers();
        initDateButtons();
        setupDefaults();

        // State 0 shows the hint styling and hides the labels until each value is picked.
        setCategoryState(0);
        setSubCategoryState(0);
        setAreaState(0);

        setClickListeners();
        // Runs last; the category and area pickers stay inert until this response has been stored.
        fetchIssueCategories();
    }

    /**
     * Adds up the megabytes of every accepted attachment plus the candidate. For fileSizesMb [5,
     * 7] and a candidate of 9 it returns 21, which callers compare against MAX_SIZE_ALLOWED and
     * reject.
     */
    private long totalSizeWith(long currrentsizeMb) {
        long totalSize = 0;
        for (int i = 0; i < fileSizesMb.size(); i++) {
            totalSize = totalSize + fileSizesMb.get(i);
        }
        totalSize = totalSize + currrentsizeMb;
        return totalSize;
    }

    /**
     * Without camera permission it requests it under 1202 and stops, so the user must tap again
     * after granting. Otherwise the photo is written to a new mediaUri, which onCameraResult
     * reads, because the capture intent writes to EXTRA_OUTPUT instead of returning image data.
     */
    private void openCamera() {
        if (DoorUtilities.getInstance().lacksCameraPermission(this)) {
            DoorUtilities.getInstance().requestCameraPermission(this, 1202);
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mediaUri = DoorUtilities.getMediaUri(this, 1);
        if (mediaUri != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            startActivityForResult(takePictureIntent, 1202);
        }
    }

    /**
     * Puts all three date chips back into the unselected style, restores the custom chip text and
     * hides the slot list. Callers run it before highlighting one chip, so only one chip looks
     * selected.
     */
    private void resetCustomDateStyle() {
        dateOneLabel.setTextColor(getResources().getColor(R.color.date_chip_text));
        dateOneLabel.setBackground(getResources().getDrawable(R.drawable.bg_date_chip));
        dateTwoLabel.setTextColor(getResources().getColor(R.color.date_chip_text));
        dateTwoLabel.setBackground(getResources().getDrawable(R.drawable.bg_date_chip));
        customDateLabel.setTextColor(getResources().getColor(R.color.date_chip_text));
        customDateLabel.setBackground(getResources().getDrawable(R.drawable.bg_date_chip));
        customDateLabel.setText("Custom");
        timeslotView.setVisibility(View.GONE);
    }

    /**
     * Positions 0 and 1 are the first and second entries that updateDates fills in, and
     * onDateSelected logs them as today and tomorrow.
     */
    private void initDateButtons() {

        bindDateClick(dateOneLabel, 0);

        bindDateClick(dateTwoLabel, 1);
    }

    /**
     * Compresses the captured video into destFile at LOW quality and returns without a dialog if
     * either argument is null. onStart shows the shared upload dialog and onSuccess hands the file
     * to addVideoFile, which does the size checks and upload.
     */
    private void uploadVideo(Uri data, File destFile) {
        if (data == null || destFile == null) {
            return;
        }
        com.abedelazizshe.lightcompressorlibrary.VideoCompressor.start(getApplicationContext(), data, null, destFile.getPath(), null, new com.abedelazizshe.lightcompressorlibrary.CompressionListener() {

            @Override
            public void onStart() {
                // The dialog may already exist from an earlier upload, so it is created only once
                // and reused.
                if (uploadDialog == null) {
                    uploadDialog = new AlertDialog.Builder(CreateTicketActivity.this).create();
                    uploadDialog.setView(uploadDialogView);
                    TextView tv = uploadDialogView.findViewById(R.id.upload_text);
                    tv.setText("Uploading...");
                }
                if (uploadDialog != null && !uploadDialog.isShowing()) {
                    uploadDialog.setCancelable(false);
                    uploadDialog.show();
                }
            }

            // Only onSuccess attaches the file at destFile; a failed compression closes the dialog.
            @Override
            public void onFailure(String message) {
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess() {
                addVideoFile(destFile);
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onProgress(float progress) {
            }
        }, new com.abedelazizshe.lightcompressorlibrary.config.Configuration(com.abedelazizshe.lightcompressorlibrary.VideoQuality.LOW, null, true, null));
    }

    /**
     * Has two exits. The work-permit category skips validation and the ticket request: it opens a
     * hybrid web page built from the current selections and closes this screen. Every other
     * category must pass validateForm and is then posted to CREATE_TICKET_URL.
     */
    private void submitTicket() {
        if (category != null && "WORK_PERMIT".equals(category.getName())) {
            Map<String, String> queryMap = new HashMap<>();
            // The sub-category id is sent only when a sub-category has been chosen.
            if (subCategory != null && subCategory.getId() != null) {
                queryMap.put("customCategoryId", subCategory.getId());
            }
            if (issueArea != null && issueArea.getId() != null) {
                queryMap.put("placeId", issueArea.getId());
            }
            if (category.getName() != null) {
                queryMap.put("category", category.getName());
            }
            if (subCategory != null) {
                if (subCategory.getName() != null) queryMap.put("subCategory", subCategory.getName());
            }
            // Areas typed APARTMENT, in any letter case, are sent as APARTMENT; anything else
            // becomes AREA.
            if ("APARTMENT".equalsIgnoreCase(issueArea.getAreaType())) {
                queryMap.put("placeType", "APARTMENT");
            } else {
                queryMap.put("placeType", "AREA");
            }
            queryMap.put("societyId", DoorUtilities.getInstance().getSocietyId(this));
            queryMap.put("visibilityAll", String.valueOf(visibilityAll));
            String sharingUrl = "https://www.society-app.example/app-webview/work-permit?openInHybrid=true";
            // buildUrl adds the query map to the base page URL, so the web page receives the same
            // selection fields as the regular ticket request.
            sharingUrl = DoorUtilities.buildUrl(sharingUrl, queryMap);
            HybridGenericActivity.openFromActivity(this, sharingUrl);
            // Closing this screen makes the web page take its place.
            finish();
            return;
        }
        // The regular path stops here on the first failed check; validateForm has already shown
        // the matching toast.
        if (!validateForm()) {
            return;
        }
        // A status of 1 counts as success and shows a de-duplicated toast with the server message
        // or a default text; any other status shows an error toast and leaves the form open.
        ApiCallback apiCallback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response.getSts() == 1) {
                    setNewTicketCreated(true);
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showDedupedToast(response.getMsg(), CreateTicketActivity.this);
                    } else {
                        DoorUtilities.getInstance().showDedupedToast("Ticket created Successfully", CreateTicketActivity.this);
                    }
                } else {
                    setNewTicketCreated(false);
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), CreateTicketActivity.this);
                    } else {
                        DoorUtilities.getInstance().showToast(CreateTicketActivity.this.getResources().getString(R.string.error_try_again), CreateTicketActivity.this);
                    }
                }

                // Finishing happens only after the toast, so the user sees the confirmation as the
                // screen closes.
                if (isNewTicketCreated()) {
                    finishWithNewTicket();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };

        Map<String, String> params = new HashMap<>();

        params.put("societyId", DoorUtilities.getInstance().getSocietyId(this));
        // category is not null here, because validateForm rejects the placeholder category text
        // that stays shown until a category is picked.
        params.put("category", category.getName());
        if (subCategory != null) {
            if (subCategory.getName() != null) params.put("subCategory", subCategory.getName());
        }
        // The urgent checkbox maps to HIGH priority and the unchecked state to MEDIUM, and each
        // choice logs its own analytics event.
        if (urgentCheckbox.isChecked()) {
            DoorUtilities.getInstance().logEventAsync("Ticketing", "CreateTicket-urgent", new HashMap<>());
            params.put("adminPriority", ApiUrls.Priority.HIGH.toString());
        } else {
            params.put("adminPriority", ApiUrls.Priority.MEDIUM.toString());
            DoorUtilities.getInstance().logEventAsync("Ticketing", "CreateTicket", new HashMap<>());
        }
        if ("APARTMENT".equalsIgnoreCase(issueArea.getAreaType())) {
            params.put("placeType", "APARTMENT");
        } else {
            params.put("placeType", "AREA");
        }
        // Each voice note contributes its file URL, so the notes should already be uploaded when
        // this runs.
        if (voiceNoteList != null && voiceNoteList.size() > 0) {
            voiceNoteJson = new JsonArray();
            for (GatePassPhotoNVoiceModel item : voiceNoteList) {
                voiceNoteJson.add(item.getFileUrl());
                AppLogger.logInfo("check_audio_list", "audio:" + item.getFileUrl());
            }
            DoorUtilities.getInstance().logEventAsync("Ticketing", "AddVoiceNote", new HashMap<>());
        }

        // Videos and documents go into this list as DocVideoModel entries with a URL and an
        // extension, while images go into imageJson.
        List<DocVideoModel> fileAttachments = new ArrayList<>();

        if (photoList != null && photoList.size() != 0) {
            imageJson = new JsonArray();
            for (GatePassPhotoNVoiceModel item : photoList) {
                if (item.getFileUrl() == null || item.getFileType() == null) continue;
                // Entries that are still local, such as the URI string onGalleryResult stores
                // before upload, do not start with http and are left out of the request.
                if (!item.getFileUrl().startsWith("http")) continue;
                switch (item.getFileType()) {
                    case "video_type":
                    case "document_type":
                        // The extension is taken from the display name, so a document named
                        // "document.pdf" yields "pdf".
                        String ext = MimeTypeMap.getFileExtensionFromUrl(item.getName());
                        fileAttachments.add(new DocVideoModel(item.getFileUrl(), ext));
                        break;
                    case "image_type":
                        imageJson.add(item.getFileUrl());
                        break;
                }
            }
        }

        // The imageUrl parameter is sent only when photoList was non-empty at submit time.
        if (imageJson != null) {
            params.put("imageUrl", imageJson.toString());
        }

        if (voiceNoteJson != null) {
            params.put("voiceNote", voiceNoteJson.toString());
        }

        // The server expects a JSON string wrapping the Gson-serialised list; with no videos or
        // documents it sends {"attachmentDetailsList":[]}.
        params.put("createSupportTicketRequestStr", "{\"attachmentDetailsList\":" + new Gson().toJson(fileAttachments) + "}");
        params.put("placeId", issueArea.getId());
        params.put("desc", description.getText().toString().trim());
        // The subject is a fixed text; the user's text travels in desc.
        params.put("subject", "subject");
        params.put("visibilityAll", visibilityAll + "");

        // The preferred date is always sent, and start and end times are added only when a slot is
        // selected.
        params.put("preferredDate", viewModel.getSelectedDate());
        if (viewModel.getSelectedSlot() != null) {
            params.put("preferredStartTime", viewModel.getSelectedSlot().getStartTimeStr());
            params.put("preferredEndTime", viewModel.getSelectedSlot().getEndTimeStr());
        }
        // ApiRequest gets the progress message and the fragment manager, then runs the POST and
        // reports to apiCallback.
        ApiRequest<Response> mReq = new ApiRequest<>(ApiUrls.CREATE_TICKET_URL, params, Request.Method.POST, apiCallback, Response.class);
        mReq.execute("Please wait...", getSupportFragmentManager());
    }

    private boolean isNewTicketCreated() {
        return newTicketCreated;
    }

    private void setNewTicketCreated(boolean created) {
        newTicketCreated = created;
    }

    /**
     * Runs the checks in order and stops at the first one that fails, after showing that check's
     * toast. Category and area are judged by the displayed text: while the placeholder string is
     * still shown, no choice has been made.
     */
    private boolean validateForm() {
        if (categoryValue.getText().toString().equalsIgnoreCase(getString(R.string.ticket_select_category))) {
            DoorUtilities.getInstance().showToast(getString(R.string.ticket_error_category), this);
            return false;
        }
        if (TextUtils.isEmpty(description.getText().toString().trim())) {
            DoorUtilities.getInstance().showToast(getString(R.string.ticket_error_description), this);
            return false;
        }
        if (areaValue.getText().toString().equalsIgnoreCase(getString(R.string.ticket_select_area))) {
            DoorUtilities.getInstance().showToast(getString(R.string.ticket_error_area), this);
            return false;
        }
        // A category with a document needs at least one entry in photoList before submitting.
        if (docUrl != null && !docUrl.equals("") && (photoList == null || photoList.size() == 0)) {
            DoorUtilities.getInstance().showToast(getString(R.string.ticket_error_document), getApplicationContext());
            return false;
        }

        if (photoList != null && voiceNoteList != null) {
            // Four photos and two voice notes make six, which is rejected; the add buttons already
            // stop at five, so this catches lists that grew some other way.
            if (photoList.size() + voiceNoteList.size() > 5) {
                DoorUtilities.getInstance().showToast(getString(R.string.ticket_error_max_attachments), getApplicationContext());
                return false;
            }
        }
        // When the view model says a slot is required, a missing selection (index -1) blocks
        // submission.
        if (viewModel.getSlotRequiredFlag()) {

            // Briefly marks the slot list when no slot has been picked
            if (viewModel.getSelectedIndex() == -1) {
                // The slot list gets the error background, and 500 ms later
                // resetAttachmentBackground restores the normal one.
                timeslotView.setBackground(ContextCompat.getDrawable(timeslotView.getContext(), R.drawable.bg_time_slot_error));
                timeslotView.postDelayed(() -> CreateTicketActivity.this.resetAttachmentBackground(), 500);
                return false;
            }
        }

        return true;
    }

    /**
     * Without storage permission it requests it under 1203 and returns. "image_type" allows images
     * and MP4 video, "document_type" allows Excel, PDF and Word files, and any other name opens
     * nothing. The result arrives in onGalleryResult under the same 1203 code.
     */
    private void openFilePicker(String typeName) {
        if (DoorUtilities.getInstance().needsStoragePermission(this)) {
            DoorUtilities.getInstance().requestMediaPermission(this, 1203);
            return;
        }
        String[] mimeTypes = null;
        if (typeName.equals("image_type")) {
            mimeTypes = new String[]{"image/*", "application/mp4", "video/mp4"};
        }
        if (typeName.equals("document_type")) {
            mimeTypes = new String[]{"application/vnd.ms-excel", "application/pdf", "application/msword"};
        }
        if (mimeTypes != null) {
            Intent intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            Intent chooser = Intent.createChooser(intent, "Select Picture");
            startActivityForResult(chooser, 1203);
        }
    }

    /**
     * Fetches the society's issue categories and areas with a GET request. The response is stored
     * in the field and in ObjectStore under "ticket_state_info" before its status is checked, even
     * when the status is 0. A status of 0 with a message shows that message, unless the activity
     * is already finishing.
     */
    private void fetchIssueCategories() {

        ApiCallback apiCallback = new ApiCallback<IssueCategoryResponse>() {
            @Override
            public void onSuccess(IssueCategoryResponse response) {
                issueCategoryResponse = response;
                ObjectStore.INSTANCE.putObject(DoorAppController.getInstance(), "ticket_state_info", response);
                if (response != null
                        && response.getSts() == 0) {
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        if (CreateTicketActivity.this != null && !CreateTicketActivity.this.isFinishing()) {
                            DoorUtilities.getInstance().showToast(response.getMsg(), CreateTicketActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("societyId", DoorUtilities.getInstance().getSocietyId(this));
        // The society id travels in the query string, so the request body map is empty.
        String urlStr = ApiUrls.ISSUE_CATEGORY_URL + DoorUtilities.getInstance().buildQueryString(params);

        ApiRequest<IssueCategoryResponse> mReq = new ApiRequest<>(urlStr, new HashMap<>(), Request.Method.GET, apiCallback, IssueCategoryResponse.class);
        mReq.execute("Loading...", getSupportFragmentManager());
    }

    /**
     * setupDefaults calls this for each allowed complaint type and shows both views again when
     * both types are allowed.
     */
    private void hideWorkPermitFields() {
        findViewById(R.id.work_permit_group).setVisibility(View.GONE);
        visibilityGroup.setVisibility(View.GONE);
    }

    /**
     * Every listener set here points to this activity, so all these taps go through the id switch
     * in onClick.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        subCategoryLayout.setOnClickListener(this);
        categoryValue.setOnClickListener(this);
        categoryLabel.setOnClickListener(this);
        subCategoryLabel.setOnClickListener(this);
        subCategoryValue.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        description.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Switching visibility clears the date chips. Personal sets visibilityAll false, clears
        // the view model's slots-available flag, reloads slots and restores the apartment as area.
        // Community sets the flag, hides the slot section and shows the area placeholder, so
        // validateForm requires a new area choice.
        visibilityGroup.setOnCheckedChangeListener((radioGroup, i) -> {

            resetCustomDateStyle();

            if (i == R.id.category_radio) {
                visibilityAll = false;
                // While this flag is false, picking a category or sub-category in onActivityResult
                // reloads time slots; while it is true, those reloads are skipped.
                viewModel.setSlotsAvailableFlag(false);
                refreshTimeSlots();
                AppLogger.logInfo("issue_visibility", "personal ");
                setDefaultArea();

            } else if (i == R.id.all_radio) {
                AppLogger.logInfo("issue_visibility", "All ");
                visibilityAll = true;
                viewModel.setSlotsAvailableFlag(true);
                timeSlotLayout.setVisibility(View.GONE);
                areaValue.setText(getString(R.string.ticket_select_area));
            }

        });

        // The custom chip is highlighted before the picker opens; DateSelectionListener then puts
        // the chosen date on this chip and loads slots for that date.
        customDateLabel.setOnClickListener(v -> {

            DoorUtilities.getInstance().logEventName("helpdesk_ps_click_custom");

            resetCustomDateStyle();

            customDateLabel.setTextColor(getResources().getColor(R.color.date_chip_selected_text));
            customDateLabel.setBackground(getResources().getDrawable(R.drawable.bg_date_chip_selected));

            DatePickerFragment datePickerFragment = new DatePickerFragment();
            DateSelectionListener listener = new DateSelectionListener(this);
            datePickerFragment.setDatePickerInterface(listener);
            datePickerFragment.show(getSupportFragmentManager(), "DatePickerFragment");
        });
    }

    /**
     * The slot adapter calls this with the tapped row position; the view model's selected-slot
     * LiveData then repaints the affected rows through onTimeSlotChanged.
     */
    private Unit selectTimeSlot(Integer position) {
        viewModel.setSelectedTimeSlot(position);
        return null;
    }

    /**
     * The list is made visible in both branches. An empty or null list clears any adapter and
     * shows the empty view instead of the label. The adapter is created on the first non-empty
     * list and only gets new slots after that.
     */
    private void updateTimeSlots(List timeSlots) {

        timeslotView.setVisibility(View.VISIBLE);
        if (timeSlots == null || timeSlots.isEmpty()) {
            if (timeSlotAdapter != null) timeSlotAdapter.clearSlots();
            timeSlotLabel.setVisibility(View.GONE);
            timeSlotEmptyView.setVisibility(View.VISIBLE);
        } else {

            timeSlotLabel.setVisibility(View.VISIBLE);
            timeSlotEmptyView.setVisibility(View.GONE);

            if (timeSlotAdapter == null) {
                timeSlotAdapter = new TimeSlotAdapter(timeSlots, this::selectTimeSlot);
                timeslotView.setAdapter(timeSlotAdapter);
            } else {
                timeSlotAdapter.setSlots(timeSlots);
            }

        }

    }

    /**
     * true shows and starts the shimmer and hides the empty view; false stops and hides the
     * shimmer.
     */
    private void setLoading(Boolean loading) {
        if (loading) {
            timeSlotShimmer.setVisibility(View.VISIBLE);
            timeSlotEmptyView.setVisibility(View.GONE);
            timeSlotShimmer.startShimmer();
        } else {
            timeSlotShimmer.stopShimmer();
            timeSlotShimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Receives a pair of row positions and repaints each one that is not -1; for (2, -1) only row
     * 2 is refreshed. The adapter must already exist, since updateTimeSlots creates it.
     */
    private void onTimeSlotChanged(Pair pair) {

        if ((int) pair.getFirst() != -1) {
            timeSlotAdapter.notifyItemChanged((int) pair.getFirst());
        }

        if ((int) pair.getSecond() != -1) {
            timeSlotAdapter.notifyItemChanged((int) pair.getSecond());
        }

    }

    /**
     * Fills the two fixed date chips from the view model's list. Whenever the first date is
     * complete, it becomes the selected date and its slots load straight away; the second date is
     * only displayed. A list longer than two matches no case and leaves the chips as they were.
     */
    private void updateDates(List dates) {

        switch (dates.size()) {

            case 0:
                dateOneLabel.setVisibility(View.GONE);
                dateTwoLabel.setVisibility(View.GONE);
                break;
            case 1:

                // A date entry is shown only when it has both a date value and display text;
                // otherwise its chip is hidden.
                if (dates.get(0) != null && ((TimeSlotDate) dates.get(0)).getDate() != null && ((TimeSlotDate) dates.get(0)).getDateStr() != null) {
                    dateOneLabel.setVisibility(View.VISIBLE);
                    dateOneLabel.setText(((TimeSlotDate) dates.get(0)).getDateStr());

                    viewModel.setSelectedDate(((TimeSlotDate) dates.get(0)).getDate());
                    viewModel.getAvailableDatesTimeSlots(((TimeSlotDate) dates.get(0)).getTimeSlots());

                    dateOneLabel.setTextColor(getResources().getColor(R.color.date_chip_selected_text));
                    dateOneLabel.setBackground(getResources().getDrawable(R.drawable.bg_date_chip_selected));

                } else {
                    dateOneLabel.setVisibility(View.GONE);
                }

                dateTwoLabel.setVisibility(View.GONE);

                break;

            case 2:
                if (dates.get(0) != null && ((TimeSlotDate) dates.get(0)).getDate() != null && ((TimeSlotDate) dates.get(0)).getDateStr() != null) {
                    dateOneLabel.setVisibility(View.VISIBLE);
                    dateOneLabel.setText(((TimeSlotDate) dates.get(0)).getDateStr());

                    viewModel.setSelectedDate(((TimeSlotDate) dates.get(0)).getDate());
                    viewModel.getAvailableDatesTimeSlots(((TimeSlotDate) dates.get(0)).getTimeSlots());

                    dateOneLabel.setTextColor(getResources().getColor(R.color.date_chip_selected_text));
                    dateOneLabel.setBackground(getResources().getDrawable(R.drawable.bg_date_chip_selected));

                } else {
                    dateOneLabel.setVisibility(View.GONE);
                }

                if (dates.get(1) != null && ((TimeSlotDate) dates.get(1)).getDate() != null && ((TimeSlotDate) dates.get(1)).getDateStr() != null) {
                    dateTwoLabel.setVisibility(View.VISIBLE);
                    dateTwoLabel.setText(((TimeSlotDate) dates.get(1)).getDateStr());
                } else {
                    dateTwoLabel.setVisibility(View.GONE);
                }

                break;

        }

    }

    /**
     * A true value hides the whole slot section and false shows it.
     */
    private void setTimeSlotVisibility(Boolean hide) {

        if (hide) {
            timeSlotLayout.setVisibility(View.GONE);
        } else {
            timeSlotLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts a download of the category's document, passing docName, the last three characters of
     * docUrl and the "HELPDESK_DOWNLOAD_AGAIN" tag to FileDownloader, then logs the click.
     */
    private void downloadNoc(View view) {

        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.startDownload(this, docUrl, docName, docUrl.substring(docUrl.length() - 3), "HELPDESK_DOWNLOAD_AGAIN");

        DoorUtilities.getInstance().logEventName("DOWNLOAD_NOC_CLICKED");
    }

    /**
     * Same download and event as downloadNoc; this one is bound to the document label after a
     * sub-category is chosen.
     */
    private void downloadNocAgain(View view) {

        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.startDownload(this, docUrl, docName, docUrl.substring(docUrl.length() - 3), "HELPDESK_DOWNLOAD_AGAIN");

        DoorUtilities.getInstance().logEventName("DOWNLOAD_NOC_CLICKED");
    }

    /**
     * All five observers are tied to this activity's lifecycle. Each LiveData feeds one handler:
     * slots to the list, loading to the shimmer, selection changes to row repaints, dates to the
     * chips, and slot-required to the section visibility.
     */
    private void initObservers() {

        viewModel.getTimeSlots().observe(this, timeSlots -> updateTimeSlots(timeSlots));

        viewModel.getSlotsAvailability().observe(this, slotsAvailable -> setLoading(slotsAvailable));

        viewModel.getSelectedTimeSlot().observe(this, pair -> onTimeSlotChanged(pair));

        viewModel.getDates().observe(this, dates -> updateDates(dates));

        viewModel.getSlotRequired().observe(this, slotRequired -> setTimeSlotVisibility(slotRequired));

    }

    private void initViews() {

        toolbar = findViewById(R.id.ticket_toolbar);

        toolbarTitle = toolbar.findViewById(R.id.toolbar_title_label);

        backButton = toolbar.findViewById(R.id.toolbar_back_icon);

        scrollView = findViewById(R.id.ticket_scroll_view);

        categoryLayout = findViewById(R.id.category_layout);

        subCategoryLayout = findViewById(R.id.sub_category_layout);

        categoryLabel = findViewById(R.id.category_label);

        subCategoryLabel = findViewById(R.id.sub_category_label);

        categoryValue = findViewById(R.id.category_value);

        subCategoryValue = findViewById(R.id.sub_category_value);

        areaLabel = findViewById(R.id.area_label);

        areaValue = findViewById(R.id.area_value);

        description = findViewById(R.id.ticket_description);
        // The description starts without focus or a visible cursor; the onClick branch for
        // ticket_description turns them on when tapped.
        description.clearFocus();
        description.setCursorVisible(false);

        areaLayout = findViewById(R.id.area_layout);

        attachmentList = findViewById(R.id.ticket_attachment_list);

        audioList = findViewById(R.id.ticket_audio_list);

        audioLayout = findViewById(R.id.audio_layout);

        cameraLayout = findViewById(R.id.camera_layout);

        cameraButton = findViewById(R.id.camera_button);

        audioButton = findViewById(R.id.audio_button);

        submitButton = findViewById(R.id.ticket_submit_button);

        categoryRadio = findViewById(R.id.category_radio);

        allRadio = findViewById(R.id.all_radio);

        visibilityGroup = findViewById(R.id.visibility_group);

        urgentCheckbox = findViewById(R.id.urgent_checkbox);

        docLabel = findViewById(R.id.doc_label);

        docLayout = findViewById(R.id.doc_layout);

        workPermitLabel = findViewById(R.id.work_permit_label);

        areaBlock = findViewById(R.id.area_block);

        dateOneLabel = findViewById(R.id.date_one_label);

        dateTwoLabel = findViewById(R.id.date_two_label);

        customDateLabel = findViewById(R.id.custom_date_label);

        timeSlotShimmer = findViewById(R.id.loading_shimmer_layout);

        timeslotView = findViewById(R.id.timeslot_view);

        timeSlotLayout = findViewById(R.id.time_slot_layout);

        timeSlotEmptyView = findViewById(R.id.time_slot_empty_view);

        timeSlotLabel = findViewById(R.id.time_slot_label);

        // If the layout starts with the personal radio checked, the apartment is filled in as the
        // area straight away.
        if (categoryRadio.isChecked()) {
            setDefaultArea();
        }

    }

    private void highlightDescription() {
        description.setBackground(getResources().getDrawable(R.drawable.bg_ticket_description));
    }

    /**
     * Logs which of the two fixed chips was tapped, moves the selected style to it and, when a
     * category is chosen, asks the view model for that position's slots from its stored map.
     */
    private void onDateSelected(int position, TextView dateLabel, View view) {
        if (position == 0) {
            DoorUtilities.getInstance().logEventName("helpdesk_ps_click_today");
        } else if (position == 1) {
            DoorUtilities.getInstance().logEventName("helpdesk_ps_click_tomorrow");
        }

        resetCustomDateStyle();

        dateLabel.setTextColor(getResources().getColor(R.color.date_chip_selected_text));
        dateLabel.setBackground(getResources().getDrawable(R.drawable.bg_date_chip_selected));

        if (category != null && category.getId() != null) {
            viewModel.getTimeSlotFromMap(position);
        }
    }

    private void resetAttachmentBackground() {
        timeslotView.setBackground(ContextCompat.getDrawable(timeslotView.getContext(), R.drawable.bg_time_slot_normal));
    }

    /**
     * Requests the parent handles first, then dispatches on request code. The results handled are
     * camera (1202), file picker (1203), video capture (1207), area (4892), category (4898) and
     * sub-category (4891). Each picker branch catches and logs its own exceptions, so a bad extra
     * cannot crash the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every branch runs only when the result code is RESULT_OK.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1202:
                    // The intent data is not needed, because the photo was written to mediaUri.
                    onCameraResult(data, "image_type");
                    break;
                case 1203:
                    onGalleryResult(data);
                    break;
                case 1207:
                    if (data != null) {
                        // The captured video's URI is compressed into a freshly created media file
                        // before it is attached.
                        uploadVideo(data.getData(), DoorUtilities.createMediaFile(3));
                    }
                    break;
                case 4892:
                    try {
                        if (data != null && data.hasExtra("selected_area_location")) {
                            // A chosen area replaces any default apartment area, and its label
                            // switches to the selected style.
                            issueArea = data.getParcelableExtra("selected_area_location");
                            areaValue.setText(issueArea.getName());
                            setAreaState(1);
                            highlightDescription();
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    break;
                case 4898:
                    try {
                        if (data != null) {
                            if (data.hasExtra("selected_category")) {
                                // A new category clears the previous sub-category and resets its
                                // row to the hint state. The document URL and name come from the
                                // category, or become empty when it has none.
                                category = data.getParcelableExtra("selected_category");
                                subCategory = null;
                                categoryValue.setText(category.getDisplayName());
                                subCategoryLayout.setVisibility(View.VISIBLE);
                                setCategoryState(1);
                                setSubCategoryState(0);

                                if(category.getDocUrl() != null){
                                    docUrl = category.getDocUrl();
                                    docName = category.getName();
                                } else {
                                    docUrl = "";
                                    docName = "";
                                }

                                // If sub-categories came back non-empty, the sub-category picker
                                // opens at once under 4891 and the document row is left for that
                                // result to set. Without the list, the document link is shown or
                                // hidden here from the category alone.
                                if (data.hasExtra("subcategory_list")) {
                                    subCategories = data.getParcelableArrayListExtra("subcategory_list");
                                    if (subCategories.size() > 0) {
                                        Intent intent = new Intent(this, SubCategoryActivity.class);
                                        intent.putParcelableArrayListExtra("subcategory_list", subCategories);
                                        startActivityForResult(intent, 4891);
                                    } else {
                                        subCategoryLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    subCategoryLayout.setVisibility(View.GONE);

                                    if (!docUrl.equals("")) {
                                        docLayout.setVisibility(View.VISIBLE);

                                        docLabel.setOnClickListener(view -> {

                                            downloadNoc(view);

                                        });
                                    } else {
                                        docLayout.setVisibility(View.GONE);
                                    }
                                }

                                // Slots are reloaded for the new category only while the
                                // slots-available flag is false, which is the personal-ticket
                                // state.
                                if (!viewModel.getSlotsAvailableFlag()) {
                                    refreshTimeSlots();
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    break;
                case 4891:
                    try {
                        if (data != null && data.hasExtra("selected_sub_category")) {

                            // The sub-category's own document URL replaces the category's; a
                            // sub-category without one clears it and hides the link.
                            subCategory = data.getParcelableExtra("selected_sub_category");

                            subCategoryValue.setText(subCategory.getDisplayName());
                            setSubCategoryState(1);
                            if(subCategory.getDocUrl() != null){
                                docUrl = subCategory.getDocUrl();
                                docName = subCategory.getName();
                            } else {
                                docUrl = "";
                                docName = "";
                            }

                            if (!docUrl.equals("")) {
                                docLayout.setVisibility(View.VISIBLE);

                                docLabel.setOnClickListener(view -> {

                                    downloadNocAgain(view);

                                });
                            } else {
                                docLayout.setVisibility(View.GONE);
                            }

                            // For the work-permit category, the description, area, attachments and
                            // document row are hidden, and the submit button is relabelled,
                            // because submitTicket sends this category to the web page instead.
                            if (category.getName().equals("WORK_PERMIT")) {
                                docLayout.setVisibility(View.GONE);
                                submitButton.setText(getResources().getString(R.string.ticket_work_permit_submit));
                                workPermitLabel.setVisibility(View.VISIBLE);
                                description.setVisibility(View.GONE);
                                areaBlock.setVisibility(View.GONE);
                                attachmentList.setVisibility(View.GONE);
                            }

                            if (!viewModel.getSlotsAvailableFlag()) {
                                refreshTimeSlots();
                            }

                        } else {
                            // A sub-category result without a selection hides the sub-category
                            // row.
                            subCategoryLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    break;
            }
        }
    }

    /**
     * Runs three independent checks in order, so a later one overrides an earlier one. With both
     * ticket types enabled, the community block runs first, the personal block then sets
     * visibilityAll false and fills the apartment area, and the last block reveals the radio group
     * with the generic title. With just one type enabled, its block runs and the radio group stays
     * hidden. With both disabled, none of the three blocks runs.
     */
    private void setupDefaults() {

        if (!communityComplaintDisabled) {
            categoryRadio.setSelected(false);
            allRadio.setSelected(true);
            visibilityAll = true;
            areaValue.setText(getString(R.string.ticket_select_area));
            toolbarTitle.setText(R.string.ticket_title_community);
            hideWorkPermitFields();
        }

        if (!personalComplaintDisabled) {
            categoryRadio.setSelected(true);
            allRadio.setSelected(false);
            toolbarTitle.setText(R.string.ticket_title_personal);
            hideWorkPermitFields();
            visibilityAll = false;
            setDefaultArea();
        }

        if (!personalComplaintDisabled && !communityComplaintDisabled) {
            findViewById(R.id.work_permit_group).setVisibility(View.VISIBLE);
            visibilityGroup.setVisibility(View.VISIBLE);
            toolbarTitle.setText(R.string.ticket_title_raise);
        }
        subCategoryLayout.setVisibility(View.GONE);
        backButton.setColorFilter(ContextCompat.getColor(this, R.color.ticket_back_icon_tint), PorterDuff.Mode.SRC_IN);
        // Images sit in a horizontal list and voice notes in a vertical one; each adapter is given
        // the activity's own list object.
        attachmentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new AttachmentAdapter(this, photoList, "imageAdapter");
        imageAdapter.setItemClickListener(this);
        imageAdapter.setRemoveListener(this);
        attachmentList.setAdapter(imageAdapter);
        audioAdapter = new AttachmentAdapter(this, voiceNoteList, "audioAdapter");
        audioList = findViewById(R.id.ticket_audio_list);
        audioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        audioList.setAdapter(audioAdapter);
    }

    /**
     * Routes every registered view by id; any exception thrown inside a branch is logged and
     * swallowed.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.toolbar_back_icon:
                    finish();
                    break;
                case R.id.audio_button:
                case R.id.audio_layout:
                    DoorUtilities.getInstance().logEventName("help_desk_audio");

                    // Five attachments in total, photos plus voice notes, is the limit, so the
                    // recorder does not open when five are already present.
                    if (photoList != null && voiceNoteList != null) {
                        if (photoList.size() + voiceNoteList.size() >= 5) {
                            DoorUtilities.getInstance().showToast(getString(R.string.ticket_error_max_attachments), getApplicationContext());
                            return;
                        }
                    }

                    // Recording needs microphone access and, from Android 13 (TIRAMISU),
                    // READ_MEDIA_AUDIO instead of WRITE_EXTERNAL_STORAGE.
                    boolean recordPermissionRequired = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED;
                    boolean storagePermissionRequired;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        storagePermissionRequired = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)
                                != PackageManager.PERMISSION_GRANTED;
                    }else{
                        storagePermissionRequired = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED;
                    }

                    if(recordPermissionRequired || storagePermissionRequired) {
                        // These preference flags are set by onRequestPermissionsResult when a
                        // permission can no longer be asked for. Without either flag, a permission
                        // sheet can go on to requestAudioAndOpen; otherwise a denied sheet is
                        // shown with no follow-up action.
                        boolean isVoice = PreferenceStore.getInstance().getBoolean(this, "permission_voice", false);
                        boolean isGallery = PreferenceStore.getInstance().getBoolean(this, "permission_gallery", false);
                        if (!isVoice && !isGallery) {
                            PermissionDialogFragment permissionBottomSheet = new PermissionDialogFragment();
                            permissionBottomSheet.setPermissionHelper(new PermissionAction() {
                                @Override
                                public void runTask() {
                                    requestAudioAndOpen();
                                }
                            });
                            Bundle bundle = new Bundle();
                            bundle.putString("bundle_key", "permission");
                            bundle.putString("bundleTitleKey", "permission_voice");
                            permissionBottomSheet.setArguments(bundle);
                            permissionBottomSheet.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                        } else {
                            PermissionDialogFragment permissionBottomSheet = new PermissionDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("bundle_key", "denied");
                            // The voice flag wins over the gallery flag when choosing the title
                            // key, and an empty key is used when neither flag is set.
                            bundle.putString("bundleTitleKey", isVoice ? "permission_voice" : (isGallery) ? "permission_gallery" : "");
                            permissionBottomSheet.setArguments(bundle);
                            permissionBottomSheet.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                        }
                    } else {
                        requestAudioAndOpen();
                    }
                    break;
                case R.id.ticket_submit_button:
                    submitTicket();
                    break;
                case R.id.camera_button:
                case R.id.camera_layout:
                    if (photoList != null && voiceNoteList != null) {
                        if (photoList.size() + voiceNoteList.size() >= 5) {
                            DoorUtilities.getInstance().showToast(getString(R.string.ticket_error_max_attachments), getApplicationContext());
                            return;
                        }
                    }
                    // Mirrors the audio branch, with camera plus READ_MEDIA_IMAGES on Android 13
                    // and later, or WRITE_EXTERNAL_STORAGE before it; when both are granted, the
                    // attachment menu opens directly.
                    boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    boolean hasGalleryPermission;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        hasGalleryPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                                == PackageManager.PERMISSION_GRANTED;
                    }else{
                        hasGalleryPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED;
                    }

                    if(!hasCameraPermission || !hasGalleryPermission) {
                        boolean isCamera = PreferenceStore.getInstance().getBoolean(this, "permission_camera", false);
                        boolean isGallery = PreferenceStore.getInstance().getBoolean(this, "permission_gallery", false);

                        if (!isCamera && !isGallery) {
                            PermissionDialogFragment permissionBottomSheet = new PermissionDialogFragment();
                            permissionBottomSheet.setPermissionHelper(new PermissionAction() {
                                @Override
                                public void runTask() {
                                    showAttachmentDialog();
                                }
                            });
                            Bundle bundle = new Bundle();
                            bundle.putString("bundle_key", "permission");
                            bundle.putString("bundleTitleKey", "permission_camera");
                            permissionBottomSheet.setArguments(bundle);
                            permissionBottomSheet.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                        } else {
                            PermissionDialogFragment permissionBottomSheet = new PermissionDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("bundle_key", "denied");
                            bundle.putString("bundleTitleKey", isCamera ? "permission_camera" : (isGallery) ? "permission_gallery" : "");
                            permissionBottomSheet.setArguments(bundle);
                            permissionBottomSheet.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                        }
                    }else{
                        showAttachmentDialog();
                    }


                    break;
                case R.id.category_label:
                case R.id.category_layout:
                case R.id.category_value:
                    Intent categoryIntent = new Intent(this, IssueCategoryActivity.class);
                    // The category picker opens only after the categories have loaded; until then
                    // the tap is ignored.
                    if (issueCategoryResponse != null && issueCategoryResponse.getData() != null) {
                        categoryIntent.putExtra("issue_category_response", issueCategoryResponse);
                        startActivityForResult(categoryIntent, 4898);
                        return;
                    }
                    break;
                case R.id.ticket_description:
                    // Turns on the cursor and focus that initViews switched off, and applies the
                    // highlighted background.
                    description.setCursorVisible(true);
                    description.setFocusable(true);
                    description.setFocusableInTouchMode(true);
                    description.setEnabled(true);

                    highlightDescription();

                    break;
                case R.id.area_layout:
                    // The area picker receives a copy of the fetched areas and opens only when
                    // there is at least one; an empty list returns without doing anything.
                    if (issueCategoryResponse != null && issueCategoryResponse.getData() != null
                            && issueCategoryResponse.getData().getAreas() != null) {

                        List<IssueArea> issueAreaList = issueCategoryResponse.getData().getAreas();

                        if (issueAreaList.size() > 0) {
                            Intent intent = new Intent(this, issueAreaActivity.class);
                            intent.putExtra("issue_area_list", new ArrayList<>(issueAreaList));
                            startActivityForResult(intent, 4892);
                        }
                        return;
                    }
                    break;
                case R.id.sub_category_layout:
                case R.id.sub_category_label:
                case R.id.sub_category_value:
                    // The picker reopens only when the chosen category supplied sub-categories,
                    // but the description is highlighted either way.
                    if (subCategories != null && subCategories.size() > 0) {
                        Intent intent = new Intent(this, SubCategoryActivity.class);
                        intent.putParcelableArrayListExtra("subcategory_list", subCategories);
                        startActivityForResult(intent, 4891);
                    }
                    highlightDescription();

                    break;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Reuses the intent that started this screen, adds the "new_ticket_created" extra, returns
     * RESULT_OK to the caller and closes.
     */
    private void finishWithNewTicket() {
        Intent intent = getIntent();
        intent.putExtra("new_ticket_created", "create_ticket");
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setSelectedAction(String action) {
        selectedAction = action;
    }

    /**
     * Checks camera permission, then media or storage permission for the running Android version.
     * At the first one missing it requests the permission and returns, so the menu appears only
     * when everything is granted. The menu offers photo, video, document, library and cancel.
     */
    private void showAttachmentDialog() {
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 1202);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 1203);
                return;
            }
        } else {
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1203);
                return;
            }
        }

        DoorUtilities.getInstance().logEventAsync("GatePass", "Attach-photo", new HashMap<>());
        final CharSequence[] items = {getResources().getString(R.string.option_take_photo),
                getResources().getString(R.string.option_take_video),
                getResources().getString(R.string.option_add_document),
                getResources().getString(R.string.option_choose_from_library),
                getResources().getString(R.string.option_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Attachments!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped entry is identified by comparing its text with the same string
                // resources used to build the menu, so the two must stay the same.
                if (items[item].equals(getResources().getString(R.string.option_take_photo))) {
                    DoorUtilities.getInstance().logEventName("help_desk_take_photo");
                    setSelectedAction(getResources().getString(R.string.option_take_photo));
                    dialog.dismiss();
                    openCamera();
                } else if (items[item].equals(getResources().getString(R.string.option_take_video))) {
                    DoorUtilities.getInstance().logEventName("help_desk_take_video");
                    setSelectedAction(getResources().getString(R.string.option_take_video));
                    dialog.dismiss();
                    startVideoCapture();
                } else if (items[item].equals(getResources().getString(R.string.option_add_document))) {
                    DoorUtilities.getInstance().logEventName("help_desk_add_doc");
                    setSelectedAction(getResources().getString(R.string.option_add_document));
                    dialog.dismiss();
                    openFilePicker("document_type");

                } else if (items[item].equals(getResources().getString(R.string.option_choose_from_library))) {
                    DoorUtilities.getInstance().logEventName("help_desk_choose_from_lib");
                    setSelectedAction(getResources().getString(R.string.option_choose_from_library));
                    dialog.dismiss();
                    openFilePicker("image_type");

                } else if (items[item].equals(getResources().getString(R.string.option_cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The base class is given this layout id.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_create_ticket;
    }

    /**
     * State 0 hides the label but keeps its space (INVISIBLE) and uses the hint style; any other
     * value uses the selected style and shows the label. Before Android 6 (M) the older
     * setTextAppearance overload that takes a Context is used.
     */
    private void setCategoryState(int state) {
        if (state == 0) {
            categoryLabel.setVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                categoryValue.setTextAppearance(this, R.style.TicketValueHint);
            } else {
                categoryValue.setTextAppearance(R.style.TicketValueHint);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                categoryValue.setTextAppearance(this, R.style.TicketValueSelected);
            } else {
                categoryValue.setTextAppearance(R.style.TicketValueSelected);
            }
            categoryLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same two states as the category row, applied to the area label and value.
     */
    private void setAreaState(int state) {
        if (state == 0) {
            areaLabel.setVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                areaValue.setTextAppearance(this, R.style.TicketValueHint);
            } else {
                areaValue.setTextAppearance(R.style.TicketValueHint);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                areaValue.setTextAppearance(this, R.style.TicketValueSelected);
            } else {
                areaValue.setTextAppearance(R.style.TicketValueSelected);
            }
            areaLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each chip captures its own position and label, so one handler serves both fixed dates.
     */
    private void bindDateClick(TextView dateLabel, int position) {

        dateLabel.setOnClickListener(view -> {
            onDateSelected(position, dateLabel, view);
        });

    }

    /**
     * Only in societies that are not commercial: it builds an APARTMENT area from the user's
     * selected apartment and shows its name. In commercial societies issueArea and the area text
     * stay as they were.
     */
    private void setDefaultArea() {
        if (!DoorUtilities.isCommercialSociety()) {
            Apartment selectedApartment = DoorUtilities.getInstance().getSelectedApartment();
            issueArea = new IssueArea();
            issueArea.setAreaType("APARTMENT");
            issueArea.setId(selectedApartment.getId());
            issueArea.setName(selectedApartment.getName());
            areaValue.setText(selectedApartment.getName());
        }
    }

    /**
     * For each requested permission, one that can still be asked again is only logged. Otherwise a
     * grant sets the matching local flag, and a refusal is stored in preferences as
     * never-ask-again, which onClick then reads. Only CAMERA, WRITE_EXTERNAL_STORAGE and
     * RECORD_AUDIO are tracked, so READ_MEDIA permissions set no flag.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean cameraAllowed = false;
        boolean storageAllowed = false;
        boolean audioAllowed = false;

        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                AppLogger.logDebug("denied", permission);
            } else {
                boolean allowed = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
                if (allowed) {
                    AppLogger.logDebug("allowed", permission);
                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            cameraAllowed = true;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            storageAllowed = true;
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            audioAllowed = true;
                            break;
                    }
                } else {
                    // Remembers permissions that can no longer be asked for
                    AppLogger.logDebug("set to never ask again", permission);
                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            PreferenceStore.getInstance().putBoolean(this, "permission_camera", Boolean.TRUE);
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            PreferenceStore.getInstance().putBoolean(this, "permission_gallery", Boolean.TRUE);
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            PreferenceStore.getInstance().putBoolean(this, "permission_voice", Boolean.TRUE);
                            break;
                    }
                }
            }
        }

        // The follow-up action runs only when the request code matches and every permission it
        // needs was granted in this same result.
        if (requestCode == PERMISSION_ALL && cameraAllowed && storageAllowed) {
            showAttachmentDialog();
        }
        if (requestCode == AUDIO_PERMISSION_REQUEST && audioAllowed && storageAllowed) {
            requestAudioAndOpen();
        }
    }

    /**
     * Loads slots for the chosen category and sub-category, with an empty sub-category id when
     * there is none, an empty date and the flag set to true. Nothing happens before a category is
     * picked.
     */
    private void refreshTimeSlots() {
        if (category != null && category.getId() != null) {
            String sId = subCategory != null && subCategory.getId() != null ? subCategory.getId() : "";
            viewModel.getAvailableTimeSlots(category.getId(), sId, "", true);
        }
    }

    /**
     * Unlike category and area, the sub-category label is set to GONE in the hint state, so it
     * takes no space.
     */
    private void setSubCategoryState(int state) {
        if (state == 0) {
            subCategoryLabel.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                subCategoryValue.setTextAppearance(this, R.style.TicketValueHint);
            } else {
                subCategoryValue.setTextAppearance(R.style.TicketValueHint);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                subCategoryValue.setTextAppearance(this, R.style.TicketValueSelected);
            } else {
                subCategoryValue.setTextAppearance(R.style.TicketValueSelected);
            }
            subCategoryLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the file name from the last path segment of mediaUri and looks for that name in the
     * app's external Pictures folder under "Android File Upload". It then checks the size limits,
     * records the size and builds the attachment, preferring a copy resized to 1200 and then
     * re-oriented when the bitmap can be read. Finally the attachment is added to photoList and
     * uploaded. A null mediaUri is only logged.
     */
    private void onCameraResult(Intent data, String type) {
        if (mediaUri != null) {
            AppLogger.logDebug("capture_log", "uri is not null in onCapture");
            String[] paths = mediaUri.getPath().split("/");
            if (paths.length > 0) {
                String photoName = paths[paths.length - 1];
                File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android File Upload");
                File destFile = new File(mediaStorageDir.getPath() + File.separator + photoName);
                // Whole megabytes rounded down: a 20.9 MB file counts as 20 and passes the
                // "greater than 20" check.
                long sizeMb = destFile.length() / 1024 / 1024;
                if (sizeMb > MAX_SIZE_ALLOWED) {
                    DoorUtilities.getInstance().showToast(getResources().getString(R.string.error_file_size_limit, MAX_SIZE_ALLOWED), getApplicationContext());
                    return;
                }
                if (totalSizeWith(sizeMb) > MAX_SIZE_ALLOWED) {
                    DoorUtilities.getInstance().showToast(getResources().getString(R.string.error_total_size_limit, MAX_SIZE_ALLOWED), getApplicationContext());
                    return;
                }
                // The size is recorded before the attachment is built, so fileSizesMb and
                // photoList grow together and stay aligned by position.
                fileSizesMb.add(sizeMb);

                if (!destFile.exists()) {
                    AppLogger.logDebug("capture_file", "onCaptureImageResult: something is wrong");
                }

                if (destFile.isHidden()) {
                    AppLogger.logDebug("capture_file", "onCaptureImageResult: File is hidden");
                }
                GatePassPhotoNVoiceModel mediaFile = new GatePassPhotoNVoiceModel();
                Uri resizedUri = null;
                try {
                    resizedUri = DoorUtilities.resizeImageUri(Uri.fromFile(destFile), 1200, this);
                } catch (Exception e) {
                    AppLogger.logException(e);
                    e.printStackTrace();
                }
                AppLogger.logDebug("capture_log", "after resize image crash");

                AppLogger.logInfo("capture_log", "resizedUri::" + resizedUri);
                mediaFile.setFileType(type);
                if (resizedUri != null) {
                    mediaFile.setUri(resizedUri);
                } else {
                    // If resizing threw or returned null, the original file is used.
                    mediaFile.setUri(Uri.fromFile(destFile));
                }

                try {
                    Bitmap mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mediaFile.getUri());
                    if (mBitmap != null) {
                        Bitmap oriented = DoorUtilities.getInstance().correctImageOrientation(mBitmap, destFile.getPath());
                        mediaFile.setUri(DoorUtilities.getInstance().bitmapToUri(this, oriented));
                    }

                } catch (Exception e) {
                    AppLogger.logException(e);
                    e.printStackTrace();
                }
                mediaFile.setName(destFile.getName());
                photoList.add(mediaFile);

                uploadFile(mediaFile);

            }
        } else {
            AppLogger.logDebug("capture_log", "uri is null in onCapture");
        }

    }

    /**
     * Reads the picked item's MIME type and byte length from the content resolver, applies the
     * same per-file and total megabyte limits, and records the size. It then sorts the item into
     * document, image or MP4 video by substring matches on the lower-cased type. Any exception is
     * logged, and the picked item is then not attached.
     */
    private void onGalleryResult(Intent data) {
        if (data != null) {
            try {
                ContentResolver cR = this.getContentResolver();
                if (cR == null)
                    return;


                String type = cR.getType(data.getData());
                // A URI whose type the resolver cannot report is silently ignored.
                if (type != null) {
                    AssetFileDescriptor fileDescriptor = cR.openAssetFileDescriptor(data.getData(), "r");
                    long fileSize = fileDescriptor.getLength();
                    fileDescriptor.close();

                    long sizeMb = fileSize / 1024 / 1024;
                    if (sizeMb > MAX_SIZE_ALLOWED) {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.error_file_size_limit, MAX_SIZE_ALLOWED), getApplicationContext());
                        return;
                    }
                    if (totalSizeWith(sizeMb) > MAX_SIZE_ALLOWED) {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.error_total_size_limit, MAX_SIZE_ALLOWED), getApplicationContext());
                        return;
                    }
                    fileSizesMb.add(sizeMb);

                    // Each document family is matched by a substring held in string resources, so
                    // a type only needs to contain one of them.
                    if (type.toLowerCase().contains(getResources().getString(R.string.mime_pdf))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_msword))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_wordprocessing))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_zip))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_excel))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_spreadsheet))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_presentation))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_powerpoint))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_text_plain))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_csv))
                            || type.toLowerCase().contains(getResources().getString(R.string.mime_rtf))) {
                        GatePassPhotoNVoiceModel mediaFile = new GatePassPhotoNVoiceModel();
                        mediaFile.setUri(data.getData());
                        // The name gets an extension from the MIME type, for example
                        // application/pdf becomes "document.pdf", which submitTicket later reads
                        // back as "pdf".
                        String docExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                        mediaFile.setName(docExt != null ? "document." + docExt : data.getData().getEncodedUserInfo());
                        mediaFile.setFileType("document_type");
                        photoList.add(mediaFile);
                        uploadFile(mediaFile);

                    } else {
                        if (type.toLowerCase().contains("jpeg") || type.toLowerCase().contains("png") || type.toLowerCase().contains("jpg")) {
                            GatePassPhotoNVoiceModel mediaFile = new GatePassPhotoNVoiceModel();
                            Uri resized = DoorUtilities.resizeImageUri(data.getData(), 1200, this);
                            mediaFile.setUri(resized);
                            // The file URL holds the local resized URI until upload; submitTicket
                            // skips entries whose URL does not start with http.
                            mediaFile.setFileUrl(resized.toString());
                            mediaFile.setFileType("image_type");
                            mediaFile.setName(data.getData().getEncodedUserInfo());
                            photoList.add(mediaFile);
                            uploadFile(mediaFile);

                        } else if (type.toLowerCase().contains("mp4")) {
                            GatePassPhotoNVoiceModel mediaFile = new GatePassPhotoNVoiceModel();
                            Uri resized = DoorUtilities.resizeImageUri(data.getData(), 1200, this);
                            mediaFile.setUri(resized);
                            mediaFile.setFileUrl(resized.toString());
                            mediaFile.setFileType("video_type");
                            mediaFile.setName(data.getData().getEncodedUserInfo());
                            photoList.add(mediaFile);
                            uploadFile(mediaFile);
                        } else {
                            DoorUtilities.getInstance().showToast("File format not supported", getApplicationContext());
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Builds an uploader for the file-upload endpoint, shows the shared dialog (creating it the
     * first time) and starts the upload. Nothing here closes the dialog.
     */
    private void uploadFile(GatePassPhotoNVoiceModel mediaFile) {
        MultipartUploader uploader = new MultipartUploader(this, ApiUrls.BASE_URL + "api/v1/fileupload/add", mediaFile);
        if (uploadDialog == null) {
            uploadDialog = new AlertDialog.Builder(this).create();
            uploadDialog.setView(uploadDialogView);
            TextView tv = uploadDialogView.findViewById(R.id.upload_text);
            tv.setText("Uploading...");
        }
        if (uploadDialog != null && !uploadDialog.isShowing()) {
            uploadDialog.setCancelable(false);
            uploadDialog.show();
        }
        uploader.upload();
    }

    /**
     * Removes the size at the same position the adapter removed, which keeps the running total in
     * step with the visible attachments.
     */
    @Override
    public void onRemove(int position) {
        fileSizesMb.remove(position);
    }

    /**
     * Requests microphone access under AUDIO_PERMISSION_REQUEST, then READ_MEDIA_AUDIO on Android
     * 13 and later or WRITE_EXTERNAL_STORAGE before it, under 1203, returning after each request.
     * Once everything is granted it opens SendVoiceNoteDialog, passing "create_ticket" as its
     * "from" argument.
     */
    void requestAudioAndOpen() {
        if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO}, AUDIO_PERMISSION_REQUEST);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 1203);
                return;
            }
        } else {
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1203);
                return;
            }
        }

        SendVoiceNoteDialog sendVoiceNoteDialog = new SendVoiceNoteDialog();
        Bundle bundle = new Bundle();
        bundle.putString("from", "create_ticket");
        sendVoiceNoteDialog.setArguments(bundle);
        sendVoiceNoteDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public String getActivityName() {
        return "CreateTicketActivity";
    }


    /**
     * Runs after compression succeeds. It rejects the compressed file with the same whole-megabyte
     * limits, closing the dialog that the compression start callback opened. An accepted file is
     * recorded as a video attachment and uploaded. Reading it as a bitmap is attempted, and a
     * failure is logged while the file URI is kept.
     */
    void addVideoFile(File destFile) {
        long sizeMb = destFile.length() / 1024 / 1024;
        if (sizeMb > MAX_SIZE_ALLOWED) {
            if (uploadDialog != null && uploadDialog.isShowing()) uploadDialog.dismiss();
            DoorUtilities.getInstance().showToast(getResources().getString(R.string.error_file_size_limit, MAX_SIZE_ALLOWED), getApplicationContext());
            return;
        }
        if (totalSizeWith(sizeMb) > MAX_SIZE_ALLOWED) {
            if (uploadDialog != null && uploadDialog.isShowing()) uploadDialog.dismiss();
            DoorUtilities.getInstance().showToast(getResources().getString(R.string.error_total_size_limit, MAX_SIZE_ALLOWED), getApplicationContext());
            return;
        }
        fileSizesMb.add(sizeMb);
        GatePassPhotoNVoiceModel mediaFile = new GatePassPhotoNVoiceModel();
        mediaFile.setFileType("video_type");
        mediaFile.setUri(Uri.fromFile(destFile));
        try {
            Bitmap mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mediaFile.getUri());
            if (mBitmap != null) {
                Bitmap oriented = DoorUtilities.getInstance().correctImageOrientation(mBitmap, destFile.getPath());
                mediaFile.setUri(DoorUtilities.getInstance().bitmapToUri(this, oriented));
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
        mediaFile.setName(destFile.getName());
        photoList.add(mediaFile);
        uploadFile(mediaFile);
    }

    /**
     * Gives outside callers the adapter that displays photoList.
     */
    public AttachmentAdapter getImageAdapter() {
        return imageAdapter;
    }
}
