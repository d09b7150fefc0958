/*
 * Shows the contacts chosen as tenants for one apartment and sends them to the server when the
 * user confirms. The list holds those contacts plus a trailing empty-string entry, which the
 * adapter renders as an "add more" row. On confirm, an apartment already marked "LETOUT" goes
 * straight to assignTenant. Otherwise updateApartmentStatus first sets the occupancy to "LETOUT",
 * saves user data, and then calls assignTenant. A successful add refreshes user data, pops three
 * back-stack entries and points the activity's apartment at the refreshed record whose id matches
 * the activity's title.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.AddNewFlatActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.UserDataWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.AppLogger;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.PreferenceStore;

public class AddTenantListFragment extends SuperFragment {
    private RecyclerView recyclerView;
    private ListAdapter adapter;
    /**
     * Raw list mixing Contact items with a single trailing "" entry, which is the only non-Contact
     * element added here.
     */
    private List list;
    private View view;

    private TextView confirmTextView;
    @Override
    public String getFragmentName() {
        return "AddTenantListFragment";
    }

    private void assignTenant() {

        ClickListeners.ApiCallback<UserDataWrapper> callback = new ClickListeners.ApiCallback<UserDataWrapper>() {

            @Override
            public void onSuccess(UserDataWrapper result) {
                Log.e("Alex", "onSuccess: " + result.toString());
                // A zero status is reported as a duplicate only when the message is exactly
                // "Already exists!"; any other zero-status reply shows nothing.
                if (result.getSts() == 0 && result.getMsg().equals("Already exists!")) {
                    DoorUtilities.getInstance().showToast(getString(R.string.tenant_already_exists), getActivity());
                } else if (result.getSts() == 1) {
                    SaveUserDataHelper userDataHelper = new SaveUserDataHelper() {
                        @Override
                        public void codeToExecute() {
                            // Runs only after saveUserData has refreshed the stored user data, so
                            // the cached "user_data" read below reflects the new tenants.
                            DoorUtilities.getInstance().showDedupedToast(getString(R.string.tenants_added_successfully), getActivity());
                            // Result code 100 lets the hosting activity's caller tell that tenants
                            // were added.
                            getActivity().setResult(100);
                            getFragmentManager().popBackStack();
                            // Three pops undo the steps that led to this screen, and
                            // backStackNames is cleared to match the emptied back stack.
                            getFragmentManager().popBackStack();
                            getFragmentManager().popBackStack();
                            ((AddNewFlatActivity)getActivity()).backStackNames.clear();

                            try {
                                for (ResidentApartment residentApartment : PreferenceStore.INSTANCE.loadCached(getContext(), "user_data", UserDataWrapper.class).getData().getApartments()) {

                                    // The activity's title holds the apartment id, compared
                                    // ignoring case; if nothing matches, the activity's apartment
                                    // is left unchanged.
                                    if (residentApartment.getApartment().getId().equalsIgnoreCase(
                                            ((AddNewFlatActivity)getActivity()).title))
                                        ((AddNewFlatActivity)getActivity()).apartment=residentApartment.getApartment();

                                }
                            }catch (Exception e){
                                AppLogger.e(e);
                            }
                        }};
                    DoorUtilities.getInstance().saveUserData(getContext(), userDataHelper);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

        };

        List<String> einList = new ArrayList<>();
        List<String> eNameList = new ArrayList<>();
        List<String> emailList = new ArrayList<>();
        // Builds three parallel lists, one entry per contact that has a phone. Contacts with no
        // phone and the trailing "" entry are skipped, so the lists stay aligned by index.
        for(Object obj:list){
            if(obj instanceof Contact ){
                    if(obj instanceof Contact){
                        if(((Contact)obj).getPhoneList()!=null&&((Contact)obj).getPhoneList().size()>0){
                            // Only the first phone number is sent, formatted with the contact's
                            // country code.
                            einList.add(DoorUtilities.getInstance().formatPhoneNumber(((Contact)obj).getPhoneList().get(0),((Contact)obj).getCountryCode()));
                            eNameList.add(((Contact)obj).getName());
                            // Email is always empty, so two contacts give phone "p1,p2", name
                            // "n1,n2" and email ",".
                            emailList.add("");
                        }

                    }
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", TextUtils.join(",", einList));
        map.put("email", TextUtils.join(",", emailList));
        map.put("name", TextUtils.join(",", eNameList));
        // The apartment id comes from the activity's title field, the same value used to match the
        // refreshed apartment on success.
        map.put("apartmentId", ((AddNewFlatActivity)getActivity()).title);

        ApiRequest<UserDataWrapper> req = new ApiRequest<>(ApiUrls.baseUrl + "api/v1/secured/owner/tenant/add", map, Request.Method.POST, callback, UserDataWrapper.class);
        req.execute("Loading", getFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_add_n_lis, container, false);
        View actionBarView = view.findViewById(R.id.actionBarHolder);
        TextView title = (TextView) actionBarView.findViewById(R.id.action_bar_title);
        title.setText(getResources().getString(R.string.add_your_tenants_to_your_apartment));
        View back = actionBarView.findViewById(R.id.arrow_image_view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        confirmTextView = view.findViewById(R.id.confirmTextView);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The occupancy is read from the activity's apartment, which must be non-null
                // here. An apartment already let out skips the status update.
                if(list!=null && list.size()>0 && (((AddNewFlatActivity)getActivity()).apartment).getOccupancyStatus().equalsIgnoreCase("LETOUT")){
                    assignTenant();
                }else if(list!=null && list.size()>0){
                    // Any other occupancy is first changed to "LETOUT"; assignTenant then runs
                    // from that request's success path.
                    updateApartmentStatus("LETOUT");
                }else{
                    // List stays null when no contacts were picked, so this branch covers that
                    // case.
                    DoorUtilities.getInstance().showToast("Tenant list is empty",getContext());
                }
            }
        });


        if(AppState.INSTANCE.getContactList()!=null&&AppState.INSTANCE.getContactList().size()>0){
            list = new ArrayList<>();
            // Copies the picked contacts, so removing a row must also remove the contact from
            // AppState's list, which the delete handler does.
            list.addAll(AppState.INSTANCE.getContactList());
            // The "" sentinel becomes the last row and renders as the "add more" item.
            list.add("");
            initRecyclerView();
        }

        return view;
    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        adapter = new ListAdapter();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

    }

    public void updateApartmentStatus(String status) {

        ClickListeners.ApiCallback<Response> callback = new ClickListeners.ApiCallback<Response>() {

            @Override
            public void onSuccess(Response response) {
                Log.e("Alex", "onSuccess: " + response.toString());
                // On status 1, user data is saved before the tenants are added, so assignTenant
                // sees the updated occupancy.
                if (response.getSts() == 1) {
                    SaveUserDataHelper userDataHelper = new SaveUserDataHelper() {
                        @Override
                        public void codeToExecute() {
                            assignTenant();
                        }
                    };

                    DoorUtilities.getInstance().saveUserData(getContext(), userDataHelper);

                } else if (response.getSts() == 0) {
                    DoorUtilities.getInstance().showToast(response.getMsg(), getContext());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

        };

        Map<String, String> map = new HashMap<>();
        map.put("apartmentId", ((AddNewFlatActivity)getActivity()).title);
        map.put("occupancy", status);

        ApiRequest<Response> req = new ApiRequest<>(ApiUrls.baseUrl + "api/v1/secured/owner/update", map, Request.Method.POST, callback, Response.class);
        req.execute("Loading", getFragmentManager());
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

        /**
         * View types: a Contact renders as a tenant row, and anything else, here only the ""
         * sentinel, renders as the "add more" row.
         */
        final int TENANT=0,MORE=1;

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(list.get(position) instanceof Contact)
                return TENANT;
            else
                return MORE;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            if(list.get(position) instanceof Contact){
                final Contact e=(Contact)list.get(position);
                if(e.getName()!=null)
                    holder.nameTextView.setText(e.getName());
                if(e.getPhoneList()!=null&&e.getPhoneList().size()>0)
                    holder.numberTextView.setText(DoorUtilities.getInstance().formatPhoneWithCode(e.getPhoneList().get(0), e.getCountryCode()));

                // Views absent from the inflated layout come back null from findViewById, hence
                // these checks.
                if(holder.buttonsRelativeLayout!=null)
                    holder.buttonsRelativeLayout.setVisibility(View.GONE);
                if(holder.deleteImageView!=null){
                    holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("tag","size before remove : "+list.size());
                            // The contact is removed from both the local list and AppState's list,
                            // keeping the two in step.
                            list.remove(e);
                            Log.e("tag","size after remove : "+list.size());
                            Log.e("tag","size before remove app : "+AppState.INSTANCE.getContactList().size());
                            AppState.INSTANCE.getContactList().remove(e);
                            Log.e("tag","size after remove app : "+AppState.INSTANCE.getContactList().size());

                            notifyDataSetChanged();
                            // Once every contact is gone, the screen closes instead of showing
                            // only the "add more" row.
                            if(AppState.INSTANCE.getContactList().size()==0){
                                getActivity().onBackPressed();
                            }
                        }
                    });
                }
                // Contact rows respond only through their delete icon, not to taps on the whole
                // row.
                holder.itemView.setOnClickListener(null);
            }else{

                // Tapping the "add more" row goes back to the previous screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            MyViewHolder viewHolder = null;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // getItemViewType only returns TENANT or MORE, so one of the two cases always sets
            // viewHolder.
            switch (viewType) {

                case TENANT:
                    View v = inflater.inflate(R.layout.tenant_item, parent, false);
                    viewHolder = new MyViewHolder(v);
                    break;
                case MORE:
                    View v1 = inflater.inflate(R.layout.add_more_item, parent, false);
                    viewHolder = new MyViewHolder(v1);
                    break;
            }


            return viewHolder;
        }

        /**
         * One holder type serves both layouts; the fields that a layout lacks are left null.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView nameTextView;
            public TextView numberTextView;
            public RelativeLayout buttonsRelativeLayout;
            public ImageView deleteImageView;
            public TextView addTextView;

            public MyViewHolder(View convertView) {
                super(convertView);
                nameTextView = (TextView) convertView.findViewById(R.id.tenantNameTextView);
                numberTextView = (TextView) convertView.findViewById(R.id.tenantNumberTextView);
                buttonsRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.buttonsMainHolder);
                deleteImageView = convertView.findViewById(R.id.delete_image_view);
                addTextView = convertView.findViewById(R.id.add_text_view);

            }
        }
    }
}
