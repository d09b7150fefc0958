/*
 * Shows a household's members in a RecyclerView: entries of view type 0 are bound as member cards,
 * and a trailing entry of view type 2 is bound as an "Add Family Member" row that the constructor
 * and updateMembers append to whatever list they are given. Binding a member card wires its
 * actions. The remove icon asks for confirmation and then hands off to the activity, the phone
 * area posts a re-invite, the passcode area sends an invite through DoorUtilities, and the content
 * area opens a rename dialog. The rename flow is split across InviteDialogShowListener,
 * InviteConfirmClickListener and InviteCancelClickListener, which read and write this adapter's
 * dialog, nameValid and focusedView fields. Because of that, only one rename dialog's state is
 * held at a time. A confirmed name is posted to the server and, on success, written into the row's
 * name view.
 */
package app.adapters;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.MyFamilyMemberActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.fragments.SaveUserDataHelper;
import com.app.nobrokerhood.models.CoTenants;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bumptech.glide.request.RequestOptions;
import prefs.SharedPrefsHelper;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.PreferenceStore;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.FamilyMemberViewHolder> {

    /**
     * Holds the caller's own list object rather than a copy, so the add row appended here also
     * appears in the caller's list.
     */
    private List<CoTenants> members;
    private MyFamilyMemberActivity activity;
    private final int inviteRequestCode = 2201;
    private final int removeRequestCode = 2202;
    /**
     * Written only when a member's photo is tapped; it keeps the last tapped member until another
     * photo tap replaces it.
     */
    public CoTenants selectedTenant;


    /**
     * Appends a placeholder with view type 2 so the last row is the add-member entry; for example,
     * a list of two members becomes three rows.
     */
    public FamilyMemberAdapter(List<CoTenants> members, MyFamilyMemberActivity activity) {
        this.members = members;
        this.activity = activity;
        CoTenants addMember = new CoTenants();
        addMember.setViewType(2);//add manually
        this.members.add(addMember);
    }

    @Override
    public FamilyMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_member, parent, false);
                break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_family_member_item, parent, false);
                break;
        }


        return new FamilyMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FamilyMemberViewHolder holder, int position) {

        // Any exception while binding, such as a null view field or a failed cast, is logged and
        // leaves the row partly bound instead of crashing the list.
        try {


            CoTenants member = members.get(position);

            // Only type 0 is treated as a member; any other type takes the add-row branch.
            if (member.getViewType()==0) {

                // These are the defaults. The phone branch below then hides the passcode line, and
                // the no-phone branch hides the details block.
                holder.passcodeView.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.VISIBLE);
                holder.nameView.setText(member.getName());
                if (null != member.getPhone() && member.getPhone().length() > 0) {

                    // The country code falls back to "91" when the member has no code of their
                    // own.
                    String countryCodeVal = "91";
                    if (!TextUtils.isEmpty(member.getCountryCode()))
                        countryCodeVal = member.getCountryCode();

                    String phone = DoorUtilities.getInstance().addCountryCode(member.getPhone());
                    DoorUtilities.getInstance().formatPhoneWithCode(phone, countryCodeVal);
                    holder.phoneView.setText(phone);
                    holder.phoneView.setVisibility(View.VISIBLE);
                    holder.phoneLayout.setVisibility(View.VISIBLE);
                    holder.passcodeView.setVisibility(View.GONE);
                } else {
                    holder.phoneView.setVisibility(View.GONE);
                    holder.phoneLayout.setVisibility(View.GONE);
                    holder.detailsLayout.setVisibility(View.GONE);
                }
                // With a photo URL, Glide loads it circle-cropped, showing a placeholder while
                // loading and an error drawable on failure. With no photo but a name, the image is
                // cleared. With neither, the gray profile drawable is shown.
                if (null != member.getPhoto() && member.getPhoto().length() > 0) {
                    Glide.with(activity).applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.person_default)
                            .error(R.drawable.profile_placeholder))
                            .load(member.getPhoto())
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.photoView);
                    holder.placeholderText.setText("");
                } else {
                    if (null != member.getName() && member.getName().length() > 0) {
                        holder.photoView.setImageDrawable(null);

                    } else {
                        holder.placeholderText.setText("");
                        holder.photoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.profile_gray));
                    }
                }

                // A null or empty code is shown as "Passcode : --".
                if (null != member.getCode() && member.getCode().length() > 0) {
                    holder.passcodeView.setText("Passcode : " + member.getCode());
                } else {
                    holder.passcodeView.setText("Passcode : --");
                }
                // Only the "Yes" button removes the member, through the activity; "Cancel" just
                // closes the dialog.
                if (null != holder.removeButton) {
                    holder.removeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final AlertDialog confirmDialog = new AlertDialog.Builder(activity).create();
                            confirmDialog.setMessage(String.format("Are you sure you want to remove %s from Family?", member.getName()));
                            confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.removeFamilyMember(member);
                                }
                            });
                            confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            });
                            // AlertDialog creates its buttons only when it is shown, so the button
                            // colors have to be set in onShow rather than before show().
                            confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {

                                    confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.green));
                                    confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                                    confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.red));

                                }
                            });

                            confirmDialog.show();

                        }
                    });
                }

                // Reads the cached "user_data" entry first. When it has no passcodes, "NA" is
                // stored under "passcode_pref". The invite is then sent in either case, with the
                // member's code or "--" when that code is null. Any exception is logged.
                if (null != holder.passcodeButton) {
                    holder.passcodeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                UserDataWrapper labelUserData = PreferenceStore.INSTANCE.loadCached(holder.passcodeButton.getContext(), "user_data", UserDataWrapper.class);
                                if (labelUserData != null && labelUserData.getData() != null && labelUserData.getData().getPassCodes() != null && !labelUserData.getData().getPassCodes().isEmpty()) {
                                    Map<String, String> passCodeMap = labelUserData.getData().getPassCodes();
                                    String passCode = passCodeMap.containsKey(AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "") ? labelUserData.getData().getPassCodes().get((AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "")) : "";

                                } else {
                                    SharedPrefsHelper.getInstance().putString(holder.passcodeButton.getContext(), "passcode_pref", "NA");
                                }

                                DoorUtilities.getInstance().sendFamilyInvite(member.getCode() != null ? member.getCode() : "--", "Apartment Name", "dd/mm/yy", activity);
                            } catch (Exception ex) {
                                AppLogger.e(ex);
                            }
                        }
                    });
                }
                // A photo tap only records which member was tapped; nothing else happens here.
                if (null != holder.photoView) {
                    holder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedTenant = member;
                        }
                    });
                }

                // A tap on the phone area re-invites this member by id through sendReinvite.
                if (null != holder.phoneLayout) {
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reinviteMember(FamilyMemberAdapter.this, activity, member.getId());

                        }
                    });
                }

                // The label's background must be a GradientDrawable. Any other drawable type
                // throws here, and the outer catch then skips the family label and the content
                // click listener for this row.
                if(holder.relationLabel!=null){
                    GradientDrawable bgShape = (GradientDrawable) holder.relationLabel.getBackground();
                    int color = activity.getResources().getColor(R.color.family_member_relation_background);

                    bgShape.setColor(color);
                }


                // The label text depends on the selected apartment rather than on the member, so
                // every member row gets the same label.
                applyFamilyLabel(holder);

                if(holder.contentLayout!=null){
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is prefilled from the name view's current text, so after
                            // a successful rename it opens with the updated name.
                            openEditNameDialog(FamilyMemberAdapter.this, member.getId(), holder.nameView.getText().toString().trim(), holder.nameView);
                        }
                    });
                }


            } else {
                // The add row's whole item view opens the add-member screen through the activity.
                holder.addMemberLabel.setText("Add Family Member");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.d("TAG", "clicked");
                        if (activity != null) {
                            activity.openAddFamilyMember();
                        }
                    }
                });
            }



        } catch (Exception ex) {
            AppLogger.e(ex);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the add row; for example, two members give three rows.
        return members.size();
    }

    /**
     * Takes over fetchedMembers as the backing list, so the caller's list is changed in place. It
     * removes the last entry of type 2 it finds and appends a fresh one, keeping the add row at
     * the end. For example, [A, add, B] becomes [A, B, add]. It does not notify the RecyclerView
     * of the change.
     */
    public void updateMembers(List<CoTenants> fetchedMembers) {


        try {
            this.members = fetchedMembers;
            int indexAdd = -1;
            // An empty list has no add row to search for.
            if (fetchedMembers.isEmpty()) {


            } else {

                for (int i = 0; i < this.members.size(); i++) {
                    if (this.members.get(i).getViewType() == 2) {
                        indexAdd = i;
                    }
                }
            }
            if (indexAdd != -1) {
                this.members.remove(indexAdd);
            }
            CoTenants member = new CoTenants();
            member.setViewType(2);//add manually
            this.members.add(member);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's own view type, so the add row reaches onCreateViewHolder as type 2.
        return members.get(position).getViewType();
    }

    /**
     * Looks up every view id for both layouts; ids absent from the inflated layout leave their
     * fields null.
     */
    public class FamilyMemberViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView statusView;
        public TextView phoneView;
        public ImageView photoView;
        public TextView addMemberLabel;
        public ImageView removeButton;
        public LinearLayout phoneLayout;
        public LinearLayout passcodeButton;
        public TextView passcodeView;
        public TextView placeholderText;
        public LinearLayout detailsLayout;
        public TextView relationLabel;
        public RelativeLayout contentLayout;

        public FamilyMemberViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.nameTV);
            statusView = (TextView) view.findViewById(R.id.statusTV);
            phoneView = (TextView) view.findViewById(R.id.phoneTV);
            photoView = (ImageView) view.findViewById(R.id.photoView);
            addMemberLabel = (TextView) view.findViewById(R.id.addMemberTV);
            placeholderText = (TextView) view.findViewById(R.id.textTV);
            removeButton = (ImageView) view.findViewById(R.id.removeBtn);
            phoneLayout = (LinearLayout) view.findViewById(R.id.phoneLayout);
            relationLabel = (TextView) view.findViewById(R.id.you_tag);
            passcodeButton = (LinearLayout) view.findViewById(R.id.ll_pass_code);
            contentLayout = (RelativeLayout) view.findViewById(R.id.tenantContentLayout);
            passcodeView = (TextView) view.findViewById(R.id.passcodeTV);
            detailsLayout = (LinearLayout) view.findViewById(R.id.detailsLayout);


        }



    }

    /**
     * Acts only when the "ENABLE_FAMILY_MEMBER_LABELS" flag is on (it defaults to off) and the
     * selected resident apartment's id matches the current apartment's id, ignoring case. It also
     * needs both occupancy status and ownership type to be non-null, and occupancy must not be
     * "VACANT". Then OWNER or CO_OWNER gives "Owner's Family" and TENANT gives "Tenant's Family";
     * any other ownership type leaves the label text as it was.
     */
    private void applyFamilyLabel(FamilyMemberViewHolder holder) {

        if (DoorUtilities.isFeatureEnabled("ENABLE_FAMILY_MEMBER_LABELS", false)) {
            ResidentApartment residentApartment = DoorUtilities.getInstance().getSelectedResidentApartment();

            if (residentApartment.getApartment().getId().equalsIgnoreCase(AppState.INSTANCE.getCurrentApartment() != null ? AppState.INSTANCE.getCurrentApartment().getId() : "")) {

                if (residentApartment.getApartment().getOccupancyStatus() != null && residentApartment.getApartment().getOwnershipType() != null && !residentApartment.getApartment().getOccupancyStatus().equalsIgnoreCase("VACANT")) {
                    if (residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("OWNER") || residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("CO_OWNER")) {
                        holder.relationLabel.setText("Owner's Family");
                    } else if (residentApartment.getApartment().getOwnershipType().equalsIgnoreCase("TENANT")) {
                        holder.relationLabel.setText("Tenant's Family");
                    }
                }

            }


        }

    }


    /**
     * Posts a map holding only the member id to the re-invite endpoint behind a "Loading..."
     * progress dialog. On success it shows a deduplicated toast.
     */
    private void sendReinvite(MyFamilyMemberActivity activity, String id) {

        ClickListeners.ApiCallback<Response> responseApiCallback = new ClickListeners.ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {

                try {
                    DoorUtilities.getInstance().showDedupedToast("Re-invited successfully",activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    DoorUtilities.getInstance().showDedupedToast("Something went wrong",activity);
                }

            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        };

        Map<String, Object> reinviteMember = new HashMap<>();
        reinviteMember.put("id", id);

        ApiRequest<Response> updatePassReq = new ApiRequest<>(ApiUrls.REINVITE_MEMBER, reinviteMember, 1, responseApiCallback, Response.class);
        updatePassReq.executeWithProgress("Loading...", activity.getSupportFragmentManager());
    }

    /**
     * The one rename dialog currently open. The listener classes dismiss it through this field, so
     * opening another dialog replaces what they act on.
     */
    AlertDialog dialog;
    /**
     * Reset to false each time the rename dialog opens. It is set true only by the text watcher
     * once the entered name passes validation.
     */
    boolean nameValid = false;


    /**
     * Resets validation state and prefills the field. OK and Cancel get null listeners only so
     * that the buttons exist; InviteDialogShowListener then replaces their click handlers once the
     * dialog is shown. Because of that, OK no longer closes the dialog by itself, and an invalid
     * name keeps it open.
     */
    private void showEditNameDialog(final String memberId, String name, final TextView nameView) {
        nameValid = false;
        focusedView = null;
        View dialogView = activity.getLayoutInflater().inflate(R.layout.edit_name_layout, null);
        AlertDialog.Builder editBuilder = new AlertDialog.Builder(activity);
        editBuilder.setView(dialogView);
        final EditText text = (EditText) dialogView.findViewById(R.id.flatNumberET);
        text.setText(name);
        final TextInputLayout layout = (TextInputLayout) dialogView.findViewById(R.id.inputLayout_flatNumber);
        editBuilder.setPositiveButton(android.R.string.ok, null);
        editBuilder.setNegativeButton(android.R.string.cancel, null);
        dialog = editBuilder.create();
        dialog.setOnShowListener(new InviteDialogShowListener(this, text, layout, memberId, nameView));
        dialog.show();
    }

    /**
     * Posts the trimmed name and member id to the update-name endpoint behind a "Please wait..."
     * progress dialog.
     */
    private void saveMemberName(String memberId, final String name, final TextView nameView) {


        ClickListeners.ApiCallback<Response> responseApiCallback = new ClickListeners.ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {

                // A status of 1 shows a toast, updates the row's name view and refreshes the
                // locally saved user data. A status of 0 shows the server's message. Any other
                // status changes nothing.
                if (response.getSts() == 1) {

                    DoorUtilities.getInstance().showDedupedToast("Profile Updated Successfully.", activity);
                    nameView.setText(name);
                    DoorUtilities.getInstance().saveUserData(activity, new SaveUserDataHelper() {
                        @Override
                        public void codeToExecute() {
                            AppLogger.d("Arjun", "codeToExecute: UPDATED LOCALLY ALSO");
                        }
                    });
                } else if (response.getSts() == 0) {
                    DoorUtilities.getInstance().showToast(response.getMsg(), activity);

                }


            }



            @Override
            public void onError(VolleyError volleyError) {

            }

        };

        Map<String, Object> addUserParams = new HashMap<String, Object>();
        addUserParams.put("name", name);
        addUserParams.put("id", memberId);



        ApiRequest<Response> apiRequest = new ApiRequest<>(ApiUrls.UPDATE_MEMBER_NAME, addUserParams, 1, responseApiCallback, Response.class);
        apiRequest.executeWithProgress("Please wait...", activity.getSupportFragmentManager());

    }

    /**
     * Set to the name field when validation fails on OK. While it is non-null and nameValid is
     * false, OK refocuses the field instead of saving.
     */
    View focusedView = null;
    /**
     * Called after each failed OK press, so repeated failures attach several watchers to one
     * field. Every watcher computes the same result, so nameValid and the error text end up the
     * same.
     */
    static void addNameWatcher(final FamilyMemberAdapter adapter, final EditText text, final TextInputLayout layout) {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Checks the trimmed text, testing emptiness first. For example, "   " gives
                // "Enter Name", "ab2" gives "Please enter alphabets only", and "ab cd" is valid
                // because only letters and whitespace are allowed.
                Pattern p = Pattern.compile(new String("^[a-zA-Z\\s]*$"));
                Matcher m = p.matcher(text.getText().toString().trim());
                if (TextUtils.isEmpty(text.getText().toString().trim())) {
                    adapter.nameValid = false;
                    layout.setErrorEnabled(true);
                    layout.setError("Enter Name");
                } else if (!m.matches()) {
                    adapter.nameValid = false;
                    layout.setErrorEnabled(true);
                    layout.setError("Please enter alphabets only");
                } else {
                    adapter.nameValid = true;
                    layout.setErrorEnabled(false);
                }
            }
        });

    }

    private static void reinviteMember(final FamilyMemberAdapter adapter, final MyFamilyMemberActivity activity, String id) {
        adapter.sendReinvite(activity, id);
    }

    private static void openEditNameDialog(final FamilyMemberAdapter adapter,
                                           String memberId, String name, TextView nameView) {
        adapter.showEditNameDialog(memberId, name, nameView);
    }

    /**
     * Package-visible so that InviteConfirmClickListener can start the save; it forwards to the
     * private saveMemberName.
     */
    static void updateMemberName(final FamilyMemberAdapter adapter, String memberId, String name, TextView nameView) {
        adapter.saveMemberName(memberId, name, nameView);
    }

}
