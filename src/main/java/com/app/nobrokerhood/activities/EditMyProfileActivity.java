/*
 * Shows the signed-in resident's profile (name, email, phone, address, photo, apartment label,
 * designation and passcode) and lets the user edit it. onCreate looks up the views, binds clicks,
 * loads the user and apartment, and then populateProfile fills every label. Name edits run through
 * a dialog and updateName. Email edits run through a dialog, then OTP verification with request
 * code 123, whose result reloads the stored user. Photo changes go from requestPhotoPermissions to
 * an options dialog, then to onActivityResult and uploadDocument. The fields dialog, inputValid
 * and invalidView are shared between the activity and its static nested dialog listeners.
 */
package com.app.nobrokerhood.activities;

import com.bumptech.glide.request.RequestOptions;

import ClickListeners.ApiCallback;
import listeners.PermissionAction;
import callbacks.PhotoOptionsListener;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.PermissionDialogFragment;
import com.app.nobrokerhood.fragments.SaveUserDataHelper;
import com.app.nobrokerhood.models.DocumentModel;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.User;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prefs.AppPreferences;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.AppVariant;
import app.util2.ChatEligibilityChecker;
import app.util2.DoorUtilities;
import app.util2.MultipartUploader;
import app.util2.PreferenceStore;

public class EditMyProfileActivity extends PromotionBaseActivity implements View.OnClickListener {
    private RelativeLayout verifyPhoneLayout;
    private ImageView backButton;
    TextView headerTitle;
    /**
     * Written by the nested name and email save listeners and by the name TextWatcher. Each dialog
     * open resets it to false, so a decision from an earlier dialog never carries over.
     */
    boolean inputValid = false;
    /**
     * Set to the dialog's EditText once a save is rejected, and reset to null when a dialog opens.
     * The save listeners proceed while it is still null, which is how a first, valid save gets
     * through.
     */
    View invalidView = null;
    /**
     * Captured from the screen only when the save button is pressed, then sent as the four
     * parameters of saveUserData.
     */
    private String updatedName, updatedEmail, updatedPhone, updatedAddress;
    private TextView nameView, emailRow, phoneRow, addressRow;
    private EditText emailField, phoneField, addressField;
    private ImageView emailEditButton, phoneEditButton;
    private TextView secondaryPhoneView, apartmentView, designationView, passcodeView;
    private ImageView profileImage;
    private LinearLayout nameRow;
    private View headerLayout;
    private User user;
    private ImageView cameraButton;
    /**
     * Starts empty so populateProfile's loop and findCurrentApartment get a list even without the
     * intent extra. loadIntentData replaces it when the extra is present.
     */
    private List<ResidentApartment> residentApartments = new ArrayList<>();
    private ResidentApartment residentApartment;
    /**
     * Passed to the photo options dialog together with storageRequestCode and the codes 1202/1203
     * that onActivityResult maps to camera and gallery results.
     */
    private final int permissionRequestCode = 2201;
    private final int storageRequestCode = 2202;
    /**
     * Holds the address typed in the email dialog until startOtpVerification hands it to the OTP
     * screen. The email field itself is not changed until that screen returns.
     */
    private String pendingEmail;
    /**
     * handleCameraResult reads the last path segment of this URI to find the captured file, so it
     * must be set through setPhotoUri before a camera result arrives or that result is skipped.
     */
    private Uri photoUri;
    private Button saveButton;
    /**
     * The name or email dialog created most recently. Both show listeners and every nested
     * save/cancel listener read it to get buttons and to dismiss, so only one of these dialogs
     * works correctly at a time.
     */
    AlertDialog dialog;

    /**
     * Opens the photo options dialog directly when both CAMERA and WRITE_EXTERNAL_STORAGE are
     * granted. Otherwise it shows a PermissionDialogFragment and leaves the system request to that
     * fragment or the options dialog.
     */
    private void requestPhotoPermissions() {
        boolean cameraGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        // Either permission missing is enough to take the dialog path, for example camera granted
        // but storage not.
        if(!cameraGranted || !writeGranted) {
            // Stored flags decide between the first-time permission dialog and the "denied" dialog
            boolean cameraPermissionGranted = AppPreferences.getInstance().getBoolean(DoorAppController.getInstance(), "permission_camera", false);
            boolean galleryPermissionGranted = AppPreferences.getInstance().getBoolean(DoorAppController.getInstance(), "permission_gallery", false);
            // Neither stored flag set yet: the "permission" dialog is shown, and its runTask opens
            // the same photo options dialog as the granted branch.
            if (!cameraPermissionGranted && !galleryPermissionGranted) {
                PermissionDialogFragment workAlertDialog = new PermissionDialogFragment();

                workAlertDialog.setPermissionHelper(new PermissionAction() {
                    @Override
                    public void runTask() {
                        DoorUtilities.getInstance().showPhotoOptionsDialog(EditMyProfileActivity.this, permissionRequestCode, storageRequestCode,
                                1202, 1203, new PhotoOptionsListener() {
                                    @Override
                                    public void onRemovePhotoClicked() {
                                        // The literal "nopicture" is passed as the photo value, so
                                        // it is both loaded into the image view and posted as the
                                        // new "pic".
                                        setProfilePhoto("nopicture");
                                    }
                                });
                    }
                });


                Bundle args = new Bundle();
                args.putString("bundle_key", "permission");
                args.putString("bundleTitleKey", "permission_gallery");
                workAlertDialog.setArguments(args);

                workAlertDialog.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
            } else if(cameraPermissionGranted || galleryPermissionGranted) {
                PermissionDialogFragment permissionDialog = new PermissionDialogFragment();
                Bundle args = new Bundle();
                args.putString("bundle_key", "denied");
                args.putString("bundleTitleKey", cameraPermissionGranted ?
                        "permission_camera" :
                        galleryPermissionGranted ? "permission_gallery" : "");
                permissionDialog.setArguments(args);
                permissionDialog.show(getSupportFragmentManager(),PermissionDialogFragment.class.getName());
            }
        }

        else
            DoorUtilities.getInstance().showPhotoOptionsDialog(this, permissionRequestCode, storageRequestCode,
                    1202, 1203, new PhotoOptionsListener() {
                        @Override
                        public void onRemovePhotoClicked() {
                            setProfilePhoto("nopicture");
                        }
                    });
    }

    @Override
    public String getActivityName() {
        return "EditMyProfileActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_profile;
    }

    /**
     * Photo results are handled only on RESULT_OK. Code 1203 is the gallery and 1202 the camera,
     * matching the codes given to showPhotoOptionsDialog.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1203) {
                handleGalleryResult(data);
            } else if (requestCode == 1202) {
                handleCameraResult(data);
            }
        }
        // Code 123 comes from startOtpVerification and is handled whatever the result code is. It
        // re-fetches user data, then re-reads the stored user so the email field shows the
        // verified address.
        if (requestCode == 123) {
            DoorUtilities.getInstance().saveUserData(this, new SaveUserDataHelper() {
                @Override
                public void codeToExecute() {
                    user = DoorUtilities.getInstance().getStoredUser(EditMyProfileActivity.this);
                    emailField.setText(user.getPerson().getEmail());
                }
            });
        }
    }

    /**
     * A single handler for the row, button and header clicks bound in bindClickListeners and
     * onCreate, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        AppLogger.log(getTAG(), "clicked");
        switch (v.getId()) {
            case R.id.backButton:
                this.finish();
                break;
            // Unless the FREEZE_USER_NAME_EMAIL feature is on (default false), opens the name
            // dialog seeded with the label text. The apartment suffix is removed so it is not
            // re-submitted as part of the name.
            case R.id.nameRow:
                if (!DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.FREEZE_USER_NAME_EMAIL.name(),false))
                    showNameEditDialog(nameWithoutApartmentSuffix(nameView.getText().toString().trim()));
                else {
                    DoorUtilities.getInstance().showToast(getString(R.string.access_denied) + " to change name", this);
                    DoorUtilities.getInstance().logEventAsync("EditName", "edit_name_clicked_access_denied", new HashMap<>());

                }
                break;
            case R.id.emailEditButton:
                // Gated by the same freeze flag as the name. Allowed clicks and denied clicks are
                // each logged as separate events.
                if (!DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.FREEZE_USER_NAME_EMAIL.name(),false)) {
                    DoorUtilities.getInstance().logEventAsync("EditProfile", "edit_email_clicked", new HashMap<>());
                    showEmailEditDialog(emailField.getText().toString().trim());
                } else {
                    DoorUtilities.getInstance().logEventAsync("EditProfile", "edit_email_clicked_access_denied", new HashMap<>());
                    DoorUtilities.getInstance().showToast(getString(R.string.access_denied) + " to change email", this);
                }

                break;
            // The email, phone and address rows only move focus and raise the keyboard on their
            // field; nothing is saved until the save button is pressed.
            case R.id.emailRow:
                emailField.setFocusableInTouchMode(true);
                emailField.setFocusable(true);
                emailField.requestFocus();
                DoorUtilities.showKeyboard(this, emailField);
                break;
            case R.id.phoneRow:
                phoneField.setFocusableInTouchMode(true);
                phoneField.setFocusable(true);
                phoneField.requestFocus();
                DoorUtilities.showKeyboard(this, phoneField);
                break;
            case R.id.addressRow:
                addressField.setFocusableInTouchMode(true);
                addressField.setFocusable(true);
                addressField.requestFocus();
                DoorUtilities.showKeyboard(this, addressField);
                break;
            // Starts OTP verification for the current phone, formatted with the person's country
            // code. It uses plain startActivity, so unlike the email flow nothing is reloaded on
            // return.
            case R.id.verifyPhoneLayout:
                Intent intent = new Intent(this, OTPVerificationActivity.class);
                intent.putExtra("bundleItem", true);
                intent.putExtra("generateOtp", true);
                intent.putExtra("phone", DoorUtilities.getInstance().formatPhoneNumber(user.getPerson().getPhone(), user.getPerson().getCountryCode()));
                startActivity(intent);
                break;
            case R.id.saveButton:
                // The name is read from the display label, without the apartment suffix that
                // populateSessionDetails adds in commercial societies.
                updatedName = nameWithoutApartmentSuffix(nameView.getText().toString().trim());
                updatedEmail = emailField.getText().toString().trim();
                updatedPhone = phoneField.getText().toString().trim();
                updatedAddress = addressField.getText().toString().trim();
                // Checks run in a fixed order: email, then phone, then address. Only the first
                // failing field gets an error, and nothing is sent. An empty stored email is shown
                // as "---", and that text is what reaches this check.
                if (DoorUtilities.isValidEmail(updatedEmail)) {
                    if (DoorUtilities.isValidPhone(updatedPhone)) {
                        if (DoorUtilities.isNonEmpty(updatedAddress)) {
                            saveUserData();
                        } else
                            addressField.setError("field is not valid");
                    } else
                        phoneField.setError("field is not valid");
                } else
                    emailField.setError("field is not valid");
        }
    }

    /**
     * The order matters: initViews must fill the view fields before bindClickListeners uses them,
     * and loadIntentData must set user and apartment before populateProfile reads them. Any
     * exception is printed and leaves the screen partly set up.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            verifyPhoneLayout = findViewById(R.id.verifyPhoneLayout);
            verifyPhoneLayout.setOnClickListener(this);
            initViews();
            bindClickListeners();
            loadIntentData();
            populateProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the image locally first, then posts the same value to the profile picture endpoint.
     * The remove-photo option calls it with "nopicture".
     */
    public void setProfilePhoto(String profilePhoto) {
        showProfilePhoto(profilePhoto);
        uploadProfilePicture(profilePhoto);
    }

    /**
     * Uses the default user drawable as both placeholder and error image with a circle crop.
     * bindDoorClick then attaches the shared photo-tap behaviour for the same value.
     */
    private void showProfilePhoto(String profilePhoto) {
        Glide.with(this).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_default_user).error(R.drawable.ic_default_user)).load(profilePhoto).apply(RequestOptions.circleCropTransform()).into(profileImage);
        DoorUtilities.getInstance().bindDoorClick(profilePhoto, this, profileImage, true);

    }

    /**
     * Uses request code 123 so that onActivityResult reloads the stored user afterwards. personId
     * is added only when user is non-null, while the user extra is always put.
     */
    private void startOtpVerification() {
        Intent intent = new Intent(this, OTPVerificationActivity.class);
        intent.putExtra("bundleItem", true);
        intent.putExtra("generateOtp", true);
        intent.putExtra("email", pendingEmail);
        intent.putExtra("user", user);
        if (user != null)
            intent.putExtra("personId", user.getPerson().getId());
        startActivityForResult(intent, 123);

    }

    /**
     * Target of the method reference bound to cameraButton in populateProfile.
     */
    private void onCameraClicked(View view) {
        requestPhotoPermissions();
    }

    /**
     * Rebuilds the captured file from the file name alone. For example, a photoUri path ending in
     * ".../IMG_1.jpg" becomes IMG_1.jpg inside the "Android File Upload" folder of the app's
     * external Pictures directory. Nothing happens when photoUri is null.
     */
    public void handleCameraResult(Intent data) {
        if (getPhotoUri() != null) {
            String[] fileNameArr = getPhotoUri().getPath().split("/");
            if (fileNameArr.length > 0) {
                String fullFilePath = fileNameArr[fileNameArr.length - 1];
                File mediaDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android File Upload");
                File file = new File(mediaDir.getPath() + File.separator + fullFilePath);
                DocumentModel documentModel = new DocumentModel();

                // 1200 is passed to resizeImageUri as its size argument. A null return means no
                // resized copy was made.
                Uri uri = DoorUtilities.resizeImageUri(Uri.fromFile(file), 1200, this);

                // Fall back to the original file when resizing fails
                documentModel.setUri(uri == null ? Uri.fromFile(file) : uri);
                try {
                    // Decodes whatever URI was chosen and re-saves it through bitmapToUri. If that
                    // step throws, the model keeps the resized or original URI and is still
                    // uploaded.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), documentModel.getUri());
                    Uri bitmapUri = DoorUtilities.getInstance().bitmapToUri(this, bitmap);
                    documentModel.setUri(bitmapUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadDocument(documentModel);

            }
        }
    }

    /**
     * Accepts only images whose content-resolver MIME type contains "jpeg". For example,
     * "image/jpeg" is uploaded, "image/png" shows a toast, and a null type does nothing. Any
     * exception while reading the pick is printed and the upload is skipped.
     */
    public void handleGalleryResult(Intent data) {
        if (data != null) {
            try {
                String mimeType = getContentResolver().getType(data.getData());
                if (mimeType != null) {
                    String format = mimeType.toLowerCase();
                    if (format.contains("jpeg")) {
                        DocumentModel documentModel = new DocumentModel();


                        Uri resizedUri = DoorUtilities.resizeImageUri(data.getData(), 1200, this);
                        // If resizing the gallery image fails, the original picked image is used
                        // in its place.
                        if (resizedUri == null) {
                            resizedUri = data.getData();
                        }
                        documentModel.setUri(resizedUri);
                        // Marks the model as uploading with 1 before it reaches MultipartUploader.
                        documentModel.setUploading(1);
                        documentModel.setName(data.getData().getEncodedUserInfo());

                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), documentModel.getUri());
                            Uri bitmapUri = DoorUtilities.getInstance().bitmapToUri(this, bitmap);
                            documentModel.setUri(bitmapUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        uploadDocument(documentModel);
                    } else {
                        DoorUtilities.getInstance().showToast("Unknown file format(Only .jpeg)", this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * Posts the value as the "pic" parameter. Only a response with sts == 1 counts as success; any
     * other response shows its message, or "Something went wrong" when there is no message.
     */
    public void uploadProfilePicture(final String profilePic) {
        ApiCallback<Response> apiCallback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(final Response result) {

                if (result != null && result.getSts() == 1) {
                    // On success the cached "user_data" copy is patched in place so other screens
                    // read the new photo without a refetch. Each level of the chain is
                    // null-checked before the write.
                    UserDataWrapper oldDataWrapper = PreferenceStore.INSTANCE.loadCached(getApplicationContext(), "user_data", UserDataWrapper.class);
                    if (oldDataWrapper.getData() != null && oldDataWrapper.getData().getUser() != null && oldDataWrapper.getData().getUser().getPerson() != null) {
                        oldDataWrapper.getData().getUser().getPerson().setPhoto(profilePic);
                        PreferenceStore.INSTANCE.saveCached(getApplicationContext(), "user_data", oldDataWrapper);
                    }

                    // Chat eligibility is refreshed after every successful photo change, whether
                    // or not the cache was patched.
                    ChatEligibilityChecker.forActivity(EditMyProfileActivity.this).refresh();
                    AppLogger.log(EditMyProfileActivity.this.getTAG(), "image update success");
                    if (EditMyProfileActivity.this != null && !EditMyProfileActivity.this.isFinishing()) {
                        DoorUtilities.getInstance().showDedupedToast("Profile picture has been updated successfully", EditMyProfileActivity.this);
                    }
                } else if (result != null && result.getMsg() != null && result.getMsg().length() > 0)
                    DoorUtilities.getInstance().showDedupedToast(result.getMsg(), EditMyProfileActivity.this);
                else
                    DoorUtilities.getInstance().showDedupedToast("Something went wrong", EditMyProfileActivity.this);

            }

            @Override
            public void onError(final VolleyError error) {
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("pic", profilePic);
        new ApiRequest<Response>(ApiUrls.profilePicUrl, params, Request.Method.POST, apiCallback,
                Response.class).show("Please wait...", getSupportFragmentManager());
    }

    /**
     * Sends the picked or captured image as a multipart upload to the fileupload endpoint. Any
     * follow-up after the upload is left to MultipartUploader.
     */
    public void uploadDocument(final DocumentModel documentModel) {
        MultipartUploader multipartUploader = new MultipartUploader(this, ApiUrls.baseUrl + "api/v1/fileupload/add", documentModel);
        multipartUploader.upload();
    }

    /**
     * Only looks up views and sets fixed text. It must run before bindClickListeners and
     * populateProfile, which use these fields.
     */
    private void initViews() {
        nameView = findViewById(R.id.nameView);
        apartmentView = findViewById(R.id.apartmentView);
        emailField = findViewById(R.id.emailField);
        phoneField = findViewById(R.id.phoneField);
        addressField = findViewById(R.id.addressField);
        profileImage = findViewById(R.id.profileImage);
        emailRow = findViewById(R.id.emailRow);
        phoneRow = findViewById(R.id.phoneRow);
        addressRow = findViewById(R.id.addressRow);
        headerLayout = (View) findViewById(R.id.header_layout);
        backButton = (ImageView) headerLayout.findViewById(R.id.backButton);
        headerTitle = (TextView) headerLayout.findViewById(R.id.header_title);
        nameRow = findViewById(R.id.nameRow);
        emailEditButton = (ImageView) findViewById(R.id.emailEditButton);
        phoneEditButton = (ImageView) findViewById(R.id.phoneEditButton);
        secondaryPhoneView = (TextView) findViewById(R.id.secondaryPhoneView);
        cameraButton = (ImageView) findViewById(R.id.cameraButton);
        headerTitle.setText("My Details");
        saveButton = findViewById(R.id.saveButton);
        designationView = findViewById(R.id.designationView);
        designationView.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(this, R.color.button_unpressed));
        passcodeView = findViewById(R.id.passcodeView);
        // The address field starts with the stored passcode preference, or "NA". populateProfile
        // replaces this text with the person's address when a user is loaded.
        addressField.setText(AppPreferences.getInstance().getString(this, "passcode_pref", "NA"));

        // The passcode block is visible only for residents who are not pending.
        if (DoorUtilities.isNotPendingResident()) {
            passcodeView.setVisibility(View.VISIBLE);
        } else {
            passcodeView.setVisibility(View.GONE);
        }
    }

    /**
     * Only residentApartments keeps its intent value. user and residentApartment are read from the
     * intent but then replaced by the stored user and the selected resident apartment at the end.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("bundleItem")) {
            user = intent.getParcelableExtra("bundleItem");
        }

        if (intent != null && intent.hasExtra("bundleResident")) {
            residentApartment = intent.getParcelableExtra("bundleResident");
        }

        if (intent != null && intent.hasExtra("bundleListModel")) {
            residentApartments = intent.getParcelableArrayListExtra("bundleListModel");
        }

        user = DoorUtilities.getInstance().getStoredUser(this);
        residentApartment = DoorUtilities.getInstance().getSelectedResidentApartment();
    }

    /**
     * Registers this activity for rows and buttons. cameraButton is bound in populateProfile and
     * verifyPhoneLayout in onCreate, while phoneEditButton gets no listener here.
     */
    private void bindClickListeners() {
        addressRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        emailEditButton.setOnClickListener(this);
    }

    /**
     * Builds the email dialog with null button listeners. EmailDialogShowListener later replaces
     * the button handlers so that invalid input keeps the dialog open instead of dismissing it.
     */
    private void showEmailEditDialog(String email) {
        invalidView = null;
        inputValid = false;
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.edit_profile_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(EditMyProfileActivity.this);
        builder.setView(dialoglayout);
        final EditText dialogueEditText = (EditText) dialoglayout.findViewById(R.id.editText);
        // Restricts typing to the listed letters and symbols, then caps input at 70 characters
        // with a length filter.
        dialogueEditText.setKeyListener(DigitsKeyListener
                .getInstance("QWERTYUIOPASDFGHJKLZXCVBNMqwertzuiopasdfghjklyxcvbnm .@!#$%&'*+-/=?^_`{|(),:;<>@[\\]"));
        dialogueEditText.setText(email);
        dialogueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
        dialogueEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        TextInputLayout til = dialoglayout.findViewById(R.id.text_input_layout);
        til.setHint("Edit Email");
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();

        dialog.setOnShowListener(new EmailDialogShowListener(EditMyProfileActivity.this, dialogueEditText, til));

        dialog.show();
    }

    /**
     * Posts name, email, phone and address together. The activity finishes only when the response
     * has sts == 1; otherwise the server message is shown and the screen stays open.
     */
    private void saveUserData() {
        AppLogger.log("jordan", "saveUserData");
        ApiCallback<UserDataWrapper> apiCallback = new ApiCallback<UserDataWrapper>() {
            @Override
            public void onSuccess(UserDataWrapper result) {
                if (result.getSts() == 1) {
                    DoorUtilities.getInstance().showDedupedToast("Profile Updated Successfyully.", EditMyProfileActivity.this);
                    finish();
                } else {
                    DoorUtilities.getInstance().showDedupedToast(result.getMsg(), EditMyProfileActivity.this);

                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("name", updatedName);
        params.put("email", updatedEmail);
        params.put("phone", updatedPhone);
        params.put("address", updatedAddress);
        AppLogger.log("jordan", "saveUserData param " + params.toString());
        new ApiRequest<>(ApiUrls.baseUrl + "api/v1/user/secured/profile/update", params, Request.Method.POST, apiCallback,
                UserDataWrapper.class).show("Please wait...", getSupportFragmentManager());
    }

    /**
     * Same build as the email dialog, but with no key listener or length limit. Validation happens
     * only when OK is pressed, through NameDialogSaveListener.
     */
    private void showNameEditDialog(String name) {
        invalidView = null;
        inputValid = false;
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.edit_profile_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(EditMyProfileActivity.this);
        builder.setView(dialoglayout);
        final EditText dialogueEditText = dialoglayout.findViewById(R.id.editText);
        dialogueEditText.setText(name);

        TextInputLayout til = dialoglayout.findViewById(R.id.text_input_layout);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();

        dialog.setOnShowListener(new NameDialogShowListener(EditMyProfileActivity.this, dialogueEditText, til));

        dialog.show();
    }

    /**
     * Fills the screen in stages: person fields, apartment label, designation, photo, passcode,
     * then commercial-society overrides. Later stages may overwrite the apartmentView and
     * designationView text set by earlier ones.
     */
    private void populateProfile() {

        if (user != null) {
            nameView.setText(user.getPerson().getName());
            // An empty email is displayed as "---".
            emailField.setText(TextUtils.isEmpty(user.getPerson().getEmail()) ? "---" : user.getPerson().getEmail());
            addressField.setText(user.getPerson().getAddress());
            if (!TextUtils.isEmpty(user.getPerson().getSecondaryPhone())) {
                secondaryPhoneView.setVisibility(View.VISIBLE);
                secondaryPhoneView.setText(user.getPerson().getSecondaryPhone());
            } else
                secondaryPhoneView.setVisibility(View.GONE);

            // The phone shown is the stored phone with a country code added by addCountryCode.
            String phoneText = DoorUtilities.getInstance().addCountryCode(user.getPerson().getPhone());
            phoneField.setText(phoneText);
        }
        // The label is shown only when this apartment's id equals the current apartment id,
        // compared case-insensitively; with no current apartment the id is compared to "".
        // Apartment "A-101" in society "Lakeview" gives "A-101, Lakeview".
        if (residentApartment != null && residentApartment != null && residentApartment.getApartment() != null && residentApartment.getApartment().getId() != null) {
            if (residentApartment.getApartment().getId().equalsIgnoreCase(AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "")) {
                String subTitleText = "";
                if (residentApartment.getApartment() != null && residentApartment.getApartment().getName() != null) {
                    subTitleText = residentApartment.getApartment().getName();
                }
                if (residentApartment.getSociety() != null && residentApartment.getSociety().getName() != null) {
                    if (subTitleText.length() > 0)
                        subTitleText += ", ";
                    subTitleText += residentApartment.getSociety().getName();
                }
                apartmentView.setText(subTitleText);
            }
        }
        ResidentApartment selectedApartment = DoorUtilities.getInstance().getSelectedResidentApartment();
        // For society type CLUB the designation label is hidden; populateSessionDetails can still
        // set its text.
        if (selectedApartment != null && selectedApartment.getSociety() != null && selectedApartment.getSociety().getSocietyType() != null && selectedApartment.getSociety().getSocietyType().equalsIgnoreCase(AppVariant.CLUB.name())) {
            designationView.setVisibility(View.GONE);
        }


        // For each list entry matching the current apartment id, the label becomes "apartment,
        // society". The last match wins, and an empty society name leaves only the apartment name.
        if (residentApartments != null && residentApartments.size() > 0) {
            for (ResidentApartment resApartment : residentApartments) {
                if (resApartment.getApartment().getId().equalsIgnoreCase(AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "")) {
                    String secondaryText = resApartment.getApartment().getName();
                    String subTitleText = resApartment.getSociety().getName();
                    if (resApartment.getSociety() != null && resApartment.getSociety().getName() != null) {
                        if (subTitleText.length() > 0)
                            subTitleText = secondaryText + ", " + subTitleText;
                        else
                            subTitleText = secondaryText + subTitleText;
                    }
                    apartmentView.setText(subTitleText);
                }
            }
        }
        // The current apartment found in the list takes priority, and the selected resident
        // apartment is the fallback when the search returns null.
        if (residentApartments != null)
            residentApartment = DoorUtilities.getInstance().findCurrentApartment(residentApartments);
        if (residentApartment == null)
            residentApartment = DoorUtilities.getInstance().getSelectedResidentApartment();
        // Maps occupancy and ownership to a designation. For SELF occupancy with ownership
        // "TENANT" and family labels off, no earlier branch matches, so the label is
        // "OWNER-RESIDING". Any status other than SELF or LETOUT, or a missing status, gives
        // "VACANT".
        if (residentApartment.getApartment() != null
                && residentApartment.getApartment().getOccupancyStatus() != null) {
            if (residentApartment.getApartment().getOccupancyStatus().equalsIgnoreCase("SELF")) {

                if (residentApartment.getApartment().getOwnershipType() != null &&
                        residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("owner_family")) {
                    // The family-labels flag chooses between the specific label and the generic
                    // "RESIDING-AS-FAMILY".
                    designationView.setText(isFamilyLabelsEnabled() ? "OWNER'S-FAMILY" : "RESIDING-AS-FAMILY");
                } else if (residentApartment.getApartment().getOwnershipType() != null &&
                        residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("tenant_family")) {
                    designationView.setText(isFamilyLabelsEnabled() ? "TENANT'S-FAMILY" : "RESIDING-AS-FAMILY");
                } else if (residentApartment.getType() != null && residentApartment.getType().equalsIgnoreCase("CO_OWNER")
                        && isFamilyLabelsEnabled()) {
                    designationView.setText("CO-OWNER");
                } else if (residentApartment.getApartment().getOwnershipType() != null &&
                        residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER") && isFamilyLabelsEnabled()) {
                    designationView.setText("OWNER");
                } else if (residentApartment.getApartment().getOwnershipType() != null &&
                        residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("TENANT") && isFamilyLabelsEnabled()) {
                    designationView.setText("TENANT");
                } else {
                    designationView.setText("OWNER-RESIDING");
                }
            } else if (residentApartment.getApartment().getOccupancyStatus().equalsIgnoreCase("LETOUT")) {
                // Under LETOUT, the CO-OWNER, OWNER, TENANT and tenant-family labels all need
                // family labels on; everything else becomes "TENANT-RESIDING".
                if (residentApartment.getType() != null && residentApartment.getType().equalsIgnoreCase("CO_OWNER")
                        && isFamilyLabelsEnabled()) {
                    designationView.setText("CO-OWNER");
                } else if (residentApartment.getApartment().getOwnershipType() != null &&
                        residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER") && isFamilyLabelsEnabled()) {
                    designationView.setText("OWNER");
                } else if (residentApartment.getApartment().getOwnershipType() != null &&
                        residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("TENANT") && isFamilyLabelsEnabled()) {
                    designationView.setText("TENANT");
                } else if (residentApartment.getApartment().getOwnershipType() != null &&
                        residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("tenant_family") && isFamilyLabelsEnabled()) {
                    designationView.setText("TENANT'S FAMILY");
                } else {
                    designationView.setText("TENANT-RESIDING");
                }

            } else {
                designationView.setText("VACANT");
            }
        } else {
            designationView.setText("VACANT");
        }
        // The photo is loaded only when the person has one; otherwise the image view keeps its
        // layout default.
        if (user != null && user.getPerson() != null && user.getPerson().getPhoto() != null) {
            Glide.with(this).applyDefaultRequestOptions(new RequestOptions().error(R.drawable.ic_default_user).placeholder(R.drawable.ic_default_user)).load(user.getPerson().getPhoto()).apply(RequestOptions.circleCropTransform()).into(profileImage);
        }
        UserDataWrapper oldDataWrapper = PreferenceStore.INSTANCE.loadCached(getApplicationContext(), "user_data", UserDataWrapper.class);
        // Passcodes are a map keyed by apartment id. For example, if the map holds an entry for
        // the current apartment id, that value is shown under "Passcode"; a non-empty map without
        // that key shows "NA". An empty or missing map falls back to the stored preference.
        if (oldDataWrapper.getData().getPassCodes() != null && !oldDataWrapper.getData().getPassCodes().isEmpty()) {
            passcodeView.setText("Passcode\n" + (oldDataWrapper.getData().getPassCodes().containsKey(AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "") ? oldDataWrapper.getData().getPassCodes().get(AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "") : "NA"));
        } else {
            passcodeView.setText("Passcode\n" + AppPreferences.getInstance().getString(this, "passcode_pref", "NA"));
        }
        // Runs after the designation and apartment label are set so that commercial societies can
        // override them.
        populateSessionDetails();

        cameraButton.setOnClickListener(this::onCameraClicked);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the photo opens it in a dialog using the user's stored photo value.
                DoorUtilities.getInstance().showFragmentDialog(user.getPerson().getPhoto(), EditMyProfileActivity.this, 0);
            }
        });
    }

    /**
     * The name shown in the label without the apartment suffix that populateSessionDetails adds in
     * commercial societies.
     */
    private String nameWithoutApartmentSuffix(String name) {
        // The suffix must match exactly the " (name )" form that populateSessionDetails builds,
        // including the space before the closing parenthesis. For example, "R K (B-2 )" with
        // apartment "B-2" becomes "R K", while outside commercial societies the text is returned
        // unchanged.
        String nameSuffix = residentApartment != null && residentApartment.getApartment() != null && residentApartment.getApartment().getName() != null
                ? " (" + residentApartment.getApartment().getName() + " )" : null;
        if (DoorUtilities.isCommercialSociety() && nameSuffix != null && name.endsWith(nameSuffix))
            return name.substring(0, name.length() - nameSuffix.length()).trim();
        return name;
    }

    /**
     * Does anything only for commercial societies. It sets the designation and "department,
     * society" label from the current person, hides the email/phone edit buttons and the phone
     * row, and appends the apartment suffix to the name label.
     */
    private void populateSessionDetails() {
        if (DoorUtilities.isCommercialSociety()) {
            if (DoorUtilities.getInstance().getCurrentPerson(this) != null && !TextUtils.isEmpty(DoorUtilities.getInstance().getCurrentPerson(this).getDesignation()))
                designationView.setText(DoorUtilities.getInstance().getCurrentPerson(this).getDesignation().trim());
            if (DoorUtilities.getInstance().getCurrentPerson(this) != null) {
                String subTitleText = "";
                if (!TextUtils.isEmpty(DoorUtilities.getInstance().getCurrentPerson(this).getDepartment()))
                    subTitleText = DoorUtilities.getInstance().getCurrentPerson(this).getDepartment().trim();
                if (!TextUtils.isEmpty(DoorUtilities.getInstance().getSocietyName(this))) {
                    if (subTitleText.length() > 0)
                        subTitleText += ", ";
                    subTitleText += DoorUtilities.getInstance().getSocietyName(this);
                }
                apartmentView.setText(subTitleText);
            }
            emailEditButton.setVisibility(View.GONE);
            phoneEditButton.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
            if (DoorUtilities.getInstance().getCurrentPerson(this) != null) {
                String titleText = DoorUtilities.getInstance().getCurrentPerson(this).getName();
                // The suffix is added only when the name is non-empty and the apartment name is
                // known.
                if (!TextUtils.isEmpty(titleText) && residentApartment != null && residentApartment.getApartment() != null && residentApartment.getApartment().getName() != null)
                    titleText += " (" + residentApartment.getApartment().getName() + " )";

                nameView.setText(titleText);
            }
        }
    }

    /**
     * Posts only the name. On sts == 1 the label is updated and user data is saved again locally;
     * sts == 0 shows the server message, and other values change nothing.
     */
    private void updateName(final String name) {
        ApiCallback<UserDataWrapper> apiCallback = new ApiCallback<UserDataWrapper>() {
            @Override
            public void onSuccess(UserDataWrapper result) {

                if (result.getSts() == 1) {
                    DoorUtilities.getInstance().showDedupedToast("Profile Updated Successfully.", EditMyProfileActivity.this);
                    nameView.setText(name);

                    DoorUtilities.getInstance().saveUserData(EditMyProfileActivity.this, new SaveUserDataHelper() {
                        @Override
                        public void codeToExecute() {
                            AppLogger.log("casey", "codeToExecute: UPDATED LOCALLY ALSO");
                        }
                    });
                } else if (result.getSts() == 0) {
                    DoorUtilities.getInstance().showToast(result.getMsg(), EditMyProfileActivity.this);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        new ApiRequest<>(ApiUrls.baseUrl + "api/v1/user/secured/profile/update", params, Request.Method.POST, apiCallback, UserDataWrapper.class)
                .show("Please wait...", getSupportFragmentManager());


    }

    /**
     * Adds a live validator that keeps inputValid in step with the field after a save has been
     * rejected, so a corrected name can then be saved.
     */
    private void attachNameValidator(final EditText nameField, TextInputLayout nameRow) {
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Allows only ASCII letters and whitespace. For example, "Ann Lee" is valid,
                // "Ann2" gets "Please enter alphabets only", and blank input gets "Enter Name".
                Pattern pattern1 = Pattern.compile("^[a-zA-Z\\s]*$");
                Matcher matcher1 = pattern1.matcher(nameField.getText().toString().trim());
                if (TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    inputValid = false;
                    nameRow.setErrorEnabled(true);
                    nameRow.setError("Enter Name");
                } else if (!matcher1.matches()) {
                    inputValid = false;
                    nameRow.setErrorEnabled(true);
                    nameRow.setError("Please enter alphabets only");
                } else {
                    inputValid = true;
                    nameRow.setErrorEnabled(false);
                }
            }


        });

    }

    /**
     * Feature flag, off by default, that enables the more specific family, owner, tenant and
     * co-owner designation labels in populateProfile.
     */
    private boolean isFamilyLabelsEnabled() {
        return DoorUtilities.isFeatureEnabled("ENABLE_FAMILY_MEMBER_LABELS", false);
    }

    /**
     * OK handler for the name dialog. Because invalidView starts as null, a first valid entry
     * saves at once. After a rejection, the save goes through only once the attached watcher has
     * set inputValid back to true.
     */
    static class NameDialogSaveListener implements View.OnClickListener {

        private final NameDialogShowListener listener;

        public NameDialogSaveListener(NameDialogShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            Pattern pattern1 = Pattern.compile("^[a-zA-Z\\s]*$");
            Matcher matcher1 = pattern1.matcher(listener.text.getText().toString().trim());
            // Each rejection records the field, clears inputValid, shows the error and attaches
            // the live validator.
            if (TextUtils.isEmpty(listener.text.getText().toString().trim())) {
                listener.activity.invalidView = listener.text;
                listener.activity.inputValid = false;
                listener.layout.setError("Enter Name");
                validateNameField(listener.activity, listener.text, listener.layout);
            } else if (!matcher1.matches()) {
                listener.activity.invalidView = listener.text;
                listener.activity.inputValid = false;
                listener.layout.setError("Please enter alphabets only");
                validateNameField(listener.activity, listener.text, listener.layout);
            }
            // Focus returns to the bad field and the dialog stays open; otherwise the trimmed name
            // is sent and the dialog is dismissed.
            if (!listener.activity.inputValid && listener.activity.invalidView != null) {
                listener.activity.invalidView.requestFocus();
            } else {
                if (listener.activity.invalidView != null) {
                    listener.activity.invalidView.clearFocus();
                }
                saveNameFromDialog(listener.activity, listener.text.getText().toString().trim());
                listener.activity.dialog.dismiss();
            }
        }
    }

    /**
     * Replaces the default cancel handler, which this listener does not call; it only dismisses
     * the shared dialog.
     */
    static class NameDialogCancelListener implements View.OnClickListener {

        private final NameDialogShowListener listener;

        public NameDialogCancelListener(NameDialogShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.activity.dialog.dismiss();
        }
    }

    /**
     * Attaches the custom OK and Cancel handlers. getButton returns the buttons only once the
     * dialog is showing, which is why this runs in onShow and not at build time.
     */
    static class NameDialogShowListener implements DialogInterface.OnShowListener {
        private final EditMyProfileActivity activity;
        private final EditText text;

        private final TextInputLayout layout;

        NameDialogShowListener(final EditMyProfileActivity activity, final EditText text, TextInputLayout layout) {
            this.activity = activity;
            this.text = text;
            this.layout = layout;
        }


        @Override
        public void onShow(DialogInterface dialogInterface) {

            Button buttonSubmit = (activity.dialog).getButton(DialogInterface.BUTTON_POSITIVE);

            buttonSubmit.setOnClickListener(new NameDialogSaveListener(this));

            Button buttonCancel = (activity.dialog).getButton(DialogInterface.BUTTON_NEGATIVE);

            buttonCancel.setOnClickListener(new NameDialogCancelListener(this));


        }
    }

    /**
     * OK handler for the email dialog. It rejects blank input, addresses that fail isValidEmail,
     * and an address equal to the current one ignoring case; each case has its own error string.
     * Otherwise inputValid becomes true.
     */
    static class EmailDialogSaveListener implements View.OnClickListener {
        private final EmailDialogShowListener listener;

        public EmailDialogSaveListener(EmailDialogShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(listener.text.getText().toString().trim())) {
                listener.activity.invalidView = listener.text;
                listener.activity.inputValid = false;
                listener.layout.setError(listener.activity.getString(R.string.error_enter_email));
            } else if (!DoorUtilities.isValidEmail(listener.text.getText().toString())) {
                listener.activity.invalidView = listener.text;
                listener.activity.inputValid = false;
                listener.layout.setError(listener.activity.getString(R.string.error_enter_valid_email));
            } else if (getUser(listener.activity).getPerson() != null &&
                    getUser(listener.activity).getPerson().getEmail() != null &&
                    getUser(listener.activity).getPerson().getEmail().equalsIgnoreCase(listener.text.getText().toString())) {
                listener.activity.invalidView = listener.text;
                listener.activity.inputValid = false;
                listener.layout.setError(listener.activity.getString(R.string.email_already_present));
            } else
                listener.activity.inputValid = true;
            // On success the untrimmed text becomes pendingEmail, the dialog closes and OTP
            // verification starts. The email field changes only after that flow returns with code
            // 123.
            if (!listener.activity.inputValid && listener.activity.invalidView != null) {
                listener.activity.invalidView.requestFocus();
            } else {
                if (listener.activity.invalidView != null) {
                    listener.activity.invalidView.clearFocus();
                }
                setPendingEmail(listener.activity, listener.text.getText().toString());
                listener.activity.dialog.dismiss();
                launchOtpFlow(listener.activity);
            }

        }
    }

    /**
     * Dismisses the shared dialog without changing pendingEmail or the fields.
     */
    static class EmailDialogCancelListener implements View.OnClickListener {
        private final EmailDialogShowListener listener;

        public EmailDialogCancelListener(EmailDialogShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.activity.dialog.dismiss();
        }
    }

    /**
     * Same role as NameDialogShowListener, but installs the email save and cancel handlers.
     */
    static class EmailDialogShowListener implements DialogInterface.OnShowListener {
        private final EditMyProfileActivity activity;
        private final EditText text;
        private final TextInputLayout layout;


        EmailDialogShowListener(final EditMyProfileActivity activity, final EditText text, TextInputLayout layout) {
            this.activity = activity;
            this.text = text;
            this.layout = layout;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            Button buttonSubmit = (activity.dialog).getButton(DialogInterface.BUTTON_POSITIVE);

            buttonSubmit.setOnClickListener(new EmailDialogSaveListener(this));

            Button buttonCancel = (activity.dialog).getButton(DialogInterface.BUTTON_NEGATIVE);

            buttonCancel.setOnClickListener(new EmailDialogCancelListener(this));
        }
    }

    /**
     * Static accessors that let the static nested listener classes read and change this activity's
     * private members through the activity reference they hold.
     */
    static EditText getEmailField(EditMyProfileActivity a) {
        return a.emailField;
    }

    static User getUser(EditMyProfileActivity a) {
        return a.user;
    }

    static void setPendingEmail(EditMyProfileActivity a, String pendingEmail) {
        a.pendingEmail = pendingEmail;
    }

    static void setUser(EditMyProfileActivity a, User user) {
        a.user = user;
    }

    /**
     * Entry point the email save listener uses to start OTP verification for pendingEmail.
     */
    static void launchOtpFlow(EditMyProfileActivity a) {
        a.startOtpVerification();
    }

    static TextView getNameView(EditMyProfileActivity a) {
        return a.nameView;
    }

    /**
     * Sends the validated name through updateName.
     */
    static void saveNameFromDialog(EditMyProfileActivity a, String name) {
        a.updateName(name);
    }

    /**
     * Called after each rejected name save to turn on live validation of the dialog field.
     */
    static void validateNameField(EditMyProfileActivity a, EditText text, TextInputLayout layout) {
        a.attachNameValidator(text, layout);
    }

}
