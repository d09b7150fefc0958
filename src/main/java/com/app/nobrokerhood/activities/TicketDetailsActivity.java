/*
 * Shows one helpdesk ticket, passed in the intent under "ticket_details", with its header fields,
 * media and comment thread. It lets the user comment with attachments, switch the ticket between
 * personal and community visibility, close it with a star rating and feedback, reopen it, or mark
 * it as not an issue. onCreate reads the extras, binds the views and fills them through
 * populateTicketUi; every binder reads the shared ticket and comments fields. Photos, videos and
 * files arrive through onActivityResult, are checked against a 20 MB per-file and 20 MB total
 * budget kept in fileSizesMb, and are uploaded as soon as they are picked. Posting a comment sends
 * the uploaded URLs, then refetches the ticket and rebinds the whole screen; close, reopen and
 * not-an-issue end the activity with RESULT_OK and a state-changed extra.
 */
package com.app.nobrokerhood.activities;

import com.bumptech.glide.request.RequestOptions;

import ClickListeners.ApiCallback;
import listeners.PermissionAction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.PermissionDialogFragment;
import com.app.nobrokerhood.fragments.SendVoiceNoteDialog;
import com.app.nobrokerhood.models.AddCommentWrapper;
import com.app.nobrokerhood.models.DocVideoModel;
import com.app.nobrokerhood.models.FilterNames;
import com.app.nobrokerhood.models.GatePassPhotoNVoiceModel;
import com.app.nobrokerhood.models.HelpDeskRatingModel;
import com.app.nobrokerhood.models.ImageVoiceList;
import com.app.nobrokerhood.models.IssueApartment;
import com.app.nobrokerhood.models.Person;
import com.app.nobrokerhood.models.ResidentList;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.TicketAssignee;
import com.app.nobrokerhood.models.TicketComments;
import com.app.nobrokerhood.models.TicketDetails;
import com.app.nobrokerhood.models.TicketDetailsWrapper;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.app.nobrokerhood.utilities.ExpandableHeightListView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import adapters.AttachmentAdapter;
import app.adapters.MediaAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.ObjectStore;
import app.util2.DoorUtilities;
import app.util2.FileDownloader;
import helpers.KeyboardVisibilityListener;
import app.util2.MultipartUploader;
import id.zelory.compressor.Compressor;
import prefs.PreferenceStore;
import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import adapters.SelectableListAdapter;

/**
 * The activity is the single click listener for the toolbar, footer and comment-box buttons, and
 * routes them by view id in onClick. It also receives the AttachmentAdapter callbacks for taps on
 * pending attachments and for their removal.
 */
public class TicketDetailsActivity extends PromotionBaseActivity implements View.OnClickListener, AttachmentAdapter.AttachmentAdapterListener, AttachmentAdapter.AttachmentRemoveListener {

    /**
     * Request code that onActivityResult compares against to route a single gallery image into
     * galleryAttachments; onRequestPermissionsResult also treats code 1 as the gallery case and
     * reopens the attachment menu.
     */
    private static int galleryRequestCode = 1;

    private View headerContainer;
    private View headerView;
    /**
     * The thread shown by commentsAdapter, taken from getCommentsWithAudit. applyTicketWrapper
     * assigns a new list object here instead of refilling the old one, which is why
     * populateTicketUi builds a new adapter on every pass.
     */
    private ArrayList<TicketComments> comments = new ArrayList<>();
    private ExpandableHeightListView commentsList;
    private SelectableListAdapter<TicketComments> commentsAdapter;
    private View toolbarView;
    private TicketDetails ticket;
    private TextView titleView;
    public AttachmentAdapter audioAdapter;
    private ImageView profileImageView;
    private TextView notAnIssueView;
    private EditText commentInput;
    private ImageView infoButton;
    private RelativeLayout mediaContainer;
    private RecyclerView mediaRecycler;
    private MediaAdapter mediaAdapter;
    /**
     * Ticket-level media for the header strip; populateMediaList clears and refills it and wraps
     * it in a new MediaAdapter each time.
     */
    private ArrayList<ImageVoiceList> mediaItems = new ArrayList<>();
    private ImageView sendButton;
    private Button reopenButton;
    private Button closeButton;
    private RelativeLayout actionContainer;
    private LinearLayout reopenContainer;
    private TextView visibilityView;
    private BottomSheetDialog closeSheet;
    private BottomSheetDialog reopenSheet;
    /**
     * Decides whether a back press or the toolbar back icon returns RESULT_OK. showVisibilityMenu
     * sets it when the menu opens, and it is never reset.
     */
    private boolean visibilityChanged = false;
    private ImageView addAttachmentButton;
    private NestedScrollView scrollView;
    public RecyclerView imageRecycler;
    public RecyclerView audioRecycler;
    private ImageView voiceNoteButton;
    private ImageView attachIcon;

    private AppCompatRatingBar ratingBar;

    private RelativeLayout assigneeContainer;
    private View dividerView;
    private TextView assigneeNameView;
    private TextView categoryView;
    private TextView subCategoryView;
    private TextView areaView;
    private TextView preferredDateView;
    private TextView preferredTimeView;
    private TextView stateView;
    private TextView ticketIdView;
    private TextView replyCountView;
    private TextView commentCountView;
    private TextView createdByNameView;
    private TextView createdByView;
    private TextView descriptionView;
    private TextView headingView;
    /**
     * Output location for the most recent photo or video capture, written just before the capture
     * intent starts and read back in onActivityResult for request codes 100 and 1207.
     */
    private Uri cameraUri;
    private String userName;
    private RelativeLayout commentsContainer;
    private LinearLayout attachmentGroup;
    private View emptyCommentsView;
    private AttachmentAdapter imageAdapter;
    private TextView auditNote;
    private ConstraintLayout workPermitContainer;
    private View workPermitStartView;
    private View workPermitEndView;

    private final int imageSourceCamera = 1, imageSourceGallery = 2;
    /**
     * One upload progress dialog shared by every upload path. onCreate creates it, uploadMedia and
     * the video compression start recreate it if it is null, and submitComment dismisses it before
     * posting.
     */
    public AlertDialog progressDialog;
    private ArrayList<String> pendingFilePaths = new ArrayList<>();
    private View uploadingDialogView;
    /**
     * Ids from getFamilyIds; isCurrentUserCreator treats a ticket created by anyone in this list
     * as created by the current user.
     */
    private List<String> adminIds = new ArrayList<>();
    /**
     * Filter metadata keyed by a ticket's parent-state UI label; bindTicketFields reads it again
     * to colour the status chip.
     */
    private Map<String, FilterNames> filterNamesMap = new HashMap<>();

    /**
     * Pending attachments for the next comment: images, videos and documents picked or captured
     * here. Together with audioAttachments it is capped at five items, and submitComment sends and
     * then clears it.
     */
    public ArrayList<GatePassPhotoNVoiceModel> imageAttachments = new ArrayList<>();
    /**
     * Filled only by the gallery result path for galleryRequestCode; submitComment does not read
     * it.
     */
    public ArrayList<GatePassPhotoNVoiceModel> galleryAttachments = new ArrayList<>();
    /**
     * Voice notes for the next comment; submitComment sends their fileUrl values as the voiceNote
     * JSON array.
     */
    public ArrayList<GatePassPhotoNVoiceModel> audioAttachments = new ArrayList<>();

    /**
     * Fragment tag for the voice note dialog, built from GatePassActivity's class name.
     */
    private final String dialogTag = GatePassActivity.class.getName();
    /**
     * Whole-megabyte sizes of the accepted attachments, in the order they were accepted.
     * totalUploadedMb sums them for the 20 MB total check, onRemoveItem removes an entry by
     * adapter position, and a successful comment clears the list.
     */
    private List<Long> fileSizesMb = new ArrayList<>();
    /**
     * Rating from 1 to 5 once a star has been tapped, or -1 before that; the close button refuses
     * to submit until it is above zero.
     */
    int selectedRating = -1;
    /**
     * Suggestion chips the user has toggled on. Picking a new rating clears the list, and
     * closeTicket sends their texts joined with commas.
     */
    ArrayList<Chip> selectedChips = new ArrayList<>();
    /**
     * Time of the last click that onClick accepted; together with DEBOUNCE_INTERVAL it drops taps
     * that come within 400 ms of it.
     */
    private long lastClickTime = 0;
    private final int DEBOUNCE_INTERVAL = 400;

    /**
     * Picks which footer shows, by the ticket's parent state compared without regard to case. On
     * RESOLVED only the creator sees the reopen row. On CLOSED the action row hides and the reopen
     * row appears only for the creator when the stored flag allows it. Any other state shows the
     * action row and hides the reopen row.
     */
    private void updateActionVisibility() {
        if (ApiUrls.TicketStatus.RESOLVED.toString().equalsIgnoreCase(ticket.getParentState())) {
            if (isCurrentUserCreator()) {
                actionContainer.setVisibility(View.GONE);
                reopenContainer.setVisibility(View.VISIBLE);
            } else {
                actionContainer.setVisibility(View.GONE);
                reopenContainer.setVisibility(View.GONE);
            }
        } else if (ApiUrls.TicketStatus.CLOSED.toString().equalsIgnoreCase(ticket.getParentState())) {
            // On a closed ticket the close button is swapped for the reopen button, but the user
            // can reach it only if the reopen container below is made visible.
            actionContainer.setVisibility(View.GONE);
            reopenContainer.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            reopenButton.setVisibility(View.VISIBLE);

            // The flag defaults to false, so without a stored value closed tickets cannot be
            // reopened from this screen.
            if (isCurrentUserCreator() && PreferenceStore.getInstance().getBoolean(this, "REOPEN_CLOSED_SUPPORT_TICKET_FROM_APP", false)) {
                reopenContainer.setVisibility(View.VISIBLE);
            } else {
                reopenContainer.setVisibility(View.GONE);
            }
        } else {
            actionContainer.setVisibility(View.VISIBLE);
            reopenContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A new sheet is built on every open and stored in closeSheet, so bindRatingOption can expand
     * it and closeTicket can dismiss it. The five-star row, chip group and label are handed to
     * setupRatingClicks to wire the stars.
     */
    private void showCloseTicketSheet() {

        closeSheet = new BottomSheetDialog(this, R.style.CloseSheetDialogTheme);
        closeSheet.setContentView(R.layout.dialog_close_issue);

        View star1 = closeSheet.findViewById(R.id.close_one);
        EditText feedbackEt = (EditText) closeSheet.findViewById(R.id.feedback_et);
        ChipGroup chipGroup = (ChipGroup) closeSheet.findViewById(R.id.chipGroup);
        TextView label = (TextView) closeSheet.findViewById(R.id.label);
        AppCompatImageView closeBtnClick = (AppCompatImageView) closeSheet.findViewById(R.id.close_icon);

        closeBtnClick.setOnClickListener(view -> closeSheet.cancel());
        setupRatingClicks(star1, chipGroup, label);
        closeSheet.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> eventMap = new HashMap<>();
                DoorUtilities.getInstance().logEventAsync("Ticketing", "CloseTicket", eventMap);
                // Checks run in order: a rating is required; then, if the ticket has rating
                // suggestions and the feature flag is on, at least one chip; then, if the feedback
                // flag is on, non-blank text. For example, rating 2 with suggestions present, no
                // chip chosen and the flag on makes the chip group flash red for 500 ms and sends
                // nothing.
                if (selectedRating > 0) {
                    if (ticket != null && ticket.getRatingDetailsMapping() != null && !ticket.getRatingDetailsMapping().isEmpty() && selectedChips.isEmpty() && DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.HELPDESK_FEEDBACK_SUGGESTION_MANDATE.name(), true)) {
                        flashHighlight(chipGroup);
                        return;
                    }
                    // With the feedback flag off the text box is ignored and an empty string is
                    // passed, which closeTicket leaves out of the request.
                    if (DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.HELPDESK_CLOSURE_FEEDBACK_MANDATORY.name(), true)) {
                        if (feedbackEt.getText() != null && !TextUtils.isEmpty(feedbackEt.getText().toString().trim())) {
                            closeTicket(selectedRating, feedbackEt.getText().toString().trim());
                        } else {
                            feedbackEt.setError("Feedback required");
                            // Focus is re-enabled so that the user can type straight into the
                            // field that now shows the error.
                            feedbackEt.setFocusableInTouchMode(true);
                            feedbackEt.setFocusable(true);
                        }
                    } else {
                        closeTicket(selectedRating, "");

                    }
                } else {
                    DoorUtilities.getInstance().showToast(TicketDetailsActivity.this.getString(R.string.select_rating_message), TicketDetailsActivity.this);
                }
            }
        });

        closeSheet.show();
    }

    /**
     * Only the creator, or someone counted as the creator through adminIds, gets the menu. It
     * holds a single item, the opposite of the current setting: Personal when the ticket is
     * community-wide, Community otherwise. Any exception is logged and the menu is not shown.
     */
    private void showVisibilityMenu(View anchor) {
        try {
            if (!isCurrentUserCreator()) return;
            // Set as soon as the menu opens, before the user picks an item or a request is made.
            visibilityChanged = true;

            PopupMenu popup = new PopupMenu(this, anchor);

            if (ticket.getVisibilityAll()) {
                popup.getMenu().add("Personal");
            } else {
                popup.getMenu().add("Community");
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The item is matched on its title text, so these strings must stay identical
                    // to the ones added to the menu above.
                    if (item.getTitle().toString().equalsIgnoreCase("Personal")) {
                        updateVisibilityRequest(ticket.getId(), false);

                    } else if (item.getTitle().toString().equalsIgnoreCase("Community")) {
                        updateVisibilityRequest(ticket.getId(), true);
                    }
                    popup.dismiss();

                    return true;
                }
            });
            popup.show();
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Shows a sheet that asks for a reopen reason; the reason is trimmed and must not be blank
     * before reopenTicketRequest is called.
     */
    private void showReopenSheet() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_reason_for_reopen, null);

        reopenSheet = new BottomSheetDialog(this);
        reopenSheet.setContentView(contentView);

        final TextInputLayout reasonInputLayout = (TextInputLayout) reopenSheet.findViewById(R.id.textInputLayout3);

        reasonInputLayout.setErrorEnabled(false);
        final EditText reasonInput = (EditText) reopenSheet.findViewById(R.id.reason_et);
        // Returning false lets the normal touch handling go on, so the cursor and keyboard still
        // appear once the field becomes focusable.
        reasonInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }
        });

        Button reopenButton = (Button) reopenSheet.findViewById(R.id.reopen_ticket_btn);
        reopenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the ticket is null, or the text is null, the tap does nothing.
                if (reasonInput.getText() != null && ticket != null) {
                    if (TextUtils.isEmpty(reasonInput.getText().toString().trim())) {
                        reasonInputLayout.setError("Reason required.");
                        reasonInputLayout.setErrorEnabled(true);
                        reasonInput.setFocusableInTouchMode(true);
                        reasonInput.setFocusable(true);

                    } else {
                        HashMap<String, String> eventMap = new HashMap<>();
                        DoorUtilities.getInstance().logEventAsync("Ticketing", "ReopenTicket", eventMap);

                        reopenTicketRequest(ticket.getId(), reasonInput.getText().toString().trim());
                    }
                }
            }
        });

        // Wires the sheet's cross button, so the layout must contain a view with id cross_btn.
        setupBottomSheetDismiss(reopenSheet);
        reopenSheet.show();
    }

    /**
     * Rebuilds the header media strip: images first, then voice notes, then attachment details,
     * each typed for MediaAdapter. An attachment is VIDEO when the MIME type derived from its
     * URL's extension contains "video/", and DOC otherwise. For example, a URL ending in clip.mp4
     * maps to video/mp4 and becomes VIDEO, while report.pdf maps to application/pdf and becomes
     * DOC.
     */
    private void populateMediaList() {

        // Cleared before the null check, so a rebind after a refetch starts from an empty list and
        // never duplicates entries.
        mediaItems.clear();
        if (ticket == null) {
            return;
        }

        if (ticket.getImageUrlList() != null) {
            for (String url : ticket.getImageUrlList()) {
                ImageVoiceList item = new ImageVoiceList();
                item.setFileUrl(url);
                item.setType("IMAGE");
                mediaItems.add(item);
                AppLogger.debug("image_voice_url", "image:" + url);
            }
        }

        if (ticket.getVoiceNoteList() != null) {
            for (String url : ticket.getVoiceNoteList()) {
                ImageVoiceList item = new ImageVoiceList();
                item.setFileUrl(url);
                item.setType("VOICE");
                mediaItems.add(item);
                AppLogger.debug("image_voice_url", "voiceURL:" + url);

            }
        }
        if (ticket.getAttachmentDetailsList() != null) {
            for (DocVideoModel url : ticket.getAttachmentDetailsList()) {
                ImageVoiceList item = new ImageVoiceList();
                item.setFileUrl(url.getFileUrl());

                String extension = MimeTypeMap.getFileExtensionFromUrl(url.getFileUrl());
                String mimeType = null;
                if (extension != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                // An extension with no known MIME type leaves mimeType null and falls through to
                // DOC.
                if (mimeType != null && mimeType.contains("video/")) {
                    item.setType("VIDEO");
                } else {
                    item.setType("DOC");
                }

                mediaItems.add(item);
            }
        }


        // A new horizontal layout manager and adapter are installed on every call rather than
        // notifying the old adapter.
        mediaRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mediaAdapter = new MediaAdapter(this, mediaItems);
        mediaAdapter.setListener(new MediaAdapter.MediaActionListener() {
            @Override
            public void onVideoClick(String url, int pos) {
                // An empty URL only shows a toast; ExoPlayerActivity is started only with a
                // non-empty URL.
                if (!TextUtils.isEmpty(url)) {
                    Intent exoPlayerIntent = ExoPlayerActivity.createIntent(TicketDetailsActivity.this, url);
                    startActivity(exoPlayerIntent);
                } else {
                    DoorUtilities.getInstance().showToast("Url not found", TicketDetailsActivity.this);
                }
            }

            @Override
            public void onDocClick(String url, int pos) {
                try {
                    // The name is the text after the last slash. downloadFile then splits it into
                    // a base name and an extension, and an exception there is caught and logged.
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    downloadFile(url, name);
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }

            @Override
            public void onVoiceClick(String url, int pos) {
                if (url != null) {
                    Intent intent = new Intent(TicketDetailsActivity.this, PlayIssueAudioActivity.class);
                    intent.putExtra("issue_audio_url", url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_to_left, 0);

                } else {
                    DoorUtilities.getInstance().showToast("Facing some issue currently playing this file.", TicketDetailsActivity.this);
                }

            }

            // Any item tap opens the carousel with only the IMAGE entries, in strip order; pos is
            // not forwarded, and nothing opens when there are no images.
            @Override
            public void onItemClick(View view, int pos) {
                AppLogger.debug("image_Click", "imahe click:" + pos);
                ArrayList<ImageVoiceList> imageArrayList = new ArrayList<>();

                if (mediaItems.size() > 0) {
                    for (ImageVoiceList item : mediaItems) {
                        if ("IMAGE".equalsIgnoreCase(item.getType())) {
                            imageArrayList.add(item);
                        }
                    }
                }
                if (imageArrayList.size() > 0) {
                    Intent imgIntent = new Intent(TicketDetailsActivity.this, TicketImagesCarouselActivity.class);
                    imgIntent.putParcelableArrayListExtra("image_voice_note_url_list", imageArrayList);
                    startActivity(imgIntent);
                }
            }
        });
        mediaRecycler.setAdapter(mediaAdapter);

        // The strip is hidden when there is nothing to show.
        if (mediaItems.size() > 0) {
            mediaRecycler.setVisibility(View.VISIBLE);
        } else {
            mediaRecycler.setVisibility(View.GONE);
        }


    }

    /**
     * Gates the photo camera on permissions. From API 33 it needs READ_MEDIA_IMAGES and CAMERA;
     * below that, WRITE_EXTERNAL_STORAGE and CAMERA. With both granted the camera starts at once.
     * Otherwise, if neither the camera nor the gallery refusal flag is stored, an explanation
     * dialog appears whose action requests the permissions; if either flag is stored, the denied
     * dialog appears instead.
     */
    private void requestCameraCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            boolean imagesAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            boolean cameraAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            if (imagesAllowed && cameraAllowed) {
                launchCamera();
            } else {
                // These flags are written by onRequestPermissionsResult when a permission is
                // refused and no rationale is shown.
                boolean permissionDenied = (PreferenceStore.getInstance().getBoolean(this, "permission_camera", false)
                        || PreferenceStore.getInstance().getBoolean(this, "permission_gallery", false));
                if (!permissionDenied) {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    dialogFragment.setPermissionHelper(new PermissionAction() {
                        @Override
                        public void runTask() {
                            // Request code 2 makes onRequestPermissionsResult start the camera
                            // once camera and image access are both granted. READ_MEDIA_VIDEO is
                            // requested as well, although the check above does not require it.
                            String[] permissions = new String[3];
                            permissions[0] = Manifest.permission.READ_MEDIA_IMAGES;
                            permissions[1] = Manifest.permission.READ_MEDIA_VIDEO;
                            permissions[2] = Manifest.permission.CAMERA;
                            ActivityCompat.requestPermissions(TicketDetailsActivity.this, permissions, 2);
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key", "permission");
                    bundle.putString("bundleTitleKey", "permission_camera");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                } else {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key", "denied");
                    bundle.putString("bundleTitleKey", "permission_camera");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                }
            }
        } else {
            boolean storageAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean cameraAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            if (storageAllowed && cameraAllowed) {
                launchCamera();
            } else {
                boolean permissionDenied = (PreferenceStore.getInstance().getBoolean(this, "permission_camera", false)
                        || PreferenceStore.getInstance().getBoolean(this, "permission_gallery", false));
                if (!permissionDenied) {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    dialogFragment.setPermissionHelper(new PermissionAction() {
                        @Override
                        public void runTask() {
                            String[] permissions = new String[2];
                            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            permissions[1] = Manifest.permission.CAMERA;
                            ActivityCompat.requestPermissions(TicketDetailsActivity.this, permissions, 2);
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key", "permission");
                    bundle.putString("bundleTitleKey", "permission_camera");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                } else {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key", "denied");
                    bundle.putString("bundleTitleKey", "permission_camera");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                }
            }
        }
    }

    /**
     * Selection lives only in selectedChips; the chip's style is switched to match whenever a chip
     * is added or removed.
     */
    private void toggleChip(Chip chip) {
        if (selectedChips != null) {
            if (selectedChips.contains(chip)) {
                selectedChips.remove(chip);
                applyUnselectedChipStyle(chip);
            } else {
                selectedChips.add(chip);
                applySelectedChipStyle(chip);
            }
        }
    }

    /**
     * Starts a multipart upload of one attachment to the file upload endpoint, first showing the
     * shared progress dialog as non-cancelable. submitComment later sends only models whose
     * fileUrl starts with http, so an item that has not finished uploading is skipped.
     */
    private void uploadMedia(GatePassPhotoNVoiceModel model) {
        MultipartUploader uploader = new MultipartUploader(this, ApiUrls.BASE_URL + "api/v1/fileupload/add", model);
        // The fallback relies on uploadingDialogView, which exists only after onCreate has
        // inflated it.
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this).create();
            progressDialog.setView(uploadingDialogView);
            ((TextView) uploadingDialogView.findViewById(R.id.progres_tv)).setText("Uploading...");
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        uploader.upload();
    }

    /**
     * Returns the total of all accepted sizes plus the candidate. With [8, 7] already accepted, a
     * 6 MB file gives 21, which the callers reject because it is above 20; a 5 MB file gives
     * exactly 20 and is accepted, because the check is strictly greater than.
     */
    private long totalUploadedMb(long currentMb) {
        long total = 0;
        for (int i = 0; i < fileSizesMb.size(); i++) {
            total += fileSizesMb.get(i);
        }
        return total + currentMb;
    }

    /**
     * Asks for one missing permission group at a time and returns after each request. RECORD_AUDIO
     * comes first, then READ_MEDIA_AUDIO from API 33 or WRITE_EXTERNAL_STORAGE below it.
     * onRequestPermissionsResult acts only on codes 2 and 1, so after granting, the mic must be
     * tapped again before the voice note dialog opens.
     */
    void requestAudioPermissionsAndOpen() {
        if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.RECORD_AUDIO;
            permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(this, permissions, 200);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_DENIED) {
                String[] permissions = new String[1];
                permissions[0] = Manifest.permission.READ_MEDIA_AUDIO;
                ActivityCompat.requestPermissions(this, permissions, 1203);
                return;
            }
        } else if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(this, permissions, 1203);
            return;
        }
        // Every permission is present, so the voice note dialog opens with "from" set to
        // "create_ticket".
        SendVoiceNoteDialog voiceNoteDialog = new SendVoiceNoteDialog();
        Bundle bundle = new Bundle();
        bundle.putString("from", "create_ticket");
        voiceNoteDialog.setArguments(bundle);
        voiceNoteDialog.show(getSupportFragmentManager(), dialogTag);
    }

    /**
     * cameraUri is stored before the capture starts because onActivityResult for code 100 reads
     * the file name from it. When no output URI can be made, nothing launches and no message
     * appears.
     */
    void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = DoorUtilities.getOutputMediaFileUri(this, 1);
        cameraUri = uri;
        if (uri != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(takePictureIntent, 100);
        }
    }

    /**
     * Opens the system content picker after a permission check. From API 33 it needs
     * READ_MEDIA_IMAGES, and READ_MEDIA_VIDEO is requested along with it; below that it needs
     * WRITE_EXTERNAL_STORAGE. A missing permission triggers a request and returns, so the user
     * picks again after granting. Results arrive under code 1203 and go to handleFileResult.
     */
    private void openFilePicker(String index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                String[] permissions = new String[2];
                permissions[0] = Manifest.permission.READ_MEDIA_IMAGES;
                permissions[1] = Manifest.permission.READ_MEDIA_VIDEO;
                ActivityCompat.requestPermissions(this, permissions, 1203);
                return;
            }
        } else if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(this, permissions, 1203);
            return;
        }

        // "image_type" allows images plus mp4 video, and "document_type" allows spreadsheets, PDF
        // and Word files. Any other index leaves mimeTypes null and no picker opens.
        String[] mimeTypes = null;
        if (index.equals("image_type")) {
            mimeTypes = new String[]{"image/*", "application/mp4", "video/mp4"};

        }
        if (index.equals("document_type")) {
            mimeTypes = new String[]{"application/vnd.ms-excel", "application/pdf", "application/msword"};
        }
        if (mimeTypes != null) {
            Intent intent = new Intent();
            // The type is set to any file, and EXTRA_MIME_TYPES narrows the choice to the list
            // above.
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1203);
        }
    }

    /**
     * Maps a zero-based star index to that rating's suggestion texts, sorted in place by length so
     * shorter ones come first. Rating 3 is stored under key 2, which is the index bindRatingOption
     * receives when the third star is tapped. A rating that appears twice keeps the later list.
     * Null input returns null, and the chip group is then cleared on every tap.
     */
    private HashMap<Integer, List<String>> buildSuggestionMap(ArrayList<HelpDeskRatingModel> ratingModels) {
        if (ratingModels == null) {
            return null;
        }
        HashMap<Integer, List<String>> suggestionMap = new HashMap<>();
        for (HelpDeskRatingModel model : ratingModels) {
            if (model.getDetails() != null) {
                // shortest suggestions first
                Collections.sort(model.getDetails(), new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        return first.length() - second.length();
                    }
                });
                suggestionMap.put(model.getRating() - 1, model.getDetails());
            }
        }
        return suggestionMap;
    }

    /**
     * Validates and queues one picked file. A null result is ignored. The size is read through an
     * asset descriptor and truncated to whole megabytes, so a 20.9 MB file counts as 20 and passes
     * the per-file check. An unknown length of -1 also divides to 0 and passes both checks. Any
     * exception is logged and the file is dropped.
     */
    private void handleFileResult(Intent data) {
        if (data == null) {
            return;
        }

        try {
            ContentResolver contentResolver = getContentResolver();
            String mimeType = contentResolver.getType(data.getData());
            if (mimeType != null) {
                AssetFileDescriptor fileDescriptor = contentResolver.openAssetFileDescriptor(data.getData(), "r");
                long fileSize = fileDescriptor.getLength();
                fileDescriptor.close();
                long fileSizeInMB = fileSize / 1024 / 1024;

                if (fileSizeInMB > 20) {

                    DoorUtilities.getInstance().showToast(getResources().getString(R.string.attach_max_20_files, 20), getApplicationContext());
                    return;
                }
                // Rejects a file that would push the running total above 20 MB. The file's size is
                // appended to fileSizesMb only after both checks pass.
                if (totalUploadedMb(fileSizeInMB) > 20) {
                    DoorUtilities.getInstance().showToast(getResources().getString(R.string.attach_max_total_20, 20), getApplicationContext());
                    return;
                }
                fileSizesMb.add(fileSizeInMB);

                // Documents are matched first, by substrings of the lowercased MIME type. An
                // Office Open XML word type contains "doc" and lands here, and so do csv and
                // presentation types. Images need jpeg, png or jpg, and video needs mp4; any other
                // type, such as image/webp, only shows a toast.
                if (mimeType.toLowerCase().contains("pdf") ||
                        mimeType.toLowerCase().contains("doc") ||
                        mimeType.toLowerCase().contains("docx") ||
                        mimeType.toLowerCase().contains("word") ||
                        mimeType.toLowerCase().contains("excel") ||
                        mimeType.toLowerCase().contains("sheet") ||
                        mimeType.toLowerCase().contains("powerpoint") ||
                        mimeType.toLowerCase().contains("presentation") ||
                        mimeType.toLowerCase().contains("comma-separated-values") ||
                        mimeType.toLowerCase().contains("csv") ||
                        mimeType.toLowerCase().contains("ppsx")
                ) {
                    GatePassPhotoNVoiceModel model = new GatePassPhotoNVoiceModel();
                    model.setUri(data.getData());
                    model.setName(data.getData().getEncodedUserInfo());
                    model.setFileType("document_type");

                    imageAttachments.add(model);

                    uploadMedia(model);
                } else if (mimeType.toLowerCase().contains("jpeg") || mimeType.toLowerCase().contains("png") || mimeType.toLowerCase().contains("jpg")) {
                    GatePassPhotoNVoiceModel model = new GatePassPhotoNVoiceModel();
                    // Images are resized through resizeImageUri before upload, and the resized URI
                    // becomes both the model's URI and its fileUrl.
                    Uri compressedUri = DoorUtilities.resizeImageUri(data.getData(), 1200, this);
                    model.setUri(compressedUri);
                    model.setFileUrl(compressedUri.toString());
                    model.setFileType("image_type");
                    model.setName(data.getData().getEncodedUserInfo());
                    imageAttachments.add(model);

                    uploadMedia(model);
                } else if (mimeType.toLowerCase().contains("mp4")) {

                    GatePassPhotoNVoiceModel model = new GatePassPhotoNVoiceModel();
                    Uri compressedUri = DoorUtilities.resizeImageUri(data.getData(), 1200, this);
                    model.setUri(compressedUri);
                    model.setFileUrl(compressedUri.toString());
                    model.setFileType("video_type");
                    model.setName(data.getData().getEncodedUserInfo());
                    imageAttachments.add(model);

                    uploadMedia(model);
                } else {
                    DoorUtilities.getInstance().showToast("File format not supported", getApplicationContext());
                }

            }
        } catch (Exception e) {
            AppLogger.error(e);
            e.printStackTrace();
        }

    }

    /**
     * Treats the current user as the creator when the first entry of the ticket's creator list has
     * the current person's id, compared without regard to case, or when that creator's id is in
     * adminIds. It requires a non-empty creator list with a person, because get(0) is called
     * without a check.
     */
    private boolean isCurrentUserCreator() {
        String currentPersonId = DoorUtilities.getInstance().getCurrentPersonId(this);
        String creatorId = ((ResidentList) ticket.getCreatedByResidentList().get(0)).getPerson().getId();
        return creatorId.equalsIgnoreCase(currentPersonId) || !adminIds.isEmpty() && adminIds.contains(creatorId);
    }


    /**
     * Reloads one ticket with a GET to the details path plus the ticket id and "/get?", followed
     * by a societyId query string. A response with sts 1 goes to applyTicketWrapper, which
     * rebuilds the whole screen. Any other sts shows the server message, or a generic message when
     * there is none. The error callback is empty, so a network failure changes nothing on screen
     * here.
     */
    private void fetchTicketDetails(String ticketId) {
        AppLogger.debug("refresh_ticket_details", "ticketId::" + ticketId);
        String url = ApiUrls.TICKET_DETAILS + ticketId + "/get?";


        ApiCallback<TicketDetailsWrapper> callback = new ApiCallback<TicketDetailsWrapper>() {
            @Override
            public void onSuccess(TicketDetailsWrapper response) {
                AppLogger.debug("complaint_list", "Details" + response);

                if (response.getSts() == 1) {
                    applyTicketWrapper(response);

                } else {
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), TicketDetailsActivity.this);
                    } else {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.something_went_wrong), TicketDetailsActivity.this);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("societyId", DoorUtilities.getInstance().getSocietyId(this));

        String data = DoorUtilities.getInstance().buildQueryString(map);


        new ApiRequest<>(url + data, new HashMap<>(), Request.Method.GET, callback, TicketDetailsWrapper.class)
                .execute("Loading...", getSupportFragmentManager());

    }

    /**
     * Acts only on OPEN tickets. The creator gets the request, anyone else a toast, and in every
     * other state the call does nothing.
     */
    private void markNotAnIssue(String ticketId) {
        if (ApiUrls.TicketStatus.OPEN.toString().equalsIgnoreCase(ticket.getParentState())) {
            if (isCurrentUserCreator()) {
                markNotAnIssueRequest(ticketId);
            } else {
                DoorUtilities.getInstance().showToast(getString(R.string.mark_not_an_issue_msg), this);
            }
        }
    }

    /**
     * POSTs societyId to the ticket's notAnIssue path; on sts 1 the activity ends with the
     * state-changed result.
     */
    private void markNotAnIssueRequest(String ticketId) {

        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {

                if (response.getSts() == 1) {
                    AppLogger.debug("not_an_issue", "Response:" + response.toString());
                    finishWithResult();
                } else {
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), TicketDetailsActivity.this);
                    } else {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.something_went_wrong), TicketDetailsActivity.this);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("societyId", DoorUtilities.getInstance().getSocietyId(this));


        new ApiRequest<>(ApiUrls.NOT_AN_ISSUE + ticketId + "/notAnIssue", map, Request.Method.POST, callback, Response.class)
                .execute("Loading...", getSupportFragmentManager());

    }

    /**
     * Sends the desired visibility as the string "true" or "false". On success the local flag is
     * flipped rather than set from isForAll; the two agree because the menu only ever offers the
     * opposite of the current value. The label is then refreshed.
     */
    private void updateVisibilityRequest(String ticketId, boolean isForAll) {

        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {

                if (response.getSts() == 1) {
                    ticket.setVisibilityAll(!ticket.getVisibilityAll());
                    updateVisibilityLabel();
                    AppLogger.debug("reason_reopne_response", "Response:" + response.toString());
                } else {
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), TicketDetailsActivity.this);
                    } else {
                        // This fallback text is shown when a failed response carries no message.
                        DoorUtilities.getInstance().showToast("Only the ticket creator can update", TicketDetailsActivity.this);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("societyId", DoorUtilities.getInstance().getSocietyId(this));
        map.put("ticketId", ticketId);
        map.put("visibilityAll", "" + isForAll);

        new ApiRequest<>(ApiUrls.UPDATE_VISIBILITY + ticketId, map, Request.Method.POST, callback, Response.class)
                .execute("Loading...", getSupportFragmentManager());

    }

    /**
     * POSTs the trimmed reason to the ticket's reopen path. On sts 1 it logs an event, closes the
     * sheet, shows a toast that is not repeated and ends with the state-changed result.
     */
    private void reopenTicketRequest(String ticketId, String reason) {

        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {

                if (response.getSts() == 1) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    DoorUtilities.getInstance().logEventAsync("Ticketing", "TicketReopened", eventMap);

                    if (reopenSheet != null) {
                        reopenSheet.dismiss();
                    }
                    DoorUtilities.getInstance().showDedupedToast("Ticket reopen successfully.", TicketDetailsActivity.this);
                    finishWithResult();
                    AppLogger.debug("reason_reopne_response", "Response:" + response.toString());
                } else {
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), TicketDetailsActivity.this);
                    } else {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.something_went_wrong), TicketDetailsActivity.this);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("societyId", DoorUtilities.getInstance().getSocietyId(this));
        map.put("reason", reason);


        new ApiRequest<>(ApiUrls.REOPEN_TICKET + ticketId + "/reopen", map, Request.Method.POST, callback, Response.class)
                .execute("Loading...", getSupportFragmentManager());

    }

    /**
     * Builds the close request from societyId, the suggestion chips, the rating as an integer and
     * optional feedback. Chips are joined with a trailing comma, so "Quick" and "Polite" with
     * rating 4 send suggestedComment "Quick,Polite," and rating "4". No chips send an empty
     * suggestedComment, and empty feedback leaves that key out.
     */
    private void closeTicket(float rating, String desc) {
        String url = ApiUrls.CLOSE_TICKET + ticket.getId() + "/closed";
        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                AppLogger.debug("closed_ticket", "response:" + response);
                if (response.getSts() == 1) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    DoorUtilities.getInstance().logEventAsync("Ticketing", "TicketClosed", eventMap);

                    // Ending the activity is tied to the sheet reference, which
                    // showCloseTicketSheet always sets before this request can be sent.
                    if (closeSheet != null) {
                        closeSheet.dismiss();
                        finishWithResult();
                    }
                } else {
                    // A server message closes the sheet and shows the message; without one, the
                    // sheet stays open behind a generic toast so the user can retry.
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), TicketDetailsActivity.this);
                        if (closeSheet != null) {
                            closeSheet.dismiss();
                        }
                    } else {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.something_went_wrong), TicketDetailsActivity.this);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("societyId", DoorUtilities.getInstance().getSocietyId(this));

        if (selectedChips != null) {
            StringBuilder addChipString = new StringBuilder();
            for (Chip chip : selectedChips) {
                addChipString.append(chip.getText()).append(",");
            }
            map.put("suggestedComment", addChipString.toString());
        }

        map.put("rating", "" + (int) rating);
        if (!TextUtils.isEmpty(desc)) {
            map.put("feedback", desc);
        }

        new ApiRequest<>(url, map, Request.Method.POST, callback, Response.class)
                .execute("Please wait...", getSupportFragmentManager());
    }

    /**
     * Compresses a captured video into the given output file at low quality. Both the success and
     * the failure callback hand that same output file to uploadFromFile, which applies the size
     * checks and uploads it. onStart shows the shared progress dialog, creating it if needed.
     */
    private void uploadVideoFile(Uri videoUri, File compressed) {
        VideoCompressor.compress(this, videoUri, null, compressed.getPath(), null, new CompressionListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFailure(String message) {
                uploadFromFile(compressed);
            }

            @Override
            public void onStart() {
                if (progressDialog == null) {
                    progressDialog = new AlertDialog.Builder(TicketDetailsActivity.this).create();
                    progressDialog.setView(uploadingDialogView);
                    ((TextView) uploadingDialogView.findViewById(R.id.progres_tv)).setText("Uploading...");
                }
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess() {
                uploadFromFile(compressed);
            }
        }, new Configuration(VideoQuality.LOW, null, true, null));
    }

    /**
     * Asks for confirmation from the toolbar action; "Yes" runs markNotAnIssue, which only acts on
     * OPEN tickets, and "No" just closes the dialog.
     */
    private void confirmCloseTicket() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to close the complaint ticket?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            markNotAnIssue(ticket.getId());
                        } catch (Exception e) {
                            AppLogger.error(e);
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Must run before initViews, because every binder reads ticket and comments. The ticket and
     * its audit-merged comments come from the "ticket_details" parcelable; without that extra,
     * ticket stays null. The filter map and family ids are read on every call.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("ticket_details")) {
            ticket = intent.getParcelableExtra("ticket_details");
            comments = ticket.getCommentsWithAudit();
        }
        filterNamesMap = DoorUtilities.getInstance().getComplaintFilters();
        adminIds = DoorUtilities.getInstance().getFamilyIds(this);
    }

    /**
     * Looks up every view, some inside the toolbar, the header or the header container, then fills
     * them through populateTicketUi, so the lookups must finish first.
     */
    private void initViews() {

        toolbarView = findViewById(R.id.rl_append);
        titleView = (TextView) toolbarView.findViewById(R.id.toolbar_title);
        profileImageView = (ImageView) toolbarView.findViewById(R.id.profile_image);
        commentsList = (ExpandableHeightListView) findViewById(R.id.lv_comments);
        notAnIssueView = (TextView) toolbarView.findViewById(R.id.tv_close);
        commentInput = (EditText) findViewById(R.id.et_comment);
        // The box starts unfocused with its cursor hidden; focusCommentInput turns both back on
        // when the keyboard opens or after a refetch.
        commentInput.clearFocus();
        commentInput.setCursorVisible(false);
        infoButton = (ImageView) findViewById(R.id.info_icon);
        mediaContainer = (RelativeLayout) findViewById(R.id.media_container);
        sendButton = (ImageView) findViewById(R.id.send_btn);
        visibilityView = (TextView) findViewById(R.id.visibility_tv);
        reopenContainer = (LinearLayout) findViewById(R.id.reopen_container);
        actionContainer = (RelativeLayout) findViewById(R.id.action_container);
        reopenButton = (Button) findViewById(R.id.reopen_btn);
        closeButton = (Button) findViewById(R.id.close_btn);
        addAttachmentButton = (ImageView) findViewById(R.id.add_attachment_btn);

        headerView = findViewById(R.id.ticket_header);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        imageRecycler = (RecyclerView) findViewById(R.id.attachment_list);
        audioRecycler = (RecyclerView) findViewById(R.id.audio_list);
        voiceNoteButton = (ImageView) findViewById(R.id.mic);

        headerContainer = headerView.findViewById(R.id.header_container);
        assigneeContainer = (RelativeLayout) headerView.findViewById(R.id.assignee_container);
        dividerView = headerView.findViewById(R.id.divider_view);
        createdByNameView = (TextView) headerView.findViewById(R.id.complaint_heading);
        assigneeNameView = (TextView) headerView.findViewById(R.id.assignee_name);
        descriptionView = (TextView) headerView.findViewById(R.id.description_tv);
        ticketIdView = (TextView) headerView.findViewById(R.id.ticket_id);
        createdByView = (TextView) headerView.findViewById(R.id.created_by_tv);
        dividerView = headerView.findViewById(R.id.divider_view);
        categoryView = (TextView) headerView.findViewById(R.id.category_tv);
        subCategoryView = (TextView) headerView.findViewById(R.id.sub_category_tv);
        areaView = (TextView) headerView.findViewById(R.id.area_tv);
        preferredDateView = (TextView) headerView.findViewById(R.id.preferred_date);
        preferredTimeView = (TextView) headerView.findViewById(R.id.preferred_time);
        stateView = (TextView) headerView.findViewById(R.id.state_tv);
        replyCountView = (TextView) headerView.findViewById(R.id.comment_count);
        commentCountView = (TextView) headerView.findViewById(R.id.reply_count_tv);
        mediaRecycler = (RecyclerView) headerView.findViewById(R.id.rv_media_list);
        commentsContainer = (RelativeLayout) headerView.findViewById(R.id.comments_container);
        emptyCommentsView = findViewById(R.id.empty_comments);

        attachmentGroup = (LinearLayout) findViewById(R.id.attachment_group);
        headingView = (TextView) findViewById(R.id.heading_attachment);
        attachIcon = (ImageView) headerView.findViewById(R.id.attach_to_msg);
        ratingBar = (AppCompatRatingBar) headerView.findViewById(R.id.rating_bar);

        auditNote = (TextView) findViewById(R.id.audit_note);

        workPermitContainer = (ConstraintLayout) headerContainer.findViewById(R.id.work_permit_container);
        workPermitStartView = headerContainer.findViewById(R.id.work_permit_start);
        workPermitEndView = headerContainer.findViewById(R.id.work_permit_end);

        populateTicketUi();
    }

    /**
     * Fills the whole screen from the current ticket and comments, both on first open and after
     * each refetch. The order is footer visibility, user name, toolbar text, header fields, media
     * strip, comment list, attach icon, attachment adapters and finally the audit note. The whole
     * body shares one try, so an exception stops the rest of that pass and is only logged.
     */
    private void populateTicketUi() {

        try {
            updateActionVisibility();


            UserDataWrapper userData = ObjectStore.INSTANCE.getObject(getApplicationContext(), "user_data", UserDataWrapper.class);
            // The name is read only when the stored user data has an apartment list, and a failure
            // while reading it is swallowed.
            if (userData != null && userData.getData() != null && userData.getData().getApartments() != null) {
                try {
                    userName = userData.getData().getUser().getPerson().getName();
                    AppLogger.debug("user_name", "from details Name:" + userData.getData().getUser().getPerson().getName());
                } catch (Exception e) {

                }
            }


            titleView.setText(R.string.ticket_details);
            notAnIssueView.setText("Not an issue");
            notAnIssueView.setTextSize(14f);
            notAnIssueView.setTextColor(getResources().getColor(R.color.colorPrimary));
            profileImageView.setColorFilter(ContextCompat.getColor(this, R.color.tab_text_color), PorterDuff.Mode.SRC_IN);

            mediaContainer.setVisibility(View.GONE);
            bindTicketFields();
            populateMediaList();
            commentsList.setLayoutManager(new LinearLayoutManager(this));
            // The adapter counts and binds against the comments field at the time of each call and
            // delegates row binding to bindComment.
            commentsAdapter = new SelectableListAdapter<TicketComments>(comments) {
                @Override
                public int getItemCountImpl(SelectableListAdapter<TicketComments> adapter) {
                    return comments.size();
                }

                @Override
                public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, SelectableListAdapter<TicketComments> adapter, int position) {
                    bindComment((CommentViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, SelectableListAdapter<TicketComments> adapter, int viewType) {
                    return new CommentViewHolder(getLayoutInflater().inflate(R.layout.ticket_comment_item, parent, false));
                }
            };
            commentsAdapter.setData(comments);
            commentsList.setAdapter(commentsAdapter);
            // Expanded so the list sizes to all its rows inside the scroll view instead of
            // scrolling on its own.
            commentsList.setExpanded(true);

            // An empty thread shows the placeholder and hides both the list and its container.
            if (comments.size() > 0) {
                emptyCommentsView.setVisibility(View.GONE);
                commentsList.setVisibility(View.VISIBLE);
                commentsContainer.setVisibility(View.VISIBLE);
            } else {
                commentsList.setVisibility(View.GONE);
                emptyCommentsView.setVisibility(View.VISIBLE);
                commentsContainer.setVisibility(View.GONE);
            }
            commentsList.setFocusable(false);

            scrollView.scrollTo(0, 0);
            // The message attach icon is hidden on resolved and closed tickets, and for anyone but
            // the creator on tickets in any other state.
            if (!ApiUrls.TicketStatus.RESOLVED.toString().equalsIgnoreCase(ticket.getParentState()) && !ApiUrls.TicketStatus.CLOSED.toString().equalsIgnoreCase(ticket.getParentState())) {
                if (!isCurrentUserCreator()) {
                    attachIcon.setVisibility(View.GONE);
                }
            } else {
                attachIcon.setVisibility(View.GONE);
            }
            // Both attachment adapters are rebuilt over the same long-lived lists; submitComment
            // later notifies whichever adapters are current.
            imageAdapter = new AttachmentAdapter(this, imageAttachments, "imageAdapter");
            imageAdapter.setListener(this);
            imageAdapter.setRemoveListener(this);
            imageRecycler.setAdapter(imageAdapter);
            audioAdapter = new AttachmentAdapter(this, audioAttachments, "audioAdapter");
            audioRecycler.setAdapter(audioAdapter);

            if (ticket == null) return;
            if (!TextUtils.isEmpty(ticket.getAuditNote())) {
                auditNote.setVisibility(View.VISIBLE);
                // The audit note is treated as HTML and rendered through Html.fromHtml.
                auditNote.setText(Html.fromHtml(ticket.getAuditNote()));
            } else {
                auditNote.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Fills the header card from the ticket: description, id, category, sub-category, creator,
     * area, preferred slot, status chip, rating, assignee, comment count and the optional
     * work-permit rows. Missing optional values hide their views. The body has its own try, so one
     * bad field stops the rest of the header but not populateTicketUi.
     */
    private void bindTicketFields() {
        try {
            headingView.setVisibility(View.GONE);
            assigneeContainer.setVisibility(View.VISIBLE);

            // The divider is full width and 1 dp tall, with a 17 dp top margin, converted to
            // pixels for the screen density; at density 2.0 it becomes 2 px tall with a 34 px top
            // margin.
            ViewGroup.MarginLayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())
            );
            dividerViewLayoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));

            dividerView.setLayoutParams(dividerViewLayoutParams);

            // Tapping the assignee row opens the visibility menu unless the ticket is resolved or
            // closed; showVisibilityMenu then limits it to the creator.
            assigneeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ApiUrls.TicketStatus.RESOLVED.toString().equalsIgnoreCase(ticket.getParentState()) || ApiUrls.TicketStatus.CLOSED.toString().equalsIgnoreCase(ticket.getParentState())) {
                        return;
                    } else {
                        showVisibilityMenu(view);
                    }
                }
            });
            updateNotAnIssueVisibility();
            updateVisibilityLabel();
            if (ticket.getDesc() != null) {
                descriptionView.setText(ticket.getDesc());
            } else {
                descriptionView.setVisibility(View.GONE);
            }
            ticketIdView.setText(getString(R.string.ticket_id_heading) + ticket.getTicketId());
            categoryView.setText(DoorUtilities.getInstance().capitalizeWords(ticket.getCategoryUI()));
            if (TextUtils.isEmpty(ticket.getSubCategoryUI())) {
                subCategoryView.setVisibility(View.GONE);
            } else {
                subCategoryView.setText(DoorUtilities.getInstance().capitalizeWords(ticket.getSubCategoryUI()));
            }
            createdByView.setText(ticket.getCreatedByString());
            IssueApartment apartment = ticket.getApartment();
            // The area line prefers the ticket's area, then its apartment name, and hides when
            // neither exists.
            if (ticket.getArea() != null) {
                areaView.setText(getString(R.string.area_heading) + ticket.getArea().getName());
            } else if (apartment != null) {
                areaView.setText(getString(R.string.area_heading) + ticket.getApartment().getName());
            } else {
                areaView.setVisibility(View.GONE);
            }
            if (ticket.getPreferredSlotDate() != null && !ticket.getPreferredSlotDate().isEmpty()) {
                preferredDateView.setVisibility(View.VISIBLE);
                preferredDateView.setText(getString(R.string.preferred_date_heading) + ticket.getPreferredSlotDate());

            } else {
                preferredDateView.setVisibility(View.GONE);
            }

            if (ticket.getPreferredSlotTime() != null && !ticket.getPreferredSlotTime().isEmpty()) {
                preferredTimeView.setVisibility(View.VISIBLE);
                preferredTimeView.setText(getString(R.string.preferred_time_heading) + ticket.getPreferredSlotTime());
            } else {
                preferredTimeView.setVisibility(View.GONE);
            }

            stateView.setText(ticket.getStateUI());

            ratingBar.setVisibility(View.GONE);

            filterNamesMap = DoorUtilities.getInstance().getComplaintFilters();

            // The status chip is tinted with the colour string from the filter entry that matches
            // the parent-state label. Color.parseColor throws on a malformed string, which the
            // surrounding catch absorbs, so the rest of the header is not filled. Without a
            // matching entry, the app's variant colour is used.
            if (filterNamesMap != null && filterNamesMap.get(ticket.getParentStateUI()) != null) {

                stateView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor
                        (filterNamesMap.get(ticket.getParentStateUI()).getBackground_color())));
            } else {
                stateView.setBackgroundTintList(ColorStateList.valueOf(DoorAppController.getInstance().getResources().getColor(R.color.primary_color_variant)));
            }

            // The stored rating is shown only on closed tickets that have a rating above zero.
            if (ApiUrls.TicketStatus.CLOSED.toString().equalsIgnoreCase(ticket.getParentState())) {
                if (ticket.getRating() > 0) {
                    ratingBar.setRating(ticket.getRating());
                    ratingBar.setVisibility(View.VISIBLE);
                } else {
                    ratingBar.setVisibility(View.GONE);
                }
            }
            // The creator label picks the first matching role: admin, then MC, then apartment
            // name, then the name alone. Commercial societies get organisation wording and never
            // show the apartment.
            if (ticket.getCreatedByResidentList().size() > 0) {
                ResidentList createdBy = (ResidentList) ticket.getCreatedByResidentList().get(0);
                if (ticket.getAdmin()) {
                    createdByNameView.setText("Created By : " + createdBy.getPerson().getName() + " , " + (DoorUtilities.isCommercialSociety() ? "Organization ADMIN" : "Society ADMIN"));
                } else if (ticket.getMc()) {
                    createdByNameView.setText("Created By : " + createdBy.getPerson().getName() + " , " + (DoorUtilities.isCommercialSociety() ? "Organization Leader" : "Society MC"));
                } else if (!TextUtils.isEmpty(createdBy.getApartment().getName())) {
                    createdByNameView.setText("Created By : " + createdBy.getPerson().getName() + (DoorUtilities.isCommercialSociety() ? "" : " , " + createdBy.getApartment().getName()));
                } else {
                    createdByNameView.setText("Created By : " + createdBy.getPerson().getName());
                }
            }
            TicketAssignee assignee = ticket.getAssignee();
            // The assignee name is shown only when the assignee exists and its status is true;
            // otherwise "NA" appears.
            if (assignee != null && assignee.getStatus()) {
                assigneeNameView.setText(assignee.getName());
            } else {
                assigneeNameView.setText("NA");
            }
            commentCountView.setText(ticket.getCommentsCount() + getString(R.string.comments_suffix));

            // Work-permit tickets show two rows. The first has an underlined view link that opens
            // openWorkPermit, and the second shows approval as pending with the creator's name.
            if ("WORK_PERMIT".equals(ticket.getCategory())) {
                workPermitContainer.setVisibility(View.VISIBLE);
                workPermitEndView.setVisibility(View.VISIBLE);

                ((TextView) workPermitStartView.findViewById(R.id.create_text_view)).setText(getResources().getString(R.string.text_work_permit_view));

                TextView start = (TextView) workPermitStartView.findViewById(R.id.header);
                start.setText(getResources().getString(R.string.text_view));
                start.setTextColor(getResources().getColor(R.color.secondary_color));
                start.setPaintFlags(start.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                ((TextView) workPermitEndView.findViewById(R.id.create_text_view)).setText(getResources().getString(R.string.text_approval_pending));
                ((TextView) workPermitEndView.findViewById(R.id.header)).setText(getResources().getString(R.string.text_owner_wait, ticket.getCreatedByPersonName()));

                workPermitStartView.setOnClickListener(v -> openWorkPermit(v));
            } else {
                workPermitContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Builds the work-permit web page address from a fixed base plus the ticket's id, society,
     * category details, visibility, priority, assignee and description through buildUrl, then
     * opens it in HybridGenericActivity. Optional values are added only when the ticket has them.
     */
    private void openWorkPermit(View view) {
        String baseUrl = "https://www.residentapp.example/app-webview/work-permit?openInHybrid=true";

        Map<String, String> params = new HashMap<>();
        params.put("supportTicketId", ticket.getId());
        params.put("societyId", DoorUtilities.getInstance().getSocietyId(this));
        if (ticket.getSubCategory() != null) params.put("category", ticket.getCategory());
        params.put("subCategory", ticket.getSubCategory());
        if (ticket.getVisibilityAll() != null) params.put("visibilityAll", String.valueOf(ticket.getVisibilityAll()));
        if (ticket.getAdminPriority() != null) params.put("adminPriority", ticket.getAdminPriority());
        if (ticket.getAssignee() != null) params.put("assignee", ticket.getAssignee().getId());
        if (ticket.getDesc() != null) params.put("desc", ticket.getDesc());


        String appendURL = DoorUtilities.buildUrl(baseUrl, params);
        HybridGenericActivity.openFromActivity(this, appendURL);
    }

    /**
     * Maps the ticket's visibility flag to the footer label text.
     */
    private void updateVisibilityLabel() {
        if (ticket.getVisibilityAll()) {
            visibilityView.setText("Community");
        } else {
            visibilityView.setText("Personal ( Only Me )");
        }
    }

    /**
     * Adjusts the not-an-issue action only for OPEN tickets; in any other state its visibility is
     * left as the layout or an earlier pass set it.
     */
    private void updateNotAnIssueVisibility() {
        if (ApiUrls.TicketStatus.OPEN.toString().equalsIgnoreCase(ticket.getParentState())) {

            if (isCurrentUserCreator()) {
                notAnIssueView.setVisibility(View.VISIBLE);
            } else {
                notAnIssueView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts back the white rounded background, whatever background the view had before
     * flashHighlight.
     */
    private static void resetHighlight(View view) {
        view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.background_white_radius_8dp));
    }

    /**
     * Shows the error background for 500 ms, then resetHighlight restores the white rounded one.
     */
    private void flashHighlight(View view) {
        view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.background_error_radius_8dp));
        view.postDelayed(() -> resetHighlight(view), 500L);
    }

    private void setupBottomSheetDismiss(BottomSheetDialog sheet) {
        sheet.findViewById(R.id.cross_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();
            }
        });
    }


    /**
     * Routes the listed buttons to onClick, which dispatches by view id and drops double taps. The
     * text watcher controls the send button, and the keyboard listener brings the comment box into
     * view.
     */
    private void setupListeners() {
        profileImageView.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        reopenButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addAttachmentButton.setOnClickListener(this);
        notAnIssueView.setOnClickListener(this);
        voiceNoteButton.setOnClickListener(this);

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                AppLogger.debug("user_input", "b:" + s.length() + "i:" + start + " i1:" + count + " i2:" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLogger.debug("user_input", "oT:" + s.length() + "i:" + start + " i1:" + before + " i2:" + count);

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The send button appears with the first character. Clearing the text only logs,
                // so the button stays visible.
                if (s.length() >= 1) {
                    if (sendButton.getVisibility() == View.GONE) {
                        AppLogger.debug("user_input", "Send button visible");
                        sendButton.setVisibility(View.VISIBLE);
                    }
                } else if (s.length() == 0) {
                    if (sendButton.getVisibility() == View.VISIBLE) {
                        AppLogger.debug("user_input", "Send button GOne");
                    }
                }
            }
        });
        // When the keyboard opens, the scroll view jumps to the bottom and the comment box takes
        // focus, so the box is not covered by the keyboard.
        KeyboardVisibilityListener.setVisibilityListener(this, new KeyboardVisibilityListener.Callback() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    focusCommentInput();
                }
            }
        });

    }

    /**
     * Restores focus, cursor and editability that initViews and the sheet handlers turned off.
     */
    private void focusCommentInput() {
        commentInput.requestFocus();
        commentInput.setCursorVisible(true);
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.setEnabled(true);

    }

    /**
     * Takes a freshly fetched ticket as the new state. It clears the box, refocuses it, replaces
     * comments with the new audit-merged list and rebinds everything through populateTicketUi.
     */
    private void applyTicketWrapper(TicketDetailsWrapper wrapper) {
        AppLogger.debug("refresh_ticket_details", "Ticket Details->>::" + wrapper.toString());
        ticket = wrapper.getData();
        commentInput.setText("");
        focusCommentInput();
        comments.clear();
        comments = wrapper.getData().getCommentsWithAudit();
        populateTicketUi();
    }

    /**
     * Selected look for a suggestion chip. Width and radius are passed as plain floats and match
     * the unselected style, so only the colours change.
     */
    private void applySelectedChipStyle(Chip chip) {
        chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.chip_selected_bg)));
        chip.setChipStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        chip.setChipStrokeWidth(3f);
        chip.setChipCornerRadius(4f);
    }

    private void applyUnselectedChipStyle(Chip chip) {
        chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.chip_unselected_bg)));
        chip.setChipStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.chip_unselected_stroke)));
        chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.chip_unselected_text)));
        chip.setChipStrokeWidth(3f);
        chip.setChipCornerRadius(4f);
    }

    /**
     * Replaces the group's chips with one unselected chip per suggestion, each toggling itself.
     * Null or empty suggestions leave the group untouched, so callers clear it themselves in that
     * case.
     */
    private void bindChips(ChipGroup chipGroup, ArrayList<String> suggestions) {
        if (chipGroup != null && suggestions != null && suggestions.size() > 0) {
            chipGroup.setVisibility(View.VISIBLE);
            chipGroup.removeAllViews();
            for (String suggestion : suggestions) {
                Chip chip = new Chip(chipGroup.getContext());
                chip.setText(suggestion);
                applyUnselectedChipStyle(chip);
                chipGroup.addView(chip);
                chip.setOnClickListener(view -> toggleChip(chip));
            }
        }
    }

    /**
     * Wires the five star views to bindRatingOption. Each star's index, 0 to 4, also indexes the
     * emoji drawables, the label texts and the colours, so both string arrays need at least five
     * entries. The suggestion map is built once per sheet. When the ticket is null, the stars get
     * no listeners.
     */
    private void setupRatingClicks(View ratingView, ChipGroup chipGroup, TextView label) {
        if (ticket != null) {
            List<ImageView> starViews = Arrays.asList(new ImageView[]{
                    (ImageView) ratingView.findViewById(R.id.star_1),
                    (ImageView) ratingView.findViewById(R.id.star_2),
                    (ImageView) ratingView.findViewById(R.id.star_3),
                    (ImageView) ratingView.findViewById(R.id.star_4),
                    (ImageView) ratingView.findViewById(R.id.star_5)});
            ArrayList<ImageView> stars = new ArrayList<>(starViews);
            List<Drawable> iconList = Arrays.asList(new Drawable[]{
                    ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.emoji_rating_1),
                    ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.emoji_rating_2),
                    ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.emoji_rating_3),
                    ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.emoji_rating_4),
                    ContextCompat.getDrawable(DoorAppController.getInstance(), R.drawable.emoji_rating_5)});
            ArrayList<Drawable> icons = new ArrayList<>(iconList);
            String[] texts = getResources().getStringArray(R.array.rating_labels);
            String[] colors = getResources().getStringArray(R.array.rating_colors);
            HashMap<Integer, List<String>> suggestionMap = buildSuggestionMap(ticket.getRatingDetailsMapping());
            for (int i = 0; i < stars.size(); i++) {
                final int index = i;
                stars.get(i).setOnClickListener(view -> bindRatingOption(index, label, texts, colors, stars, icons, suggestionMap, chipGroup, view));
            }
        }
    }


    /**
     * Tap callback from AttachmentAdapter for pending attachments; nothing happens on a tap.
     */
    @Override
    public void onItemClick(View view, int pos) {
    }

    @Override
    public String getActivityName() {
        return "TicketDetailsActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ticket_details;
    }

    /**
     * Returns the launch intent with a "ticket_state_changed" extra and RESULT_OK, then closes;
     * close, reopen and not-an-issue all end here.
     */
    private void finishWithResult() {
        Intent intent = getIntent();
        intent.putExtra("ticket_state_changed", "state_changed");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The order matters: the extras load before the views bind, because binding reads ticket. The
     * upload dialog view is inflated last, after the listeners; it must exist before any upload
     * calls uploadMedia.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoorUtilities.getInstance().setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        readIntentExtras();
        initViews();
        setupListeners();
        uploadingDialogView = getLayoutInflater().inflate(R.layout.layout_uploading_dialog, null);
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this).create();
            progressDialog.setView(uploadingDialogView);
            if (uploadingDialogView.findViewById(R.id.progress_title) != null) {
                ((TextView) uploadingDialogView.findViewById(R.id.progress_title)).setText("Uploading...");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick is ignored.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Routes results by request code: 100 is a photo capture, galleryRequestCode a single
        // gallery image, 1207 a video capture and 1203 the file picker. Any exception is logged
        // and the result is dropped.
        try {
            if (requestCode == 100) {
                AppLogger.info("media_picker", "onActivityResult: camera");
                // The file name is the last segment of cameraUri's path, which is looked for in
                // the "Android File Upload" folder under the app's pictures directory. For
                // example, a path ending in IMG_1.jpg leads to that folder's IMG_1.jpg, which is
                // then compressed.
                String path = getCameraUri().getPath();
                String[] elements = path.split("/");
                if (elements.length > 0) {
                    String fileName = elements[elements.length - 1];
                    File androidDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android File Upload");
                    String finalPath = androidDirectory.getPath() + File.separator + fileName;
                    File compressed = new Compressor(this).compressToFile(new File(finalPath));

                    // The compressed photo goes through the same 20 MB per-file and total checks
                    // as picked files, in whole megabytes truncated downward.
                    long fileSizeInMB = compressed.length() / 1024 / 1024;
                    if (fileSizeInMB > 20) {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.attach_max_20_files, 20), getApplicationContext());
                        return;
                    }
                    if (totalUploadedMb(fileSizeInMB) > 20) {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.attach_max_total_20, 20), getApplicationContext());
                        return;
                    }
                    fileSizesMb.add(fileSizeInMB);

                    GatePassPhotoNVoiceModel model = new GatePassPhotoNVoiceModel();
                    model.setFileType("image_type");
                    model.setUri(Uri.fromFile(compressed));
                    // Decodes the bitmap and rotates it by the file's orientation data into a new
                    // URI. If that fails, the compressed file's own URI is kept.
                    try {
                        Bitmap source = MediaStore.Images.Media.getBitmap(getContentResolver(), model.getUri());
                        if (source != null) {
                            Bitmap bitmap = DoorUtilities.getInstance().correctImageOrientation(source, compressed.getPath());
                            model.setUri(DoorUtilities.getInstance().bitmapToUri(this, bitmap));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    model.setName(compressed.getName());
                    AppLogger.debug("file_upload", "fileName::" + model.getName() + "URL:" + model.getUri());
                    imageAttachments.add(model);

                    uploadMedia(model);
                }

            } else if (requestCode == galleryRequestCode) {
                AppLogger.info("media_picker", "onActivityResult: gallery");
                if (data != null) {
                    try {
                        // The image is resized and kept in galleryAttachments, and the send button
                        // appears; no upload starts on this path.
                        GatePassPhotoNVoiceModel model = new GatePassPhotoNVoiceModel();
                        Uri path = DoorUtilities.resizeImageUri(data.getData(), 1200, this);
                        model.setUri(path);
                        model.setFileUrl(path.toString());
                        model.setFileType("image_type");
                        model.setName(data.getData().getEncodedUserInfo());
                        galleryAttachments.add(model);

                        MediaStore.Images.Media.getBitmap(this.getContentResolver(), model.getUri());
                        sendButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.info("media_picker", "onActivityResult: " + e.getMessage());
                    }
                }

            } else if (requestCode == 1207) {
                // The captured video comes from the result intent's data, or from cameraUri when
                // no data is returned. Compression writes to a new output file.
                if (getCameraUri().getPath().split("/").length > 0) {
                    uploadVideoFile(data != null && data.getData() != null ? data.getData() : getCameraUri(), DoorUtilities.getOutputMediaFile(3));
                }
            } else if (requestCode == 1203) {
                handleFileResult(data);
            }

        } catch (Exception e) {
            AppLogger.error(e);
        }

    }

    /**
     * Takes the compressed video through the 20 MB per-file and total checks, records its size,
     * and uploads it typed as video_type. The step that decodes a bitmap is inside a try, so when
     * it fails the file's own URI is kept.
     */
    void uploadFromFile(File compressed) {

        long fileSizeInMB = compressed.length() / 1024 / 1024;
        if (fileSizeInMB > 20) {
            DoorUtilities.getInstance().showToast(getResources().getString(R.string.attach_max_20_files, 20), getApplicationContext());
            return;
        }
        if (totalUploadedMb(fileSizeInMB) > 20) {
            DoorUtilities.getInstance().showToast(getResources().getString(R.string.attach_max_total_20, 20), getApplicationContext());
            return;
        }
        fileSizesMb.add(fileSizeInMB);

        GatePassPhotoNVoiceModel model = new GatePassPhotoNVoiceModel();
        model.setFileType("video_type");
        model.setUri(Uri.fromFile(compressed));
        try {
            Bitmap source = MediaStore.Images.Media.getBitmap(getContentResolver(), model.getUri());
            if (source != null) {
                Bitmap bitmap = DoorUtilities.getInstance().correctImageOrientation(source, compressed.getPath());
                model.setUri(DoorUtilities.getInstance().bitmapToUri(this, bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        model.setName(compressed.getName());
        AppLogger.debug("file_upload", "fileName::" + model.getName() + "URL:" + model.getUri());
        imageAttachments.add(model);

        uploadMedia(model);
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    public AttachmentAdapter getImageAdapter() {
        return imageAdapter;
    }

    /**
     * A picture-in-picture card, when visible, is closed first and the screen stays open.
     * Otherwise the launch intent gets the state-changed extra, but RESULT_OK is set only when
     * visibilityChanged is true.
     */
    @Override
    public void onBackPressed() {
        if (isPipVisible()) {
            closeCardView();
        } else {
            Intent intent = getIntent();
            intent.putExtra("ticket_state_changed", "state_changed");
            if (visibilityChanged) {
                setResult(Activity.RESULT_OK, intent);
            }
            super.onBackPressed();
        }
    }

    /**
     * Rejects blank text, and text made only of characters outside ASCII letters and digits. "!!!
     * ??" matches the pattern as a whole and is refused, while "ok!" does not match as a whole and
     * is sent. Letters with accents count as outside the range, so "¿é?" is refused too.
     */
    private void validateAndSubmitComment() {
        Pattern p = Pattern.compile("[^a-zA-Z0-9]+");

        if (commentInput.getText() != null) {

            if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                DoorUtilities.getInstance().showToast(getString(R.string.enter_comment_msg), this);
                return;
            }
            if (p.matcher(commentInput.getText().toString().trim()).matches()) {
                DoorUtilities.getInstance().showToast(getString(R.string.special_character_comment_msg), this);

                return;
            }
        }
        submitComment();
    }

    /** A star's click, as TicketDetailsClickListener hands it over. */
    static void bindRatingOptionFromClick(TicketDetailsActivity activity, int index, TextView label, String[] texts, String[] colors, ArrayList<ImageView> stars, ArrayList<Drawable> icons, HashMap<Integer, List<String>> suggestionMap, ChipGroup chipGroup, View view) {
        activity.bindRatingOption(index, label, texts, colors, stars, icons, suggestionMap, chipGroup, view);
    }

    /**
     * Applies a star tap. selectedRating becomes index plus one and any chosen chips are cleared.
     * The label takes that index's text and colour, and the sheet expands. Stars before the tapped
     * one show as selected, stars after it as unselected, and the tapped star shows its emoji.
     * With index 2, stars 1 and 2 are filled, star 3 shows the third emoji and stars 4 and 5 are
     * empty.
     */
    private void bindRatingOption(int index, TextView label, String[] texts, String[] colors, ArrayList<ImageView> stars, ArrayList<Drawable> icons, HashMap<Integer, List<String>> suggestionMap, ChipGroup chipGroup, View view) {
        selectedRating = index + 1;
        selectedChips.clear();
        label.setVisibility(View.VISIBLE);
        label.setText(texts[index]);
        label.setTextColor(Color.parseColor(colors[index]));

        if (closeSheet != null) {
            closeSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        for (int i = 0; i < 5; i++) {
            if (i < index) {
                stars.get(i).setImageDrawable(getDrawable(R.drawable.star_selected));
            }
            Glide.with(this).load(icons.get(index)).into(stars.get(index));
            if (i > index) {
                stars.get(i).setImageDrawable(getDrawable(R.drawable.star_unselected));
            }
        }
        stars.get(index).setImageDrawable(icons.get(index));

        // Suggestions are looked up by the same zero-based index. The cast requires the model's
        // details list to be an ArrayList. A missing entry clears the group so chips from an
        // earlier rating disappear.
        if (suggestionMap != null && suggestionMap.get(index) != null) {
            ArrayList<String> suggestions = (ArrayList<String>) suggestionMap.get(index);
            if (suggestions == null || suggestions.isEmpty()) {
                chipGroup.removeAllViews();
            }
            bindChips(chipGroup, suggestions);
        } else {
            chipGroup.removeAllViews();
        }
    }

    /**
     * Splits the name into a base before the first dot and an extension after the last dot, then
     * hands both to FileDownloader. "report.final.pdf" gives base "report" and extension "pdf". A
     * name without a dot makes substring throw, which is logged, and nothing downloads.
     */
    public void downloadFile(String url, String name) {

        try {
            String extension = name.substring(name.lastIndexOf(".") + 1);
            String name1 = name.substring(0, name.indexOf("."));
            new FileDownloader().startDownload(this, url, name1, extension, "TicketDetails");
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Holds the views of one row of the ticket_comment_item layout for bindComment.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;
        private TextView nameView;
        private TextView createdByView;
        private ImageView photoView;
        private TextView roleView;
        private RecyclerView attachmentList;

        public CommentViewHolder(View itemView) {
            super(itemView);
            descriptionView = (TextView) itemView.findViewById(R.id.comment_desc_tv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            createdByView = (TextView) itemView.findViewById(R.id.created_at_tv);
            photoView = (ImageView) itemView.findViewById(R.id.photo_view);
            roleView = (TextView) itemView.findViewById(R.id.role_tv);
            attachmentList = (RecyclerView) itemView.findViewById(R.id.rv_attachment_list);
        }
    }

    /**
     * Fills one comment row: the creation text, the body (the audit text when present, else the
     * description), the author's name, role and photo, and a strip of the comment's media. Any
     * exception is logged and leaves that row partly filled.
     */
    @SuppressLint("SetTextI18n")
    public void bindComment(CommentViewHolder holder, int position) {

        try {
            TicketComments comment = comments.get(position);
            holder.createdByView.setText(comment.getCreatedByString());

            ArrayList<ResidentList> createdBy = comment.getCreatedByResidentList();


            if (comment.getAuditDesc() != null) {
                holder.descriptionView.setText(comment.getAuditDesc());
            } else if (comment.getDesc() != null) {
                holder.descriptionView.setText(comment.getDesc());
            }

            // Name, role and photo are set only when the comment has a creator. The role comes
            // from the first match: group descriptions, then admin, then MC, then apartment name
            // (the designation in commercial societies), otherwise the role is hidden.
            if (createdBy.size() > 0) {
                Person person = createdBy.get(0).getPerson();
                if (comment.getGroupDescriptionList() != null && !comment.getGroupDescriptionList().isEmpty()) {
                    // With ["Plumbing", "Electric"] the builder holds "(Plumbing, Electric, ".
                    // Deleting the last character leaves "(Plumbing, Electric," and replacing the
                    // final comma gives "(Plumbing, Electric)".
                    StringBuilder subString = new StringBuilder();
                    subString.append("(");
                    for (String item : comment.getGroupDescriptionList()) {
                        subString.append(item).append(", ");
                    }
                    // replace the trailing ", " with ")"
                    if (subString.length() > 1) {
                        subString.deleteCharAt(subString.length() - 1);
                    }
                    if (subString.length() > 1) {
                        subString.setCharAt(subString.length() - 1, ')');
                    }

                    holder.nameView.setText(person.getName());
                    holder.roleView.setText(subString);
                    holder.roleView.setTextColor(getResources().getColor(R.color.colorPrimary));

                } else if (comment.getAdmin()) {
                    holder.nameView.setText(person.getName());
                    holder.roleView.setText("(" + (DoorUtilities.isCommercialSociety() ? "Organization ADMIN" : "Society ADMIN") + ")");
                    holder.roleView.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (comment.getMc()) {
                    holder.nameView.setText(person.getName());
                    holder.roleView.setText("(" + (DoorUtilities.isCommercialSociety() ? "Organization Leader" : "Society MC") + ")");
                    holder.roleView.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (createdBy.get(0).getApartment() != null && !createdBy.get(0).getApartment().getName().isEmpty()) {
                    holder.nameView.setText(person.getName());
                    holder.roleView.setText("(" + (DoorUtilities.isCommercialSociety() ? person.getDesignation() : createdBy.get(0).getApartment().getName()) + ")");
                    holder.roleView.setTextColor(getResources().getColor(R.color.primary_text_color));
                } else {
                    holder.nameView.setText(person.getName());
                    holder.roleView.setVisibility(View.GONE);

                }

                // An empty photo loads the gray placeholder; otherwise the photo URL loads
                // circle-cropped, with the same placeholder shown while loading and on error.
                if (TextUtils.isEmpty(person.getPhoto())) {
                    Glide.with(this).applyDefaultRequestOptions((new RequestOptions()).placeholder(R.drawable.ic_user_gray).error(R.drawable.ic_user_gray)).load(R.drawable.ic_user_gray).apply(RequestOptions.circleCropTransform()).into(holder.photoView);
                } else {
                    Glide.with(this).applyDefaultRequestOptions((new RequestOptions()).placeholder(R.drawable.ic_user_gray).error(R.drawable.ic_user_gray)).load(person.getPhoto()).apply(RequestOptions.circleCropTransform()).into(holder.photoView);

                }
            }
            // Builds the row's media list the same way populateMediaList does: images, voice
            // notes, then attachments typed VIDEO or DOC by the MIME type of their URL's
            // extension.
            final ArrayList<ImageVoiceList> imageVoiceList = new ArrayList<>();

            if (comment.getImageUrlList() != null) {
                for (String url : comment.getImageUrlList()) {
                    ImageVoiceList item = new ImageVoiceList();
                    item.setFileUrl(url);
                    item.setType("IMAGE");
                    imageVoiceList.add(item);
                }
            }

            if (comment.getVoiceNoteList() != null) {
                for (String url : comment.getVoiceNoteList()) {
                    ImageVoiceList item = new ImageVoiceList();
                    item.setFileUrl(url);
                    item.setType("VOICE");
                    imageVoiceList.add(item);

                }
            }
            if (comment.getAttachmentDetailsList() != null) {
                for (DocVideoModel url : comment.getAttachmentDetailsList()) {
                    ImageVoiceList item = new ImageVoiceList();
                    item.setFileUrl(url.getFileUrl());
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url.getFileUrl());
                    String mimeType = null;
                    if (extension != null) {
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }
                    if (mimeType != null && mimeType.contains("video/")) {
                        item.setType("VIDEO");
                    } else {
                        item.setType("DOC");
                    }
                    imageVoiceList.add(item);
                }
            }
            // Rows without media hide the strip; otherwise each row gets its own horizontal
            // MediaAdapter, whose item tap opens the carousel with this comment's images only.
            if (imageVoiceList.size() != 0) {

                MediaAdapter mediaAdapter = new MediaAdapter(this, imageVoiceList);
                mediaAdapter.setListener(new MediaAdapter.MediaActionListener() {
                    @Override
                    public void onVideoClick(String url, int pos) {
                        DoorUtilities.openVideoPlayer(TicketDetailsActivity.this, url);
                    }

                    @Override
                    public void onDocClick(String url, int pos) {
                        try {
                            String name = url.substring(url.lastIndexOf('/') + 1);
                            downloadFile(url, name);
                        } catch (Exception e) {
                            AppLogger.error(e);
                        }
                    }

                    @Override
                    public void onVoiceClick(String url, int pos) {
                        if (url != null) {
                            Intent intent = new Intent(TicketDetailsActivity.this, PlayIssueAudioActivity.class);
                            intent.putExtra("issue_audio_url", url);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_to_left, 0);

                        } else {
                            DoorUtilities.getInstance().showToast("Facing some issue currently playing this file.", TicketDetailsActivity.this);
                        }

                    }

                    @Override
                    public void onItemClick(View view, int pos) {
                        ArrayList<ImageVoiceList> imageArrayList = new ArrayList<>();

                        if (imageVoiceList.size() > 0) {
                            for (ImageVoiceList item : imageVoiceList) {
                                if ("IMAGE".equalsIgnoreCase(item.getType())) {
                                    imageArrayList.add(item);
                                }
                            }
                        }
                        if (imageArrayList.size() > 0) {
                            Intent imgIntent = new Intent(TicketDetailsActivity.this, TicketImagesCarouselActivity.class);
                            imgIntent.putParcelableArrayListExtra("image_voice_note_url_list", imageArrayList);
                            startActivity(imgIntent);
                        }
                    }
                });

                holder.attachmentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                holder.attachmentList.setAdapter(mediaAdapter);
                holder.attachmentList.setVisibility(View.VISIBLE);
            } else {
                holder.attachmentList.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppLogger.error(e);
        }
    }


    @Override
    public void onClick(View view) {
        // Taps that come 400 ms or less after the last accepted tap are ignored and do not move
        // lastClickTime. With a tap accepted at 1000 ms, one at 1300 is dropped and one at 1450
        // goes through.
        if ((System.currentTimeMillis() - lastClickTime) <= DEBOUNCE_INTERVAL) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {

            case R.id.tv_close:
                confirmCloseTicket();
                break;

            case R.id.mic: {
                DoorUtilities.getInstance().logEventName("help_desk_com_audio");

                // Images and voice notes share a cap of five; three images plus two voice notes
                // already block a new recording.
                int totalAttachments = imageAttachments.size() + audioAttachments.size();
                if (totalAttachments >= 5) {
                    DoorUtilities.getInstance().showToast(getString(R.string.attach_max_5_files), getApplicationContext());
                    return;
                }
                boolean voiceAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                boolean storageAllowed;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    storageAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
                } else {
                    storageAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                }

                // With both permissions present, requestAudioPermissionsAndOpen still runs its own
                // checks before it opens the dialog.
                if (voiceAllowed && storageAllowed) {
                    requestAudioPermissionsAndOpen();
                    return;
                }

                boolean voiceDenied = PreferenceStore.getInstance().getBoolean(getApplicationContext(), "permission_voice", false);
                boolean galleryDenied = PreferenceStore.getInstance().getBoolean(getApplicationContext(), "permission_gallery", false);
                // The explanation dialog appears only when neither refusal flag is stored;
                // otherwise the denied dialog names whichever flag is set, the voice flag first.
                if (!voiceDenied && !galleryDenied) {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    dialogFragment.setPermissionHelper(new PermissionAction() {

                        @Override
                        public void runTask() {
                            requestAudioPermissionsAndOpen();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key", "permission");
                    bundle.putString("bundleTitleKey", "permission_voice");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                    break;
                }
                PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key", "denied");
                bundle.putString("bundleTitleKey", voiceDenied ? "permission_voice" : galleryDenied ? "permission_gallery" : "");
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                break;
            }

            // The toolbar icon works as a back button, returning RESULT_OK only after the
            // visibility menu has been opened.
            case R.id.profile_image: {
                Intent intent = getIntent();
                intent.putExtra("ticket_state_changed", "state_changed");
                if (visibilityChanged) {
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            }

            case R.id.close_btn:
                DoorUtilities.hideKeyboard(this);
                showCloseTicketSheet();
                break;

            case R.id.reopen_btn:
                DoorUtilities.hideKeyboard(this);
                showReopenSheet();
                break;

            // The same five-item cap as the mic applies before the attachment menu opens.
            case R.id.add_attachment_btn:
                int count = imageAttachments.size() + audioAttachments.size();
                if (count >= 5) {
                    DoorUtilities.getInstance().showToast(getString(R.string.attach_max_5_files), getApplicationContext());
                    return;
                }
                showAttachmentDialog();
                break;

            case R.id.info_icon:
                DoorUtilities.hideKeyboard(this);
                break;

            case R.id.send_btn:
                validateAndSubmitComment();
                break;

            default:
                break;
        }


    }

    /**
     * Dispatches on the chosen label text, so these strings must stay in step with the comparisons
     * below. "Choose from Library" opens the image picker, which also accepts mp4 video.
     */
    private void showAttachmentDialog() {

        final CharSequence[] options = {"Take Photo", "Take Video", "Add Documents", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Attachments!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    DoorUtilities.getInstance().logEventName("help_desk_comm_take_photo");
                    requestCameraCapture();
                } else if (options[item].equals("Take Video")) {
                    DoorUtilities.getInstance().logEventName("help_desk_comm_take_video");

                    requestVideoCapture();
                } else if (options[item].equals("Add Documents")) {
                    DoorUtilities.getInstance().logEventName("help_desk_comm_add_doc");

                    openFilePicker("document_type");

                } else if (options[item].equals("Choose from Library")) {
                    DoorUtilities.getInstance().logEventName("help_desk_com_choose_from_lib");

                    openFilePicker("image_type");
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Same permission gate as the photo camera, except that from API 33 it needs READ_MEDIA_VIDEO.
     * Once granted, it points cameraUri at a new output file and starts a capture limited to 25
     * seconds and 41,943,040 bytes (40 × 1024 × 1024). The capture starts only if some app can
     * handle it, and its result returns under code 1207.
     */
    private void requestVideoCapture() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            boolean videoAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            boolean cameraAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;


            if (!videoAllowed || !cameraAllowed) {
                boolean permissionDenied = (PreferenceStore.getInstance().getBoolean(this, "permission_camera", false)
                        || PreferenceStore.getInstance().getBoolean(this, "permission_gallery", false));
                if (!permissionDenied) {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    dialogFragment.setPermissionHelper(new PermissionAction() {
                        @Override
                        public void runTask() {
                            // These permissions are requested with code 2, the code
                            // onRequestPermissionsResult uses to start the photo camera.
                            String[] permissions = new String[3];
                            permissions[0] = Manifest.permission.READ_MEDIA_IMAGES;
                            permissions[1] = Manifest.permission.READ_MEDIA_VIDEO;
                            permissions[2] = Manifest.permission.CAMERA;
                            ActivityCompat.requestPermissions(TicketDetailsActivity.this, permissions, 2);
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key", "permission");
                    bundle.putString("bundleTitleKey", "permission_camera");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                } else {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key", "denied");
                    bundle.putString("bundleTitleKey", "permission_camera");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                }
            } else {

                // cameraUri is replaced before launch, because onActivityResult falls back to it
                // when the capture result carries no data.
                cameraUri = DoorUtilities.getOutputMediaFileUri(this, 3);
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 25);
                takeVideoIntent.putExtra("EXTRA_VIDEO_QUALITY", 0);
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 40L);

                if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takeVideoIntent, 1207);
                }
            }
        } else {
            boolean storageAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean cameraAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;


            if (!storageAllowed || !cameraAllowed) {
                boolean permissionDenied = (PreferenceStore.getInstance().getBoolean(this, "permission_camera", false)
                        || PreferenceStore.getInstance().getBoolean(this, "permission_gallery", false));
                if (!permissionDenied) {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    dialogFragment.setPermissionHelper(new PermissionAction() {
                        @Override
                        public void runTask() {
                            String[] permissions = new String[2];
                            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            permissions[1] = Manifest.permission.CAMERA;
                            ActivityCompat.requestPermissions(TicketDetailsActivity.this, permissions, 2);
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key", "permission");
                    bundle.putString("bundleTitleKey", "permission_camera");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                } else {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key", "denied");
                    bundle.putString("bundleTitleKey", "permission_camera");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), PermissionDialogFragment.class.getName());
                }
            } else {

                cameraUri = DoorUtilities.getOutputMediaFileUri(this, 3);
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 25);
                takeVideoIntent.putExtra("EXTRA_VIDEO_QUALITY", 0);
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 40L);

                if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takeVideoIntent, 1207);
                }
            }
        }
    }

    /**
     * Posts the trimmed comment with societyId and the ticket id, plus any uploaded attachments.
     * On sts 1 it refetches the ticket by the returned id and clears the pending attachments,
     * their sizes and both attachment strips. A failure shows the server message or a generic one
     * and keeps the attachments for another try.
     */
    private void submitComment() {
        // The shared upload dialog may still be on screen, so it is dismissed before the request
        // shows its own loading state.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


        ApiCallback<AddCommentWrapper> callback = new ApiCallback<AddCommentWrapper>() {
            @Override
            public void onSuccess(AddCommentWrapper response) {
                AppLogger.debug("create_ticket", "response:" + response);

                if (response.getSts() == 1) {
                    fetchTicketDetails(response.getData().getSupportTickerId());
                    audioAttachments.clear();
                    imageAttachments.clear();
                    fileSizesMb.clear();
                    imageAdapter.notifyDataSetChanged();
                    audioAdapter.notifyDataSetChanged();
                    audioRecycler.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.GONE);

                } else {
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), TicketDetailsActivity.this);
                    } else {
                        DoorUtilities.getInstance().showToast(getResources().getString(R.string.something_went_wrong), TicketDetailsActivity.this);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };


        Map<String, Object> map = new HashMap<>();
        map.put("societyId", DoorUtilities.getInstance().getSocietyId(this));
        map.put("ticketId", ticket.getId());
        map.put("desc", commentInput.getText().toString().trim());
        JsonArray voiceNoteList = null;
        JsonArray imageUrlList = null;

        // Voice notes go as a JSON array string of their fileUrl values; the key is left out when
        // there are none.
        if (audioAttachments != null && audioAttachments.size() > 0) {
            voiceNoteList = new JsonArray();
            for (GatePassPhotoNVoiceModel item : audioAttachments) {
                voiceNoteList.add(item.getFileUrl());
            }
        }
        ArrayList<DocVideoModel> docVideoUrls = new ArrayList<>();

        // Uploaded images go to the imageUrl JSON array. Videos and documents become DocVideoModel
        // entries, each carrying its URL and the extension from the attachment's name; "a.pdf"
        // gives "pdf".
        if (imageAttachments != null && imageAttachments.size() != 0) {
            imageUrlList = new JsonArray();
            for (GatePassPhotoNVoiceModel item : imageAttachments) {
                // only attachments that finished uploading carry a remote url
                if (item.getFileUrl() == null || item.getFileType() == null || !item.getFileUrl().startsWith("http")) {
                    continue;
                }
                switch (item.getFileType()) {
                    case "image_type":
                        imageUrlList.add(item.getFileUrl());
                        break;
                    case "video_type":
                    case "document_type":
                        docVideoUrls.add(new DocVideoModel(item.getFileUrl(), MimeTypeMap.getFileExtensionFromUrl(item.getName())));
                        break;
                    default:
                        break;
                }
            }
        }

        if (voiceNoteList != null) {
            map.put("voiceNote", voiceNoteList.toString());
        }
        if (imageUrlList != null) {
            map.put("imageUrl", imageUrlList.toString());
        }
        // Videos and documents are sent as a JSON string {"attachmentDetailsList":[...]} under
        // addCommentRequestStr, serialised with Gson.
        if (docVideoUrls.size() != 0) {
            String json = new Gson().toJson(docVideoUrls);
            map.put("addCommentRequestStr", "{\"attachmentDetailsList\":" + json + "}");
        }

        new ApiRequest<>(ApiUrls.ADD_COMMENT, map, Request.Method.POST, callback, AddCommentWrapper.class)
                .execute("Please wait...", getSupportFragmentManager());
    }

    /**
     * Sorts each requested permission three ways. If a rationale should be shown, the refusal is
     * only logged. If it is granted, the camera or gallery flag is set. Otherwise it is treated as
     * never ask again, and a refusal flag is stored for CAMERA or WRITE_EXTERNAL_STORAGE so later
     * taps show the denied dialog. The flags then decide whether to continue for request codes 2
     * and 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isCameraGranted = false;
        boolean isGalleryGranted = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                AppLogger.info("denied", permission);
            } else {
                int checkSelfPermission = ContextCompat.checkSelfPermission(this, permission);
                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    AppLogger.info("allowed", permission);
                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            isCameraGranted = true;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        case Manifest.permission.READ_MEDIA_IMAGES:
                            isGalleryGranted = true;
                            break;
                    }
                } else {
                    AppLogger.info("set to never ask again", permission);
                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            PreferenceStore.getInstance().putBoolean(this, "permission_camera", Boolean.TRUE);
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            PreferenceStore.getInstance().putBoolean(this, "permission_gallery", Boolean.TRUE);
                            break;
                    }
                }
            }
        }
        // The camera launches automatically only for request code 2, and only when both camera and
        // write-storage (media images from API 33) were granted.
        if (isCameraGranted && isGalleryGranted && requestCode == 2) {
            launchCamera();
        } else if (isGalleryGranted && requestCode == 1) {
            showAttachmentDialog();
        }
    }

    /**
     * Drops the size at the removed attachment's position, which requires fileSizesMb to be in the
     * same order as the adapter's items.
     */
    @Override
    public void onRemoveItem(int position) {
        fileSizesMb.remove(position);
    }
}
