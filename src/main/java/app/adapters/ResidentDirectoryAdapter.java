/*
 * Shows residents in a RecyclerView list. Each row shows the resident's name, apartment,
 * occupancy, extension, parking and photo, and gets call, chat and block/unblock controls chosen
 * per row. Those controls depend on two id lists, blocked and unblocked, read as JSON from
 * preferences, and on the resident's own blocked flag. Block and unblock menu actions post to the
 * server, then re-read both lists and redraw. The chat button fetches the resident's Firebase id.
 * It then opens an existing thread, or writes a new thread to Firebase Realtime Database after a
 * confirmation, using maps that loadFromDatabase fills. Calls go through a confirmation dialog
 * into a call helper, or out through CallListener from the popup menu.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.activities.ResidentDirectoryActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.SaveUserDataHelper;
import com.app.nobrokerhood.models.FirebaseID;
import com.app.nobrokerhood.models.ResidentModel;
import com.app.nobrokerhood.models.ResidentWrapper;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.UserContact;
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model.NotificationSettings;
import com.bumptech.glide.Glide;
import com.taltefen.utils.CometUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsEvents;
import app.util2.AppLogger;
import app.util2.ApiKey;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;
import com.google.firebase.database.ServerValue;
import com.bumptech.glide.request.RequestOptions;
import imaging.ImageRequestOptions;
import ClickListeners.ApiCallback;

import prefs.PreferenceStore;

/**
 * The adapter keeps the activity for dialogs, popup menus, permission requests and the fragment
 * manager that API requests are executed with. Rows are stored in a raw List and cast to
 * ResidentModel at bind time, so every element must be a ResidentModel or null.
 */
public class  ResidentDirectoryAdapter extends RecyclerView.Adapter<ResidentDirectoryAdapter.ResidentViewHolder> {
    /**
     * Read once at construction. A row whose person id matches it (case-insensitively) hides its
     * call, chat and menu controls.
     */
    String currentUserId;
    /**
     * Set by showProgressDialog just before a chat thread is created. dismissProgressDialog nulls
     * it, so a second dismiss does nothing.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once at construction. Both this and personToPersonCalling must be true before a row can
     * show a call button.
     */
    private boolean callingEnabled;
    /**
     * Holds whatever list the constructor or setResidents received. addResidents appends into that
     * same list.
     */
    private List residents;
    /**
     * Set before a dialog opens, so the dialog's callback and startVoiceCall know which resident
     * it is for. startVoiceCall reads it and so needs it set first.
     */
    private ResidentModel selectedResident;
    public ResidentDirectoryActivity activity;
    /**
     * Stays false unless the notification settings exist and contain the "personToPersonCalling"
     * key.
     */
    private boolean personToPersonCalling;
    private NotificationSettings notificationSettings;
    /**
     * Person ids, replaced wholesale (never merged) by loadBlockLists and by the refresh after
     * block or unblock. Starting empty keeps contains() calls in bind working before any
     * preferences are read.
     */
    private List<String> unblockedUserIds = new ArrayList();
    /**
     * Same lifecycle as unblockedUserIds. An id found here hides all of a row's call, chat and
     * menu controls.
     */
    private List<String> blockedUserIds = new ArrayList();
    /**
     * Keyed by trimmed Firebase id. Filled only by loadFromDatabase, so it stays empty until that
     * runs and no existing thread can be found.
     */
    private HashMap<String, ThreadDetails> threadDetailsMap = new HashMap<>();
    /**
     * Keyed by trimmed Firebase id. Filled by loadFromDatabase and by saveContact when a chat tap
     * meets a resident not yet stored.
     */
    private HashMap<String, UserContact> userContactMap = new HashMap<>();
    /**
     * Every thread read by loadFromDatabase plus each one created here. createChatThread rewrites
     * the whole local ThreadDetails table from this list, so a stored thread absent from it is
     * gone from the table after the next creation.
     */
    private ArrayList<ThreadDetails> threadDetailsList = new ArrayList<>();
    /**
     * Read once at construction, with true passed as the default. When false, no row shows a chat
     * button.
     */
    boolean chatFeatureEnabled = false;
    /**
     * Receives calls started from the popup menu's start-call item. The row's call button goes
     * through startVoiceCall instead.
     */
    private CallListener callListener;

    /**
     * Reads the user id, calling switch and chat switch once, so later changes to them do not
     * reach an existing adapter. loadBlockLists runs last so the id lists are ready before the
     * first bind. The thread and contact maps are not loaded here; the caller runs
     * loadFromDatabase for that.
     */
    public ResidentDirectoryAdapter(List list, ResidentDirectoryActivity activity, NotificationSettings notificationSettings, CallListener callListener) {
        this.currentUserId = DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance());
        this.callingEnabled = DoorUtilities.isP2PCallingEnabled();
        this.chatFeatureEnabled = DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.CHAT_FEATURE.name(), true);
        this.residents = list;
        this.activity = activity;
        this.notificationSettings = notificationSettings;
        this.callListener = callListener;
        // The key check keeps personToPersonCalling false when the settings map lacks the entry.
        if (notificationSettings != null && notificationSettings.getNotificationSettings().containsKey("personToPersonCalling")) {
            this.personToPersonCalling = (Boolean) notificationSettings.getNotificationSettings().get("personToPersonCalling");
        }
        loadBlockLists();

    }

    /**
     * Appends into the held list without notifying the RecyclerView, so the caller must trigger a
     * refresh. The held list must be non-null and support addAll.
     */
    public void addResidents(List list) {
        this.residents.addAll(list);
    }

    /**
     * Rebuilds the chat lookups from local storage. Each ThreadDetails gets mapJsonStringToModel
     * before its user contact is read. Threads with no contact or no contact Firebase id still go
     * into threadDetailsList but not the map. When two threads share an id, the one read later
     * wins in the map. Calling this twice appends every thread to the list a second time.
     */
    public void loadFromDatabase() {
        Iterator it = SugarRecord.findAll(ThreadDetails.class);
        while (it.hasNext()) {
            ThreadDetails details = (ThreadDetails) it.next();
            details.mapJsonStringToModel();
            this.threadDetailsList.add(details);
            if (!(details.getUserContact() == null || details.getUserContact().getFirebaseId() == null)) {
                this.threadDetailsMap.put(details.getUserContact().getFirebaseId().trim(), details);
            }
        }
        // Contacts with a null Firebase id are skipped. Keys are trimmed so they match the trimmed
        // ids the chat tap looks up.
        Iterator it2 = SugarRecord.findAll(UserContact.class);
        while (it2.hasNext()) {
            UserContact userContact = (UserContact) it2.next();
            if (userContact.getFirebaseId() != null) {
                this.userContactMap.put(userContact.getFirebaseId().trim(), userContact);
            }
        }
    }

    /**
     * Replaces the reference without dismissing any earlier dialog. An exception while creating or
     * showing it is only logged, and the field may then point at a dialog that never appeared.
     */
    private void showProgressDialog() {
        try {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setMessage("Please wait...");
            this.progressDialog.show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Inflates the full resident menu and removes the item that does not apply. Passing true keeps
     * Block and drops Unblock; false does the reverse. The start-call item stays in both cases.
     */
    private void showResidentMenu(View view, boolean showBlockOption, final ResidentModel residentModel) {
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        popupMenu.inflate(R.menu.resident_menu);
        if (showBlockOption) {
            popupMenu.getMenu().removeItem(R.id.action_unblock);
        } else {
            popupMenu.getMenu().removeItem(R.id.action_block);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                // The nested negative checks route Block to the outer else, Start call to the
                // else-if, and Unblock to the inner dialog. Any other id returns false, leaving
                // the click unhandled.
                if (itemId != R.id.action_block) {
                    if (itemId != R.id.action_start_call) {
                        if (itemId != R.id.action_unblock) {
                            return false;
                        }
                        // Both block and unblock also set selectedResident, but the confirmed
                        // action uses the residentModel captured here.
                        selectedResident = residentModel;
                        new AlertDialog.Builder(ResidentDirectoryAdapter.this.activity).setMessage("Are you sure you want to unblock " + residentModel.getPerson().getName() + "?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The society and person ids are fetched again at confirm time
                                // rather than taken from currentUserId.
                                unblockUser(DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()), DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance()), residentModel.getPerson().getId(), residentModel);
                            }
                        }).setNegativeButton("NO", null).show();
                        return true;
                    } else if (!(residentModel.getPerson() == null || residentModel.getApartment() == null)) {
                        callListener.onCall(residentModel.getPerson().getName(), residentModel.getPerson().getId(), residentModel.getPerson().getPhoto(), residentModel.getApartment().getName());
                    }
                } else {
                    selectedResident = residentModel;
                    new AlertDialog.Builder(ResidentDirectoryAdapter.this.activity).setMessage("Are you sure you want to block " + residentModel.getPerson().getName() + "?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            blockUser(DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()), DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance()), residentModel.getPerson().getId(), residentModel);
                        }
                    }).setNegativeButton("NO", null).show();
                    return true;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Posts the society, source and target person ids to the block endpoint with request method
     * code 1, the same as unblockUser. A null response is ignored and a network error is only
     * logged.
     */
    private void blockUser(String societyId, String sourcePersonId, String destPersonId, ResidentModel residentModel) {
        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response != null) {
                    // On status 1 the model is flagged blocked and redrawn at once, before the
                    // server lists are refreshed. Example: a resident flagged blocked but absent
                    // from blockedUserIds binds with a red badge, no call button, and a menu
                    // offering Unblock.
                    if (response.getSts() == 1) {
                        residentModel.setBlocked(new Boolean(true));
                        notifyDataSetChanged();
                        // The server message is preferred, with a fixed text as fallback. Success
                        // uses the deduplicated toast, while failure below uses the plain one.
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            DoorUtilities.getInstance().showDedupedToast(response.getMsg(), DoorAppController.getInstance());
                        } else {
                            DoorUtilities.getInstance().showDedupedToast("User has been blocked", DoorAppController.getInstance());
                        }
                        String currentPersonId = DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance());
                        String societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance());
                        // Both fetches finish with the same callback body. Each re-reads both
                        // lists from preferences, so their completion order does not matter. A
                        // preference that is empty, or whose parsed data is null, leaves the
                        // current list in place.
                        DoorUtilities.getInstance().fetchResidentData(currentPersonId, societyId, new SaveUserDataHelper() {
                            public void codeToExecute() {
                                String blockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_RESIDENTS, "");
                                if (!TextUtils.isEmpty(blockedResidents)) {
                                    ResidentWrapper wrapper = new Gson().fromJson(blockedResidents, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        // If the refreshed blocked list now holds this id, the
                                        // next bind hides the row's call, chat and menu controls
                                        // entirely.
                                        blockedUserIds = wrapper.getData();
                                    }
                                }
                                String unblockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.UNBLOCKED_RESIDENTS, "");
                                if (!TextUtils.isEmpty(unblockedResidents)) {
                                    ResidentWrapper wrapper2 = new Gson().fromJson(unblockedResidents, ResidentWrapper.class);
                                    if (wrapper2 != null && wrapper2.getData() != null) {
                                        unblockedUserIds = wrapper2.getData();
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                        DoorUtilities.getInstance().fetchResidentDetails(currentPersonId, societyId, new SaveUserDataHelper() {
                            public void codeToExecute() {
                                String blockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_RESIDENTS, "");
                                if (!TextUtils.isEmpty(blockedResidents)) {
                                    ResidentWrapper wrapper = new Gson().fromJson(blockedResidents, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        blockedUserIds = wrapper.getData();
                                    }
                                }
                                String unblockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.UNBLOCKED_RESIDENTS, "");
                                if (!TextUtils.isEmpty(unblockedResidents)) {
                                    ResidentWrapper wrapper2 = new Gson().fromJson(unblockedResidents, ResidentWrapper.class);
                                    if (wrapper2 != null && wrapper2.getData() != null) {
                                        unblockedUserIds = wrapper2.getData();
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                        return;
                    }
                    // Any status other than 1 only shows the server message, and only when it is
                    // non-empty. The model is left unchanged.
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), DoorAppController.getInstance());
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                AppLogger.logException(volleyError);
            }
        };
        // Raw map whose three keys must match what the block endpoint reads.
        Map map = new HashMap<>();
        map.put("societyId", societyId);
        map.put("sourcePersonId", sourcePersonId);
        map.put("destPersonId", destPersonId);
        new ApiRequest<Response>(ApiUrls.BLOCK_USER, map, 1, callback, Response.class).execute("Please wait...", this.activity.getSupportFragmentManager());
    }

    /**
     * Mirror of blockUser against the unblock endpoint, with the same parameters, method code and
     * refresh steps.
     */
    private void unblockUser(String societyId, String sourcePersonId, String destPersonId, ResidentModel residentModel) {
        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response != null) {
                    if (response.getSts() == 1) {
                        // Clears the flag to null rather than false. Bind treats both the same,
                        // because it only acts on a non-null true value.
                        residentModel.setBlocked((Boolean) null);
                        notifyDataSetChanged();
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            DoorUtilities.getInstance().showDedupedToast(response.getMsg(), DoorAppController.getInstance());
                        } else {
                            DoorUtilities.getInstance().showDedupedToast("User has been unblocked", DoorAppController.getInstance());
                        }
                        String currentPersonId = DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance());
                        String societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance());
                        // Same refresh as in blockUser: both fetches re-read the two preference
                        // lists and redraw, each on its own completion.
                        DoorUtilities.getInstance().fetchResidentData(currentPersonId, societyId, new SaveUserDataHelper() {
                            public void codeToExecute() {
                                String blockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_RESIDENTS, "");
                                if (!TextUtils.isEmpty(blockedResidents)) {
                                    ResidentWrapper wrapper = new Gson().fromJson(blockedResidents, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        blockedUserIds = wrapper.getData();
                                    }
                                }
                                String unblockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.UNBLOCKED_RESIDENTS, "");
                                if (!TextUtils.isEmpty(unblockedResidents)) {
                                    ResidentWrapper wrapper2 = new Gson().fromJson(unblockedResidents, ResidentWrapper.class);
                                    if (wrapper2 != null && wrapper2.getData() != null) {
                                        unblockedUserIds = wrapper2.getData();
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                        DoorUtilities.getInstance().fetchResidentDetails(currentPersonId, societyId, new SaveUserDataHelper() {
                            public void codeToExecute() {
                                String blockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_RESIDENTS, "");
                                if (!TextUtils.isEmpty(blockedResidents)) {
                                    ResidentWrapper wrapper = new Gson().fromJson(blockedResidents, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        blockedUserIds = wrapper.getData();
                                    }
                                }
                                String unblockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.UNBLOCKED_RESIDENTS, "");
                                if (!TextUtils.isEmpty(unblockedResidents)) {
                                    ResidentWrapper wrapper2 = new Gson().fromJson(unblockedResidents, ResidentWrapper.class);
                                    if (wrapper2 != null && wrapper2.getData() != null) {
                                        unblockedUserIds = wrapper2.getData();
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                        return;
                    }
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        DoorUtilities.getInstance().showToast(response.getMsg(), DoorAppController.getInstance());
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                AppLogger.logException(volleyError);
            }
        };
        Map map = new HashMap<>();
        map.put("societyId", societyId);
        map.put("sourcePersonId", sourcePersonId);
        map.put("destPersonId", destPersonId);
        // Same request shape as blockUser, so both endpoints receive identical parameter names.
        new ApiRequest<Response>(ApiUrls.UNBLOCK_USER, map, 1, callback, Response.class).execute("Please wait...", this.activity.getSupportFragmentManager());
    }

    /**
     * The body runs inside one try. An exception, for example from a resident with no person, is
     * printed, and the row keeps whatever a recycled view showed for the fields not yet set. A
     * null resident leaves the holder untouched.
     */
    public void onBindViewHolder(ResidentViewHolder residentViewHolder, int i) {
        final ResidentViewHolder holder = residentViewHolder;
        try {
            final ResidentModel resident = (ResidentModel) this.residents.get(i);
            if (resident != null) {
                // A null person or empty name shows "--", which also protects the substring calls
                // below from an empty string.
                if (resident.getPerson() == null || TextUtils.isEmpty(resident.getPerson().getName())) {
                    holder.nameText.setText("--");
                } else {
                    // Upper-cases only the first character and keeps the rest as stored. Example:
                    // "asha rao" becomes "Asha rao".
                    holder.nameText.setText(resident.getPerson().getName().substring(0, 1).toUpperCase() + resident.getPerson().getName().substring(1));
                }
                // With a type, the apartment is upper-cased and the type appended. Example:
                // "b-204" with type "Owner" gives "B-204 (Owner)". Without a type, the name is
                // shown exactly as stored.
                if ((resident.getApartment() == null || TextUtils.isEmpty(resident.getApartment().getName()))) {
                    holder.apartmentText.setText("--");
                } else if (resident.getType() != null) {
                    holder.apartmentText.setText(resident.getApartment().getName().toUpperCase() + " (" + resident.getType() + ")");
                } else {
                    holder.apartmentText.setText(resident.getApartment().getName());
                }
                // In a commercial society this overwrites the apartment text just set with the
                // person's designation, or "--".
                if (DoorUtilities.isCommercialSociety()) {
                    if (resident.getPerson() == null || resident.getPerson().getDesignation() == null) {
                        holder.apartmentText.setText("--");
                    } else {
                        holder.apartmentText.setText(resident.getPerson().getDesignation());
                    }
                }
                // The occupancy view may be absent from the layout, so it is null-checked. Its
                // background must be a GradientDrawable for the cast to succeed. The colour comes
                // from the status, or from "NA" when there is none.
                if (holder.occupancyText != null) {
                    GradientDrawable gradientDrawable = (GradientDrawable) holder.occupancyText.getBackground();
                    if (resident.getApartment() == null || resident.getApartment().getOccupancyStatus() == null) {
                        holder.occupancyText.setText("--");
                        gradientDrawable.setColor(DoorUtilities.getRoleColor("NA", this.activity));
                    } else {
                        holder.occupancyText.setText(resident.getApartment().getOccupancyStatus());
                        gradientDrawable.setColor(DoorUtilities.getRoleColor(resident.getApartment().getOccupancyStatus(), this.activity));
                    }
                }
                // The null test comes before isEmpty, so a missing extension and an empty one both
                // show "Ext : --".
                if (resident.getApartment() == null || resident.getApartment().getExt() == null || TextUtils.isEmpty(resident.getApartment().getExt())) {
                    holder.extText.setText("Ext : --");
                } else {
                    holder.extText.setText("Ext : " + resident.getApartment().getExt());
                }
                // The photo click binding is reset in both branches, so a recycled row cannot keep
                // the previous resident's photo binding.
                if (resident.getPerson().getPhoto() != null) {
                    Glide.with(this.activity).applyDefaultRequestOptions(DoorUtilities.getInstance().getPlaceholderImage()).load(resident.getPerson().getPhoto()).apply(ImageRequestOptions.defaultOptions()).into(holder.photoView);
                    DoorUtilities.getInstance().bindDoorClick(resident.getPerson().getPhoto(), this.activity, holder.photoView, true);
                } else {
                    Glide.with(this.activity).applyDefaultRequestOptions(DoorUtilities.getInstance().getPlaceholderImage()).load(R.drawable.resident_placeholder).apply(ImageRequestOptions.defaultOptions()).into(holder.photoView);
                    DoorUtilities.getInstance().bindDoorClick((String) null, this.activity, holder.photoView, false);
                }
                // Parkings are joined with ", " after a leading space. Example: ["P1", "P2"] shows
                // " P1, P2", and an empty or null list shows " --".
                if (resident.getParkings() != null && resident.getParkings().size() > 0) {
                    holder.parkingText.setText(" " + TextUtils.join(", ", resident.getParkings()));
                } else {
                    holder.parkingText.setText(" --");
                }
                // The action area appears only when there is an extension or at least one parking
                // entry.
                if ((resident.getApartment() != null && resident.getApartment().getExt() != null && !resident.getApartment().getExt().isEmpty()) || (resident.getParkings() != null && resident.getParkings().size() != 0)) {
                    holder.getActionDivider().setVisibility(View.VISIBLE);
                    holder.getActionLayout().setVisibility(View.VISIBLE);
                } else {
                    holder.getActionDivider().setVisibility(View.GONE);
                    holder.getActionLayout().setVisibility(View.GONE);
                }
                // The first matching case wins. Calling off hides badge, call and menu. So do the
                // user's own row and an id in blockedUserIds. An id in unblockedUserIds, or a true
                // blocked flag, shows the red badge and an Unblock menu without a call button. Any
                // other resident gets the call button and a Block menu.
                if (!this.callingEnabled || !this.personToPersonCalling) {
                    holder.statusBadge.setVisibility(View.GONE);
                    holder.callButton.setVisibility(View.GONE);
                    holder.menuButton.setVisibility(View.GONE);
                } else if (this.currentUserId != null && this.currentUserId.length() > 0 && this.currentUserId.equalsIgnoreCase(resident.getPerson().getId())) {
                    holder.callButton.setVisibility(View.GONE);
                    holder.statusBadge.setVisibility(View.GONE);
                    holder.menuButton.setVisibility(View.GONE);
                } else if (this.blockedUserIds.contains(resident.getPerson().getId())) {
                    holder.callButton.setVisibility(View.GONE);
                    holder.statusBadge.setVisibility(View.GONE);
                    holder.menuButton.setVisibility(View.GONE);
                } else if (this.unblockedUserIds.contains(resident.getPerson().getId()) || (resident.getBlocked() != null && resident.getBlocked().booleanValue())) {
                    holder.callButton.setVisibility(View.GONE);
                    holder.statusBadge.setVisibility(View.VISIBLE);
                    holder.menuButton.setVisibility(View.VISIBLE);
                    holder.menuButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            showResidentMenu(view, false, resident);
                        }
                    });
                    ((GradientDrawable) holder.statusBadge.getBackground()).setColor(holder.itemView.getContext().getResources().getColor(R.color.red));
                } else {
                    holder.statusBadge.setVisibility(View.GONE);
                    holder.callButton.setVisibility(View.VISIBLE);
                    holder.callButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // selectedResident must be set before startVoiceCall, which reads it
                            // for the dialog text and the call.
                            selectedResident = resident;
                            startVoiceCall();
                        }
                    });
                    holder.menuButton.setVisibility(View.VISIBLE);
                    holder.menuButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            showResidentMenu(view, true, resident);
                        }
                    });
                }
                // The chat chain runs after the call chain and can show the badge and menu again.
                // Example: with calling off and chat on, an ordinary resident gets no call button,
                // a visible chat button, a Block menu and no badge. With both off, every control
                // stays hidden.
                if (!this.chatFeatureEnabled) {
                    holder.chatButton.setVisibility(View.GONE);
                } else if (this.currentUserId != null && this.currentUserId.length() > 0 && this.currentUserId.equalsIgnoreCase(resident.getPerson().getId())) {
                    holder.chatButton.setVisibility(View.GONE);
                } else if (this.blockedUserIds.contains(resident.getPerson().getId())) {
                    holder.chatButton.setVisibility(View.GONE);
                } else if (this.unblockedUserIds.contains(resident.getPerson().getId()) || (resident.getBlocked() != null && resident.getBlocked().booleanValue())) {
                    holder.chatButton.setVisibility(View.GONE);
                    holder.statusBadge.setVisibility(View.VISIBLE);
                    holder.menuButton.setVisibility(View.VISIBLE);
                    holder.menuButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            showResidentMenu(view, false, resident);
                        }
                    });
                    ((GradientDrawable) holder.statusBadge.getBackground()).setColor(holder.itemView.getContext().getResources().getColor(R.color.red));
                } else {
                    holder.statusBadge.setVisibility(View.GONE);
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.chatButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The person id is read at tap time and placed in the lookup URL
                            // below. The Firebase id comes only from the server.
                            String id = resident.getPerson().getId();
                            try {
                                ApiCallback<FirebaseID> callback = new ApiCallback<FirebaseID>() {
                                    @Override
                                    public void onSuccess(FirebaseID firebaseID) {
                                        // Status 1 means getData holds the Firebase id. Any other
                                        // status only logs the server message, and the tap ends
                                        // there.
                                        if (firebaseID.getSts() == 1) {
                                            String data = firebaseID.getData();
                                            AppLogger.logInfo("Kiran threadDetails", "" + threadDetailsMap.size());
                                            // Both lookups trim the returned id because
                                            // loadFromDatabase keys the maps by trimmed ids. An
                                            // existing thread opens directly. A known contact with
                                            // no thread asks before creating one; a resident met
                                            // here first is kept as a contact before that.
                                            if (!userContactMap.containsKey(data.trim())) {
                                                saveContact(data.trim(), resident);
                                            }
                                            // threadDetailsMap is checked first, so a resident
                                            // with a stored thread opens straight into it, even if
                                            // a contact was saved just above.
                                            ThreadDetails threadDetails = threadDetailsMap.getOrDefault(data.trim(), null);
                                            final UserContact userContact = userContactMap.getOrDefault(data.trim(), null);
                                            if (threadDetails != null) {
                                                openChat(threadDetails);
                                            } else if (userContact != null) {
                                                // Confirming shows the progress dialog before the
                                                // asynchronous thread write starts; createChatThread
                                                // or openChat dismisses it. Declining does nothing.
                                                new AlertDialog.Builder(ResidentDirectoryAdapter.this.activity).setMessage("Are you sure you want to start chat?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        showProgressDialog();
                                                        createChatThread(userContact);
                                                    }
                                                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                    }
                                                }).show();
                                            }
                                            AppLogger.logInfo("Kiran fbid", data);
                                        } else {
                                            AppLogger.logInfo("Kiran fbid", firebaseID.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(VolleyError volleyError) {
                                        AppLogger.logException(volleyError);
                                    }
                                };
                                // The person id is formatted into the path and requested with
                                // method code 0 and no parameters.
                                String url = String.format(ApiUrls.BASE_URL + "api/v1/firebase/fetch/user/id/%s", id);
                                new ApiRequest<FirebaseID>(url, null, 0, callback, FirebaseID.class).execute("Please wait...", ResidentDirectoryAdapter.this.activity.getSupportFragmentManager());
                            } catch (Exception e) {
                                AppLogger.logInfo("Firebase id error", e.toString());
                            }
                        }
                    });
                    // Replaces the listener the call chain may have set, with the same Block menu
                    // for the same resident.
                    holder.menuButton.setVisibility(View.VISIBLE);
                    holder.menuButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            showResidentMenu(view, true, resident);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any progress dialog first, so a chat opened right after thread creation does not
     * leave it showing. The thread travels to ChatActivity as the "user_details" extra, which
     * requires ThreadDetails to be Serializable or Parcelable.
     */
    private void openChat(ThreadDetails threadDetails) {
        DoorUtilities.getInstance().logEventAsync("Chat", "StartChat", new HashMap());
        dismissProgressDialog();
        Intent intent = new Intent(this.activity, ChatActivity.class);
        intent.putExtra("user_details", threadDetails);
        this.activity.startActivity(intent);
    }

    /** Keeps the resident as a chat contact under their Firebase id, so chats can start with them. */
    private void saveContact(String firebaseId, ResidentModel resident) {
        // The contact is stored and mapped under the same trimmed id the caller used, so the
        // lookup right after this call finds it. Flats is null when the resident has no apartment.
        UserContact contact = new UserContact();
        contact.setFirebaseId(firebaseId);
        contact.setName(resident.getPerson().getName());
        contact.setPictureURL(resident.getPerson().getPhoto());
        contact.setFlats(resident.getApartment() != null ? resident.getApartment().getName() : null);
        contact.save();
        userContactMap.put(firebaseId, contact);
    }

    /**
     * Starts a call through the CometUtils companion only when it reports no active call;
     * otherwise a toast says a call is already going on. An empty string stands in for a missing
     * name or photo. The type sent is "RESIDENT".
     */
    private void startCometCall(String callerId, String calleeId, ResidentModel residentModel) {
        CometUtils.Companion companion = CometUtils.Companion;
        if (!companion.isCallActive(this.activity)) {
            // This empty string is both the name fallback and the default apartment label. It is
            // replaced only when the apartment name is non-empty.
            String str3 = "";
            String name = (residentModel.getPerson() == null || residentModel.getPerson().getName() == null || TextUtils.isEmpty(residentModel.getPerson().getName())) ? str3 : residentModel.getPerson().getName();
            if (!TextUtils.isEmpty(residentModel.getApartment().getName())) {
                str3 = residentModel.getApartment().getName();
            }
            String photo = !TextUtils.isEmpty(residentModel.getPerson().getPhoto()) ? residentModel.getPerson().getPhoto() : "";
            companion.getInstance().callFromCometChat(name, callerId, calleeId, str3, photo, "RESIDENT");
            return;
        }
        DoorUtilities.getInstance().showToast(this.activity.getString(R.string.call_is_already_going_on), this.activity);
    }

    /**
     * Builds one map of paths relative to chat/<societyId> and applies it with a single
     * updateChildren call, so the thread details, first message and both users' entries are
     * written in the same update. Keys for the thread and the message come from push(), which
     * creates them on the client.
     */
    private void createChatThread(final UserContact userContact) {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        DatabaseReference child = root.child("chat").child(DoorUtilities.getInstance().getSocietyId(this.activity));
        // Pushes on chat/<societyId>/threads, the same path as child.child("threads"), so the key
        // is valid under the child every update is written to.
        final String threadKey = root.child("chat").child(DoorUtilities.getInstance().getSocietyId(this.activity)).child("threads").push().getKey();
        String authUserId = DoorUtilities.getInstance().getAuthUserId(this.activity);
        HashMap updates = new HashMap();
        // ServerValue.TIMESTAMP is a placeholder the database replaces with its own time, so the
        // dates do not depend on the device clock.
        updates.put("threads/" + threadKey + "/details/creation-date", ServerValue.TIMESTAMP);
        updates.put("threads/" + threadKey + "/details/creator-entity-id", authUserId);
        updates.put("threads/" + threadKey + "/details/type", 0);
        updates.put("threads/" + threadKey + "/details/type_v4", 2);
        updates.put("threads/" + threadKey + "/updated/details", ServerValue.TIMESTAMP);
        updates.put("threads/" + threadKey + "/updated/users", ServerValue.TIMESTAMP);
        HashMap firstMessage = new HashMap();
        firstMessage.put(ApiKey.DATE.key, ServerValue.TIMESTAMP);
        // The JSON text is assembled from a fixed string that contains no quotes, so no escaping
        // is needed.
        firstMessage.put(ApiKey.JSON.key, "{\"text\": \"" + "Chat created" + "\"}");
        firstMessage.put(ApiKey.PAYLOAD.key, "Chat created");
        firstMessage.put(ApiKey.TYPE.key, 5);
        firstMessage.put(ApiKey.USER_FIREBASE_ID.key, authUserId);
        // The sender name is looked up among local contacts by the user's own auth id. If none is
        // stored, the message carries no user name key.
        List<UserContact> find = SugarRecord.find(UserContact.class, "FIREBASE_ID = ?", new String[]{authUserId});
        if (find != null && find.size() > 0) {
            firstMessage.put(ApiKey.USER_NAME.key, find.get(0).getName());
        }
        updates.put("threads/" + threadKey + "/lastMessage", firstMessage);
        // The same message map is written both as lastMessage and as the thread's first entry
        // under a new pushed key.
        updates.put("threads/" + threadKey + "/messages/" + child.child("threads/" + threadKey + "/messages").push().getKey(), firstMessage);
        updates.put("threads/" + threadKey + "/users/" + userContact.getFirebaseId() + "/status", "member");
        // Local mirror of the two user entries written above, member first and owner second, each
        // starting with count 0. It is attached to the ThreadDetails built after success.
        final ArrayList threadUsers = new ArrayList();
        ThreadDetails.Users member = new ThreadDetails.Users();
        member.setUserId(userContact.getFirebaseId());
        member.setStatus("member");
        member.setCount(0L);
        threadUsers.add(member);
        ThreadDetails.Users owner = new ThreadDetails.Users();
        owner.setUserId(authUserId);
        owner.setStatus("owner");
        owner.setCount(0L);
        threadUsers.add(owner);
        // Records the invite only under the creator's own users entry. The other user gets just
        // the member status under the thread.
        updates.put("users/" + authUserId + "/threads/" + threadKey + "/invitedBy", authUserId);
        updates.put("threads/" + threadKey + "/users/" + authUserId + "/status", "owner");
        child.updateChildren(updates).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Only on success is the thread recorded locally and opened. On failure nothing is
                // stored and only the progress dialog is closed.
                if (task.isSuccessful()) {
                    ThreadDetails threadDetails = new ThreadDetails();
                    threadDetails.setFirebaseKey(threadKey);
                    ThreadDetails.Details details = new ThreadDetails.Details();
                    // Matches the type_v4 value 2 written to the database, so the local copy
                    // agrees with the remote thread.
                    details.setType_v4(2L);
                    threadDetails.setUserContact(userContact);
                    threadDetails.setDetails(details);
                    threadDetails.setUsersList(threadUsers);
                    threadDetailsList.add(threadDetails);
                    // Every stored ThreadDetails row is deleted, then threadDetailsList is saved
                    // in one transaction. The table therefore ends up holding exactly the list's
                    // entries.
                    AppLogger.logVerbose("on_pause_saved", "On Pause Deleted status::" + SugarRecord.deleteAll(ThreadDetails.class));
                    if (threadDetailsList != null && threadDetailsList.size() > 0) {
                        // Each entry gets createJsonString before saving, just as loadFromDatabase
                        // calls mapJsonStringToModel on each record after reading it.
                        for (int i = 0; i < threadDetailsList.size(); i++) {
                            ((ThreadDetails) threadDetailsList.get(i)).createJsonString();
                        }
                        AppLogger.logVerbose("on_pause_saved", "save done===");
                        SugarRecord.saveInTx(threadDetailsList);
                    }
                    openChat(threadDetails);
                }
                // Runs in both outcomes. After success openChat has already dismissed and nulled
                // the dialog, so this call does nothing.
                dismissProgressDialog();
            }
        });
    }

    /**
     * The null and isShowing checks let this be called whether or not a dialog was shown. Nulling
     * the field lets the next showProgressDialog start fresh.
     */
    private void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * The row is inflated with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    public ResidentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ResidentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.resident_item, viewGroup, false));
    }

    /**
     * Needs selectedResident set beforehand. When audio permission is still needed, Android M and
     * later request RECORD_AUDIO with code 1254, which the activity receives, and return without
     * the dialog; older versions return silently. Any exception, including a null selectedResident
     * in the dialog text, is logged.
     */
    public void startVoiceCall() {
        try {
            if (this.activity.needsAudioPermission(this.activity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 1254);
                    return;
                }
                return;
            }
            // On Yes, a non-empty person id starts the call and logs an analytics event on M and
            // later, or shows an unsupported-version toast on older versions. The keyboard is
            // hidden in both cases.
            new AlertDialog.Builder(this.activity).setMessage("You want to call " + this.selectedResident.getPerson().getName() + " via Neighbourly app?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (selectedResident != null) {
                        String id = selectedResident.getPerson().getId();
                        if (!TextUtils.isEmpty(id)) {
                            String currentPersonId = DoorUtilities.getInstance().getCurrentPersonId(activity);
                            AppLogger.logDebug("ResidentDirectoryAdapte", "userId : " + currentPersonId);
                            AppLogger.logDebug("ResidentDirectoryAdapte", "caller : " + id);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                startCometCall(currentPersonId, id, selectedResident);
                                // The call session map from DoorUtilities gets the receiver id and
                                // type "resident" before the event is logged with it.
                                HashMap<String, String> callSessionParams = DoorUtilities.getInstance().getCallSessionParams();
                                callSessionParams.put("ReceiverUid", id);
                                callSessionParams.put("ReceiverType", "resident");
                                DoorUtilities.getInstance().logEventWithExtras(AnalyticsEvents.INSTANCE.residentCallEvent(), callSessionParams);
                            } else {
                                DoorUtilities.getInstance().showToast(activity.getString(R.string.android_version_not_supported), activity);
                            }
                            DoorUtilities.hideKeyboard(activity);
                        }
                    }
                }
            }).setNegativeButton("NO", null).show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Same parsing as the refresh after block or unblock. A missing or empty preference, or parsed
     * data that is null, keeps the current list. Non-empty data replaces the list outright.
     */
    public void loadBlockLists() {
        String blockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_RESIDENTS, "");
        if (!TextUtils.isEmpty(blockedResidents)) {
            ResidentWrapper residentWrapper = new Gson().fromJson(blockedResidents, ResidentWrapper.class);
            if (!(residentWrapper == null || residentWrapper.getData() == null)) {
                this.blockedUserIds = residentWrapper.getData();
            }
        }
        String unblockedResidents = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.UNBLOCKED_RESIDENTS, "");
        if (!TextUtils.isEmpty(unblockedResidents)) {
            ResidentWrapper residentWrapper2 = new Gson().fromJson(unblockedResidents, ResidentWrapper.class);
            if (!(residentWrapper2 == null || residentWrapper2.getData() == null)) {
                this.unblockedUserIds = residentWrapper2.getData();
            }
        }
    }

    /**
     * Replaces the held list without notifying the RecyclerView, so the caller must refresh.
     * Passing null makes getItemCount report 0.
     */
    public void setResidents(List list) {
        this.residents = list;
    }

    /**
     * A null list counts as 0 rows rather than throwing.
     */
    public int getItemCount() {
        return this.residents != null ? this.residents.size() : 0;
    }

    /**
     * Lets the host handle a call started from the popup menu. It receives the resident's name,
     * person id, photo and apartment name.
     */
    public interface CallListener {
        void onCall(String name, String personId, String photo, String apartmentName);
    }

    /**
     * Looks up each row view once, at creation, and exposes them to onBindViewHolder.
     * occupancyText can be null when the layout lacks it, which bind checks for.
     */
    public class ResidentViewHolder extends RecyclerView.ViewHolder {
        public TextView apartmentText;
        public ImageView callButton;
        public ImageView chatButton;
        private View actionDivider;
        private LinearLayout actionLayout;
        public TextView extText;
        public ImageView menuButton;
        public TextView nameText;
        public TextView occupancyText;
        public TextView parkingText;
        public ImageView photoView;
        public TextView statusBadge;

        public ResidentViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.residentName);
            this.apartmentText = (TextView) view.findViewById(R.id.apartmentText);
            this.occupancyText = (TextView) view.findViewById(R.id.occupancyText);
            this.extText = (TextView) view.findViewById(R.id.extText);
            this.photoView = (ImageView) view.findViewById(R.id.residentPhoto);
            this.parkingText = (TextView) view.findViewById(R.id.parkingText);
            this.actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
            this.actionDivider = view.findViewById(R.id.upper_divider);
            this.callButton = (ImageView) view.findViewById(R.id.accessIv);
            this.statusBadge = (TextView) view.findViewById(R.id.statusIv);
            this.menuButton = (ImageView) view.findViewById(R.id.menuIv);
            this.chatButton = (ImageView) view.findViewById(R.id.chatIv);
        }

        /**
         * Private, yet reachable from the enclosing adapter, because Java lets an outer class use
         * a nested class's private members.
         */
        private View getActionDivider() {
            return this.actionDivider;
        }

        private LinearLayout getActionLayout() {
            return this.actionLayout;
        }
    }
}
