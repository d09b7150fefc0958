/*
 * Shows the signed-in user's family members in a list and lets them add members, remove them and
 * change their photos through server calls. The list starts from an intent extra or from the
 * cached user data and is shared with the adapter, whose selected tenant is the target of any
 * photo change. Camera and gallery results are sent either to an open AddFamilyContactFragment or
 * handled here, where the image is resized and uploaded for the selected tenant. After a
 * successful add or remove, the family list in the cached "user_data" is replaced with the
 * server's list and the screen is refreshed from it.
 */
package com.app.nobrokerhood.activities;

import ClickListeners.ApiCallback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.AddFamilyContactFragment;
import com.app.nobrokerhood.fragments.AddFamilyMemberFragment;
import com.app.nobrokerhood.fragments.FamilyAddFromContactFragment;
import com.app.nobrokerhood.models.CoTenantList;
import com.app.nobrokerhood.models.CoTenants;
import com.app.nobrokerhood.models.FamilyMemberModel;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.bumptech.glide.manager.SupportRequestManagerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapters.FamilyMemberAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.MultipartUploader;
import app.util2.PreferenceStore;

public class MyFamilyMemberActivity extends PromotionBaseActivity implements DialogInterface.OnDismissListener {

    private RecyclerView recyclerView;
    public FamilyMemberAdapter adapter;
    /**
     * List behind the adapter. loadFromIntent sets it, reloadFamily replaces it and
     * removeFamilyMember removes entries from it directly.
     */
    public ArrayList<CoTenants> tenants = new ArrayList<>();
    /**
     * Only set when a permission result arrives while an AddFamilyContactFragment is attached;
     * nothing in this class reads it.
     */
    private AddFamilyContactFragment contactFragment;
    private TextView addMemberText;
    private final String tag = MyFamilyMemberActivity.class.getName();
    private RelativeLayout emptyLayout;
    private LinearLayout addLayout;
    /**
     * Set through setFileUri before the camera opens. handleCameraResult uses only the last path
     * segment of this URI.
     */
    private Uri fileUri;
    private String deeplink;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_family_member;
    }

    @Override
    protected String getActivityName() {
        return "MyFamilyMemberActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // emptyLayout is looked up before loadFromIntent and setupRecyclerView because
        // setupRecyclerView changes its visibility. A deeplink may open the add fragment before
        // the header listeners below are attached.
        super.onCreate(savedInstanceState);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_items);
        loadFromIntent();
        setupRecyclerView();
        View headerView = findViewById(R.id.header);
        TextView headerTitle = headerView.findViewById(R.id.header_title);
        headerTitle.setText("Family Members");
        headerView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addMemberText = findViewById(R.id.addMember);
        addMemberText.setText("Add a new Family Member");
        ImageView addButton = headerView.findViewById(R.id.right_icon);
        addButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_user));
        addButton.setVisibility(View.VISIBLE);
        // The header icon, the empty-state image and the add row all open the same
        // AddFamilyMemberFragment.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddFamilyMember();
            }
        });
        findViewById(R.id.emptyAddMemberImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddFamilyMember();
            }
        });
        addLayout = (LinearLayout) findViewById(R.id.addMemberLayout);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddFamilyMember();
            }
        });
    }


    private void uploadPhoto(CoTenants tenantObj) {
        // The upload URL is the base URL with the upload path added. The tenant goes to the
        // uploader along with the file URI that was set on it.
        MultipartUploader multipartUploader = new MultipartUploader(this, ApiUrls.baseUrl + "api/v1/fileupload/add", tenantObj);
        multipartUploader.upload();
    }

    /**
     * The intent extra takes priority over cached user data. If neither is present, tenants keeps
     * its initial empty list.
     */
    private void loadFromIntent() {
        Intent _intent = getIntent();
        if (_intent != null && _intent.hasExtra("bundleListModel")) {
            tenants = _intent.getParcelableArrayListExtra("bundleListModel");
        } else if (DoorUtilities.getInstance().getUserData(this) != null)
            tenants = new ArrayList<>(DoorUtilities.getInstance().getUserData(this).getFamily());
        if (_intent != null && _intent.hasExtra("deeplink")) {
            deeplink = _intent.getStringExtra("deeplink");
            if (deeplink != null) {
                // The match ignores case, so "add_family" also opens the add screen straight away.
                if (deeplink.equalsIgnoreCase("ADD_FAMILY")) {
                    openAddFamilyMember();
                }
            }
        }
    }

    private void setupRecyclerView() {
        try {
            recyclerView = findViewById(R.id.nbh_recv);
            // A null list, for example from an extra of the wrong type, is treated as empty: the
            // empty-state layout is shown and the list is hidden.
            if (tenants == null || tenants.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The adapter is built even when the list is empty, so later calls to reloadFamily and
            // notifyDataSetChanged have an adapter to update.
            adapter = new FamilyMemberAdapter(tenants, this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Uri getFileUri() {
        return fileUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Only successful results are handled; cancelled and failed results go straight to super.
        if (resultCode == RESULT_OK) {
            try {
                // Results go to an open AddFamilyContactFragment first. If there is none but a
                // Glide SupportRequestManagerFragment is present, the activity handles the photo
                // itself for the selected tenant and returns early, skipping super.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null && fragments.size() > 0) {
                    boolean sentToContact = false;
                    boolean hasGlideFragment = false;
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof AddFamilyContactFragment) {
                            sentToContact = true;
                            if (requestCode == 1203)
                                ((AddFamilyContactFragment) fragment).onSelectFromGalleryResult(data);
                            else if (requestCode == 1202) {
                                ((AddFamilyContactFragment) fragment).onCaptureImageResult(data);
                            }
                        } else if (fragment instanceof SupportRequestManagerFragment) {
                            hasGlideFragment = true;
                        }
                    }
                    // If the fragments are [SupportRequestManagerFragment] only, the activity
                    // handles the image and returns. If they are [AddFamilyContactFragment,
                    // SupportRequestManagerFragment], the contact fragment has already taken it
                    // and the code falls through to super. If neither type is present, nothing is
                    // handled here.
                    if (hasGlideFragment && !sentToContact) {
                        if (requestCode == 1203) {
                            handleGalleryResult(data);
                        } else if (requestCode == 1202) {
                            handleCameraResult(data);
                        }
                        return;
                    }
                } else {
                    // When no fragments are attached, the activity handles the image itself and
                    // super is still called afterwards.
                    if (requestCode == 1203)
                        handleGalleryResult(data);
                    else if (requestCode == 1202) {
                        handleCameraResult(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission request codes. They differ from the 1202 (camera) and 1203 (gallery) codes passed
     * to the launched intents, which onActivityResult checks.
     */
    private final int galleryRequestCode = 2202;
    private final int cameraRequestCode = 2201;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Each FamilyAddFromContactFragment gets the raw permission result passed on to it.
            // Any AddFamilyContactFragment is only recorded.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof FamilyAddFromContactFragment) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                    if (fragment instanceof AddFamilyContactFragment) {
                        contactFragment = (AddFamilyContactFragment) fragment;
                    }
                }
            }
            // Launch the camera or gallery once the matching permission check passes
            if (requestCode == cameraRequestCode) {
                if (!DoorUtilities.getInstance().isCameraPermissionMissing(this)) {
                    DoorUtilities.getInstance().openCamera(this, 1202);
                } else {
                    AppLogger.log(tag, "camera permission failed");
                }
            } else if (requestCode == galleryRequestCode) {
                if (!DoorUtilities.getInstance().isGalleryPermissionMissing(this)) {
                    DoorUtilities.getInstance().openGallery(this, 1203);
                } else {
                    AppLogger.log(tag, "gallery permission failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent data is ignored. The file is found by taking the name from fileUri and looking
     * for it in the "Android File Upload" folder under the app's pictures directory. For example,
     * a path ending in "IMG_1.jpg" maps to <pictures>/Android File Upload/IMG_1.jpg.
     * adapter.selectedTenant must already be set.
     */
    public void handleCameraResult(Intent data) {
        if (getFileUri() != null) {
            String fileUrl = getFileUri().getPath();
            String[] fileUrlList = fileUrl.split("/");
            if (fileUrlList.length > 0) {
                String fileName = fileUrlList[fileUrlList.length - 1];
                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android File Upload");
                File currentFile = new File(f.getPath() + File.separator + fileName);
                Uri currentFileUri = Uri.fromFile(currentFile);
                // Resized with a 1200 limit. If resizing returns null, the original file is
                // uploaded instead.
                Uri compressedImageUri = DoorUtilities.resizeImageUri(currentFileUri, 1200, this);
                if (compressedImageUri == null) {
                    compressedImageUri = currentFileUri;
                }
                adapter.selectedTenant.setFileUri(compressedImageUri);
                uploadPhoto(adapter.selectedTenant);
            }
        }
    }

    /**
     * Uses the content URI returned by the picker, resizes it with the same 1200 limit and uploads
     * it for adapter.selectedTenant. Any exception is only printed.
     */
    public void handleGalleryResult(Intent data) {
        if (data != null) {
            try {
                Uri galleryUri = data.getData();
                Uri compressedImageUri = DoorUtilities.resizeImageUri(galleryUri, 1200, this);
                adapter.selectedTenant.setFileUri(compressedImageUri);
                uploadPhoto(adapter.selectedTenant);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks every attached AddFamilyContactFragment to redraw its photo.
     */
    public void notifyPhotoRefreshed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddFamilyContactFragment) {
                ((AddFamilyContactFragment) fragment).refreshPhoto();
            }
        }
    }

    /**
     * Tells every attached AddFamilyContactFragment that the photo upload failed.
     */
    public void notifyPhotoFailed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddFamilyContactFragment) {
                ((AddFamilyContactFragment) fragment).failedPhoto();
            }
        }
    }

    /**
     * Reads the family from the cached "user_data" instead of from the response, so it must run
     * after the cache is saved. The list is given to the adapter before the empty/list visibility
     * is recomputed.
     */
    private void reloadFamily() {
        tenants = (ArrayList<CoTenants>) PreferenceStore.INSTANCE.loadCached(getApplicationContext(), "user_data", UserDataWrapper.class).getData().getFamily();
        adapter.updateMembers(tenants);
        if (tenants == null || tenants.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * The name is always sent. Phone, pic and countryCode are sent only when non-null, and the
     * phone is formatted together with the country code.
     */
    public void addFamilyMember(FamilyMemberModel model) {
        AppLogger.log("jdoe", "addFamilyMember");
        Map<String, String> param = new HashMap<>();
        param.put("name", model.getName());
        if (model.getPhoneNumber() != null) {
            param.put("phone", DoorUtilities.getInstance().formatPhoneNumber(model.getPhoneNumber(), model.getCountryCode()));
        }
        if (model.getPic() != null) {
            param.put("pic", model.getPic());
        }
        if (model.getCountryCode() != null) {
            param.put("countryCode", String.valueOf(model.getCountryCode()));
        }
        ApiCallback apiCallback = new ApiCallback<CoTenantList>() {
            @Override
            public void onSuccess(CoTenantList response) {
                try {
                    // A status of 1 means success. The cached family is replaced with the server's
                    // full list and saved before reloadFamily reads it back.
                    if (response.getSts() == 1) {
                        UserDataWrapper cachedResponse = PreferenceStore.INSTANCE.loadCached(getApplicationContext(), "user_data", UserDataWrapper.class);
                        cachedResponse.getData().setFamily(response.getData());
                        PreferenceStore.INSTANCE.saveCached(getApplicationContext(), "user_data", cachedResponse);
                        reloadFamily();
                        DoorUtilities.getInstance().showToast(model.getName() + getString(R.string.family_member_added), MyFamilyMemberActivity.this);
                        FragmentManager manager = getSupportFragmentManager();
                        if (manager != null) {
                            // popBackStack is asynchronous, so the count does not drop during the
                            // loop, and one pop is queued for each entry that existed when the
                            // loop began. This closes the add screens.
                            for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                                manager.popBackStack();
                            }
                        }
                    } else {
                        // A non-empty server message is shown. Otherwise a generic error string is
                        // shown.
                        if (response.getMsg() != null && response.getMsg().length() > 0) {
                            DoorUtilities.getInstance().showErrorToast(response.getMsg(), MyFamilyMemberActivity.this);
                        } else {
                            DoorUtilities.getInstance().showErrorToast(getResources().getString(R.string.something_went_wrong), MyFamilyMemberActivity.this);
                        }


                    }
                    // Tracked after both successful and rejected responses, but not after an
                    // exception thrown earlier in the block.
                    DoorUtilities.getInstance().trackEvent("family_member_addition");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        ApiRequest<CoTenantList> apiRequest = new ApiRequest<>(ApiUrls.addFamilyMember, param, Request.Method.POST, apiCallback, CoTenantList.class);
        apiRequest.execute("Loading...", getSupportFragmentManager());
    }

    /**
     * Each fragment replaces the container content and is added to the back stack under a fixed
     * name, so Back returns to the list.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("AddFamilyMemberFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public void openAddFamilyMember() {
        AddFamilyMemberFragment addFamilyMemberFragment = new AddFamilyMemberFragment();
        showFragment(addFamilyMemberFragment);
    }

    /**
     * Sends the tenant's id and current photo value. The tenant object must already hold the new
     * photo, because on success that value is copied into the cache.
     */
    public void updatePhoto(CoTenants tenant) {
        ApiCallback callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response != null) {
                    if (response.getSts() == 1) {
                        UserDataWrapper userDataWrapper = PreferenceStore.INSTANCE.loadCached(getApplicationContext(), "user_data", UserDataWrapper.class);
                        // Every cached family entry whose id matches ignoring case gets the new
                        // photo, and the whole wrapper is saved again. The adapter is only told to
                        // redraw; its list is not reloaded from the cache.
                        if (userDataWrapper.getData() != null && userDataWrapper.getData().getFamily() != null) {
                            for (CoTenants tenant1 : userDataWrapper.getData().getFamily()) {
                                if (tenant1.getId().equalsIgnoreCase(tenant.getId())) {
                                    tenant1.setPhoto(tenant.getPhoto());
                                }
                            }
                        }
                        PreferenceStore.INSTANCE.saveCached(getApplicationContext(), "user_data", userDataWrapper);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        AppLogger.log(tag, "image update success");
                    } else {
                        // A non-1 status shows the server message as is; a null response shows a
                        // fixed message.
                        DoorUtilities.getInstance().showToast(response.getMsg(), MyFamilyMemberActivity.this);
                    }
                } else {
                    DoorUtilities.getInstance().showToast("Something went wrong", MyFamilyMemberActivity.this);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("id", tenant.getId());
        params.put("pic", tenant.getPhoto());
        ApiRequest<Response> apiRequest = new ApiRequest<>(ApiUrls.updateFamilyMember, params, Request.Method.POST, callback, Response.class);
        apiRequest.execute("Please wait...", getSupportFragmentManager());
    }

    /**
     * Removal is an update call with status "false" for the tenant's id.
     */
    public void removeFamilyMember(final CoTenants tenant) {
        ApiCallback callback = new ApiCallback<CoTenantList>() {
            @Override
            public void onSuccess(CoTenantList response) {
                try {
                    // On success, the cache gets the server's family list, but the screen drops
                    // the tenant from the local list by equality instead of reloading. The
                    // empty-state layout is not recalculated here.
                    if (response.getSts() == 1) {
                        UserDataWrapper cachedResponse = PreferenceStore.INSTANCE.loadCached(getApplicationContext(),
                                "user_data", UserDataWrapper.class);
                        cachedResponse.getData().setFamily(response.getData());
                        PreferenceStore.INSTANCE.saveCached(getApplicationContext(), "user_data", cachedResponse);
                        tenants.remove(tenant);
                        adapter.notifyDataSetChanged();
                        DoorUtilities.getInstance().showToast(tenant.getName() + getString(R.string.family_member_removed), MyFamilyMemberActivity.this);
                    } else {
                        // A rejection with an empty or null message shows nothing.
                        if (response.getMsg() != null && response.getMsg().length() > 0) {
                            DoorUtilities.getInstance().showErrorToast(response.getMsg(), MyFamilyMemberActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("id", tenant.getId());
        params.put("status", "false");
        ApiRequest<CoTenantList> apiRequest = new ApiRequest<>(ApiUrls.updateFamilyMember, params, Request.Method.POST, callback, CoTenantList.class);
        apiRequest.execute("Loading...", getSupportFragmentManager());
    }

}
