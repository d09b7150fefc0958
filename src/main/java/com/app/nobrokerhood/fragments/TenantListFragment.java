/*
 * Shows the tenants being gathered for a flat as a list backed by AddNewFlatActivity's shared
 * backStackNames list, and sends them to the server. On the first view creation, getBundle appends
 * the Contact passed in the arguments to that shared list and leaves one empty-string entry at its
 * end; the adapter is built directly over that same list. Calls, camera and gallery picks each set
 * one of three flags and then request a permission through doorCoreRunTP, and
 * doTaskAfterPermission reads the flags to choose the action. Tapping add_member_button first
 * posts the flat's occupancy; only on status 1 does it save user data and call assignTenant, which
 * posts all contacts together.
 */
package com.app.nobrokerhood.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.AddNewFlatActivity;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.Helper;
import com.app.nobrokerhood.models.Person;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.TenantsWrapper;
import com.app.nobrokerhood.models.UserDataWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapters.TenantContactAdapter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.PreferenceStore;

import permissions.FragmentPermissionRequester;
import permissions.DoorUtilityHelper;

public class TenantListFragment extends SuperFragment implements View.OnClickListener, DoorUtilityHelper {

    private TextView addMemberTextView, dummyTextView;
    private RecyclerView recyclerView;
    private TenantContactAdapter tenantRecyclerViewAdapter;
    private Helper helper;
    /**
     * Just before each permission request, exactly one of isCall, isGallery and isCamera is set
     * true, so doTaskAfterPermission knows which action the permission was for; isTenantList is
     * only written to the log here.
     */
    private boolean isCall, isGallery, isCamera, isTenantList;
    /**
     * Camera output location, kept in a field so it outlives the call that starts the capture.
     */
    private Uri fileUri;
    private FragmentPermissionRequester doorCoreRunTP;
    /**
     * Number saved by helper.doCall and dialed once CALL_PHONE is granted.
     */
    private String callingNumber;
    private Contact contact;
    private ImageView imageViewAdd;
    private View view;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Keeps getBundle to one run per fragment instance, so rebuilding the view does not append the
     * same argument contact to the shared list again.
     */
    private boolean isCalled;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tenant_list, container, false);
        if (!isCalled) {
            // Must run before the adapter is built, because it edits the list the adapter wraps
            // and adds the trailing placeholder.
            getBundle();
        }
        initUI();
        // The helper has to exist before the adapter is created, because it is passed into
        // TenantContactAdapter.
        initHelper();
        recyclerView = view.findViewById(R.id.recycler_view_tenant_list);
        tenantRecyclerViewAdapter = new TenantContactAdapter( ((AddNewFlatActivity) getActivity()).backStackNames,helper);
        // The trailing "" added by getBundle counts toward size, so more than one entry means
        // something besides the placeholder: [contactA, ""] has size 2 and shows tenant_added,
        // while [""] has size 1 and shows no_tenant_added.
        if (((AddNewFlatActivity) getActivity()).backStackNames != null && ((AddNewFlatActivity) getActivity()).backStackNames.size()>1){

            dummyTextView.setText(getResources().getString(R.string.tenant_added));
        }
        else{
            dummyTextView.setText(getResources().getString(R.string.no_tenant_added));
        }

        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(tenantRecyclerViewAdapter);
        addMemberTextView = view.findViewById(R.id.add_member_button);
        addMemberTextView.setOnClickListener(this);
        // The requester is created here, so helper.doCall and selectImageDialog work only after
        // onCreateView has run.
        doorCoreRunTP = new FragmentPermissionRequester(this, this);
        imageViewAdd = view.findViewById(R.id.image_view_add);
        imageViewAdd.setVisibility(View.VISIBLE);
        imageViewAdd.setOnClickListener(this);


        if (tenantRecyclerViewAdapter.contacts.size() == 1) {
            addMemberTextView.setVisibility(View.GONE);
        } else {
            addMemberTextView.setVisibility(View.GONE);
        }
        return view;
    }

    private void initUI() {

        View view1 = view.findViewById(R.id.top_bar);

        TextView top_text_bar = view1.findViewById(R.id.title);
        top_text_bar.setText("Tenant List");
        // The top bar's back view is handled by the R.id.back case in onClick.
        view1.findViewById(R.id.back).setOnClickListener(this);

        dummyTextView = view.findViewById(R.id.dum);

    }

    public void initHelper() {
        // The anonymous Helper gives the adapter access to this fragment and its activity, and
        // routes its call and add actions back into this fragment.
        helper = new Helper() {
            @Override
            public void doCall(String phone) {
                super.doCall(phone);
                isCall = true;
                isCamera = false;
                isGallery = false;
                callingNumber = phone;
                // The permission grant ends in doTaskAfterPermission, which dials callingNumber
                // because isCall is the only flag set.
                doorCoreRunTP.requestPermission(Manifest.permission.CALL_PHONE);
            }

            @Override
            public Activity getActivityInstance() {
                return getActivity();
            }

            @Override
            public Fragment getFragmentInstance() {
                return TenantListFragment.this;
            }

            @Override
            public void loadView() {
                // When titleEnabled is set, the add button opens AddFamilyMemberFragment through
                // the activity's showTenantFragment so another person can be added; otherwise it
                // acts like back.
                if (((AddNewFlatActivity) getActivity()).titleEnabled) {
                    AddFamilyMemberFragment newFragment = new AddFamilyMemberFragment();
                    ((AddNewFlatActivity) getActivityInstance()).showTenantFragment(newFragment, false);
                } else {
                    getActivityInstance().onBackPressed();
                }
            }
        };
    }

    /**
     * First removes every "" entry from the shared list, so that after the final add exactly one
     * placeholder sits at the end. In titleEnabled mode, a missing bundleItem is skipped, and the
     * last remaining String entry is then dropped. In the other mode, bundleItem is added without
     * a check; Bundle.getParcelable returns null when the key is absent, and assignTenant's
     * instanceof test skips a null entry.
     */
    private void getBundle() {
        ((AddNewFlatActivity) getActivity()).backStackNames.removeAll(Collections.singleton(""));
        AppLogger.log("Devon", "getBundle: "+isTenantList);
        isCalled = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (((AddNewFlatActivity) getActivity()).titleEnabled) {
                if (bundle.getParcelable("bundleItem") != null) {
                    contact = (Contact) bundle.getParcelable("bundleItem");
                    int r = ((AddNewFlatActivity) getActivity()).backStackNames.size();
                    ((AddNewFlatActivity) getActivity()).backStackNames.add(contact);
                    AppLogger.log("Devon","getBundle: "+r+"called");
                }
                AppLogger.log("Devon", "getBundle: Change"+isTenantList);
                // Drop the last placeholder entry, if any
                int index = -1;
                // index keeps being overwritten, so the highest String position wins: [A, "s"]
                // plus new contact C gives [A, "s", C], index becomes 1, and the list becomes [A,
                // C] before "" is appended.
                for (int i = 0; i < ((AddNewFlatActivity) getActivity()).backStackNames.size(); i++) {
                    if (((AddNewFlatActivity) getActivity()).backStackNames.get(i) instanceof String) {
                        index = i;
                    }
                }
                if (index != -1) {
                    ((AddNewFlatActivity) getActivity()).backStackNames.remove(index);
                }
            } else {
                contact = (Contact) bundle.getParcelable("bundleItem");
                int r = ((AddNewFlatActivity) getActivity()).backStackNames.size();
                ((AddNewFlatActivity) getActivity()).backStackNames.add(contact);
                AppLogger.log("Devon","getBundle: "+r+"called");
            }
        }
        ((AddNewFlatActivity) getActivity()).backStackNames.add("");
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture is started only when DoorUtilities returns a target Uri; with null, nothing
        // happens.
        fileUri = DoorUtilities.getMediaUri(getActivity(), 1);
        if (fileUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Request codes 1202 (camera) and 1203 (gallery) tell the two pick results apart;
            // onActivityResult here only forwards to super.
            startActivityForResult(intent, 1202);
        }
    }

    private void galleryIntent() {
        String[] mimeTypes = {"image/*"};
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1203);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void selectImageDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Choices are matched by label text, so renaming an entry in items needs the same
                // change in these comparisons.
                if (items[which].equals("Take Photo")) {
                    dialog.dismiss();
                    isCall = false;
                    isCamera = true;
                    isGallery = false;
                    doorCoreRunTP.requestPermission(Manifest.permission.CAMERA);
                } else if (items[which].equals("Choose from Library")) {
                    dialog.dismiss();
                    isCall = false;
                    isCamera = false;
                    isGallery = true;
                    // The exact storage permission name comes from
                    // DoorUtilities.storagePermission().
                    doorCoreRunTP.requestPermission(DoorUtilities.storagePermission());
                } else if (items[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        // Several back-style view ids share one action; an id that is not in this layout simply
        // never reaches this switch.
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_btn_image_view:
            case R.id.nav_icon:
            case R.id.back_text_view:
                getActivity().onBackPressed();
                break;
            case R.id.image_view_add:
                helper.loadView();
                break;
            case R.id.add_member_button:
                // Starts the chain that marks the flat as let out and then, on success, submits
                // the tenants.
                updateApartmentStatus("LETOUT");
                break;
            case R.id.add_pic:
                // Opens dialog picture
                selectImageDialog();
                break;

        }
    }

    @Override
    public String getFragmentName() {
        return "TenantListFragment";
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the requester that made the request; it was built with this fragment as its
        // DoorUtilityHelper, whose callback is doTaskAfterPermission.
        doorCoreRunTP.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void doTaskAfterPermission() {
        // Because the flags are set one at a time, only the most recently requested action runs.
        if (isCamera) {
            cameraIntent();
        } else if (isGallery) {
            galleryIntent();
        } else if (isCall) {
            DoorUtilities.callNumber(callingNumber, (BaseActivity) getActivity());
        }
    }

    /**
     * Posts apartmentId (the activity's title) with the given occupancy. Status 1 saves user data
     * and then runs assignTenant from the save callback; status 0 shows the server's message; any
     * other status, and onError, do nothing.
     */
    public void updateApartmentStatus(String occupancy) {
        ClickListeners.ApiCallback<Response> callback = new ClickListeners.ApiCallback<Response>() {
            @Override
            public void onSuccess(Response userDataWrapper) {
                AppLogger.log("Devon", "onSuccess: " + userDataWrapper.toString());
                if (userDataWrapper.getSts() == 1) {
                    SaveUserDataHelper saveUserDataHelper = new SaveUserDataHelper() {
                        @Override
                        public void codeToExecute() {
                            assignTenant();
                        }
                    };
                    DoorUtilities.getInstance().saveUserData(getContext(), saveUserDataHelper);
                } else if (userDataWrapper.getSts() == 0) {
                    DoorUtilities.getInstance().showToast(userDataWrapper.getMsg(), getContext());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        Map<String, String> object = new HashMap<>();
        object.put("apartmentId", ((AddNewFlatActivity) getActivity()).title);
        object.put("occupancy", occupancy);

        ApiRequest<Response> request = new ApiRequest<>(ApiUrls.baseUrl + "api/v1/secured/owner/update", object, Request.Method.POST, callback, Response.class);
        // A progress dialog covers this request; the follow-up request in assignTenant uses plain
        // execute.
        request.executeWithProgress("Loading", getFragmentManager());
    }

    /**
     * Sends every Contact in the shared list in a single request, as comma-joined lists matched by
     * position.
     */
    private void assignTenant() {

        ClickListeners.ApiCallback<UserDataWrapper> callback = new ClickListeners.ApiCallback<UserDataWrapper>() {
            @Override
            public void onSuccess(UserDataWrapper userDataWrapper) {
                AppLogger.log("Devon", "onSuccess: " + userDataWrapper.toString());
                // The duplicate case is detected by an exact match on the server's message text
                // together with status 0.
                if (userDataWrapper.getSts() == 0 && userDataWrapper.getMsg().equals("Already exists!")) {
                    DoorUtilities.getInstance().showToast(getString(R.string.msg_tenants_already_exists), getActivity());
                    // show a toast that already exists
                } else if (userDataWrapper.getSts() == 1) {
                    SaveUserDataHelper saveUserDataHelper = new SaveUserDataHelper() {
                        @Override
                        public void codeToExecute() {
                            DoorUtilities.getInstance().showDedupedToast(getString(R.string.msg_tenants_add), getActivity());
                            // Result code 100 tells the launching screen that tenants were added;
                            // the shared list is then cleared so the next flow starts empty.
                            getActivity().setResult(100);
                            getActivity().finish();
                            ((AddNewFlatActivity) getActivity()).backStackNames.clear();
                        }
                    };
                    DoorUtilities.getInstance().saveUserData(getContext(), saveUserDataHelper);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        List<String> phone = new ArrayList<>();
        List<String> name = new ArrayList<>();
        List<String> email = new ArrayList<>();
        // Only Contact entries are sent, and only each one's first phone: [Ann("111"),
        // Bo("222","333"), ""] sends phone "111,222", name "Ann,Bo" and email ",".
        for (Object object : ((AddNewFlatActivity) getActivity()).backStackNames) {
            if (object instanceof Contact) {
                Contact contact = (Contact) object;
                phone.add(contact.getPhoneList().get(0));
                name.add(contact.getName());
                // One empty email per contact keeps the email list the same length and order as
                // phone and name.
                email.add("");
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", TextUtils.join(",", phone));
        map.put("email", TextUtils.join(",", email));
        map.put("name", TextUtils.join(",", name));
        map.put("apartmentId", ((AddNewFlatActivity) getActivity()).title);
        ApiRequest<UserDataWrapper> request = new ApiRequest<UserDataWrapper>(ApiUrls.baseUrl + "api/v1/secured/owner/tenant/add", map, Request.Method.POST, callback, UserDataWrapper.class);
        request.execute();
    }

    /**
     * position indexes backStackNames, the same list the adapter shows, and the entry there is
     * cast to Contact. A non-empty timeAgo marks a tenant already stored on the server: that case
     * posts status "false" for personId and removes the row only after a status-1 reply and a
     * user-data save. Otherwise the entry is removed locally at once.
     */
    public void deleteTenant(int position, String personId) {
        DoorUtilities.getInstance().showDedupedToast(getString(R.string.msg_delete_tenants), getContext());
        List<Object> objects = ((AddNewFlatActivity) getActivity()).backStackNames;
        Contact contact = (Contact) ((AddNewFlatActivity) getActivity()).backStackNames.get(position);
        if (contact.getTimeAgo() != null && contact.getTimeAgo().length() > 0) {
            ClickListeners.ApiCallback<Response> responseApiCallback = new ClickListeners.ApiCallback<Response>() {
                @Override
                public void onSuccess(Response response) {
                    if (response.getSts() == 1) {
                        // success
                        UserDataWrapper userDataWrapper = PreferenceStore.INSTANCE.loadCached(getActivity(), "user_data", UserDataWrapper.class);
                        for (int i = 0; i < userDataWrapper.getData().getTenants().size(); i++) {
                            TenantsWrapper tenantsWrapper = userDataWrapper.getData().getTenants().get(i);
                            if (tenantsWrapper.getApartmentId().equalsIgnoreCase(((AddNewFlatActivity) helper.getActivityInstance()).title)) {
                                List<Person> persons = tenantsWrapper.getData();
                                for (int j = 0; j < persons.size(); j++) {
                                    Person person = persons.get(j);
                                    if (person.getId().equalsIgnoreCase(personId)) {
                                    }
                                }
                            }
                        }
                        SaveUserDataHelper saveUserDataHelper = new SaveUserDataHelper() {
                            @Override
                            public void codeToExecute() {
                                DoorUtilities.getInstance().showDedupedToast(getString(R.string.msg_delete_tenants), getContext());
                                ((AddNewFlatActivity) getActivity()).backStackNames.remove(position);
                                 /*Refresh the adapter with object removed*/
                                tenantRecyclerViewAdapter.notifyItemRemoved(position);
                                // After a removal, rows from position onward are rebound so their
                                // stored positions update: removing position 1 from [A, B, C, ""]
                                // leaves size 3, so rows 1 to 3 are refreshed.
                                tenantRecyclerViewAdapter.notifyItemRangeChanged(position, ((AddNewFlatActivity) getActivity()).backStackNames.size());

                            }
                        };
                        // Same order as the other requests: save user data first, then update the
                        // list in the save callback.
                        DoorUtilities.getInstance().saveUserData(getContext(), saveUserDataHelper);
                    } else if (response.getSts() == 0) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), getContext());
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            };
            Map<String, String> map = new HashMap<>();
            map.put("personId", personId);
            map.put("status", "false");
            map.put("apartmentId", ((AddNewFlatActivity) helper.getActivityInstance()).title);
            ApiRequest request = new ApiRequest<Response>(ApiUrls.baseUrl + "api/v1/secured/owner/tenant/update", map, Request.Method.POST, responseApiCallback, Response.class);
            // This progress dialog uses the activity's support fragment manager, not the
            // fragment's.
            request.executeWithProgress("Removing tenant...", getActivity().getSupportFragmentManager());
        } else {
            // success
            ((AddNewFlatActivity) getActivity()).backStackNames.remove(position);
             /*Refresh the adapter with object removed*/
            tenantRecyclerViewAdapter.notifyItemRemoved(position);
            // Local-only entries skip the server and use the same remove-and-notify steps.
            tenantRecyclerViewAdapter.notifyItemRangeChanged(position, ((AddNewFlatActivity) getActivity()).backStackNames.size());
        }
    }
}
