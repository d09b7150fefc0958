/*
 * Shows the device contacts in a searchable list so the user can pick one, once the contacts read
 * permission is held. On view creation initUI wires the toolbar and calls
 * checkIfAlreadyhavePermission, which either loads contacts through getContacts and
 * initRecyclerView or shows a PermissionDialogFragment. The platform's answer comes back through
 * onRequestPermissionsResult, and a "contact_permission" EventBus event reruns the check. Typing
 * in the search box filters the cached contactList into a new list for the adapter. itemClicked
 * hands a chosen contact on in a way that depends on which activity hosts the fragment.
 */
package com.app.nobrokerhood.fragments;

import listeners.PermissionAction;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FamilyContactAdapter;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.AddNewFlatActivity;
import com.app.nobrokerhood.activities.MyFamilyMemberActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.MyEvent;
import com.app.nobrokerhood.newnobrokerhood.parent.ui.GetContactActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prefs.PreferenceStore;

public class FamilyAddFromContactFragment extends SuperFragment implements View.OnClickListener {

    /**
     * Full, unfiltered contact list; search passes new filtered lists to the adapter and leaves
     * this one intact so closing search can restore it.
     */
    private List<Contact> contactList = new ArrayList<>();
    private View view;
    private LinearLayout allowAccessLinearLayout;
    private TextView allowAccessTextView;
    /**
     * Source of the contact list; it is built in initUI before the permission check because
     * getContacts reads from it.
     */
    private Contact contact;
    private FamilyContactAdapter adapter;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageView searchImageView;
    /**
     * Set in onAttach only when the host context implements the interface; otherwise it stays null
     * and the GetContactActivity branch of itemClicked does nothing.
     */
    private OnContactSelectedListener onContactSelectedListener;

    /**
     * Returns true and loads contacts when READ_CONTACTS is already granted; otherwise it hides
     * search, shows a permission dialog and returns false. The stored "permission_contacts" flag,
     * written once the user refused for good, selects the "denied" form with no follow-up action.
     * Without the flag, the "permission" form gets a helper that calls getContacts, which asks the
     * platform.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
        if (result == PackageManager.PERMISSION_GRANTED) {
            getContacts();
            return true;

        }
        searchImageView.setVisibility(View.GONE);


        if (PreferenceStore.getInstance().getBoolean(getActivity(), "permission_contacts", false)) {
            PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
            final Bundle receiveArgs = new Bundle();
            receiveArgs.putString("bundle_key", "denied");
            receiveArgs.putString("bundleTitleKey", "permission_contacts");

            dialogFragment.setArguments(receiveArgs);
            dialogFragment.show(getFragmentManager(), PermissionDialogFragment.class.getName());

        } else {
            PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
            dialogFragment.setPermissionHelper(new PermissionAction() {
                @Override
                public void runTask() {
                    getContacts();
                }
            });
            final Bundle receiveArgs = new Bundle();
            receiveArgs.putString("bundle_key", "permission");
            receiveArgs.putString("bundleTitleKey", "permission_contacts");


            dialogFragment.setArguments(receiveArgs);
            dialogFragment.show(getFragmentManager(), PermissionDialogFragment.class.getName());
        }
        return false;

    }

    /**
     * Requests READ_CONTACTS with request code 101 while it is denied; otherwise it fills
     * contactList, builds the list and swaps the allow-access panel for it. Each granted call
     * reloads the full list.
     */
    private void getContacts() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS}, 101);
        } else {
            contactList = contact.getAll();
            initRecyclerView();
            recyclerView.setVisibility(View.VISIBLE);
            allowAccessLinearLayout.setVisibility(View.GONE);


        }
    }

    @Override
    public String getFragmentName() {
        return "FamilyAddFromContactFragment";
    }

    /**
     * Finds the RecyclerView anew on each call and attaches an adapter only for a non-empty list;
     * with zero contacts no adapter is set and search stays hidden.
     */
    private void initRecyclerView() {

        recyclerView = view.findViewById(R.id.contactRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (contactList != null && contactList.size() > 0) {
            adapter = new FamilyContactAdapter(contactList, this);
            recyclerView.setAdapter(adapter);
            searchImageView.setVisibility(View.VISIBLE);
        } else {
            searchImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Order matters: searchImageView and the allow-access views must be bound and contact created
     * before checkIfAlreadyhavePermission, which hides the icon and may load contacts at once.
     */
    private void initUI() {
        View toolbar = view.findViewById(R.id.toolbarFrameLayout);
        TextView titleTextView = toolbar.findViewById(R.id.toolbarTitleTextView);
        titleTextView.setText("Select Contact");
        toolbar.findViewById(R.id.backImageView).setOnClickListener(this);
        searchImageView = toolbar.findViewById(R.id.searchImageView);
        searchImageView.setVisibility(View.GONE);
        searchImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_icon));
        searchImageView.setOnClickListener(this);
        allowAccessLinearLayout = view.findViewById(R.id.allowAccessLinearLayout);
        allowAccessTextView = view.findViewById(R.id.allowAccessTextView);
        allowAccessTextView.setOnClickListener(this);
        view.findViewById(R.id.searchCloseImageView).setOnClickListener(this);
        contact = new Contact(getActivity());
        checkIfAlreadyhavePermission();
        searchEditText = view.findViewById(R.id.searchEditText);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                List<Contact> filteredList;

                try {
                    filteredList = new ArrayList<>();
                    String filterText = s.toString();

                    // With no contacts loaded no adapter exists, so filtering is skipped entirely.
                    if (contactList != null && contactList.size() > 0) {
                        Contact contactDTO;
                        for (Contact dto : contactList) {
                            contactDTO = dto;
                            // Case-insensitive substring match on the name or on the first phone
                            // number only. An empty query matches every contact with a non-null
                            // name or a first number, so clearing the box brings back nearly the
                            // full list; contacts lacking both are dropped.
                            if ((contactDTO.getName() != null && contactDTO.getName().toLowerCase().contains(filterText.toLowerCase())) ||
                                    (contactDTO.getPhoneList() != null && contactDTO.getPhoneList().size() > 0 && contactDTO.getPhoneList().get(0).toLowerCase().contains(filterText.toLowerCase()))) {

                                filteredList.add(contactDTO);

                            }
                        }

                        adapter.updateList(filteredList);
                        adapter.notifyDataSetChanged();


                    }

                } catch (Exception ex) {
                    // A failure while filtering is printed and the list already shown stays as it
                    // was.
                    ex.printStackTrace();
                }


            }
        });

    }

    /**
     * Runs a 220 ms circular reveal (isShow true) or collapse on the view found by viewID, centred
     * near its right edge.
     */
    public void circleReveal(int viewID, int posFromRight, boolean revealFromTop, boolean containsOverflow, final boolean isShow) {
        final View myView = view.findViewById(viewID);
        int width = myView.getWidth();

        // Only the sign of posFromRight is used: when it is positive the centre moves left by half
        // an action-button minimum width. With that width at 48 px, 48 - 48/2 = 24 px; integer
        // division makes an odd 49 give 49 - 24 = 25.
        if (posFromRight > 0)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx = width;
        int cy = myView.getHeight() / 2;
        int radius;
        // Reveal from the top edge with a doubled radius
        if (revealFromTop) {
            // The centre sits at y = 1 and the radius is twice the width, so a circle from a
            // top-right origin still covers the whole bar; a width of 1000 px gives radius 2000.
            radius = width * 2;
            cy = 1;
        } else {
            radius = width;
        }

        Animator anim;
        if (isShow) {
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0f, radius);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, radius, 0f);
        }
        anim.setDuration(220);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding sets GONE only after the collapse finishes, so the shrinking circle stays
                // visible while it runs.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.GONE);
                }
            }
        });
        // Showing makes the view VISIBLE before start so the growing circle has something to draw.
        if (isShow)
            myView.setVisibility(View.VISIBLE);
        anim.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_family_member_from_contact, container, false);
        // A failure in initUI is printed and the view is still returned, possibly only partly
        // wired.
        try {
            initUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyEvent event) {
        if (event != null) {
            // The key is compared case-insensitively; any other event key is ignored.
            if (event.getKey() != null && event.getKey().equalsIgnoreCase("contact_permission")) {
                checkIfAlreadyhavePermission();
            }
        }
    }

    public void itemClicked(Contact contact_) {
        // The first number is read before any rewrite, so the contact must have at least one, and
        // the length test and both parses use the original string.
        String contactNumber = contact_.getPhoneList().get(0);

        if (getActivity() instanceof MyFamilyMemberActivity) {
            contact_.setCountryCode(DoorUtilities.getInstance().parsePhoneNumber(contactNumber).getCountryCode() + "");
            contact_.getPhoneList().set(0, DoorUtilities.getInstance().parsePhoneNumber(contactNumber).getNationalNumber() + "");
            // A raw number under 10 characters shows a toast and stays on this screen; by then the
            // contact's country code and first number have already been rewritten in place.
            if (contactNumber.length() < 10) {
                DoorUtilities.getInstance().showToast(getString(R.string.phone_num_not_valid), getActivity());
            } else {
                AddFamilyContactFragment fragment = new AddFamilyContactFragment();
                Bundle args = new Bundle();
                args.putParcelable("bundleItem", contact_);
                fragment.setArguments(args);

                ((MyFamilyMemberActivity) getActivity()).showFragment(fragment);
            }
        } else if (getActivity() instanceof AddNewFlatActivity) {
            // The shared list in AppState is created on first use; each pick appends, so picking
            // the same contact twice adds it twice before the tenant list is shown on the back
            // stack.
            if (AppState.INSTANCE.getContactList() == null)
                AppState.INSTANCE.setContactList(new ArrayList<>());
            contact_.setCountryCode(DoorUtilities.getInstance().parsePhoneNumber(contactNumber).getCountryCode() + "");
            contact_.getPhoneList().set(0, DoorUtilities.getInstance().parsePhoneNumber(contactNumber).getNationalNumber() + "");
            AppState.INSTANCE.getContactList().add(contact_);
            AddTenantListFragment addTenantListFragment = new AddTenantListFragment();
            ((AddNewFlatActivity) getActivity()).showFragmentWithBackStack(addTenantListFragment);
        }
        else if (getActivity() instanceof GetContactActivity){
            // Only a host implementing OnContactSelectedListener receives the pick; any other host
            // activity gets nothing from this method.
            if (onContactSelectedListener != null) {
                onContactSelectedListener.onContactSelected(contact_);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                getActivity().onBackPressed();
                break;
            case R.id.searchImageView:
                // Opens the search bar, focuses the box and toggles the keyboard for typing.
                circleReveal(R.id.searchToolbar, 1, true, false, true);
                searchEditText.requestFocus();
                DoorUtilities.getInstance().toggleKeyboard(getActivity());

                break;
            case R.id.searchCloseImageView:
                // Closing search collapses the bar and puts the full contactList back into the
                // adapter; the typed text stays in the box.
                circleReveal(R.id.searchToolbar, 1, true, false, false);
                adapter.updateList(contactList);
                adapter.notifyDataSetChanged();

                break;
            case R.id.allowAccessTextView:
                checkIfAlreadyhavePermission();
                break;
        }

    }


    /**
     * Reads only the first permission. If the platform would still show a rationale, the user
     * denied but can be asked again, so only a log is written. Otherwise a grant (0 is
     * PERMISSION_GRANTED) loads contacts, and a refusal is taken as never-ask-again and stored as
     * "permission_contacts", which later makes checkIfAlreadyhavePermission show the "denied"
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permissionName = permissions[0];
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionName)) {
            //denied
            AppLogger.log("PERM denied", permissionName);
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), permissionName) == 0) {
                //allowed
                AppLogger.log("PERM allowed", permissionName);
                getContacts();
            } else {
                //set to never ask again
                AppLogger.log("PERM set to never ask again", permissionName);
                PreferenceStore.getInstance().putValue(getActivity(),
                        "permission_contacts", Boolean.TRUE);
            }
        }
    }

    // Interface to communicate the selected contact
    public interface OnContactSelectedListener {
        void onContactSelected(Contact contact);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnContactSelectedListener) {
            onContactSelectedListener = (OnContactSelectedListener) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so the "contact_permission" event reaches this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }
}
