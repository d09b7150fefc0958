/*
 * Lets an admin compose a notice (type, recipient, subject, body, optional expiry date and
 * attachments), preview it, and post it as one form request. Picker fragments are pushed over this
 * one and report back through onPickerResult, which maps the chosen label back to a code using
 * maps loaded from preferences. The audience comes from the shared AppState flag map, which is
 * cleared on entry and again after a successful post. Attachments from the camera or a content
 * picker are checked against count and size limits, uploaded one by one, and kept in a single
 * documents list shown by both adapters. submitNotice sends the form fields, the audience JSON and
 * the uploaded file URLs, while handleBack decides whether a back press leaves the preview, warns
 * about unsaved input, or lets the host go back.
 */
package com.app.nobrokerhood.admin.ui;

import ClickListeners.ApiCallback;
import listeners.PermissionAction;
import listeners.PickerListener;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.PermissionDialogFragment;
import com.app.nobrokerhood.fragments.ProgressDialogFragment;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.DocumentModel;
import com.app.nobrokerhood.models.DocumentTypeModel;
import com.app.nobrokerhood.models.NoticeType;
import com.app.nobrokerhood.models.PostNoticeResponse;
import com.app.nobrokerhood.models.SocietyFeature;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.utilities.views.HintSpinnerView;
import com.app.nobrokerhood.utilities.views.RichTextActions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.adapters.DocumentAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.MultipartUploader;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

public class PostNoticeFragment extends SuperFragment implements View.OnClickListener, PickerListener, DocumentAdapter.OnItemClickListener, DocumentAdapter.OnItemRemovedListener {

    public static final String TAG = PostNoticeFragment.class.getName();
    /**
     * Must be implemented by the hosting activity, because onAttach throws otherwise; the back
     * button calls onAttachmentRequested on it.
     */
    interface OnFragmentActionListener {
        void onAttachmentRequested();
    }
    private HintSpinnerView noticeTypeSpinner,recipientSpinner;
    private ImageView backButton;
    private View attachPhotoView;
    /**
     * Read from preferences in loadSavedPreferences with a default of 10, and compared against
     * documents.size() + 1 before each new attachment is accepted.
     */
    private int maxAttachmentCount;
    /**
     * Limit in whole megabytes, defaulting to 50, used twice: against a single file's size and
     * against the running total from projectedAttachmentSize.
     */
    private int maxAttachmentSizeMb;
    private EditText commentEditText;
    private TextInputEditText subjectEditText;
    private LinearLayout richTextContainer;
    private RichTextActions richTextActions;
    private LinearLayout previewLayout,editLayout;
    private RecyclerView documentsRecyclerView,imagesRecyclerView;

    /**
     * Copied from the subject field only by showPreview or the send button, and submitNotice sends
     * this copy rather than reading the field again.
     */
    private String subject;
    private TextView previewBodyText;
    private TextView createdOnText;
    private TextView subjectPreviewText;
    private TextView headerTitleText;
    /**
     * Built on the same documents list as documentsAdapter, and it is the only adapter that
     * reports item removals back to this fragment.
     */
    public DocumentAdapter imagesAdapter;
    /**
     * Holds the last label returned by any picker; it is passed back into the recipient picker's
     * arguments as "selected_recipient".
     */
    private String selectedRecipient;
    private String noticeText;
    private TextView audienceSummaryText;
    private TextInputEditText expiryEditText;
    /**
     * Shown by showProgress before an attachment upload and dismissed by hideProgress only while
     * visible; initView makes it non-cancelable.
     */
    private ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    private TextView previewButton,sendButton;
    /**
     * Keys, not display labels, resolved in onPickerResult from the noticeTypes and recipientTypes
     * maps and sent as noticeType and noticeRecipient.
     */
    private String noticeTypeCode,recipientCode;
    private TextView commentErrorText;
    private RelativeLayout emailNotifyLayout;
    private Switch emailNotifySwitch;
    /**
     * Replaced by loadSavedPreferences, which can leave it null when nothing is stored, so readers
     * check it for null first.
     */
    private NoticeType noticeTypes = new NoticeType();
    private OnFragmentActionListener listener;
    /**
     * Single list shared by both adapters and by submitNotice; entries are added as their uploads
     * start, and their file URLs become the attachment parameter.
     */
    private List<DocumentModel> documents = new ArrayList<>();
    private DocumentAdapter documentsAdapter;
    private DocumentTypeModel documentType = new DocumentTypeModel();
    /**
     * Stores the title string of the picker that was opened, and onPickerResult compares it with
     * the same string resources to decide which field the result fills.
     */
    private String pickerTarget;
    private NoticeType recipientTypes = new NoticeType();
    /**
     * Holds one size in whole megabytes per accepted attachment, appended in the same order as
     * documents, so onItemRemoved can remove by the same position.
     */
    private List<Long> attachmentSizesMb = new ArrayList<>();
    /**
     * Dividing a byte count by this twice yields whole megabytes with integer division; for
     * example, 5,242,880 bytes / 1024 / 1024 = 5, while 1,048,575 bytes gives 0.
     */
    private final long kbPerMb = 1024L;
    private TextView attachPhotoButton;
    /**
     * Set by cameraIntent before the camera starts, and read back in onCaptureImageResult to find
     * the captured file by its last path segment.
     */
    private Uri capturedImageUri;
    private TextInputLayout subjectLayout;

    /**
     * The server format for noticeExpiryTime, while displayDateFormat below is what the date
     * picker writes into the expiry field; submitNotice parses one and formats the other.
     */
    DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Consulted by handleBack; submitNotice marks it saved after a successful post so the next
     * back press leaves without a prompt.
     */
    private UnsavedChangesGuard unsavedChanges = new UnsavedChangesGuard();

    /**
     * Views must be bound by initView before the list and text-watcher setup that use them; the
     * AppState flag map and last query are reset so an audience chosen earlier does not carry into
     * this new notice.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        AppState appState = AppState.INSTANCE;
        appState.getFlagMap().clear();
        appState.setLastQuery("");
        loadSavedPreferences();
        setupImagesList();
        setupDocumentsList();
        initEditText();

    }

    /**
     * Both this list and the images list below render the same documents collection, so any change
     * to it needs both adapters notified.
     */
    private void setupDocumentsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        documentsRecyclerView.setLayoutManager(layoutManager);
        documentsAdapter = new DocumentAdapter(documents, getActivity());
        documentsRecyclerView.setAdapter(documentsAdapter);
    }

    /**
     * Only this adapter gets the remove and click listeners, so removals from the shared list
     * reach onItemRemoved through the images list.
     */
    private void setupImagesList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        imagesRecyclerView.setLayoutManager(layoutManager);
        imagesAdapter = new DocumentAdapter(documents, getActivity());
        imagesAdapter.setRemoveListener(this);
        imagesAdapter.setItemClickListener(this);
        imagesRecyclerView.setAdapter(imagesAdapter);
    }
  /**
   * Each watcher clears its field's error as soon as the user edits, so errors raised by isValid
   * disappear on the next keystroke instead of waiting for another validation.
   */
  private void initEditText() {
        subjectEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                subjectLayout.setError(null);
                subjectLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commentErrorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Binds every view, wires the shared onClick handler, and starts in edit mode with the preview
     * hidden; the progress dialog gets its message under the "Uploading" argument key.
     */
    private void initView(View view) {
        noticeTypeSpinner = view.findViewById(R.id.pick_notice_type);
        recipientSpinner = view.findViewById(R.id.pick_notice_recipient);
        backButton = view.findViewById(R.id.back_button);
        attachPhotoView = view.findViewById(R.id.attachment_container);
        headerTitleText = view.findViewById(R.id.tvHeaderTitle);
        sendButton = view.findViewById(R.id.send_button);
        previewButton = view.findViewById(R.id.preview_button);
        previewLayout = view.findViewById(R.id.layout_preview);
        editLayout = view.findViewById(R.id.drawer_content);
        imagesRecyclerView = view.findViewById(R.id.list_images);
        attachPhotoButton = view.findViewById(R.id.attach_photo);
        createdOnText = view.findViewById(R.id.text_created_on);
        subjectPreviewText = view.findViewById(R.id.text_subject_preview);
        previewBodyText = view.findViewById(R.id.text_preview_body);
        commentEditText = view.findViewById(R.id.edit_comment);
        subjectLayout = view.findViewById(R.id.subject_input_layout);
        subjectEditText = view.findViewById(R.id.edit_subject);
        richTextContainer = view.findViewById(R.id.container_rich_text);
        commentErrorText = view.findViewById(R.id.comment_required);
        emailNotifySwitch = view.findViewById(R.id.email_notification_switch);
        richTextActions = view.findViewById(R.id.rich_text_actions);
        emailNotifyLayout = view.findViewById(R.id.email_notification_layout);
        documentsRecyclerView = view.findViewById(R.id.documents_layout);
        expiryEditText = view.findViewById(R.id.edit_expiry_date);
        audienceSummaryText = view.findViewById(R.id.audience_summary_text);
        Bundle arguments = new Bundle();
        arguments.putString("Uploading", "Please wait...");
        progressDialog.setArguments(arguments);
        progressDialog.setCancelable(false);

        subjectEditText.getHintTextColors();
        commentEditText.setHint("Notice Comment");

        commentEditText.setFilters(new InputFilter[]{DoorUtilities.emojiFilter});
        subjectEditText.setFilters(new InputFilter[]{DoorUtilities.emojiFilter});
        attachPhotoButton.setOnClickListener(this);
        attachPhotoView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        expiryEditText.setOnClickListener(this);
        previewLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        headerTitleText.setText(getString(R.string.new_notice));

        // updateEmailNotifyVisibility needs emailNotifyLayout, so it has to run after the
        // findViewById calls above.
        setupPickerClicks();
        updateEmailNotifyVisibility();

    }

    /**
     * Each click clears the field's error and records which picker is opening in pickerTarget
     * before launching it; the notice-type field opens launchRecipientPicker, which lists
     * noticeTypes values, and the recipient field opens launchNoticeTypePicker, which lists
     * recipientTypes values.
     */
    private void setupPickerClicks() {
        noticeTypeSpinner.getTextInputEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeTypeSpinner.setError(null);
                pickerTarget = getString(R.string.pick_notice_type);
                launchRecipientPicker();
            }
        });
        recipientSpinner.getTextInputEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recipientSpinner.setError(null);
                pickerTarget = getString(R.string.pick_recipient);
                launchNoticeTypePicker();
            }
        });
    }

    /**
     * Sends only the map's values, the display labels, to the picker; the key for the chosen label
     * is found later in onPickerResult. This fragment is hidden rather than replaced and the
     * transaction goes on the back stack, so popping the picker shows this form again with its
     * state intact.
     */
    private void launchRecipientPicker() {
        ArrayList list = new ArrayList<>();

        try {
            // With nothing stored the map can be null, and then the picker opens with an empty
            // list rather than failing.
            if (noticeTypes != null && noticeTypes.getNoticeTypeMap() != null) {
                for (Map.Entry<String, String> a : noticeTypes.getNoticeTypeMap().entrySet()) {
                    list.add(a.getValue());
                }
            }
            NoticeTypeFragment fragment = new NoticeTypeFragment();
            fragment.setListener(this);
            FragmentManager fragmentManager = getFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("title", pickerTarget);
            bundle.putStringArrayList("notice_type", list);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().hide(this).add(R.id.container, fragment).addToBackStack("NoticeTypeFragment").commit();

        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Same hide-and-add flow as launchRecipientPicker, but built from recipientTypes, and it also
     * passes the last picked label so the picker can show it.
     */
    private void launchNoticeTypePicker() {
        ArrayList list = new ArrayList<>();
        try {
            if(recipientTypes != null && recipientTypes.getNoticeTypeMap() != null) {
                for(Map.Entry<String,String> a : recipientTypes.getNoticeTypeMap().entrySet()) {
                    list.add(a.getValue());
                }
            }
            NoticeTypeFragment fragment = new NoticeTypeFragment();
            fragment.setListener(this);
            FragmentManager fragmentManager = getFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("title",pickerTarget);
            bundle.putStringArrayList("notice_type", list);
            bundle.putString("selected_recipient",selectedRecipient);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().hide(this).add(R.id.container, fragment).addToBackStack("NoticeTypeFragment").commit();
        } catch(Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Reads both label maps as JSON strings from preferences, and the attachment limits with
     * defaults of 10 files and 50 MB; Gson yields null for an empty string, so with nothing stored
     * both maps end up null.
     */
    private void loadSavedPreferences() {
        String noticeTypesJson = PreferenceStore.getInstance().getString(getActivity(), "notice_type" ,"");
        String recipientTypesJson = PreferenceStore.getInstance().getString(getActivity(), "notice_recipient", "");
        maxAttachmentCount = PreferenceStore.getInstance().getInt(DoorAppController.getInstance(),"max_notice_attachment",10);
        maxAttachmentSizeMb = PreferenceStore.getInstance().getInt(DoorAppController.getInstance(),"max_size_notice_attachment",50);
        noticeTypes = new Gson().fromJson(noticeTypesJson, NoticeType.class);
        recipientTypes = new Gson().fromJson(recipientTypesJson, NoticeType.class);
    }



    /**
     * Every check runs even after one fails, so all missing fields show their errors at once; the
     * body's error is a separate TextView made visible, unlike the other three, which use
     * setError.
     */
    private boolean isValid() {

        boolean valid = true;
        if (TextUtils.isEmpty(noticeTypeSpinner.getText())) {
            valid = false;
            noticeTypeSpinner.setError("Notice type is required");
        } else {
            noticeTypeSpinner.setError(null);
        }

        if(TextUtils.isEmpty(recipientSpinner.getText())) {
            valid = false;
            recipientSpinner.setError("Notice Recipient is required");
        } else {
            recipientSpinner.setError(null);
        }

        if (TextUtils.isEmpty(subjectEditText.getText()))  {
            valid = false;
            subjectLayout.setError("Notice title is required");

        } else {
            subjectLayout.setError(null);
        }

        if (!TextUtils.isEmpty(commentEditText.getText().toString())) {
            commentErrorText.setVisibility(View.GONE);
        } else {
            commentErrorText.setVisibility(View.VISIBLE);
            valid = false;
        }

        return valid;
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_notice, container, false);
    }

    /**
     * Failing fast here guarantees that listener is non-null whenever onClick uses it for the back
     * button.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentActionListener) {
            listener = (OnFragmentActionListener) context;
        } else {
            throw new RuntimeException(context + " doesn't implement OnFragmentActionListener");
        }
    }

    /**
     * Validates first; on success it copies subject and body into the fields submitNotice sends,
     * swaps the edit layout for the preview, hides the preview button, and stamps the current
     * date.
     */
    private void showPreview() {
        if(isValid()) {
            DoorUtilities.hideKeyboardSafely(getContext());
            subject = subjectEditText.getText().toString();
            noticeText = commentEditText.getText().toString();
            previewLayout.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);

            previewBodyText.setText(noticeText);
            createdOnText.setText("CREATED ON: "+DoorUtilities.getInstance().formatCurrentDate("dd MMM, yyyy"));
            subjectPreviewText.setText(subject);
            headerTitleText.setText(getString(R.string.preview));
        }
    }

    /**
     * Builds the form parameters from the copied subject and body, the resolved codes, the email
     * switch, the audience JSON, the converted expiry date and the joined attachment URLs, then
     * posts with a loader. Only a response whose sts is 1 clears the audience state, marks the
     * input saved and goes back; any other status or a Volley error is only logged.
     */
    private void submitNotice(String societyId) {
        ApiCallback<PostNoticeResponse> callback = new ApiCallback<PostNoticeResponse>() {
            @Override
            public void onSuccess(PostNoticeResponse data) {
                AppLogger.debug(TAG,"onSuccess");
                if (data.getSts() == 1) {

                    AppState.INSTANCE.getFlagMap().clear();
                    AppState.INSTANCE.setLastQuery("");

                    DoorUtilities.getInstance().showDedupedToast(getString(R.string.new_notice_posted), (BaseActivity) getActivity());
                    // Setting this before onBackPressed lets handleBack skip both the preview step
                    // and the unsaved-changes prompt.
                    unsavedChanges.hasSavedInput = true;
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.debug(TAG,"onError");
            }
        };
        Map<String, String> parameters = new HashMap<>();
        parameters.put("noticeType",noticeTypeCode);
        parameters.put("noticeRecipient",recipientCode);
        parameters.put("subject",subject);
        parameters.put("text",noticeText);
        parameters.put("enableEmailNotification",String.valueOf(emailNotifySwitch.isChecked()));
        parameters.put("societyId",societyId);

        JSONObject audienceJson = new JSONObject();
        try {
            AppState appState = AppState.INSTANCE;
            // The audience key is chosen by the last query: with "BLOCKS" (any case) the flag map
            // keys go under "blocks", otherwise under "apartments"; for example, keys A and B with
            // BLOCKS give {"blocks":["A","B"]}. With an empty map no audience parameter is sent.
            if(appState.getFlagMap() != null && appState.getFlagMap().size() > 0) {
                JSONArray array = new JSONArray(appState.getFlagMap().keySet().toArray());
                if (appState.getLastQuery().equalsIgnoreCase("BLOCKS")) {
                    audienceJson.put("blocks",array);
                } else {
                    audienceJson.put("apartments",array);
                }

                parameters.put("audience",audienceJson.toString());
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // The field holds dd-MM-yyyy text from the date picker and is re-formatted as yyyy-MM-dd;
        // if parsing fails the error is logged and the notice is sent without an expiry.
        if (!TextUtils.isEmpty(expiryEditText.getText())) {
            try {
                String raw = expiryEditText.getText().toString();
                Date date = displayDateFormat.parse(raw);
                String apiDate = apiDateFormat.format(date);
                parameters.put("noticeExpiryTime", apiDate);
            } catch (ParseException e) {
               AppLogger.error(e);
            }
        }

        List<String> list = new ArrayList<>();
        if(documents != null && documents.size() != 0) {

            for(DocumentModel documentModel: documents) {
                list.add(documentModel.getFileUrl());
            }

            // Joins the URLs with commas and no trailing comma, so three URLs a, b and c become
            // "a,b,c".
            if(list.size() > 0) {
                String s = "";
                for(int i = 0; i < list.size(); i++) {
                    s = s + list.get(i);
                    if(list.size()-1 != i) {
                        s += ",";
                    }
                }
                parameters.put("attachment",s);
            }
        }

        ApiRequest<PostNoticeResponse> postNoticeApiRequest = new ApiRequest<>(ApiUrls.POST_NOTICE, parameters, Request.Method.POST, callback, PostNoticeResponse.class);
        postNoticeApiRequest.executeWithLoader("Loading..", getFragmentManager());
    }

    /**
     * All clickable views in the form share this handler, which branches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_expiry_date : {
                showExpiryDatePicker();
                break;
            }
            // Validates and re-copies the text before submitting, so sending works without
            // visiting the preview first.
            case R.id.send_button : {
                if(isValid()) {
                    subject = subjectEditText.getText().toString();
                    noticeText = commentEditText.getText().toString();
                    DoorUtilities.getInstance().logEventAsync("AdminApp","PreviewNotice", new HashMap<>());
                    String activeSocietyId = DoorUtilities.getInstance().getSocietyId(getActivity());
                    submitNotice(activeSocietyId);
                }
                break;
            }
            case R.id.preview_button: {
                DoorUtilities.getInstance().logEventAsync("AdminApp","PreviewNotice", new HashMap<>());
                showPreview();
                break;
            }
            case R.id.back_button: {
                listener.onAttachmentRequested();
                break;
            }
            // Images may be picked only with camera access plus READ_MEDIA_IMAGES on Android 13
            // and later, or WRITE_EXTERNAL_STORAGE on earlier versions; otherwise the flags saved
            // by onRequestPermissionsResult choose which dialog explains the missing access.
            case R.id.attach_photo:
            case R.id.attachment_container : {
                int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                boolean hasCameraPermission = false;
                if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    hasCameraPermission = true;
                } else {
                    hasCameraPermission = false;
                }
                boolean hasWritePermission = false;
                boolean hasReadImagesPermission = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    int readMediaImagesPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES);
                    if (readMediaImagesPermission == PackageManager.PERMISSION_GRANTED) {
                        hasReadImagesPermission = true;
                    } else {
                        hasReadImagesPermission = false;
                    }
                } else {
                    int readWritePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (readWritePermission == PackageManager.PERMISSION_GRANTED) {
                        hasWritePermission = true;
                    } else {
                        hasWritePermission = false;
                    }
                }
                if (hasCameraPermission && (hasReadImagesPermission || hasWritePermission)) {
                    selectImageDialog();
                } else {
                    // Ask for the permissions, or explain the ones refused for good
                    boolean popUpShownCamera = PreferenceStore.getInstance().getBoolean(getActivity(), "permission_camera", false);
                    // A camera flag that was already recorded means camera access was refused for
                    // good, so only the "denied" explanation is shown.
                    if (popUpShownCamera) {
                        PermissionDialogFragment dialog = new PermissionDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key", "denied");
                        bundle.putString("bundleTitleKey", "permission_camera");
                        dialog.setArguments(bundle);
                        dialog.show(getActivity().getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                    } else {
                        boolean popUpShownGallery = PreferenceStore.getInstance().getBoolean(getActivity(), "permission_gallery", false);
                        // Before the gallery flag is recorded, the dialog is given an action that
                        // opens selectImageDialog, which asks for whatever is still missing.
                        if (!popUpShownGallery) {
                            PermissionDialogFragment dialog = new PermissionDialogFragment();
                            dialog.setPermissionHelper(new PermissionAction() {
                                @Override
                                public void runTask() {
                                    selectImageDialog();
                                }
                            });
                            Bundle bundle = new Bundle();
                            bundle.putString("bundle_key", "permission");
                            bundle.putString("bundleTitleKey", "permission_gallery");
                            dialog.setArguments(bundle);
                            dialog.show(getActivity().getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                        } else {
                            PermissionDialogFragment dialog = new PermissionDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("bundle_key", "denied");
                            bundle.putString("bundleTitleKey", "permission_gallery");
                            dialog.setArguments(bundle);
                            dialog.show(getActivity().getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                        }
                    }
                }
                break;
            }

        }

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Drops the matching size so attachmentSizesMb stays index-aligned with documents and later
     * total-size checks stay correct; when no documents remain both lists are hidden.
     */
    @Override
    public void onItemRemoved(int position) {
        attachmentSizesMb.remove(position);
        if(documents.size() == 0) {

            imagesRecyclerView.setVisibility(View.GONE);
            documentsRecyclerView.setVisibility(View.GONE);
            documentsRecyclerView.setVisibility(View.GONE);
        } else {
            documentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For each permission that got no rationale prompt, it records either a grant in a local flag
     * or a permanent refusal in preferences under the keys that onClick reads.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean cameraGranted = false;
        boolean writeGranted = false;
        boolean recordGranted = false;


        for (String permission : permissions) {
            // A rationale prompt means the user refused this time but can still be asked, so
            // nothing is stored.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {

                AppLogger.debug("denied", permission);
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                    AppLogger.debug("allowed", permission);
                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            cameraGranted = true;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            writeGranted = true;
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            recordGranted = true;
                            break;
                    }
                } else {
                    // Remember permissions the user refused permanently
                    AppLogger.debug("set to never ask again", permission);
                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            PreferenceStore.getInstance().putBoolean(getActivity(), "permission_camera", Boolean.TRUE);
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            PreferenceStore.getInstance().putBoolean(getActivity(), "permission_gallery", Boolean.TRUE);
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            PreferenceStore.getInstance().putBoolean(getActivity(), "permission_write", Boolean.TRUE);
                            break;
                    }
                }
            }
        }

        // The image options reopen only for request code 2201 with both camera and storage
        // granted, or for 3201 with audio granted.
        if (requestCode == 2201 && cameraGranted && writeGranted) {
            selectImageDialog();
        }
        if (requestCode == 3201 && recordGranted) {
            selectImageDialog();
        }
    }

    /**
     * Requests camera access under code 1202 or media access under 1203 and returns, so the
     * options dialog appears only once both are already held; the options are matched by their
     * text.
     */
    private void selectImageDialog() {
            if(DoorUtilities.getInstance().lacksCameraPermission(getActivity())) {
                DoorUtilities.getInstance().requestCameraPermission((BaseActivity) getActivity(),1202);
                return;
            }

            if(DoorUtilities.getInstance().needsStoragePermission(getActivity())) {
                DoorUtilities.getInstance().requestMediaPermission((BaseActivity) getActivity(),1203);
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            DoorUtilities.getInstance().logEventAsync("GatePass", "Attach-photo",params);
            final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Add Photo!");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        dialog.dismiss();
                        cameraIntent();
                    } else if (options[item].equals("Choose from Library")) {
                        dialog.dismiss();
                        DoorUtilities.getInstance().openFilePicker((BaseActivity) getActivity());
                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();

    }


    /**
     * Stores the output URI in capturedImageUri before the camera starts so onCaptureImageResult
     * can find the file afterwards; if no URI can be created the camera is not launched.
     */
    public void cameraIntent() {
        if(DoorUtilities.getInstance().lacksCameraPermission(getActivity())) {
            DoorUtilities.getInstance().requestCameraPermission((BaseActivity) getActivity(),1202);
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capturedImageUri = DoorUtilities.getMediaUri(getActivity(), 1);
        if(capturedImageUri != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
            // Started on the activity with code 1202, the same code onActivityResult routes to
            // onCaptureImageResult.
            getActivity().startActivityForResult(takePictureIntent, 1202);
        }
    }
    /**
     * Refreshes the audience summary from AppState, then uses pickerTarget to decide which field
     * the label fills. Its code is found by scanning the map for a case-insensitive value match,
     * and if two entries share a label the last one iterated wins.
     */
    @Override
    public void onPickerResult(String result) {

        selectedRecipient = result;
        DoorUtilities.hideKeyboardSafely(getContext());
        AppState appState = AppState.INSTANCE;
        int flagSize = appState.getFlagMap().size();

        // Singular only for exactly one item: a count of 1 reads "1 Block Selected", while 3 reads
        // "3 Blocks Selected"; the flat wording is chosen when the last query is not BLOCKS.
        if (flagSize > 0) {
            audienceSummaryText.setVisibility(View.VISIBLE);
            if (appState.getLastQuery().equalsIgnoreCase("BLOCKS")) {
                audienceSummaryText.setText(flagSize == 1
                        ? flagSize + " Block Selected"
                        : flagSize + " Blocks Selected");
            } else {
                audienceSummaryText.setText(flagSize == 1
                        ? flagSize + " Flat Selected"
                        : flagSize + " Flats Selected");
            }
        } else {
            audienceSummaryText.setVisibility(View.GONE);
        }


        // Reloads both maps if the notice-type map is missing or empty, so the loops below have
        // data to resolve codes from.
        if (noticeTypes == null || noticeTypes.getNoticeTypeMap() == null || noticeTypes.getNoticeTypeMap().size() == 0) {
            loadSavedPreferences();
        }

        if(pickerTarget.equalsIgnoreCase(getString(R.string.pick_notice_type))) {
            noticeTypeSpinner.setText(result);
            for(Map.Entry<String, String> a : noticeTypes.getNoticeTypeMap().entrySet()) {
                if(a.getValue().equalsIgnoreCase(result)) {
                    noticeTypeCode = a.getKey();
                }
            }
        }

        if(pickerTarget.equalsIgnoreCase(getString(R.string.pick_recipient))) {
            recipientSpinner.setText(result);
            for(Map.Entry<String,String> a : recipientTypes.getNoticeTypeMap().entrySet()) {
                if(a.getValue().equalsIgnoreCase(result)) {
                    recipientCode = a.getKey();
                }
            }
        }
    }

    /**
     * Only successful results are handled: 1203 carries a picked file, 1202 a camera capture, and
     * any other code refreshes the audience summary with the same wording as onPickerResult. Any
     * exception is printed and the result ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            try {
                if(requestCode == 1203) {
                    onSelectFromGalleryResult(data);
                } else if(requestCode == 1202) {
                    onCaptureImageResult();
                } else {
                    AppState appState = AppState.INSTANCE;
                    int flagSize = appState.getFlagMap().size();
                    if (flagSize > 0) {
                        audienceSummaryText.setVisibility(View.VISIBLE);
                        if (appState.getLastQuery().equalsIgnoreCase("BLOCKS")) {
                            audienceSummaryText.setText(flagSize == 1
                                    ? flagSize + " Block Selected"
                                    : flagSize + " Blocks Selected");
                        } else {
                            audienceSummaryText.setText(flagSize == 1
                                    ? flagSize + " Flat Selected"
                                    : flagSize + " Flats Selected");
                        }
                    } else {
                        audienceSummaryText.setVisibility(View.GONE);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Locates the captured file by name under the app's external Pictures folder, in the "Android
     * File Upload" directory, then applies three checks in order: the single file over the size
     * limit, one more file over the count limit, and the new running total over the size limit.
     * Each failure shows a toast and returns before anything is recorded.
     */
    private void onCaptureImageResult() {
        if(capturedImageUri != null) {
            AppLogger.debug("morgan","uri is not null in onCapture");
            String[] bits = capturedImageUri.getPath().split("/");
            if(bits.length > 0) {

                String image_name = bits[bits.length - 1];
                long rawSize = 0;
                File myDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android File Upload");
                File file = new File(myDir.getPath() + File.separator + image_name);
                rawSize = file.length() / kbPerMb / kbPerMb;
                if(rawSize > maxAttachmentSizeMb) {
                    DoorUtilities.getInstance().showToast(getResources().getString(R.string.group_memember_document_limit,maxAttachmentSizeMb),getContext());
                    return;
                }
                if ((documents.size() + 1 > maxAttachmentCount)) {
                    DoorUtilities.getInstance().showToast(getResources().getString(R.string.notice_attachment_max_count,maxAttachmentCount), (BaseActivity) getActivity());
                    return;
                }
                // With sizes of 10 and 20 MB already recorded and a 25 MB capture, the projected
                // total is 55, which is over the default 50, so the capture is refused.
                if (projectedAttachmentSize(rawSize) > maxAttachmentSizeMb) {
                    DoorUtilities.getInstance().showToast(getResources().getString(R.string.notice_attachment_max_size,maxAttachmentSizeMb), (BaseActivity) getActivity());
                    return;
                }
                // The size is recorded only after all three checks pass, keeping the list in step
                // with the document added below.
                attachmentSizesMb.add(rawSize);
                DocumentModel documentModel = new DocumentModel();
                // Falls back to the original file's URI when resizing returns null.
                Uri uri = DoorUtilities.resizeImageUri(Uri.fromFile(file),1200,getActivity());
                if(uri == null) {
                    AppLogger.debug("TAG", "resized uri is null");
                    uri = Uri.fromFile(file);
                }
                if(uri == null) {
                    AppLogger.debug("TAG","again resized uri is null");
                } else {
                    imagesRecyclerView.setVisibility(View.VISIBLE);
                }
                documentModel.setUri(uri);
                // If decoding or re-orienting the bitmap fails, the model keeps the URI set just
                // above.
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), documentModel.getUri());
                    bitmap = DoorUtilities.getInstance().correctImageOrientation(bitmap,file.getPath());
                    documentModel.setUri(DoorUtilities.getInstance().bitmapToUri(getActivity(), bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The document is added to the shared list and its upload is started before both
                // adapters refresh, so the new item appears in both lists.
                documentModel.setUploading(1);
                documentModel.setDocType(documentType);
                documentModel.setName(file.getName());
                showProgress();
                documents.add(documentModel);
                uploadFile(documentModel);
                if (documents.size() > 0 ) {
                    imagesRecyclerView.setVisibility(View.VISIBLE);
                    documentsRecyclerView.setVisibility(View.VISIBLE);

                    documentsAdapter.notifyDataSetChanged();
                    imagesAdapter.notifyDataSetChanged();
                } else {
                    imagesRecyclerView.setVisibility(View.GONE);
                    documentsRecyclerView.setVisibility(View.GONE);

                    documentsAdapter.notifyDataSetChanged();
                    imagesAdapter.notifyDataSetChanged();
                }
            }
        } else {
            AppLogger.debug("morgan", "uri is null in onCapture");
        }
    }

    /**
     * Each attachment is sent on its own to the file-upload endpoint; MultipartUploader is given
     * this fragment along with the model.
     */
    public void uploadFile(DocumentModel documentModel) {
        String url = ApiUrls.BASE_URL + "api/v1/fileupload/add";
        MultipartUploader uploader = new MultipartUploader(this, (BaseActivity) getActivity(), url, documentModel);
        uploader.upload();
    }

    /**
     * Reads the picked item's MIME type and byte length through the content resolver and skips the
     * item entirely when the type is null; the size checks match onCaptureImageResult. Any
     * exception is printed and nothing more happens.
     */
    private void onSelectFromGalleryResult(Intent data) {

            try {
                if (data != null) {
                    ContentResolver cr = getActivity().getContentResolver();
                    String mime = cr.getType(data.getData());

                    if(mime != null) {
                        AssetFileDescriptor fileDescriptor = cr.openAssetFileDescriptor(data.getData(), "r");
                        long fileSize = fileDescriptor.getLength();
                        fileDescriptor.close();
                        long rawSize = fileSize / kbPerMb / kbPerMb;

                        if(rawSize > maxAttachmentSizeMb) {
                            DoorUtilities.getInstance().showToast(getResources().getString(R.string.group_memember_document_limit,maxAttachmentSizeMb),getContext());
                            return;
                        }
                        if ((documents.size() + 1 > maxAttachmentCount)) {
                            DoorUtilities.getInstance().showToast(getResources().getString(R.string.notice_attachment_max_count,maxAttachmentCount),getContext());
                            return;
                        }
                        if (projectedAttachmentSize(rawSize) > maxAttachmentSizeMb) {
                            DoorUtilities.getInstance().showToast(getResources().getString(R.string.notice_attachment_max_size,maxAttachmentSizeMb),getContext());
                            return;
                        }
                        attachmentSizesMb.add(rawSize);
                        // Matching uses substrings of the lowercased MIME type, so any type
                        // containing "pdf", "sheet", "mp4" or the other words listed here is taken
                        // as a document and uploaded as-is.
                        if (mime.toLowerCase().contains("pdf") || mime.toLowerCase().contains("doc") || mime.toLowerCase().contains("docx") || mime.toLowerCase().contains("word")
                                || mime.toLowerCase().contains("excel") || mime.toLowerCase().contains("sheet") || mime.toLowerCase().contains("mp4") || mime.toLowerCase().contains("powerpoint") ||
                                mime.toLowerCase().contains("presentation") || mime.toLowerCase().contains("comma-separated-values") || mime.toLowerCase().contains("csv") ||
                                mime.toLowerCase().contains("webm") || mime.toLowerCase().contains("mkv") || mime.toLowerCase().contains("ppsx")) {
                            DocumentModel documentModel = new DocumentModel();
                            documentModel.setUri(data.getData());
                            documentModel.setUploading(1);
                            documentModel.setDocType(documentType);
                            documentModel.setName(data.getData().getEncodedUserInfo());
                            showProgress();
                            uploadFile(documentModel);
                            documents.add(documentModel);

                            if (documents.size() > 0) {
                                imagesRecyclerView.setVisibility(View.VISIBLE);
                                documentsRecyclerView.setVisibility(View.VISIBLE);
                                documentsAdapter.notifyDataSetChanged();
                                imagesAdapter.notifyDataSetChanged();
                            } else {
                                imagesRecyclerView.setVisibility(View.GONE);
                                documentsRecyclerView.setVisibility(View.GONE);
                                documentsAdapter.notifyDataSetChanged();
                                imagesAdapter.notifyDataSetChanged();
                            }
                        } else if(mime.toLowerCase().contains("jpeg") || mime.toLowerCase().contains("png") || mime.toLowerCase().contains("jpg")) {
                            DocumentModel documentModel = new DocumentModel();
                            Uri uri = DoorUtilities.resizeImageUri(data.getData(),1200,getActivity());
                            documentModel.setUri(uri);
                            documentModel.setUploading(1);
                            documentModel.setDocType(documentType);
                            documentModel.setName(data.getData().getEncodedUserInfo());
                            uploadFile(documentModel);
                            documents.add(documentModel);
                            if (documents.size() > 0) {
                                imagesRecyclerView.setVisibility(View.VISIBLE);
                                documentsRecyclerView.setVisibility(View.VISIBLE);

                                documentsAdapter.notifyDataSetChanged();
                                imagesAdapter.notifyDataSetChanged();
                            } else {
                                imagesRecyclerView.setVisibility(View.GONE);
                                documentsRecyclerView.setVisibility(View.GONE);

                                documentsAdapter.notifyDataSetChanged();
                                imagesAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // The rejected file is not attached, so its size must not count
                            attachmentSizesMb.remove(attachmentSizesMb.size() - 1);
                            DoorUtilities.getInstance().showToast("File format not supported",getActivity());
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Returns the sum of every recorded attachment size plus extraMb; for example, recorded sizes
     * 10 and 20 with extraMb 5 give 35.
     */
    private long projectedAttachmentSize(long extraMb) {
        long total = 0;
        for (int i = 0; i < attachmentSizesMb.size(); i++) {
            total += attachmentSizesMb.get(i);
        }
        total += extraMb;
        return total;
    }

    /**
     * Shows the email-notify toggle only if some society feature has type NOTICEBOARD_EMAIL_NOTIFY
     * (any case) and is enabled; a missing feature list or any exception leaves it hidden.
     */
    private void updateEmailNotifyVisibility() {
        boolean enabled = false;
        try {
            SocietyFeatureWrapper wrapper = DoorUtilities.getInstance().getSocietyFeatures();
            if (wrapper != null && wrapper.getData() != null && !wrapper.getData().isEmpty()) {
                for (SocietyFeature feature : wrapper.getData()) {
                    if (feature != null
                            && "NOTICEBOARD_EMAIL_NOTIFY".equalsIgnoreCase(feature.getFeatureType())
                            && feature.isEnable()) {
                        enabled = true;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        if (enabled) {
            emailNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            emailNotifyLayout.setVisibility(View.GONE);
        }
    }

    public DocumentAdapter getImagesAdapter() {
        return imagesAdapter;
    }

    /**
     * Inner class, so its check reads this fragment's current codes and copied text directly.
     */
    public class UnsavedChangesGuard{

        public boolean hasSavedInput = false;

        /**
         * The subject and body count here only once preview or send has copied them, so text that
         * has only been typed into the fields is not seen.
         */
        public boolean hasUnsavedChanges() {
            if (hasSavedInput) return false;
            if(!TextUtils.isEmpty(noticeTypeCode) || !TextUtils.isEmpty(recipientCode) || !TextUtils.isEmpty(subject) || !TextUtils.isEmpty(noticeText)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true only when the caller may go back. A visible preview of an unsent notice returns
     * to edit mode, and unsaved input opens a confirm dialog; both cases, and any exception,
     * return false so the back press is consumed.
     */
    public boolean handleBack() {
        try {
            if(previewLayout.getVisibility() == View.VISIBLE && !unsavedChanges.hasSavedInput) {
                previewLayout.setVisibility(View.GONE);
                previewButton.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
                headerTitleText.setText(getString(R.string.new_notice));
            } else if(unsavedChanges.hasUnsavedChanges()) {
                DoorUtilities.getInstance().showConfirmDialog((BaseActivity) getActivity(),unsavedChanges);
            } else {
                return true;
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return false;
    }


    /**
     * Opens on today's date and writes the chosen day as dd-MM-yyyy, the format submitNotice
     * parses; the minimum is set a second before now so the earliest day offered is today.
     */
    void showExpiryDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                expiryEditText.setText(displayDateFormat.format(calendar.getTime()));
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

 /**
  * Shows the non-cancelable dialog under this fragment's TAG.
  */
 public void showProgress() {
        if(progressDialog != null) {
            progressDialog.show(getFragmentManager(), TAG);
        }
 }

 /**
  * Dismisses only while the dialog is visible.
  */
 public void hideProgress() {
    if(progressDialog != null && progressDialog.isVisible()) {
        progressDialog.dismiss();
    }
 }

 /**
  * Hides the container and shows the formatting actions.
  */
 public void showRichTextEditor() {
      richTextContainer.setVisibility(View.GONE);
      richTextActions.setVisibility(View.VISIBLE);
 }

    @Override
    public String getFragmentName() {
        return "PostNoticeFragment";
    }
}
