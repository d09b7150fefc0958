/*
 * Builds a profile screen with a header (photo, name, flat and society, an occupancy label, a
 * passcode and a battery optimization banner) and a list of profile options. Header data is read
 * from the cached user_data object when the view is created and again on every resume. The option
 * list comes from a cached configuration, is filtered by disabled society features and per-item
 * flags, and is labeled with counts of flats, family members, pets and document photos. Option
 * taps are routed by action name to native screens, hybrid web pages, the browser or a UPI rent
 * payment. Gallery and camera photos are resized, re-encoded and handed to a multipart uploader
 * built from the host activity.
 */
package com.app.nobrokerhood.fragments;

import com.bumptech.glide.request.RequestOptions;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ActivityAttendanceEmployee;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.BeaconTransmitterActivity;
import com.app.nobrokerhood.activities.EditMyProfileActivity;
import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.activities.HybridGenericActivity;
import com.app.nobrokerhood.activities.MobileIntercomActivity;
import com.app.nobrokerhood.activities.MoreActivity;
import com.app.nobrokerhood.activities.MyDocumentActivity;
import com.app.nobrokerhood.activities.MyFamilyMemberActivity;
import com.app.nobrokerhood.activities.MyFlatsActivity;
import com.app.nobrokerhood.activities.NotificationSettingsActivity;
import com.app.nobrokerhood.activities.ProfileActivityNew;
import com.app.nobrokerhood.activities.VehicleListActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.ApiHttpClientHolder;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.models.CoTenants;
import com.app.nobrokerhood.models.DocumentModel;
import com.app.nobrokerhood.models.HybridPageConfig;
import com.app.nobrokerhood.models.MyTenantModel;
import com.app.nobrokerhood.models.ParkingWrapper;
import com.app.nobrokerhood.models.PetManagementFirebaseConfig;
import com.app.nobrokerhood.models.ProfileOptionItem;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SocietyFeature;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.models.User;
import com.app.nobrokerhood.models.UserData;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.AppVariant;
import app.util2.ChatEligibilityChecker;
import app.util2.DoorUtilities;
import app.util2.MultipartUploader;
import app.util2.ObjectStore;

import api.ApiRepository;

import app.adapters.ProfileOptionsAdapter;

import ClickListeners.ApiCallback;
import listeners.PermissionAction;
import callbacks.PhotoOptionsListener;

import prefs.PreferenceStore;

/**
 * Serves as the click listener for the header views, as the adapter's listener for option taps and
 * hybrid links, and as the repository callback for WhatsApp alert results.
 */
public class ProfileDetail extends SuperFragment implements View.OnClickListener, ProfileOptionsAdapter.OnProfileOptionActionListener, ApiRepository.ResultCallback {
    private final String TAG = ProfileDetail.class.getName();
    private RecyclerView rv_items;
    private ImageView imageViewAddImage, imageViewUser;
    private TextView passcodeTextView;
    private TextView nameTextView;
    private TextView nameAndAddressTextView;
    private TextView residingSelfTextView;
    private RelativeLayout batteryOptimizeRelativeLayout;
    /**
     * getUserData fills these lists from the cached user data. The flats, family and details
     * screens receive them as parcelable extras through a cast to ArrayList.
     */
    private List<ResidentApartment> apartmentList = new ArrayList<>();
    private List<CoTenants> familyList = new ArrayList<>();
    private ArrayList<MyTenantModel> tenantList = new ArrayList<>();
    private List<ParkingWrapper> parkingList = new ArrayList<>();
    /**
     * Record chosen by findCurrentApartment from the cached apartments. It drives the first
     * address pass in setFlatsDetail, the commercial header and the details screen extras. It is
     * replaced only when the cache holds at least one apartment.
     */
    private ResidentApartment residentApartment;
    private SwitchCompat newScreenSwitch;
    /**
     * These request codes are passed with the two other codes to showPhotoOptionsDialog for the
     * camera and gallery permission requests.
     */
    private final int CAMERA_PERMISSION_CODE = 2201;
    private final int GALLERY_PERMISSION_CODE = 2202;
    private SwitchCompat whatsAppSwitch;
    private View rootView;
    /**
     * Passcodes keyed by apartment id. The header shows the entry for the current apartment, or
     * "NA" when that id is absent.
     */
    private Map<String, String> passcodes = new HashMap<>();
    /**
     * url holds the webUrl read from the MY_ORDER preference and is used when the MY_ORDER option
     * is tapped. It stays null when that preference is missing or cannot be parsed.
     */
    String url = null, myOrder = null;
    /**
     * updateList turns these counts into row labels. They start at zero, and a zero count leaves
     * the row's label as it came from the configuration.
     */
    int petCount = 0, flatsSize = 0, familySize = 0, documentSize = 0;
    private ProfileOptionsAdapter profileAdapterProfileOptions;

    /**
     * initViews sets this from ApiUrls.BASE_URL. The SETTINGS action opens it when the hybrid
     * notification settings page is enabled.
     */
    private String webHybridURLForNotification = "";
    private User user;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * A fresh config object whose getUrl decides, in openAction, whether pet management opens in
     * the hybrid screen or in the browser.
     */
    private PetManagementFirebaseConfig petManagementFirebaseConfig = new PetManagementFirebaseConfig();

    @Override
    public String getFragmentName() {
        return "ProfileDetail";
    }

    /**
     * profileOptionItems is the list the adapter shows. newProfileOptions is a copy that
     * updateList iterates while it removes entries from the original.
     */
    private List<ProfileOptionItem> profileOptionItems = new ArrayList<>();
    private List<ProfileOptionItem> newProfileOptions = new ArrayList<>();
    /**
     * While this stays false, updateList drops every MY_ORDER row.
     */
    private boolean showOrder = false;

    /**
     * Handles a picked gallery image. A null intent or a null MIME type does nothing, and any
     * exception is only printed. Only types whose name contains "jpeg" are accepted; anything else
     * shows the "Only .jpeg" toast.
     */
    public void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                String mimeType = getActivity().getContentResolver().getType(data.getData());
                if (mimeType != null) {
                    if (mimeType.toLowerCase().contains("jpeg")) {
                        DocumentModel model = new DocumentModel();
                        data.getData();
                        // Scales the image through resizeImageUri with a 1200 limit. If that
                        // returns null, the URI falls back to the image URI of HomeActivity, so
                        // this branch expects that host.
                        Uri uri = DoorUtilities.resizeImageUri(data.getData(), 1200, getActivity());
                        model.setUri(uri == null ? ((HomeActivity) getActivity()).getImageUri() : uri);
                        // The model is marked as uploading (1) and named after the encoded user
                        // info of the picked URI before it is passed to the uploader.
                        model.setUploading(1);
                        model.setName(data.getData().getEncodedUserInfo());
                        try {
                            // Decodes the chosen URI to a bitmap and writes it back out through
                            // bitmapToUri. If decoding fails, the exception is printed and the
                            // model keeps its previous URI, so the upload still runs.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), model.getUri());
                            model.setUri(DoorUtilities.getInstance().bitmapToUri(getActivity(), bitmap));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadFile(model);
                    } else {
                        DoorUtilities.getInstance().showToast("Unknown file format(Only .jpeg)", getActivity());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private Boolean fromActivity = false;

    /**
     * Reads the optional "fromActivity" flag. It must run before initViews, which uses it to show
     * or hide the back arrow, and onStart uses it to trigger the document count fetch.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("fromActivity")) {
            fromActivity = bundle.getBoolean("fromActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters. initViews binds the views that getUserData writes into (passcode and
        // residing label). getUserData fills user, residentApartment and the lists that
        // setUserData, setFlatsDetail and setFamilyDetail then read.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        getBundle();
        initViews();
        getUserData();
        setUserData();
        setFlatsDetail();
        setFamilyDetail();
        setTenantDetails();
        // rv_items must be bound before setProfileScreenList runs below, because that method
        // attaches the adapter to it.
        rv_items = rootView.findViewById(R.id.rv_items);
        newScreenSwitch = rootView.findViewById(R.id.newScreenSwitch);
        // The WhatsApp switch row is always hidden on this screen.
        rootView.findViewById(R.id.whatsAppSwitchLayout).setVisibility(View.GONE);
        try {
            myOrder = PreferenceStore.getInstance().getString(getActivity(), "MY_ORDER", null);
            if (myOrder != null) {
                try {
                    // The stored value is wrapped in one extra character on each side
                    myOrder = myOrder.substring(1, myOrder.length() - 1);
                    // The trimmed text must be a JSON object with "webUrl" and "hide". If either is
                    // missing, the error is logged here and the options list is still built.
                    JSONObject object = new JSONObject(myOrder);
                    url = object.getString("webUrl");
                    Boolean hideTileOnProfile = object.getBoolean("hide");
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }

            // Scans the society features for an entry of type MY_ORDER, compared
            // case-insensitively. If several entries match, the last one decides the value.
            SocietyFeatureWrapper featureWrapper = DoorUtilities.getInstance().getSocietyFeatures();
            Boolean isOrderFeatureEnabled = false;
            if (featureWrapper != null && featureWrapper.getData() != null && !featureWrapper.getData().isEmpty()) {
                for (SocietyFeature feature : featureWrapper.getData()) {
                    if (ProfileOptionItem.Action.MY_ORDER.name().equalsIgnoreCase(feature.getFeatureType())) {
                        isOrderFeatureEnabled = feature.isEnable();
                    }
                }
            }

            // A parse failure of the order configuration is caught above and does not stop this.
            setProfileScreenList();

        } catch (Exception e) {
            AppLogger.error(e);
        }

        return rootView;
    }

    /**
     * Shows the battery banner only on API 23 or later when the app is not exempt from battery
     * optimizations, and hides it otherwise, including on older versions. It is called at
     * creation, on resume and after any activity result, so the banner follows changes made in
     * system settings.
     */
    private void updateBatteryOptimizeUI() {
        try {
            String packageName = getActivity().getPackageName();
            PowerManager pwrm = (PowerManager) getActivity().getSystemService(getActivity().POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !pwrm.isIgnoringBatteryOptimizations(packageName)) {
                batteryOptimizeRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                batteryOptimizeRelativeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Binds the header views and their click listeners. It depends on fromActivity already being
     * set by getBundle.
     */
    private void initViews() {
        webHybridURLForNotification = ApiUrls.BASE_URL + "webview/notification-setting";
        batteryOptimizeRelativeLayout = rootView.findViewById(R.id.batteryOptimizeRelativeLayout);
        residingSelfTextView = rootView.findViewById(R.id.residingSelfTextView);
        imageViewAddImage = rootView.findViewById(R.id.imageViewAddImage);
        imageViewAddImage.setOnClickListener(this);
        // The back arrow shows only when an activity hosts the fragment directly. A tap finishes
        // that host activity, if one is attached.
        if (fromActivity) {
            rootView.findViewById(R.id.header).findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.header).findViewById(R.id.imageViewBack).setVisibility(View.GONE);
        }
        ((TextView) rootView.findViewById(R.id.header).findViewById(R.id.tvTitle)).setText("My Profile");
        nameTextView = rootView.findViewById(R.id.nameTextView);
        imageViewUser = rootView.findViewById(R.id.imageViewUser);
        imageViewUser.setOnClickListener(this);
        nameAndAddressTextView = rootView.findViewById(R.id.nameAndAddressTextView);
        passcodeTextView = rootView.findViewById(R.id.passcodeTextView);
        batteryOptimizeRelativeLayout.setOnClickListener(this);
        ImageView arrow = rootView.findViewById(R.id.imageViewBatteryArrow);
        // Commercial societies get a white arrow on the battery banner.
        if (DoorUtilities.isCommercialSociety()) {
            arrow.setImageResource(R.drawable.ic_white_arrow);
        }
        updateBatteryOptimizeUI();

        rootView.findViewById(R.id.header).findViewById(R.id.imageViewBack).setOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        // The passcode is shown only when isNotPendingResident returns true.
        if (DoorUtilities.isNotPendingResident()) {
            passcodeTextView.setVisibility(View.VISIBLE);
        } else {
            passcodeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the ENABLE_FAMILY_MEMBER_LABELS flag, defaulting to false. setFlatsDetail uses it to
     * choose the detailed owner and tenant labels.
     */
    private boolean isFamilyLabelSocietyFeatureEnabled() {
        return DoorUtilities.isFeatureEnabled("ENABLE_FAMILY_MEMBER_LABELS", false);
    }

    private void setTenantDetails() {

    }

    /**
     * Sends a GET to the document list endpoint with the shared request headers and turns the
     * reply into the DOCUMENTS row count. It runs each time the fragment becomes visible, through
     * onHiddenChanged, and from onStart when an activity hosts the fragment directly.
     */
    private void getDocumentList() {
        StringRequest profileSettingReq = new StringRequest(Request.Method.GET, ApiUrls.documentListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    AppLogger.debug(TAG, response);
                    JSONObject jsonObj = new JSONObject(response.toString());
                    int digit = 0;
                    // Nothing is counted unless the reply has "sts" equal to 1. Any parse error,
                    // such as a document without "photoUrl", is printed, and the previous count is
                    // kept.
                    if (jsonObj.has("sts")) {
                        int sts = jsonObj.getInt("sts");
                        if (sts == 1) {
                            // Count every photo of every document in all categories
                            JSONObject data = jsonObj.getJSONObject("data");
                            // Each key of "data" that holds an array is a group of documents, and
                            // every photo URL adds one. For example, one group with two documents
                            // of 2 and 1 photos and another group with one document of 3 photos
                            // gives 6, shown as "6 Documents".
                            Iterator<?> keys = data.keys();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                if (data.get(key) instanceof JSONArray) {
                                    JSONArray documentArray = data.getJSONArray(key);
                                    for (int i = 0; i < documentArray.length(); i++) {
                                        JSONObject documentJsonObject = documentArray.getJSONObject(i);
                                        String id = documentJsonObject.getString("documentId");
                                        int photo_length = documentJsonObject.getJSONArray("photoUrl").length();
                                        for (int j = 0; j < photo_length; j++) {
                                            digit += 1;
                                        }


                                    }
                                }
                            }
                            // The total goes both into the shared AppState pending count and into
                            // documentSize. updateList then relabels the existing option objects
                            // and pushes the list to the adapter.
                            AppState.INSTANCE.setPendingCount(digit);
                            documentSize = digit;
                            if (profileOptionItems != null) {
                                updateList(profileOptionItems);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // A NoConnectionError fails silently. Every other error shows the "Something
                    // went wrong" toast.
                    if (volleyError != null && volleyError instanceof com.android.volley.NoConnectionError) {
                        return;
                    }

                    DoorUtilities.getInstance().showToast("Something went wrong", getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = DoorUtilities.getInstance().getRequestHeaders();
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = super.getParams();
                return param;
            }
        };
        ApiHttpClientHolder.INSTANCE.add(profileSettingReq);
    }

    // Five-digit reference number for the payment request
    private int randomno() {
        Random rand = new Random();
        // nextInt(89998) returns 0 to 89997, so adding 10001 gives 10001 to 99998, always five
        // digits.
        return rand.nextInt(89998) + 10001;
    }

    /**
     * Reloads everything from the cached user_data object and does nothing when it is absent. It
     * writes into passcodeTextView and residingSelfTextView, so initViews must run first.
     */
    private void getUserData() {
        UserDataWrapper wrapper = ObjectStore.INSTANCE.getObject(DoorAppController.getInstance(), "user_data", UserDataWrapper.class);

        if (wrapper != null) {
            UserData data = wrapper.getData();
            apartmentList = data.getApartments();
            user = data.getUser();
            // The photo is loaded only when user, person and photo are all present. Otherwise the
            // image view keeps what it had.
            if (user != null && user.getPerson() != null && user.getPerson().getPhoto() != null) {
                loadProfileImage(user.getPerson().getPhoto());
            }
            // findCurrentApartment runs only for a non-empty list, so an empty list leaves the
            // previous residentApartment in place.
            if (data.getApartments() != null && data.getApartments().size() > 0) {
                residentApartment = DoorUtilities.getInstance().findCurrentApartment(data.getApartments());
            }

            familyList = data.getFamily();

            // petCount and flatsSize are set only from non-empty lists. If a list becomes empty on
            // a later reload, the old count remains.
            if (data.getPets() != null && data.getPets().size() > 0) {
                petCount = data.getPets().size();
            }
            if (apartmentList != null && apartmentList.size() != 0) {
                flatsSize = apartmentList.size();
            }
            if (wrapper.getData().getPassCodes() != null && !wrapper.getData().getPassCodes().isEmpty()) {

                passcodes = wrapper.getData().getPassCodes();
                // Looks up the passcode by the current apartment id, using "" when there is no
                // current apartment. For example, with map {"a1":"4821"} and current id "a1", the
                // text is "Passcode\n4821"; with id "b2", it is "Passcode\nNA".
                passcodeTextView.setText("Passcode\n" + (passcodes.containsKey(AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "") ? passcodes.get(AppState.INSTANCE.getCurrentApartment().getId()) : "NA"));
            } else {
                // With no passcode map in the cache, the text falls back to the "passcode_pref"
                // preference, or "NA" when it is unset.
                passcodeTextView.setText("Passcode\n" + PreferenceStore.getInstance().getString(getActivity(), "passcode_pref", "NA"));
            }

            // For the selected apartment, a society of type CLUB hides the residing label. Nothing
            // in this method shows it again.
            ResidentApartment residentApartment = DoorUtilities.getInstance().getSelectedResidentApartment();
            if (residentApartment != null && residentApartment.getSociety() != null && residentApartment.getSociety().getSocietyType() != null && residentApartment.getSociety().getSocietyType().equalsIgnoreCase(AppVariant.CLUB.name())) {
                residingSelfTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the option items through getCachedList with a cache key and a default key, then
     * filters and labels them in updateList before the adapter is built. The adapter is still null
     * during this first updateList call, so that call only changes the list.
     */
    private void setProfileScreenList() {

        profileOptionItems = DoorUtilities.getCachedList(getActivity(), "profile_option_v1", "default_profile_options", ProfileOptionItem.class);
        profileOptionItems = updateList(profileOptionItems);

        profileAdapterProfileOptions = new ProfileOptionsAdapter(getActivity(), profileOptionItems, this);
        rv_items.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_items.setAdapter(profileAdapterProfileOptions);
    }

    @Override
    public void onClick(View v) {
        // Handles the header views. Some of the ids, such as myFlatLayout and myFamilyLayout, are
        // not given a listener in this class.
        switch (v.getId()) {
            case R.id.editTextLayout:
            case R.id.myFlatLayout:
                // Flats and family open only when "userVerifiedPref" is true. Otherwise the shared
                // error dialog is shown.
                if (PreferenceStore.getInstance().getBoolean(v.getContext(), "userVerifiedPref", false)) {
                    DoorUtilities.getInstance().logEventAsync("PageOpen", "MyFlats", new HashMap<>());
                    Intent intent = new Intent(getActivity(), MyFlatsActivity.class);
                    intent.putParcelableArrayListExtra("bundleListModel", (ArrayList<? extends Parcelable>) apartmentList);
                    startActivity(intent);
                } else {
                    DoorUtilities.getInstance().showErrorDialog(v.getContext());
                }
                break;


            case R.id.myFamilyLayout:
                if (PreferenceStore.getInstance().getBoolean(v.getContext(), "userVerifiedPref", false)) {
                    DoorUtilities.getInstance().logEventAsync("PageOpen", "FamilyMembers", new HashMap<>());
                    Intent intent = new Intent(getActivity(), MyFamilyMemberActivity.class);
                    intent.putParcelableArrayListExtra("bundleListModel", (ArrayList<? extends Parcelable>) familyList);
                    startActivity(intent);
                } else {

                    DoorUtilities.getInstance().showErrorDialog(v.getContext());
                }
                break;

            case R.id.imageViewAddImage:
            case R.id.imageViewUser:
                // The gallery check depends on the platform. From API 33 (TIRAMISU) on, it checks
                // READ_MEDIA_IMAGES; before that, it checks WRITE_EXTERNAL_STORAGE. The photo
                // options appear directly only when both this and the camera permission are
                // granted.
                int res = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                boolean cameraPermission = (res == PackageManager.PERMISSION_GRANTED);
                boolean galleryPermission;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    galleryPermission = (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);
                } else {
                    galleryPermission = (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                }

                if (cameraPermission && galleryPermission) {
                    DoorUtilities.getInstance().showPhotoOptionsDialog((BaseActivity) getActivity(), CAMERA_PERMISSION_CODE, GALLERY_PERMISSION_CODE, 1202, 1203, new PhotoOptionsListener() {
                        @Override
                        public void onRemovePhotoClicked() {
                            // Removing the photo sends the literal "nopicture" string through the
                            // normal success path. It is loaded into the image view and posted as
                            // the new picture.
                            fileUploadSuccess("nopicture");
                        }
                    });
                } else {
                    // These preference flags mark a permission that was earlier refused. If
                    // neither is set, an explanatory dialog runs the photo options afterwards. If
                    // either is set, a "denied" dialog is shown instead, titled for the camera
                    // when both are set.
                    boolean isCameraPermissionPersisted = PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "permission_camera", false);
                    boolean isGalleryPermissionPersisted = PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "permission_gallery", false);
                    if (!isCameraPermissionPersisted && !isGalleryPermissionPersisted) {
                        PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
                        permissionDialogFragment.setPermissionHelper(new PermissionAction() {
                            @Override
                            public void runTask() {
                                DoorUtilities.getInstance().showPhotoOptionsDialog((BaseActivity) getActivity(), CAMERA_PERMISSION_CODE, GALLERY_PERMISSION_CODE, 1202, 1203, new PhotoOptionsListener() {
                                    @Override
                                    public void onRemovePhotoClicked() {
                                        fileUploadSuccess("nopicture");
                                    }
                                });
                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key", "permission");
                        bundle.putString("bundleTitleKey", "permission_gallery");
                        permissionDialogFragment.setArguments(bundle);
                        permissionDialogFragment.show(getFragmentManager(), PermissionDialogFragment.class.getName());
                    } else {
                        PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key", "denied");
                        String titleKey = "";
                        if (isCameraPermissionPersisted) {
                            titleKey = "permission_camera";
                        } else if (isGalleryPermissionPersisted) {
                            titleKey = "permission_gallery";
                        }
                        bundle.putString("bundleTitleKey", titleKey);
                        permissionDialogFragment.setArguments(bundle);
                        permissionDialogFragment.show(getFragmentManager(), PermissionDialogFragment.class.getName());
                    }
                }
                break;

            case R.id.ll_mobileIntercomActivity:
                AppLogger.debug(TAG, TAG);
                // Intercom opens only when isFlatVerified passes; otherwise that method has
                // already shown the redirect dialog.
                if(!isFlatVerified())
                    return;
                DoorUtilities.getInstance().logEventAsync("PageOpen", "MobileIntercom", new HashMap<>());

                Intent monInterCom = new Intent(getContext(), MobileIntercomActivity.class);
                startActivity(monInterCom);
                break;

            case R.id.batteryOptimizeRelativeLayout:
                // The battery banner opens a dialog fragment. The banner itself refreshes on the
                // next activity result or resume.
                BatteryOptimizationDialogFragment batteryOptimizationDialogFragment = new BatteryOptimizationDialogFragment();
                batteryOptimizationDialogFragment.show(getFragmentManager(), "BatteryOptimizationDialogFragment");
                break;

        }
    }

    /**
     * Returns false and shows the redirect dialog when the cached record for the current apartment
     * has state "NO_ACTION". It returns true in every other case, including no current apartment
     * or no apartments at all.
     */
    private boolean isFlatVerified() {
        UserDataWrapper wrapper = ObjectStore.INSTANCE.getObject(DoorAppController.getInstance().getApplicationContext(), "user_data", UserDataWrapper.class);
        String currentApartmentID = AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "";
        if (wrapper.getData().getApartments() != null && wrapper.getData().getApartments().size() > 0) {
            for (ResidentApartment residentApartment : wrapper.getData().getApartments()) {
                if (residentApartment != null && residentApartment.getApartment() != null && residentApartment.getApartment().getId().equalsIgnoreCase(currentApartmentID) && residentApartment.getState().equalsIgnoreCase("NO_ACTION")) {
                    DoorUtilities.getInstance().showRedirectDialog((BaseActivity) getActivity());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null family list keeps the previous familySize. The count is only turned into a label the
     * next time updateList runs.
     */
    private void setFamilyDetail() {
        if (familyList != null) {
            familySize = familyList.size();
        }

    }

    /**
     * The name is set only when it is non-empty, so a missing name leaves the previous text.
     */
    private void setUserData() {
        if (user != null) {
            if (user.getPerson() != null) {
                if (!TextUtils.isEmpty(user.getPerson().getName())) {
                    nameTextView.setText(user.getPerson().getName());
                }

            }
        }
    }

    /**
     * Loads the URL circle-cropped, showing no_image while loading and on error. The same URL and
     * view are then passed to bindDoorClick.
     */
    private void loadProfileImage(String url) {
        Glide.with(getActivity())
                .applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                )
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageViewUser);

        DoorUtilities.getInstance().bindDoorClick(url, (BaseActivity) getActivity(), imageViewUser, true);
    }

    /**
     * Fills the address line and the occupancy label in two passes, with a commercial override at
     * the end. Any exception, such as a record with a null apartment, is printed and stops the
     * method partway through.
     */
    private void setFlatsDetail() {
        try {

            String societyName = "";
            // The first pass uses residentApartment, but only when its apartment id equals the
            // current apartment id, ignoring case. Its address text is replaced further down by
            // the second pass.
            if (residentApartment != null && residentApartment.getApartment() != null && residentApartment.getApartment().getId() != null && residentApartment.getApartment().getId().equalsIgnoreCase(AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "")) {
                String addressText = "";
                if (residentApartment.getApartment() != null && residentApartment.getApartment().getName() != null) {
                    addressText = residentApartment.getApartment().getName();
                }
                if (residentApartment.getSociety() != null && residentApartment.getSociety().getName() != null) {
                    if (addressText.length() > 0) {
                        addressText = addressText + ", " + residentApartment.getSociety().getName();
                    } else {
                        addressText = addressText + residentApartment.getSociety().getName();
                    }
                }
                nameAndAddressTextView.setText(addressText);
                // Gives the simple label: SELF becomes "OWNER-RESIDING" and LETOUT becomes
                // "TENANT-RESIDING". The second pass may overwrite it for the same apartment.
                if (residentApartment.getApartment().getOccupancyStatus() != null) {
                    if (residentApartment.getApartment().getOccupancyStatus().equalsIgnoreCase("SELF")) {
                        residingSelfTextView.setText("OWNER-RESIDING");
                    } else if (residentApartment.getApartment().getOccupancyStatus().equalsIgnoreCase("LETOUT")) {
                        residingSelfTextView.setText("TENANT-RESIDING");
                    }
                }

            }

            if (apartmentList != null && apartmentList.size() > 0) {
                // The loop does not break, so if several records match the current apartment, the
                // last one sets both the address and the label.
                for (ResidentApartment residentApartment : apartmentList) {
                    if (residentApartment.getApartment().getId().equalsIgnoreCase(AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "")) {
                        societyName = residentApartment.getApartment().getName();
                        societyName = residentApartment.getSociety().getName();
                        // The address joins apartment and society with a comma. For example,
                        // "A-101" in "Lake View" gives "A-101, Lake View", and an empty society
                        // name gives just "A-101".
                        if (residentApartment.getSociety() != null && residentApartment.getSociety().getName() != null) {
                            if (societyName.length() > 0) {
                                societyName = residentApartment.getApartment().getName() + ", " + societyName;
                            } else {
                                societyName = residentApartment.getApartment().getName() + societyName;
                            }

                        }
                        System.out.println("dcba4812   " + residentApartment.getApartment().getOwnershipType() + "   " + isFamilyLabelSocietyFeatureEnabled());
                        // For SELF occupancy the checks run in order: owner_family, tenant_family,
                        // CO_OWNER type, OWNER, TENANT. Except for the two family checks, each
                        // needs the family-label feature flag, and the fallback is
                        // "OWNER-RESIDING". With the flag off, an owner_family record shows
                        // "RESIDING-AS-FAMILY".
                        if (residentApartment.getApartment().getOccupancyStatus() != null) {
                            if (residentApartment.getApartment().getOccupancyStatus().equalsIgnoreCase("SELF")) {
                                if (residentApartment.getApartment().getOwnershipType() != null && residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("owner_family")) {
                                    residingSelfTextView.setText(isFamilyLabelSocietyFeatureEnabled() ? "OWNER'S-FAMILY" : "RESIDING-AS-FAMILY");
                                } else if (residentApartment.getApartment().getOwnershipType() != null && residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("tenant_family")) {
                                    residingSelfTextView.setText(isFamilyLabelSocietyFeatureEnabled() ? "TENANT'S-FAMILY" : "RESIDING-AS-FAMILY");
                                } else if (residentApartment.getType() != null && residentApartment.getType().equalsIgnoreCase("CO_OWNER") && isFamilyLabelSocietyFeatureEnabled()) {
                                    residingSelfTextView.setText("CO-OWNER");
                                } else if (residentApartment.getApartment().getOwnershipType() != null && residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER") && isFamilyLabelSocietyFeatureEnabled()) {
                                    residingSelfTextView.setText("OWNER");
                                } else if (residentApartment.getApartment().getOwnershipType() != null && residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("TENANT") && isFamilyLabelSocietyFeatureEnabled()) {
                                    residingSelfTextView.setText("TENANT");
                                } else {
                                    residingSelfTextView.setText("OWNER-RESIDING");
                                }


                            } else if (residentApartment.getApartment().getOccupancyStatus().equalsIgnoreCase("LETOUT")) {
                                if (residentApartment.getType() != null && residentApartment.getType().equalsIgnoreCase("CO_OWNER") && isFamilyLabelSocietyFeatureEnabled()) {
                                    residingSelfTextView.setText("CO-OWNER");
                                } else if (residentApartment.getApartment().getOwnershipType() != null && residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER") && isFamilyLabelSocietyFeatureEnabled()) {
                                    residingSelfTextView.setText("OWNER");
                                } else if (residentApartment.getApartment().getOwnershipType() != null && residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("TENANT") && isFamilyLabelSocietyFeatureEnabled()) {
                                    residingSelfTextView.setText("TENANT");
                                } else if (residentApartment.getApartment().getOwnershipType() != null && residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("tenant_family") && isFamilyLabelSocietyFeatureEnabled()) {
                                    residingSelfTextView.setText("TENANT'S FAMILY");
                                } else {
                                    residingSelfTextView.setText("TENANT-RESIDING");
                                }
                            } else {
                                residingSelfTextView.setText("VACANT");
                            }

                        } else {
                            residingSelfTextView.setText("VACANT");
                        }
                    }
                }
                // If no record matched the current apartment, the first apartment's name and
                // society are used for the address. The label then keeps whatever the first pass
                // or an earlier call set.
                if (societyName.equalsIgnoreCase("")) {
                    societyName = apartmentList.get(0).getApartment().getName();
                    societyName = apartmentList.get(0).getSociety().getName();
                    if (apartmentList.get(0) != null && apartmentList.get(0).getSociety() != null && apartmentList.get(0).getSociety().getName() != null) {
                        if (societyName.length() > 0) {
                            societyName = apartmentList.get(0).getApartment().getName() + ", " + societyName;
                        } else {
                            societyName = apartmentList.get(0).getApartment().getName() + societyName;
                        }

                    }
                }

            }

            nameAndAddressTextView.setText(societyName);

            residingSelfTextView.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(getContext(), R.color.light_white));

            // For a COMMERCIAL society the header changes. The address becomes the department and
            // society name, for example "Sales, Tower Park". The label shows the trimmed
            // designation, or is hidden when empty. The name gains the apartment name, as in "Name
            // (Floor 2 )".
            if (residentApartment != null && residentApartment.getSociety() != null && residentApartment.getSociety().getSocietyType() != null && residentApartment.getSociety().getSocietyType().equalsIgnoreCase(AppVariant.COMMERCIAL.toString())) {
                String companyName = "";
                if (DoorUtilities.getInstance().getCurrentPerson(getActivity()).getDepartment() != null) {
                    companyName = DoorUtilities.getInstance().getCurrentPerson(getActivity()).getDepartment();
                }

                if (residentApartment.getSociety() != null && residentApartment.getSociety().getName() != null) {
                    if (companyName.length() > 0) {
                        companyName = companyName.trim() + ", " + residentApartment.getSociety().getName();
                    } else {
                        companyName = companyName + residentApartment.getSociety().getName();
                    }
                }
                nameAndAddressTextView.setText(companyName);

                String designation = "";
                if (DoorUtilities.getInstance().getCurrentPerson(getActivity()).getDesignation() != null) {
                    designation = DoorUtilities.getInstance().getCurrentPerson(getActivity()).getDesignation();
                }
                if (TextUtils.isEmpty(designation)) {
                    residingSelfTextView.setVisibility(View.GONE);
                } else {
                    residingSelfTextView.setVisibility(View.VISIBLE);
                    residingSelfTextView.setText(designation.trim());
                }

                // The apartment suffix is added only when the person's name is non-empty. An empty
                // name is still set, which clears the name text.
                if (DoorUtilities.getInstance().getCurrentPerson(getActivity()) != null) {
                    String nameText = DoorUtilities.getInstance().getCurrentPerson(getActivity()).getName();
                    if (!TextUtils.isEmpty(nameText) && residentApartment != null && residentApartment.getApartment() != null && residentApartment.getApartment().getName() != null) {
                        nameText = nameText + " (" + residentApartment.getApartment().getName() + " )";

                    }

                    nameTextView.setText(nameText);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles a tap on a profile option.
     *
     * @param object the tapped option
     */
    @Override
    public void openAction(ProfileOptionItem object) {

        // Actions are matched against the enum names, ignoring case. An action that matches none
        // of the branches does nothing.
        if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.BEACON.name())) {

            startActivity(new Intent(getActivity(), BeaconTransmitterActivity.class));

        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MY_FLATS.name())) {
            // Like the header click, this needs "userVerifiedPref". The apartment list is passed
            // to MyFlatsActivity as parcelables.
            if (PreferenceStore.getInstance().getBoolean(getActivity(), "userVerifiedPref", false)) {
                DoorUtilities.getInstance().logEventAsync("PageOpen", "MyFlats", new HashMap<>());
                Intent intent = new Intent(getActivity(), MyFlatsActivity.class);
                intent.putParcelableArrayListExtra("bundleListModel", (ArrayList<? extends Parcelable>) apartmentList);
                startActivity(intent);
            } else {

                DoorUtilities.getInstance().showErrorDialog(getActivity());
            }

        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MY_VEHICLE.name())) {
            String TAG = this.TAG;
            AppLogger.debug(TAG, TAG);
            // Vehicles are gated by isFlatVerified, which shows its own dialog when it blocks.
            if(!isFlatVerified())
                return;
            startActivity(new Intent(getActivity(), VehicleListActivity.class));
        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MY_FAMILY.name())) {
            if (PreferenceStore.getInstance().getBoolean(getActivity(), "userVerifiedPref", false)) {
                DoorUtilities.getInstance().logEventAsync("PageOpen", "FamilyMembers", new HashMap<>());
                Intent intent = new Intent(getActivity(), MyFamilyMemberActivity.class);
                intent.putParcelableArrayListExtra("bundleListModel", (ArrayList<? extends Parcelable>) familyList);
                startActivity(intent);
            } else {

                DoorUtilities.getInstance().showErrorDialog(getActivity());
            }
        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.PET_MANAGEMENT.name())) {
            String url = petManagementFirebaseConfig.getUrl();
            // Opens in the hybrid screen, and records the current time as the last sync time, only
            // when the config URL contains "openInHybrid=true". An empty or null URL goes to the
            // browser branch.
            if(!TextUtils.isEmpty(url) && url.contains("openInHybrid=true")){
                AppState.INSTANCE.setLastSyncTime(System.currentTimeMillis());
                HybridGenericActivity.openFromActivity(getActivity(),url);
            }else {
                DoorUtilities.openUrlInBrowser(url, requireActivity());
            }
        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MY_DETAILS.name())) {
            DoorUtilities.getInstance().logEventAsync("PageOpen", "MyDetails", new HashMap<>());
            // User, resident record and apartment list are each added only when non-null, so
            // EditMyProfileActivity must handle any of them missing.
            Intent intent = new Intent(getActivity(), EditMyProfileActivity.class);
            if (user!=null){
                intent.putExtra("bundleItem", user);
            }
            if(residentApartment!=null){
                intent.putExtra("bundleResident", residentApartment);
            }
            if(apartmentList!=null){
                intent.putParcelableArrayListExtra("bundleListModel", (ArrayList<? extends Parcelable>)apartmentList);
            }
            startActivity(intent);
        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.DOCUMENTS.name())) {
            DoorUtilities.getInstance().logEventAsync("PageOpen", "Documents", new HashMap<>());
            startActivity(new Intent(getActivity(), MyDocumentActivity.class));
        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MOBILE_INTERCOM.name())) {
            String TAG = this.TAG;
            AppLogger.debug(TAG, TAG);
            if(!isFlatVerified())
                return;
            DoorUtilities.getInstance().logEventAsync("PageOpen", "MobileIntercom", new HashMap<>());
            Intent monInterCom = new Intent(getContext(), MobileIntercomActivity.class);
            startActivity(monInterCom);
        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.SETTINGS.name())) {
            HybridPageConfig hybridPageConfig = DoorUtilities.getInstance().getHybridPageConfig("NOTIFICATION_SETTINGS");
            // The hybrid notification page opens only when the NOTIFICATION_SETTINGS config exists
            // and its status is true. Otherwise the native NotificationSettingsActivity starts.
            if (hybridPageConfig != null && hybridPageConfig.isStatus()) {
                HybridGenericActivity.openFromActivity(requireActivity(), webHybridURLForNotification);
            } else {
                Intent intentSettings = new Intent(DoorAppController.getInstance(), NotificationSettingsActivity.class);
                startActivity(intentSettings);
            }
        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MY_ORDER.name())) {
            try {
                // Inserts the encoded identity into the order URL. An "@hash" token is replaced;
                // otherwise "hash" is appended as a new or extra query parameter. For example,
                // "orders" becomes "orders?hash=H" and "orders?x=1" becomes "orders?x=1&hash=H".
                // If url was never parsed, the null access is caught and logged.
                String hash = DoorUtilities.getEncodedIdentity(getActivity());
                String orderUrl;
                if (url.contains("@hash")) {
                    orderUrl = url.replace("@hash", hash);
                } else if (url.contains("?")) {
                    orderUrl = url + "&hash=" + hash;
                } else {
                    orderUrl = url + "?hash=" + hash;
                }
                // The order page opens in the hybrid screen only when the final URL contains
                // "openInHybrid=true". Otherwise it opens through openUrlInChrome with request
                // code 1436.
                if (orderUrl.contains("openInHybrid=true")) {
                    HybridGenericActivity.openFromActivity(getActivity(),orderUrl);
                } else {

                    DoorUtilities.getInstance().openUrlInChrome(getActivity(), 1436, orderUrl);
                }
            } catch (Exception e) {
                AppLogger.error(e);
            }
        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.PAY_RENT.name())) {
            showPayRentDialog();

        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MY_ATTENDANCE.name())) {
            Intent intent = new Intent(getActivity(), ActivityAttendanceEmployee.class);
            // The user is passed only when loaded, so the attendance screen may start without that
            // extra.
            if (user!=null){
                intent.putExtra("user", user);
            }
            startActivity(intent);


        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.SWITCH_VIEW.name())) {
            // Switch view needs no action here
        } else if (object.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MORE.name())) {
            startActivity(new Intent(getActivity(), MoreActivity.class));


        }
    }

    /**
     * Asks for a rent amount in a themed dialog. On the first show, the positive button text is
     * recolored to colorPrimary at size 15.
     */
    private void showPayRentDialog() {
        AppLogger.debug("rent_dialog","showPayRentDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),R.style.AppTheme_AlertDialogStyle));

        builder.setView(R.layout.activity_pay_rent);
        // The click is handled after show() so the dialog stays open on empty input
        builder.setPositiveButton("Pay Rent", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });


        builder.setCancelable(true);


        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
            }
        });
        dialog.show();

        // The custom view and the buttons exist only after show(), so both the field and the
        // button listener are looked up after that call.
        TextInputEditText freeText = (TextInputEditText) dialog.findViewById(R.id.edt_free_text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextInputLayout freeLayout = (TextInputLayout) dialog.findViewById(R.id.free_layout);

                // Empty input sets the "please fill" error and keeps the dialog open. Otherwise
                // the trimmed amount goes to payRent and the dialog closes.
                if (TextUtils.isEmpty(freeText.getText().toString())) {

                    freeLayout.setError("please fill");

                } else {
                    payRent(freeText.getText().toString().trim());
                    dialog.dismiss();

                }


            }
        });

    }

    /**
     * Starts any app that handles a UPI pay URI. The same random number is used as the transaction
     * reference and as the suffix of the transaction id, and the amount is inserted as typed.
     */
    public void payRent(String amount) {
        try {
            Intent intent;
            int rand = randomno();
            String upiUrl = "upi://pay?pa=" + "payee@upi" + "&pn=" + "payee" + "&mc=0000" + "&tid=" + "payee" + rand + "&tr=" + rand + "&tn=" + "rent" + "&am=" + amount + "&cu=" + "INR";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(upiUrl));
            // The intent is started from the host activity, so result code 1190 arrives there. Any
            // exception, including having no app that can handle the URI, is swallowed silently.
            getActivity().startActivityForResult(intent, 1190);
        } catch (Exception e) {

        }
    }


    /**
     * The uploader needs the concrete host type, HomeActivity or ProfileActivityNew, and posts to
     * the file upload path under BASE_URL. Any other host only logs a warning, and nothing is
     * uploaded.
     */
    public void uploadFile(DocumentModel model) {
        if (getActivity() instanceof HomeActivity) {
            MultipartUploader multipartUploader = new MultipartUploader((HomeActivity) getActivity(), ApiUrls.BASE_URL + "api/v1/fileupload/add", model);
            multipartUploader.upload();
        } else if (getActivity() instanceof ProfileActivityNew) {
            MultipartUploader multipartUploader = new MultipartUploader((ProfileActivityNew) getActivity(), ApiUrls.BASE_URL + "api/v1/fileupload/add", model);
            multipartUploader.upload();
        } else {
            AppLogger.warn(TAG, "Some other activity trying to upload");
        }
    }

    /**
     * Each time the fragment becomes visible again, the document count is fetched again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getDocumentList();
        }
    }

    /**
     * Any returning result refreshes the battery banner, since the exemption may have changed in
     * system settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateBatteryOptimizeUI();

    }

    /**
     * Refreshes the header from the cache so that changes made on other screens show up. The
     * option rows are not rebuilt here, so changed counts appear on the next updateList call.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserData();
        setUserData();
        setFlatsDetail();
        setFamilyDetail();
        updateBatteryOptimizeUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hosted directly by an activity, so onHiddenChanged is never triggered otherwise
        if (fromActivity) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void openHybrid(ProfileOptionItem object) {
        DoorUtilities.getInstance().logEventName("PageOpen_" + object.getAction());
        // Either flag sends the URL to the hybrid screen. The null check covers both flags.
        if (object.getUrl() != null && (object.getUrl().contains("openInHybrid=true") || object.getUrl().contains("isHybrid=true"))) {
            AppState.INSTANCE.setLastSyncTime(System.currentTimeMillis());
            HybridGenericActivity.openFromActivity(getActivity(),object.getUrl());
        } else {
            DoorUtilities.getInstance().openUrlInChrome(getActivity(), 1436, object.getUrl());
        }

    }

    /**
     * Removes rows from the given list in place and labels the shared option objects, so the
     * caller's list and the adapter see the same objects. Any exception is logged, and the list is
     * returned as far as it was processed.
     */
    private List<ProfileOptionItem> updateList(List<ProfileOptionItem> list) {
        try {
            Map<String, Boolean> disabledFeatures = new HashMap<>();
            SocietyFeatureWrapper featureWrapper = DoorUtilities.getInstance().getSocietyFeatures();
            // The loop walks this copy so that removing from list does not disturb the iteration.
            newProfileOptions = new ArrayList<>();
            newProfileOptions.addAll(list);
            if (featureWrapper != null) {
                // Only disabled features are recorded, keyed by feature type. An option is dropped
                // when its action equals such a key exactly; this lookup is case-sensitive, unlike
                // the action checks below.
                for (SocietyFeature item : featureWrapper.getData()) {
                    if (!item.isEnable()) {
                        disabledFeatures.put(item.getFeatureType(), item.isEnable());
                    }
                }
            }

            for (ProfileOptionItem opt : newProfileOptions) {
                if (disabledFeatures.containsKey(opt.getAction())) {
                    if (list.contains(opt)) {
                        list.remove(opt);
                    }
                }

                // Rows flagged disabled by the configuration are always removed, whatever the
                // society features say.
                if (opt.isDisabled()) {
                    if (list.contains(opt)) {
                        list.remove(opt);
                    }
                }
                if (!showOrder) {
                    if (opt.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MY_ORDER.name())) {
                        if (list.contains(opt)) {
                            list.remove(opt);
                        }
                    }
                }
                // Labels follow the counts. For example, 1 gives "1 Member" and 3 gives "3
                // Members", while 0 leaves the label unchanged. Documents, pets and flats follow
                // the same pattern with their own nouns.
                if (opt.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MY_FAMILY.name())) {
                    if (familySize == 1) {
                        opt.setCount(familySize + " Member");
                    } else if (familySize > 1) {
                        opt.setCount(familySize + " Members");
                    }
                }
                if (opt.getAction().equalsIgnoreCase(ProfileOptionItem.Action.DOCUMENTS.name())) {
                    if (documentSize == 1) {
                        opt.setCount(documentSize + " Document");
                    } else if (documentSize >= 1) {
                        opt.setCount(documentSize + " Documents");
                    }
                }
                if (opt.getAction().equalsIgnoreCase(ProfileOptionItem.Action.PET_MANAGEMENT.name())) {
                    if (petCount == 1) {
                        opt.setCount(petCount + " Pet");
                    } else if (petCount >= 1) {
                        opt.setCount(petCount + " Pets");
                    }

                }

                if (opt.getAction().equalsIgnoreCase(ProfileOptionItem.Action.MY_FLATS.name())) {
                    if (flatsSize == 1) {
                        opt.setCount(flatsSize + " Flat");
                    } else if (flatsSize >= 1) {
                        opt.setCount(flatsSize + " Flats");
                    }
                }
            }

            // The adapter is refreshed only once it exists, so the first call from
            // setProfileScreenList just returns the filtered list.
            if (profileAdapterProfileOptions != null) {
                profileAdapterProfileOptions.setOptions(list);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return list;

    }

    /**
     * Posts the new picture value under "pic" to the profile update endpoint, handing the request
     * to ApiRequest.show with a wait message and the host's fragment manager.
     */
    public void updateProfilePic(String url) {
        ApiCallback callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response data) {
                // On "sts" 1 the cached user data gets the new photo, so the next getUserData
                // shows it. The chat eligibility check then runs, and the success toast appears
                // only while the host activity is not finishing.
                if (data != null && data.getSts() == 1) {
                    ObjectStore instance = ObjectStore.INSTANCE;
                    UserDataWrapper userDataWrapper = instance.getObject(DoorAppController.getInstance(), "user_data", UserDataWrapper.class);
                    if (userDataWrapper.getData() != null && userDataWrapper.getData().getUser() != null && userDataWrapper.getData().getUser().getPerson() != null) {
                        userDataWrapper.getData().getUser().getPerson().setPhoto(url);
                        instance.putObject(DoorAppController.getInstance(), "user_data", userDataWrapper);
                    }
                    ChatEligibilityChecker.with(getActivity()).check();
                    AppLogger.debug(TAG, "image update success");
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        DoorUtilities.getInstance().showDedupedToast("Profile picture has been updated successfully", getActivity());
                    }
                } else if (data != null && data.getMsg() != null && data.getMsg().length() > 0) {
                    // A failed reply shows its own message when it has one, and the generic
                    // "Something went wrong" otherwise.
                    DoorUtilities.getInstance().showDedupedToast(data.getMsg(), getActivity());
                } else {
                    DoorUtilities.getInstance().showDedupedToast("Something went wrong", getActivity());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("pic", url);
        ApiRequest<Response> apiRequest = new ApiRequest<>(ApiUrls.profileUpdateUrl, params, Request.Method.POST, callback, Response.class);
        apiRequest.show("Please wait...", getActivity().getSupportFragmentManager());
    }

    /**
     * The image view changes before the server call, so the new photo shows even if the update
     * later fails.
     */
    public void fileUploadSuccess(String img) {
        loadProfileImage(img);
        updateProfilePic(img);

    }

    @Override
    public void onCallBack(Object obj, String tag) {
        // Both tags set the switch from the "isWhatsApp_enabled" preference. The update result
        // also sets HomeActivity.isActive to false.
        if (tag.equalsIgnoreCase("getWhatsAppAlert")) {
            whatsAppSwitch.setChecked(PreferenceStore.getInstance().getBoolean(getActivity(), "isWhatsApp_enabled", false));
        } else if (tag.equalsIgnoreCase("updateWhatsAppAlert")) {
            whatsAppSwitch.setChecked(PreferenceStore.getInstance().getBoolean(getActivity(), "isWhatsApp_enabled", false));
            HomeActivity.isActive = false;
        }

    }

    /**
     * Handles a camera capture. It reads the capture URI from the host activity, HomeActivity or
     * ProfileActivityNew, and does nothing when there is no path.
     */
    public void onCaptureImageResult(Intent data) {
        String imgUrl = "";

        if (getActivity() instanceof HomeActivity) {
            if (((HomeActivity) getActivity()).getImageUri() != null)
                imgUrl = ((HomeActivity) getActivity()).getImageUri().getPath();
        } else if (getActivity() instanceof ProfileActivityNew) {
            if (((ProfileActivityNew) getActivity()).getCameraImageUri() != null)
                imgUrl = ((ProfileActivityNew) getActivity()).getCameraImageUri().getPath();
        }

        if (!imgUrl.isEmpty()) {
            // Only the file name of the captured path is kept, for example "IMG_1.jpg" from
            // "/a/b/IMG_1.jpg". It is then looked up in the "Android File Upload" folder under the
            // app's external Pictures directory.
            String[] imagePath = imgUrl.split("/");
            if (imagePath.length > 0) {
                String imageShortNameName = imagePath[imagePath.length - 1];
                File fileWithinMyDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android File Upload");
                File cameraImageFile = new File(fileWithinMyDir.getPath() + File.separator + imageShortNameName);

                DocumentModel model = new DocumentModel();
                // If resizing returns null, the original file URI is used. As with gallery picks,
                // a bitmap decode failure keeps the current URI, and the upload still runs.
                Uri uri = DoorUtilities.resizeImageUri(Uri.fromFile(cameraImageFile), 1200, getActivity());
                model.setUri(uri == null ? Uri.fromFile(cameraImageFile) : uri);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), model.getUri());
                    model.setUri(DoorUtilities.getInstance().bitmapToUri(getActivity(), bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                uploadFile(model);

            }
        }

    }
}
