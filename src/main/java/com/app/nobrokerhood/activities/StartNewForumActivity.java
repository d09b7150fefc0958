/*
 * Lets a user write a forum discussion with a title, a description and optional photo or video
 * attachments, then saves it to the Firebase Realtime Database. Attachments come from the camera,
 * an album picker or the system file chooser after camera and storage permission checks. Some are
 * compressed or resized first; each is uploaded to Firebase Storage, and its download URL is
 * appended to imageUrls, which MediaAdapter shows as a horizontal strip. The listener classes in
 * this package read and change uploadTask, the dialogs, imageUrls and imagesRecyclerView, so those
 * fields are shared state. Posting turns the inputs and collected URLs into a ForumQuestionModel
 * and, once the write succeeds, finishes with RESULT_OK.
 */
package com.app.nobrokerhood.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel;
import com.app.nobrokerhood.fragments.PermissionDialogFragment;
import com.app.nobrokerhood.models.ForumBundleModel;
import com.app.nobrokerhood.models.Response;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;

import id.zelory.compressor.Compressor;
import org.greenrobot.eventbus.EventBus;
import files.FilePathUtils;
import com.google.firebase.database.DatabaseError;
import app.forum.ForumFragment;
import gallery.PickedImage;
import com.bumptech.glide.request.RequestOptions;
import listeners.PermissionAction;
import prefs.PreferenceStore;
import com.abedelazizshe.lightcompressorlibrary.config.Configuration;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartNewForumActivity extends PromotionBaseActivity implements View.OnClickListener {

    /**
     * Horizontal progress dialog for the video path. It is created in compressAndUploadVideo, then
     * reused by uploadVideo and VideoUploadSuccessListener for upload type 4. submitForum declares
     * its own local dialog of the same name, which shadows this field.
     */
    ProgressDialog progressDialog;

    /**
     * Storage reference of the most recent upload, overwritten by every uploadImages and
     * uploadVideo call. The success listeners read this field rather than a local to request the
     * download URL, so it must still point at the upload that just finished when they run.
     */
    StorageReference uploadTask;
    /**
     * File URI passed to the camera app as EXTRA_OUTPUT. handleCameraResult finds the photo
     * through the last segment of this path, so the value must survive until the camera returns.
     */
    private Uri cameraImageUri;
    /**
     * Dialog that the video listeners dismiss for upload types other than 4; type 4 uploads use
     * progressDialog instead.
     */
    ProgressDialog uploadDialog = null;
    /**
     * Download URLs of the uploaded attachments, in upload order. MediaAdapter reads it directly,
     * the URL listeners append to it, a thumbnail's remove button shrinks it, and submitForum
     * stores it as the question's image list.
     */
    List<String> imageUrls = new ArrayList<>();
    RecyclerView imagesRecyclerView;
    private EditText titleInput;
    private EditText descriptionInput;
    private TextView postButton;
    private TextView addPhotoLabel;
    private RelativeLayout attachLayout;
    private MediaAdapter mediaAdapter;
    private ForumBundleModel forumBundle;
    /**
     * Auth user id read in onCreate; it becomes the question's author id and the key under the
     * entry's following node.
     */
    private String userId;
    /**
     * Read from preferences in onCreate; it chooses the attach label text and which option list
     * showMediaSourceDialog offers.
     */
    private boolean videoEnabled = false;
    /**
     * Key of the forum entry. It is generated by push() on the first post attempt and kept, so a
     * retry after a failed write targets the same entry instead of creating a second discussion.
     */
    private String firebaseKey = null;

    @Override
    public String getActivityName() {
        return "StartNewForumActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_start_new_forum;
    }

    /**
     * Uploads only the first image in the list, to a new random path under files/, and leaves the
     * rest to the callbacks. Each success, URL failure or upload failure removes index 0 and calls
     * this method again with the same list while entries remain. A null or empty list does
     * nothing, and every call shows its own progress dialog.
     */
    void uploadImages(final ArrayList<PickedImage> images) {
        if (images != null && images.size() > 0) {
            final ProgressDialog dialog;
            dialog = new ProgressDialog(this);
            dialog.setMessage("Uploading...");
            dialog.show();

            StorageReference reference;

            reference = FirebaseStorage.getInstance().getReference();

            // Assigns the shared field because ImageUploadSuccessListener reads
            // activity.uploadTask, not a local, to fetch the download URL.
            uploadTask = reference
                    .child("files/" + DoorUtilities.generateUuid() + "_image.jpg");

            uploadTask.putFile(Uri.fromFile(new File(images.get(0).path.replace("file://", ""))))
                    .addOnSuccessListener(new ImageUploadSuccessListener(this, dialog, images))
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            // A failed upload drops that image without recording a URL and
                            // continues with the next one, so one bad file does not stop the rest
                            // of the batch.
                            dialog.dismiss();
                            DoorUtilities.getInstance().showToast(getResources().getString(R.string.error_try_again), StartNewForumActivity.this);
                            images.remove(0);
                            if (images.size() > 0) {
                                uploadImages(images);
                            }
                        }
                    }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // Percentage of bytes sent. For example, 300,000 of 1,200,000 bytes gives
                    // 25.0, which the int cast turns into "Uploaded 25%".
                    double progress = (100.0 * taskSnapshot.getBytesTransferred())
                            / taskSnapshot.getTotalByteCount();
                    dialog.setMessage("Uploaded " + ((int) progress) + "%");
                }
            });
        }
    }

    /**
     * Routes results by request code: 1202 is the camera photo, 1203 the album picker, 1207 the
     * recorded video, 2207 a content URI checked by size before video compression, and 2208 the
     * file chooser. The outer try logs an exception from any branch instead of letting it escape.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelled picks end here, before any handler runs.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (requestCode == 1202) {
                handleCameraResult(data);
            } else if (requestCode == 1203) {
                try {
                    // Each picked file is replaced by a compressed copy before upload. If any
                    // compression throws, the whole batch is abandoned with an error toast and
                    // nothing is uploaded.
                    ArrayList<PickedImage> images = data.getParcelableArrayListExtra("images");
                    for (PickedImage image : images) {
                        image.path = new Compressor(StartNewForumActivity.this)
                                .compressToFile(new File(image.path)).getPath();
                        AppLogger.debug(getTAG(), getTAG());
                    }
                    uploadImages(images);
                } catch (Exception e) {
                    DoorUtilities.getInstance().showToast(getResources().getString(R.string.error_try_again), this);
                }
            } else if (requestCode == 1207) {

                // A recorded video is compressed into a new media file and then uploaded by
                // compressAndUploadVideo's callbacks.
                compressAndUploadVideo(data.getData(), DoorUtilities.createMediaFile(3));

            } else if (requestCode == 2207) {
                Uri selectedImageUri = data.getData();
                File destination = DoorUtilities.createMediaFile(3);
                try {
                    Cursor returnCursor =
                            getContentResolver().query(selectedImageUri, null, null, null, null);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();
                    // Size in whole megabytes, truncated. A 512 KB file gives 0 and is rejected as
                    // too small, and 150 MB gives 150 and is rejected as too large, so only files
                    // of 1 to 100 MB reach compression.
                    int fileSize = (int) (returnCursor.getLong(sizeIndex) / 1024 / 1024);
                    if (fileSize <= 0) {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.forum_file_too_small), this);
                    } else if (fileSize > 100) {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.forum_file_too_large), this);
                    } else {
                        DoorUtilities.getInstance().logEventName("forum_gallery_video");
                        compressAndUploadVideo(selectedImageUri, destination);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2208) {
                handleGalleryResult(data);
            }
            super.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One click handler for the toolbar POST text, the bottom post button, the back button and the
     * attach area; MediaAdapter also registers its item views here.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // No break here: the toolbar POST text falls through to the same handling as the post
            // button.
            case R.id.text_new_forum_post:

            case R.id.textView_post:
                // Disabled before submitting so a second tap cannot start another write. Every
                // early return, error and exception path in submitForum turns it back on.
                disablePostButton();
                submitForum();
                break;
            case R.id.iv_back_button:
                // Leaves with result code 4004 rather than RESULT_OK, which is set only after a
                // successful post.
                this.setResult(4004);
                this.finish();
                break;

            case R.id.layout_attach_image:
                // Attaching is blocked offline because every attachment is uploaded as soon as it
                // is picked.
                if (!DoorUtilities.getInstance().isWifiOrMobileConnected(this)) {
                    DoorUtilities.getInstance().showToast(StartNewForumActivity.this.getString(R.string.forum_no_internet), this);
                    return;
                }
                // Without camera permission, PermissionDialogFragment is shown first. If neither
                // permission was stored as permanently denied, it is an explanation whose action
                // retries checkPermissionsAndPick. Otherwise it is a denied notice for whichever
                // stored flag is set.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // These flags are written by onRequestPermissionsResult when a permission is
                    // refused and no rationale would be shown.
                    boolean isCameraPermissionDenied = PreferenceStore.getInstance().getBoolean(this,
                            "permission_camera", false);
                    boolean isGalleryPermissionDenied = PreferenceStore.getInstance().getBoolean(this,
                            "permission_gallery", false);
                    if (!isCameraPermissionDenied && !isGalleryPermissionDenied) {
                        // ask permission
                        PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                        dialogFragment.setPermissionHelper(new PermissionAction() {
                            @Override
                            public void runTask() {
                                checkPermissionsAndPick();
                            }
                        });
                        Bundle args = new Bundle();
                        args.putString("bundle_key", "permission");
                        args.putString("bundleTitleKey", "permission_gallery");
                        dialogFragment.setArguments(args);
                        dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                    } else {
                        PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                        Bundle args = new Bundle();
                        args.putString("bundle_key", "denied");
                        // Camera is checked first, so when both flags are true the notice names
                        // the camera permission. The empty default cannot stay because this branch
                        // needs at least one flag set.
                        String key = "";
                        if (isCameraPermissionDenied)
                            key = "permission_camera";
                        else if (isGalleryPermissionDenied)
                            key = "permission_gallery";
                        args.putString("bundleTitleKey", key);
                        dialogFragment.setArguments(args);
                        dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                    }
                } else {
                    checkPermissionsAndPick();
                }

                break;
        }

    }

    /**
     * Binds the views and listeners, reads the video preference and takes draft values from the
     * launching intent. Setup failures inside the try are logged, and the draft fill-in runs after
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            // Optional. When present, it prefills the title and description below, and its
            // showNudge flag gates the post-creation event in submitForum.
            forumBundle = getIntent().getParcelableExtra("postForum");
            userId = DoorUtilities.getInstance().getAuthUserId(this);
            imagesRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_images);
            Map<String, Object> map = new HashMap<String, Object>();
            DoorUtilities.getInstance().logEventAsync("chat", "chat_new_forum", map);
            setupToolbar();

            titleInput = (EditText) findViewById(R.id.edittext_title);
            descriptionInput = (EditText) findViewById(R.id.edittext_description);
            attachLayout = (RelativeLayout) findViewById(R.id.layout_attach_image);
            attachLayout.setOnClickListener(this);
            postButton = (TextView) findViewById(R.id.textView_post);
            addPhotoLabel = (TextView) findViewById(R.id.textview_add_photo);
            postButton.setOnClickListener(this);
            videoEnabled = PreferenceStore.getInstance().getBoolean(
                    this, "pref_enable_forum_video", false);
            if (videoEnabled) {
                addPhotoLabel.setText("Add Photo/Video");
            } else {
                addPhotoLabel.setText("Add Photo");
            }
            // Must run after imagesRecyclerView is found, because the URL listeners later call
            // getAdapter() on it.
            setupImageList();
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        if (forumBundle != null) {
            titleInput.setText(forumBundle.getTitle());
            descriptionInput.setText(forumBundle.getDescription());
        }
    }

    /**
     * Greys out both post controls, the toolbar POST text and the bottom button; enablePostButton
     * restores their colors.
     */
    private void disablePostButton() {
        postButton.setClickable(false); //disables click
        postButton.setEnabled(false);
        ((TextView) findViewById(R.id.text_new_forum_post)).setTextColor(StartNewForumActivity.this.getResources().getColor(R.color.post_button_disabled));
        postButton.setTextColor(StartNewForumActivity.this.getResources().getColor(R.color.white));
        postButton.setBackgroundColor(StartNewForumActivity.this.getResources().getColor(R.color.post_button_disabled));
    }

    private void enablePostButton() {
        postButton.setClickable(true);
        postButton.setEnabled(true);
        ((TextView) findViewById(R.id.text_new_forum_post)).setTextColor(StartNewForumActivity.this.getResources().getColor(R.color.post_text_enabled));
        postButton.setTextColor(StartNewForumActivity.this.getResources().getColor(R.color.white));
        postButton.setBackgroundColor(StartNewForumActivity.this.getResources().getColor(R.color.post_button_enabled_bg));
    }

    /**
     * Classifies each requested permission. If a rationale would be shown, it was only refused
     * this time. Otherwise it is either granted or refused for good, and a refusal is stored in
     * preferences so onClick shows the denied notice next time. The picker reopens only when both
     * camera and external storage are granted in this one result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean didcameraPermission = false;
        boolean diddexternalPermission = false;
        for (String permission : permissions) {
            // A plain refusal leaves no stored flag, so the user can be asked again later.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                AppLogger.debug("denied", permission);
            } else {
                if (ContextCompat.checkSelfPermission(this,
                        permission) == PackageManager.PERMISSION_GRANTED) {
                    AppLogger.debug("allowed", permission);
                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            didcameraPermission = true;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            diddexternalPermission = true;
                            break;
                    }
                } else {
                    AppLogger.debug("set to never ask again", permission);
                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            PreferenceStore.getInstance().putValue(this, "permission_camera", true);
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            PreferenceStore.getInstance().putValue(this, "permission_gallery", true);
                            break;
                    }
                }
            }
        }
        // Both grants must arrive in the same callback; a result that grants only CAMERA does not
        // reopen the picker.
        if (didcameraPermission && diddexternalPermission) {
            checkPermissionsAndPick();
        }
    }

    /**
     * Checks connectivity and the trimmed title and description, then writes a ForumQuestionModel
     * to chat/<society id>/forum/<firebaseKey>. On success it adds the author as a follower, may
     * post a delayed EventBus event, logs analytics and finishes with RESULT_OK. On a write error
     * it shows a toast, re-enables posting and stays on the screen.
     */
    private void submitForum() {
        try {
            if (!DoorUtilities.getInstance().isWifiOrMobileConnected(this)) {
                DoorUtilities.getInstance().showToast(StartNewForumActivity.this.getString(R.string.forum_no_internet), StartNewForumActivity.this);
                enablePostButton();
                return;
            }
            if (!DoorUtilities.isNonEmpty(titleInput.getText().toString().trim())) {
                DoorUtilities.getInstance().showToast("Topic cannot be Empty", StartNewForumActivity.this);
                enablePostButton();
                return;
            }
            if (!DoorUtilities.isNonEmpty(descriptionInput.getText().toString().trim())) {
                DoorUtilities.getInstance().showToast("Description cannot be Empty", StartNewForumActivity.this);
                enablePostButton();
                return;
            }
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Creating New Discussion...");
            progressDialog.show();

            // Every forum entry lives under this society node, and the completion callback reuses
            // ref to add the follower.
            final DatabaseReference ref = FirebaseDatabase.getInstance().getReference()
                    .child("chat")
                    .child(DoorUtilities.getInstance().getSocietyId(this));


            DatabaseReference forumRef;
            // push() creates a unique child key locally without writing anything. Keeping the key
            // in the field means a repeat post after a failed write reuses it.
            if (TextUtils.isEmpty(firebaseKey)) {
                forumRef = ref.child("forum");
                firebaseKey = forumRef.push().getKey();
            }

            final ForumQuestionModel question = new ForumQuestionModel();
            question.setTitle(titleInput.getText().toString().trim());
            question.setDescription(descriptionInput.getText().toString().trim());
            String userName = DoorUtilities.getInstance().getUserName(StartNewForumActivity.this);
            if (!TextUtils.isEmpty(userName))
                question.setUserName(userName);
            question.setUserId(userId);
            question.setUserFlat(DoorUtilities.getInstance().getCurrentFlat() == null ? "" : DoorUtilities.getInstance().getCurrentFlat().getName());
            question.setUserProfilePic(DoorUtilities.getInstance().getProfilePicUrl(DoorAppController.getInstance()));
            JSONObject status = new JSONObject();
            // A pending approval marks the question PENDING and anything else ACTIVE. The status
            // is stored as a JSON string such as {"status":"ACTIVE"}.
            if (DoorUtilities.getInstance().getPendingApproval(DoorAppController.getInstance()) != null) {
                status.put("status", "PENDING");
            } else status.put("status", "ACTIVE");
            question.setStatus(status.toString());
            // Attachments are stored as a JSON array string; for example, two URLs u1 and u2
            // become ["u1","u2"]. With no uploads the image list stays unset.
            if (imageUrls != null && imageUrls.size() > 0)
                question.setImageUrlList(new JSONArray(imageUrls).toString());

            // Recomputed here because forumRef is only assigned above when the key was still
            // empty.
            forumRef = ref.child("forum").child(firebaseKey);

            // The listener runs on the main thread once the server accepts or rejects the write.
            forumRef.setValue(question, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError error, DatabaseReference firebase) {
                    try {

                        // The key is set on the model after the write, so it is not in the stored
                        // value but is included in the Gson payload below.
                        question.setFirebaseKey(firebaseKey);

                        if (error != null) {
                            DoorUtilities.getInstance().showToast("Failed to create discussion", StartNewForumActivity.this);
                            enablePostButton();
                        } else {
                            // The follow and nudge steps need the author's id; without it the post
                            // still counts as successful and the screen still closes.
                            if (userId != null) {
                                HashMap<String, Object> followMap = new HashMap<>();
                                followMap.put(userId, "true");
                                // updateChildren adds the author under following/<userId> with the
                                // string "true" and leaves other followers in place.
                                ref.child("forum")
                                        .child(firebaseKey)
                                        .child("following")
                                        .updateChildren(followMap);

                                String firebaseSetting = String.valueOf(PreferenceStore.getInstance()
                                        .getBoolean(DoorAppController.getInstance(), "enableForumNudge", true));
                                String societySetting = String.valueOf(PreferenceStore.getInstance()
                                        .getBoolean(DoorAppController.getInstance(), "DISABLE_FORUM_DS_NUDGE", false));

                                HashMap<String, Object> nudgeMap = new HashMap<>();
                                nudgeMap.put("firebaseSetting", firebaseSetting);
                                nudgeMap.put("societySetting", societySetting);
                                nudgeMap.put("forumId", DoorUtilities.getInstance().getSocietyId(StartNewForumActivity.this) + "_" + firebaseKey);
                                DoorUtilities.getInstance().logEventName("forum_nudge_event_created");
                                // The event is posted only if the nudge switch is on (default
                                // true), the society disable switch is off (default false), and
                                // either no bundle was passed or the bundle's showNudge is true.
                                if (PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "enableForumNudge", true)
                                        && !PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "DISABLE_FORUM_DS_NUDGE", false)
                                        && (forumBundle == null || (forumBundle != null && forumBundle.getShowNudge()))) {
                                    // The question, including its firebaseKey, is serialized with
                                    // Gson and carried as the message of a Response whose status
                                    // is 1856.
                                    String jsonCart = new Gson().toJson(question);
                                    Response wsResponse = new Response();
                                    wsResponse.setSts(1856);
                                    wsResponse.setMsg(jsonCart);

                                    // Delivered on the main thread 500 ms later, which is after
                                    // this activity has called finish() below.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(() -> {
                                        EventBus.getDefault().post(wsResponse);
                                    }, 500);
                                } else AppLogger.info(getTAG(), "Firebase Setting Off");

                            }

                            Map<String, Object> map = new HashMap<String, Object>();
                            DoorUtilities.getInstance().logEventAsync("chat", "chat_forum_created", map);
                            ForumFragment.instanceLaunched = true;
                            DoorUtilities.getInstance().showDedupedToast("New Discussion created successfully", StartNewForumActivity.this);
                            AppState.INSTANCE.setHomeLoaded(true);
                            enablePostButton();
                            // RESULT_OK is set only on this path; the back button returns 4004
                            // instead.
                            StartNewForumActivity.this.setResult(Activity.RESULT_OK);
                            StartNewForumActivity.this.finish();
                        }
                        // The dialog is closed on both the success and error paths, but not if an
                        // exception is thrown earlier in this callback.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        enablePostButton();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the write re-enables posting.
            enablePostButton();
        }
    }

    /**
     * One adapter for the screen's lifetime. It reads imageUrls directly, so every change to that
     * list must be followed by notifyDataSetChanged.
     */
    private void setupImageList() {
        mediaAdapter = new MediaAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imagesRecyclerView.setLayoutManager(layoutManager);
        imagesRecyclerView.setAdapter(mediaAdapter);
    }

    /**
     * Sets up the included toolbar. Its POST text and the bottom post button both reach
     * submitForum through onClick.
     */
    private void setupToolbar() {
        View root = findViewById(R.id.tb_s);
        ImageView backButton = (ImageView) root.findViewById(R.id.iv_back_button);
        backButton.setImageResource(R.drawable.ic_forum_back);
        backButton.setOnClickListener(this);
        TextView toolbarTitleTextView = (TextView) root.findViewById(R.id.tv_toolbar_title);
        toolbarTitleTextView.setText("Start a new discussion");
        TextView postButton = (TextView) root.findViewById(R.id.text_new_forum_post);
        postButton.setText("POST");
        postButton.setTextSize(16);
        postButton.setTextColor(this.getResources().getColor(R.color.accent_blue));
        postButton.setVisibility(View.VISIBLE);
        postButton.setAllCaps(true);
        postButton.setOnClickListener(this);
    }

    /**
     * Looks for the captured photo by the last segment of cameraImageUri inside the app's
     * Pictures/Android File Upload folder. It resizes the photo to 1200 when it can, corrects its
     * orientation, writes the bitmap to a new URI and uploads that file as a one-item batch. The
     * data intent is not read; cameraImageUri, set when the camera was launched, is the only link
     * to the photo.
     */
    private void handleCameraResult(Intent data) {
        File destination;
        if (cameraImageUri != null) {
            // For example, a path ending in "/IMG_1.jpg" yields the file name "IMG_1.jpg".
            String[] paths = cameraImageUri.getPath().split("/");
            if (paths.length > 0) {
                String fileName = paths[paths.length - 1];

                destination = new File(
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "Android File Upload");

                destination = new File(
                        destination.getPath() + File.separator + fileName);

                File finalDestination = destination;

                Uri resizedUri = null;
                try {
                    // Resizing is optional: if it throws or returns null, the unresized file is
                    // used.
                    resizedUri = DoorUtilities.resizeImageUri(Uri.fromFile(finalDestination), 1200, StartNewForumActivity.this);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

                if (resizedUri == null) {
                    resizedUri = Uri.fromFile(finalDestination);
                }

                Uri finalResizedUri = resizedUri;
                try {
                    Bitmap bitmapImage =
                            MediaStore.Images.Media.getBitmap(getContentResolver(), finalResizedUri);
                    bitmapImage =
                            DoorUtilities.getInstance().correctImageOrientation(bitmapImage, finalDestination.getPath());
                    Uri uri = DoorUtilities.getInstance()
                            .bitmapToUri(StartNewForumActivity.this, bitmapImage);
                    ArrayList<PickedImage> images = new ArrayList<PickedImage>();
                    // The bitmap URI is turned back into a filesystem path because uploadImages
                    // builds a File from each PickedImage path.
                    images.add(new PickedImage(getRealPathFromUri(this, uri)));
                    uploadImages(images);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else AppLogger.debug("sam", "uri is null in onCapture");
    }

    private void handleGalleryResult(Intent data) {

        // A null result intent is ignored.
        if (data != null) {
            // This detects video by the content's MIME type, or by "/video" in the Intent's
            // string form. Anything else is treated as a single image.
            Uri pickedUri = data.getData();
            String mimeType = pickedUri != null ? getContentResolver().getType(pickedUri) : null;
            if ((mimeType != null && mimeType.startsWith("video/")) || data.toString().contains("/video")) {
                compressAndUploadVideo(data.getData(), DoorUtilities.createMediaFile(3));
            } else {
                try {
                    Uri selectedImage = data.getData();

                    ArrayList<PickedImage> images = new ArrayList<PickedImage>();
                    // The content URI is resolved to a file path because uploadImages needs a
                    // path, not a URI.
                    images.add(new PickedImage(FilePathUtils.getPath(StartNewForumActivity.this, selectedImage)));

                    uploadImages(images);
                } catch (Exception e) {
                    AppLogger.logException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads one video to a new random path ending in "_vid"; MediaAdapter treats URLs containing
     * "_vid" as videos. Type 4, the only value compressAndUploadVideo passes, reports progress on
     * progressDialog. Other types show a fresh indeterminate "Uploading..." dialog. A null URI
     * does nothing.
     */
    private void uploadVideo(Uri uri, int type) {
        if (uri != null) {
            if (type != 4) {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("Uploading...");
                dialog.show();
            }
            StorageReference reference = FirebaseStorage.getInstance().getReference();
            // Overwrites the shared reference that VideoUploadSuccessListener reads to fetch the
            // download URL.
            uploadTask = reference
                    .child("files/" + DoorUtilities.generateUuid() + "_vid");
            uploadTask.putFile(uri)
                    .addOnSuccessListener(new VideoUploadSuccessListener(this, type))
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            // type 4 uploads show progressDialog, the others uploadDialog
                            if (type != 4) {
                                uploadDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                            }
                        }
                    }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

                    // For example, 5 MB of 20 MB sent gives 25.0, which sets the primary bar to
                    // 25.
                    double progress = (100.0 * taskSnapshot.getBytesTransferred())
                            / taskSnapshot.getTotalByteCount();

                    if (type == 4) {
                        progressDialog.setProgress((int) progress);
                    }

                    if (type != 4) {
                        uploadDialog.setMessage("Uploading...");
                    }
                }
            });
        }

    }

    /**
     * Asks a camera app for a clip of at most 25 seconds; the result returns to onActivityResult
     * under 1207. If no app can handle the intent, nothing happens.
     */
    private void startVideoCapture() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(
                MediaStore.EXTRA_DURATION_LIMIT, 25);
        takeVideoIntent.putExtra("EXTRA_VIDEO_QUALITY", 0);
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, 1207);
        }
    }

    /**
     * Requests the first missing permission, camera before storage, and shows the source dialog
     * only once neither is missing. onRequestPermissionsResult calls back here after both are
     * granted.
     */
    private void checkPermissionsAndPick() {
        if (DoorUtilities.getInstance().lacksCameraPermission(this)) {
            DoorUtilities.getInstance().requestCameraPermission(this, 1202);
        } else {
            if (DoorUtilities.getInstance().needsStoragePermission(this)) {
                DoorUtilities.getInstance().requestMediaPermission(this, 1203);
            } else {
                // all Permissions are available
                showMediaSourceDialog(this,
                        2201,
                        2202,
                        1202,
                        1203);
            }
        }
    }

    /**
     * Compresses the video at uri into destination at low quality, behind a horizontal,
     * non-cancelable dialog created here and stored in the shared field. On success the compressed
     * file is uploaded. On cancel or failure the original uri is uploaded instead, so the video is
     * still attached. Every outcome uploads with type 4, so progressDialog stays in use for the
     * upload.
     */
    private void compressAndUploadVideo(final Uri uri, final File destination) {
        progressDialog = new ProgressDialog(this);
        VideoCompressor.start(this, uri, null, destination.getPath(), null,
                new CompressionListener() {
                    @Override
                    public void onProgress(final float percent) {
                        // Dialog updates must run on the main thread, so the update is posted with
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                //UI Work here
                                progressDialog.setSecondaryProgress((int) percent);
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMessage("Uploading video...");
                        // Compression progress uses the secondary bar; the primary bar is reset on
                        // success and then driven by upload progress in uploadVideo.
                        progressDialog.setSecondaryProgress(0);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        progressDialog.setProgress(0);
                        // Uploads the compressed copy at destination, wrapped as a file URI.
                        uploadVideo(Uri.fromFile(new File(destination.getPath())), 4);
                    }

                    @Override
                    public void onCancelled() {
                        // Cancel and failure both fall back to uploading the original,
                        // uncompressed video.
                        uploadVideo(uri, 4);
                    }

                    @Override
                    public void onFailure(String s) {
                        uploadVideo(uri, 4);
                    }
                }, new Configuration(


                        VideoQuality.LOW, null, true, null

                ));
    }

    /**
     * Shows a list of media sources. With video enabled, the options are photo, video, any file
     * and cancel; otherwise they are photo, the album picker (up to 5 images) and cancel. The
     * tapped option is matched by its label text, so renaming an option means changing its
     * matching branch too.
     */
    public void showMediaSourceDialog(BaseActivity activity, int cameraIntent, int videoIntent,
                                      int galleryImageIntent, int galleryIntent) {

        if (videoEnabled) {
            final CharSequence[] options = {"Take Photo", "Take Video", "Upload from gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Actions!");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (options[i].equals("Take Photo")) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Stored in the field because handleCameraResult needs it when the camera
                        // returns. If no URI can be made, the camera is not started.
                        cameraImageUri = DoorUtilities.getMediaUri(StartNewForumActivity.this, 1);
                        if (cameraImageUri != null) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            startActivityForResult(intent, 1202);
                        }
                    } else if (options[i].equals("Choose from Library")) {
                        dialogInterface.dismiss();
                        // AlbumSelectActivity returns under 1203 with an "images" list, which
                        // onActivityResult compresses and uploads.
                        Intent picKImage = new Intent(StartNewForumActivity.this, AlbumSelectActivity.class);
                        //set limit on number of images that can be selected
                        picKImage.putExtra("limit", 5);
                        startActivityForResult(picKImage, 1203);
                    } else if (options[i].equals("Cancel")) {
                        dialogInterface.dismiss();
                    } else if (options[i].equals("Take Video")) {
                        launchVideoCapture();
                    } else if (options[i].equals("Upload from gallery")) {
                        openFileChooser();
                    }
                }
            });
            builder.show();
        } else {
            final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Actions!");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (options[i].equals("Take Photo")) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraImageUri = DoorUtilities.getMediaUri(StartNewForumActivity.this, 1);
                        if (cameraImageUri != null) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            startActivityForResult(intent, 1202);
                        }
                    } else if (options[i].equals("Choose from Library")) {
                        dialogInterface.dismiss();
                        Intent picKImage = new Intent(StartNewForumActivity.this, AlbumSelectActivity.class);
                        //set limit on number of images that can be selected
                        picKImage.putExtra("limit", 5);
                        startActivityForResult(picKImage, 1203);
                    } else if (options[i].equals("Cancel")) {
                        dialogInterface.dismiss();
                    } else if (options[i].equals("Take Video")) {
                        launchVideoCapture();
                    } else if (options[i].equals("Upload from gallery")) {
                        openFileChooser();
                    }
                }
            });
            builder.show();
        }
    }

    private void launchVideoCapture() {
        startVideoCapture();
    }

    private void openFileChooser() {
        launchFilePicker();
    }

    /**
     * Opens the system chooser for any content, narrowed by EXTRA_MIME_TYPES to PDFs, images and
     * videos. The result returns as 2208 to handleGalleryResult, which uploads anything that is
     * not detected as video as an image.
     */
    private void launchFilePicker() {
        String[] mimeTypes = {"application/pdf", "image/*", "video/*"};
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2208);
    }

    /**
     * Reads the MediaStore DATA column of the first row for a content URI and closes the cursor in
     * every case. A missing column throws. A null cursor or a query with no rows also ends in an
     * exception, which the caller must handle.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Renders imageUrls as thumbnails, reading the list directly; a position is valid only until
     * the list changes and notifyDataSetChanged is called.
     */
    public class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {

        @Override
        public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View notificationView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.start_forum_media_item, parent, false);
            notificationView.setOnClickListener(StartNewForumActivity.this);
            return new MediaViewHolder(notificationView);
        }

        @Override
        public void onBindViewHolder(MediaViewHolder holder, int position) {

            // Captured in a final local so the click handlers below act on this URL even after
            // positions shift.
            final String url = imageUrls.get(position);

            // URLs containing "_vid" get a play icon; both branches load the thumbnail through
            // Glide the same way.
            if (url.contains("_vid")) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext())
                        .load(url)
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.forum_media_placeholder))
                        .into(holder.thumbnailView);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
                Glide.with(getApplicationContext())
                        .load(url)
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.forum_media_placeholder))
                        .into(holder.thumbnailView);
            }

            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Videos open in a player and anything else in an image dialog; failures
                        // are logged instead of thrown.
                        if (!TextUtils.isEmpty(url) && url.contains("_vid")) {
                            DoorUtilities.openVideoPlayer(StartNewForumActivity.this, url);
                        } else {
                            DoorUtilities.getInstance().showImageDialog(
                                    url, StartNewForumActivity.this,
                                    R.drawable.image_dialog_placeholder);
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            });

            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by value, so with duplicate URLs only the first copy goes, and the
                    // whole list is redrawn.
                    imageUrls.remove(url);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {

            return imageUrls.size();
        }
    }


    /**
     * Holds the thumbnail, remove button and video icon of one start_forum_media_item row.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailView, removeButton;
        public ImageView videoIcon;

        public MediaViewHolder(View view) {

            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.imageview_thumbnail);
            removeButton = (ImageView) view.findViewById(R.id.imageview_remove);
            videoIcon = (ImageView) view.findViewById(R.id.imageview_video_icon);
        }
    }

}
