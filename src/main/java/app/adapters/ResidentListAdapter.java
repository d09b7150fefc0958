/*
 * Backs a RecyclerView of floor headers, apartment headers and resident rows, which
 * getItemViewType maps to view types 0, 1 and 2. Resident rows show call, chat and menu buttons
 * depending on whether the row is the current user, is in the blocked or contact id lists read
 * from preferences, or carries a blocked flag. The row popup hands block, unblock and call to
 * ResidentMenuListener, whose confirm listeners call blockResident or unblockResident to POST,
 * flag the resident and reload those lists. Tapping blockButton fetches the resident's Firebase
 * id, then opens a cached thread or writes a new one to Firebase.
 */
package app.adapters;

import static com.google.firebase.database.ServerValue.TIMESTAMP;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.activities.ResidentByBlockActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.SaveUserDataHelper;
import com.app.nobrokerhood.models.FirebaseID;
import com.app.nobrokerhood.models.ResidentByBlockApartmentHeader;
import com.app.nobrokerhood.models.ResidentByBlockApartmentResident;
import com.app.nobrokerhood.models.ResidentByBlockHeader;
import com.app.nobrokerhood.models.ResidentWrapper;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.UserContact;
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model.NotificationSettings;
import com.bumptech.glide.Glide;
import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.exceptions.CometChatException;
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

import app.util2.ApiKey;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

import prefs.PreferenceStore;

import com.bumptech.glide.request.RequestOptions;
import imaging.ImageRequestOptions;

import constants.ChatEventType;

public class ResidentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = ResidentListAdapter.class.getName();
    /**
     * Read once when the adapter is built. Call buttons appear only when this and
     * personToPersonCalling are both true.
     */
    private boolean callEnabled = DoorUtilities.isP2PCallingEnabled();
    /**
     * Ids of residents treated as contacts. When calling or chat is enabled, rows with an id here
     * get the orange status dot and a popup offering unblock instead of block. Starts empty and is
     * replaced, not merged, by loadCachedResidents and by the refresh callbacks after block or
     * unblock.
     */
    private List<String> contactIds = new ArrayList<>();
    /**
     * Ids from the cached blocked list. Both button sections test it before contactIds, so an id
     * in both lists takes the blocked look: no chat or block button, and a call button with no
     * click action when calling is on.
     */
    private List<String> blockedIds = new ArrayList<>();
    /**
     * Chat threads keyed by the other user's trimmed Firebase id. A hit opens that thread directly
     * instead of offering a new one.
     */
    private HashMap<String, ThreadDetails> threadDetailsByUserId = new HashMap<>();
    /**
     * Chat contacts keyed by trimmed Firebase id, filled by loadFromDatabase and saveContact. A
     * contact found here without a thread leads to the start-chat dialog.
     */
    private HashMap<String, UserContact> userContactsByFirebaseId = new HashMap<>();
    /**
     * Read once at construction with a default of true. When false, every resident row hides
     * blockButton and skips the chat section.
     */
    boolean chatFeatureEnabled;
    String userId;
    /**
     * Shared with the caller: addItems appends to this same list and setItems swaps the reference.
     * Neither notifies the RecyclerView, so the caller must do that.
     */
    private List<ClickListeners.ListItem> items;
    private NotificationSettings notificationSettings;
    /**
     * Stays false unless the notification settings map holds the personToPersonCalling key; see
     * the constructor.
     */
    private boolean personToPersonCalling;
    ResidentByBlockActivity activity;
    private ProgressDialog progressDialog;

    /**
     * Set by ResidentMenuListener to the resident whose block or unblock dialog is being shown.
     */
    ResidentByBlockApartmentResident actionResident;
    /**
     * Receives the popup's call item through ResidentMenuListener.
     */
    ResidentActionListener callback;

    /**
     * The resident a call is being set up for. The chat button stores it right before
     * initiateCall, and initiateCall and startCometChatCall both read it, so it must be non-null
     * before initiateCall runs.
     */
    private ResidentByBlockApartmentResident selectedResident;

    /**
     * Every thread this adapter knows. loadFromDatabase appends the stored ones, and
     * createChatThread adds new ones and then rewrites the whole stored ThreadDetails table from
     * this list.
     */
    private ArrayList<ThreadDetails> threads = new ArrayList<>();

    public void addItems(List<ClickListeners.ListItem> items) {
        this.items.addAll(items);
    }

    public ClickListeners.ListItem getItem(int index) {
        if (index > 0)
            return this.items.get(index);
        else return null;
    }

    /**
     * Reads the chat flag and the current person id, then the cached blocked and contact id lists,
     * so rows bound right after construction already have them. The thread and contact maps are
     * not loaded here; loadFromDatabase fills them.
     */
    public ResidentListAdapter(List<ClickListeners.ListItem> items, ResidentByBlockActivity activity, NotificationSettings notificationSettings, ResidentActionListener callback) {
        this.items = items;
        this.activity = activity;
        chatFeatureEnabled = DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.CHAT_FEATURE.name(), true);
        userId = DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance());
        loadCachedResidents();
        this.notificationSettings = notificationSettings;

        this.callback = callback;

        // The stored value is cast to Boolean, so the map must hold a non-null Boolean under this
        // key. Null settings or a missing key leave calling off.
        if (notificationSettings != null && notificationSettings.getNotificationSettings().containsKey("personToPersonCalling")) {
            personToPersonCalling = (Boolean) this.notificationSettings.getNotificationSettings().get("personToPersonCalling");
        }
    }


    /**
     * Asks the server to block destId for sourceId in the given society, then updates the row. A
     * response with sts 1 sets the resident's blocked flag, so the next bind shows the orange dot
     * and an unblock popup even before fresh lists arrive. It then shows a toast and starts two
     * resident-data fetches, whose callbacks each reload both id lists and rebind. Any other sts
     * shows the server message if there is one. A null response changes nothing, and network
     * errors are only logged.
     */
    void blockResident(String societyId, String sourceId, String destId, ResidentByBlockApartmentResident resident) {

        ClickListeners.ApiCallback<Response> successListener = new ClickListeners.ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response != null) {
                    if (response.getSts() == 1) {
                        resident.setBlocked(new Boolean(true));
                        notifyDataSetChanged();
                        // The server's message is preferred, with a fixed text as fallback.
                        // Success uses the deduped toast, while a non-1 status uses the plain one.
                        if (!TextUtils.isEmpty(response.getMsg()))
                            DoorUtilities.getInstance().showDedupedToast(response.getMsg(), DoorAppController.getInstance());
                        else
                            DoorUtilities.getInstance().showDedupedToast("User has been blocked", DoorAppController.getInstance());

                        // These locals shadow the method parameters and re-read the current person
                        // and society, so the refresh uses the signed-in user's ids whatever the
                        // caller passed.
                        String userId = DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance());
                        String societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance());
                        // When this fetch completes, its callback re-reads both id lists from
                        // preferences the same way loadCachedResidents does. An empty stored
                        // string or missing data keeps the current list.
                        DoorUtilities.getInstance().fetchResidentData(userId, societyId, new SaveUserDataHelper() {
                            @Override
                            public void codeToExecute() {

                                String blockedJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_IDS_KEY, "");
                                if (!TextUtils.isEmpty(blockedJson)) {
                                    Gson gson = new Gson();
                                    ResidentWrapper wrapper = gson.fromJson(blockedJson, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        blockedIds = wrapper.getData();
                                    }
                                }
                                String contactsJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.CONTACT_IDS_KEY, "");
                                if (!TextUtils.isEmpty(contactsJson)) {
                                    Gson gson = new Gson();
                                    ResidentWrapper wrapper = gson.fromJson(contactsJson, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        contactIds = wrapper.getData();
                                    }
                                }
                                // Rebinding after the reload lets each row switch between the
                                // contact, blocked and ordinary looks.
                                notifyDataSetChanged();
                            }
                        });
                        // The second fetch runs the same reload in its own callback, so the lists
                        // shown come from whichever callback finishes last.
                        DoorUtilities.getInstance().fetchResidentDetails(userId, societyId, new SaveUserDataHelper() {
                            @Override
                            public void codeToExecute() {

                                String blockedJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_IDS_KEY, "");
                                if (!TextUtils.isEmpty(blockedJson)) {
                                    Gson gson = new Gson();
                                    ResidentWrapper wrapper = gson.fromJson(blockedJson, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        blockedIds = wrapper.getData();
                                    }
                                }
                                String contactsJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.CONTACT_IDS_KEY, "");
                                if (!TextUtils.isEmpty(contactsJson)) {
                                    Gson gson = new Gson();
                                    ResidentWrapper wrapper = gson.fromJson(contactsJson, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        contactIds = wrapper.getData();
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });

                    } else {
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            DoorUtilities.getInstance().showToast(response.getMsg(), DoorAppController.getInstance());
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.error(error);
            }
        };


        // The server takes three parameters: the society, the blocking person and the person being
        // blocked.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("societyId", societyId);
        paramsMap.put("sourcePersonId", sourceId);
        paramsMap.put("destPersonId", destId);
        // The response body is parsed as Response, whose sts and msg drive the callback above.
        ApiRequest<Response> apiRequest = new ApiRequest<>(ApiUrls.BLOCK_URL, paramsMap, Request.Method.POST, successListener, Response.class);
        apiRequest.show("Please wait...", activity.getSupportFragmentManager());

    }

    /**
     * Blocks the single user id in CometChat. Success and failure are only logged and recorded as
     * analytics events; nothing on screen changes, and the server-side block is not undone on
     * failure.
     */
    void blockUserInCometChat(String id, String name) {
        List<String> uids = new ArrayList<>();
        uids.add(id);

        CometChat.blockUsers(uids, new CometChat.CallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                AppLogger.info("cometchat", name + " blocked from cometchat");
                DoorUtilities.getInstance().logEventName(ChatEventType.USER_BLOCK.blockSuccessName());
            }

            @Override
            public void onError(CometChatException e) {
                AppLogger.info("cometchat", name + " blocking in cometchat error");
                DoorUtilities.getInstance().logEventName(ChatEventType.USER_BLOCK.blockFailedName());
            }
        });
    }

    /**
     * Mirror of blockResident against the unblock endpoint. On sts 1 the blocked flag is set to
     * null rather than false. The binder treats null as not blocked, so the row falls back to what
     * the id lists say until the refresh callbacks reload them.
     */
    void unblockResident(String societyId, String sourceId, String destId, ResidentByBlockApartmentResident resident) {

        ClickListeners.ApiCallback<Response> successListener = new ClickListeners.ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response != null) {
                    if (response.getSts() == 1) {
                        resident.setBlocked(null);
                        notifyDataSetChanged();
                        if (!TextUtils.isEmpty(response.getMsg()))
                            DoorUtilities.getInstance().showDedupedToast(response.getMsg(), DoorAppController.getInstance());
                        else
                            DoorUtilities.getInstance().showDedupedToast("User has been unblocked", DoorAppController.getInstance());

                        // Same shadowing as in blockResident: the refresh uses freshly read ids,
                        // not the parameters.
                        String userId = DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance());
                        String societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance());
                        DoorUtilities.getInstance().fetchResidentData(userId, societyId, new SaveUserDataHelper() {
                            @Override
                            public void codeToExecute() {

                                String blockedJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_IDS_KEY, "");
                                if (!TextUtils.isEmpty(blockedJson)) {
                                    Gson gson = new Gson();
                                    ResidentWrapper wrapper = gson.fromJson(blockedJson, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        blockedIds = wrapper.getData();
                                    }
                                }
                                String contactsJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.CONTACT_IDS_KEY, "");
                                if (!TextUtils.isEmpty(contactsJson)) {
                                    Gson gson = new Gson();
                                    ResidentWrapper wrapper = gson.fromJson(contactsJson, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        contactIds = wrapper.getData();
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                        DoorUtilities.getInstance().fetchResidentDetails(userId, societyId, new SaveUserDataHelper() {
                            @Override
                            public void codeToExecute() {

                                String blockedJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_IDS_KEY, "");
                                if (!TextUtils.isEmpty(blockedJson)) {
                                    Gson gson = new Gson();
                                    ResidentWrapper wrapper = gson.fromJson(blockedJson, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        blockedIds = wrapper.getData();
                                    }
                                }
                                String contactsJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.CONTACT_IDS_KEY, "");
                                if (!TextUtils.isEmpty(contactsJson)) {
                                    Gson gson = new Gson();
                                    ResidentWrapper wrapper = gson.fromJson(contactsJson, ResidentWrapper.class);
                                    if (wrapper != null && wrapper.getData() != null) {
                                        contactIds = wrapper.getData();
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });

                    } else {
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            DoorUtilities.getInstance().showToast(response.getMsg(), DoorAppController.getInstance());
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.error(error);
            }
        };


        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("societyId", societyId);
        paramsMap.put("sourcePersonId", sourceId);
        paramsMap.put("destPersonId", destId);
        ApiRequest<Response> apiRequest = new ApiRequest<>(ApiUrls.UNBLOCK_URL, paramsMap, Request.Method.POST, successListener, Response.class);
        apiRequest.show("Please wait...", activity.getSupportFragmentManager());

    }

    /**
     * Unblocks the single user id in CometChat. The outcome is only logged, with the error message
     * on failure, and recorded as an event.
     */
    void unblockUserInCometChat(String id, String name) {
        List<String> uids = new ArrayList<>();
        uids.add(id);
        CometChat.unblockUsers(uids, new CometChat.CallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                AppLogger.info("cometchat", name + " unblock success");
                DoorUtilities.getInstance().logEventName(ChatEventType.USER_BLOCK.unblockSuccessName());
            }

            @Override
            public void onError(CometChatException e) {
                AppLogger.info("cometchat", name + " unblock failed" + e.getMessage());
                DoorUtilities.getInstance().logEventName(ChatEventType.USER_BLOCK.unblockFailedName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps the item class to a view type: ResidentByBlockHeader gives 0,
     * ResidentByBlockApartmentHeader 1 and ResidentByBlockApartmentResident 2. Any other class,
     * and null, also gives 0, so onCreateViewHolder only ever sees 0, 1 or 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ResidentByBlockHeader) return 0;
        else if (items.get(position) instanceof ResidentByBlockApartmentHeader) return 1;
        else if (items.get(position) instanceof ResidentByBlockApartmentResident) return 2;
        return 0;
    }

    /**
     * Fills one row by matching the item class with the holder class. A pair that does not match,
     * such as a floor header given a PlaceholderHolder in commercial societies, is left as
     * inflated. A null item is skipped entirely.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ClickListeners.ListItem currentItem = items.get(position);
        if (currentItem != null) {
            // The following item, or null for the last row, decides whether this row closes its
            // group and gets rounded bottom corners.
            ClickListeners.ListItem nextItem = null;
            if (position < items.size() - 1)
                nextItem = items.get(position + 1);
            if (currentItem instanceof ResidentByBlockHeader && viewHolder instanceof FloorHeaderHolder) {
                ResidentByBlockHeader header = (ResidentByBlockHeader) currentItem;
                // An empty floor number, or the text NULL in any case, hides the whole header.
                // Otherwise a value of 3 shows as FLOOR 3.
                if (TextUtils.isEmpty(header.getFloorNumber()) || header.getFloorNumber().equalsIgnoreCase("NULL")) {
                    ((FloorHeaderHolder) viewHolder).container.setVisibility(View.GONE);
                } else {
                    ((FloorHeaderHolder) viewHolder).container.setVisibility(View.VISIBLE);
                    ((FloorHeaderHolder) viewHolder).floorText.setText("FLOOR " + header.getFloorNumber());
                }
            } else if (currentItem instanceof ResidentByBlockApartmentResident && viewHolder instanceof ResidentHolder) {
                final ResidentByBlockApartmentResident resident = (ResidentByBlockApartmentResident) currentItem;
                ((ResidentHolder) viewHolder).nameView.setText(resident.getName());
                // With a photo URL, Glide loads it with the placeholder defaults and the profile
                // options, and the photo is wired to bindDoorClick with that URL. Without one, the
                // bundled default avatar is loaded and bindDoorClick gets null and false.
                if (resident.photo != null) {
                    Glide
                            .with(activity)
                            .applyDefaultRequestOptions(DoorUtilities.getInstance().getPlaceholderImage())
                            .load(resident.photo)
                            .apply(ImageRequestOptions.profilePhotoOptions())
                            .into(((ResidentHolder) viewHolder).photoView);
                    DoorUtilities.getInstance().bindDoorClick(resident.photo, activity, ((ResidentHolder) viewHolder).photoView, true);
                } else {
                    Glide
                            .with(activity)
                            .applyDefaultRequestOptions(DoorUtilities.getInstance().getPlaceholderImage())
                            .load(R.drawable.default_user)
                            .apply(ImageRequestOptions.profilePhotoOptions())
                            .into(((ResidentHolder) viewHolder).photoView);
                    DoorUtilities.getInstance().bindDoorClick(null, activity, ((ResidentHolder) viewHolder).photoView, false);
                }

                if (!TextUtils.isEmpty(resident.getType())) {
                    ((ResidentHolder) viewHolder).typeView.setVisibility(View.VISIBLE);
                    ((ResidentHolder) viewHolder).typeView.setText(resident.getType());
                } else
                    ((ResidentHolder) viewHolder).typeView.setVisibility(View.GONE);

                // In commercial societies the designation replaces the type text. A null
                // designation hides the line even if a type was shown above.
                if (DoorUtilities.isCommercialSociety()) {
                    if (resident.getDesignation() != null) {
                        ((ResidentHolder) viewHolder).typeView.setVisibility(View.VISIBLE);
                        ((ResidentHolder) viewHolder).typeView.setText(resident.getDesignation());
                    } else
                        ((ResidentHolder) viewHolder).typeView.setVisibility(View.GONE);
                }

                // A resident followed by another resident gets a plain white background, and the
                // last resident before a header or the list end gets the rounded-bottom card. For
                // the sequence apartment header, A, B, floor header: A is white and B is rounded.
                if (nextItem instanceof ResidentByBlockApartmentResident)
                    ((ResidentHolder) viewHolder).container.setBackgroundResource(R.color.white);
                else
                    ((ResidentHolder) viewHolder).container.setBackgroundResource(R.drawable.bg_bottom_round_corner_white);
                // Call section, used only when calling is enabled both app-wide and in the
                // notification settings. Cases are checked in order. The current user's own row
                // hides chat, call and status. An id in blockedIds keeps the call button visible
                // but clears its listener. An id in contactIds, or a set blocked flag, shows the
                // orange dot and a popup with unblock. Every other row gets a chat button that
                // starts a call and a call button whose popup offers block.
                if (callEnabled && personToPersonCalling) {
                    // userId is compared case-insensitively and only when non-empty, so a null or
                    // empty current person id never matches a row.
                    if (userId != null && userId.length() > 0 && userId.equalsIgnoreCase(resident.getId())) {
                        ((ResidentHolder) viewHolder).chatButton.setVisibility(View.GONE);
                        ((ResidentHolder) viewHolder).callButton.setVisibility(View.GONE);
                        ((ResidentHolder) viewHolder).statusView.setVisibility(View.GONE);
                    } else if (blockedIds.contains(resident.getId())) {
                        ((ResidentHolder) viewHolder).chatButton.setVisibility(View.GONE);
                        ((ResidentHolder) viewHolder).callButton.setVisibility(View.VISIBLE);
                        ((ResidentHolder) viewHolder).statusView.setVisibility(View.GONE);
                        ((ResidentHolder) viewHolder).callButton.setOnClickListener(null);
                    } else if (contactIds.contains(resident.getId()) || (resident.getBlocked() != null && resident.getBlocked())) {
                        ((ResidentHolder) viewHolder).chatButton.setVisibility(View.GONE);
                        ((ResidentHolder) viewHolder).callButton.setVisibility(View.VISIBLE);
                        ((ResidentHolder) viewHolder).statusView.setVisibility(View.VISIBLE);
                        // The status view's background must be a GradientDrawable or this cast
                        // throws. Its colour is set to orange on each bind.
                        GradientDrawable drawable = (GradientDrawable) ((ResidentHolder) viewHolder).statusView.getBackground();
                        drawable.setColor(viewHolder.itemView.getContext().getResources().getColor(R.color.orange));
                        ((ResidentHolder) viewHolder).callButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showResidentPopupMenu(v,false, resident);
                            }
                        });
                    } else {
                        ((ResidentHolder) viewHolder).statusView.setVisibility(View.GONE);
                        ((ResidentHolder) viewHolder).chatButton.setVisibility(View.VISIBLE);
                        ((ResidentHolder) viewHolder).chatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The resident is stored first because initiateCall and the dialog
                                // it opens read selectedResident rather than a parameter.
                                selectedResident = resident;
                                initiateCall();

                            }
                        });
                        ((ResidentHolder) viewHolder).callButton.setVisibility(View.VISIBLE);
                        ((ResidentHolder) viewHolder).callButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showResidentPopupMenu(v,true, resident);
                            }
                        });
                    }
                } else {
                    ((ResidentHolder) viewHolder).chatButton.setVisibility(View.GONE);
                    ((ResidentHolder) viewHolder).callButton.setVisibility(View.GONE);
                    ((ResidentHolder) viewHolder).statusView.setVisibility(View.GONE);
                }
                // Chat section, run after the call section and able to override it. For contact or
                // blocked-flag rows and for ordinary rows, it makes the call button visible and
                // resets its popup listener even when calling is off. Own rows and rows in
                // blockedIds only hide blockButton and keep what the call section set. Ordinary
                // rows show blockButton, whose tap looks up the resident's Firebase id to open or
                // start a chat.
                if (chatFeatureEnabled) {
                    if (userId != null && userId.length() > 0 && userId.equalsIgnoreCase(resident.getId())) {
                        ((ResidentHolder) viewHolder).blockButton.setVisibility(View.GONE);
                    } else if (blockedIds.contains(resident.getId())) {
                        ((ResidentHolder) viewHolder).blockButton.setVisibility(View.GONE);
                    } else if (contactIds.contains(resident.getId()) || (resident.getBlocked() != null && resident.getBlocked())) {
                        ((ResidentHolder) viewHolder).blockButton.setVisibility(View.GONE);
                        ((ResidentHolder) viewHolder).callButton.setVisibility(View.VISIBLE);
                        ((ResidentHolder) viewHolder).callButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showResidentPopupMenu(v,false, resident);
                            }
                        });
                        ((ResidentHolder) viewHolder).statusView.setVisibility(View.VISIBLE);
                        // Same orange status dot as the call section sets for contact and
                        // blocked-flag rows.
                        GradientDrawable drawable = (GradientDrawable) ((ResidentHolder) viewHolder).statusView.getBackground();
                        drawable.setColor(viewHolder.itemView.getContext().getResources().getColor(R.color.orange));
                    } else {
                        ((ResidentHolder) viewHolder).statusView.setVisibility(View.GONE);
                        ((ResidentHolder) viewHolder).blockButton.setVisibility(View.VISIBLE);
                        ((ResidentHolder) viewHolder).callButton.setVisibility(View.VISIBLE);
                        ((ResidentHolder) viewHolder).callButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showResidentPopupMenu(v, true, resident);
                            }
                        });
                        ((ResidentHolder) viewHolder).blockButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The resident's own id is the key for the Firebase id lookup
                                // below.
                                String tguid = resident.getId();
                                AppLogger.warning("Alex tguid ", tguid);
                                DoorUtilities.getInstance().getUserId(activity);
                                // The try covers only building and starting the request; the
                                // callback below runs later, outside it.
                                try {
                                    // Looks up the resident's Firebase id, then opens an existing thread or offers to create one
                                    ClickListeners.ApiCallback<FirebaseID> v2 = new ClickListeners.ApiCallback<FirebaseID>() {
                                        @Override
                                        public void onSuccess(FirebaseID response) {
                                            // On sts 1 the response data is the resident's
                                            // Firebase id. It is trimmed before every map use
                                            // because loadFromDatabase keys both maps by trimmed
                                            // ids. Any other sts is only logged.
                                            if (response.getSts() == 1) {
                                                String dd = response.getData();
                                                AppLogger.warning("Alex threadDetails", threadDetailsByUserId.size() + "");
                                                // A resident met here first is kept as a contact,
                                                // so that a chat can be offered below.
                                                if (!userContactsByFirebaseId.containsKey(dd.trim())) {
                                                    saveContact(dd.trim(), resident);
                                                }
                                                // Both lookups use the trimmed id. Because
                                                // saveContact has just stored a contact when none
                                                // existed, a resident without a thread goes on to
                                                // the start-chat dialog.
                                                ThreadDetails threadDetails = threadDetailsByUserId.getOrDefault(dd.trim(), null);
                                                UserContact userContact = userContactsByFirebaseId.getOrDefault(dd.trim(), null);
                                                // An existing thread opens at once. Without one, a
                                                // new thread is offered to the stored contact.
                                                if (threadDetails != null) {
                                                    openChat(threadDetails);
                                                }
                                                else if (userContact != null) {
                                                    // Confirming shows the wait dialog and creates the
                                                    // thread, and openChat dismisses that dialog once
                                                    // the thread is written. Declining does nothing.
                                                    AlertDialog.Builder ad = new AlertDialog.Builder(activity);
                                                    ad.setMessage("Are you sure you want to start chat?")
                                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    showPleaseWait();
                                                                    createChatThread(userContact);
                                                                }
                                                            })
                                                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            })
                                                            .show();
                                                }
                                                AppLogger.warning("Alex fbid", dd);
                                            } else AppLogger.warning("Alex fbid", response.getMsg());
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            AppLogger.error(error);
                                        }
                                    };

                                    // The resident id is placed in the path of a GET with no
                                    // parameters; for id 42 the path ends in
                                    // firebase/fetch/user/id/42.
                                    String URL = String.format(ApiUrls.BASE_URL + "api/v1/firebase/fetch/user/id/%s", tguid);
                                    ApiRequest<FirebaseID> apiRequest = new ApiRequest<>(URL, null, Request.Method.GET, v2, FirebaseID.class);
                                    apiRequest.show("Please wait...", activity.getSupportFragmentManager());
                                } catch (Exception e) {
                                    AppLogger.warning("Firebase id error", e.toString());
                                }

                            }
                        });


                    }
                } else
                    ((ResidentHolder) viewHolder).blockButton.setVisibility(View.GONE);

            } else if (currentItem instanceof ResidentByBlockApartmentHeader && viewHolder instanceof ApartmentHeaderHolder) {
                // Apartment header: name, parking list and extension, plus a details area shown
                // only when there is something to put in it.
                ResidentByBlockApartmentHeader header = (ResidentByBlockApartmentHeader) currentItem;
                ((ApartmentHeaderHolder) viewHolder).nameView.setText(header.getName());

                if(header.getParking()!=null && header.getParking().size()!=0)
                {
                    // Parking entries are joined with a comma and space after a leading space, so
                    // P1 and P2 show as P1, P2. A null or empty list shows --.
                    String arrStr = TextUtils.join(", ", header.getParking());
                    ((ApartmentHeaderHolder) viewHolder).parkingView.setText(" "+arrStr);
                }
                else  ((ApartmentHeaderHolder) viewHolder).parkingView.setText(" --");

                // A non-empty extension 101 shows as Ext : 101; otherwise Ext : -- is shown.
                if(header.getExt()!=null && !header.getExt().isEmpty())
                    ((ApartmentHeaderHolder) viewHolder).extView.setText("Ext : "+header.getExt());
                else ((ApartmentHeaderHolder) viewHolder).extView.setText("Ext : -- ");

                // The header gets rounded bottom corners when nothing follows it in its group,
                // that is at the list end or before another header. It gets a plain white box when
                // residents follow.
                if (nextItem == null || nextItem instanceof ResidentByBlockApartmentHeader || nextItem instanceof ResidentByBlockHeader)
                    ((ApartmentHeaderHolder) viewHolder).container.setBackgroundResource(R.drawable.bg_bottom_round_corner);
                else if (nextItem instanceof ResidentByBlockApartmentResident)
                    ((ApartmentHeaderHolder) viewHolder).container.setBackgroundResource(R.drawable.bg_white_box_without_stroke);

                // The extension, parking and details views are shown together if either value
                // exists and all hidden otherwise, so the -- fallbacks above appear only when the
                // other field has a value.
                if((header.getExt()!=null && !header.getExt().isEmpty()) || (header.getParking()!=null && header.getParking().size()!=0))
                {
                    ((ApartmentHeaderHolder) viewHolder).extView.setVisibility(View.VISIBLE);
                    ((ApartmentHeaderHolder) viewHolder).parkingView.setVisibility(View.VISIBLE);
                    ((ApartmentHeaderHolder) viewHolder).detailsView.setVisibility(View.VISIBLE);
                }
                else {
                    ((ApartmentHeaderHolder) viewHolder).extView.setVisibility(View.GONE);
                    ((ApartmentHeaderHolder) viewHolder).parkingView.setVisibility(View.GONE);
                    ((ApartmentHeaderHolder) viewHolder).detailsView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the row popup from the resident menu and removes one of its two block items:
     * chattcase true removes unblock, leaving block, and false removes block, leaving unblock.
     * Clicks go to a ResidentMenuListener bound to this adapter and this resident.
     */
    private void showResidentPopupMenu(View v, boolean chattcase, ResidentByBlockApartmentResident resident)
    {
        PopupMenu popupMenu=new PopupMenu(activity, v);
        popupMenu.inflate(R.menu.menu_resident_block);
        if(chattcase) popupMenu.getMenu().removeItem(R.id.menu_unblock);
        else popupMenu.getMenu().removeItem(R.id.menu_block);
        popupMenu.setOnMenuItemClickListener(new ResidentMenuListener(this,resident));
        popupMenu.show();
    }

    /**
     * Creates a new wait dialog and keeps it in progressDialog so dismissProgressDialog can close
     * it later. Any error while showing it is logged and swallowed.
     */
    private void showPleaseWait() {
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
        catch (Exception e)
        {
            AppLogger.error(e);
        }
    }

    /** Keeps the resident as a chat contact under their Firebase id, so chats can start with them. */
    private void saveContact(String firebaseId, ResidentByBlockApartmentResident resident) {
        UserContact contact = new UserContact();
        contact.setFirebaseId(firebaseId);
        contact.setName(resident.getName());
        contact.setPictureURL(resident.getPhoto());
        contact.setFlats(resident.getApartmentName());
        // Saving it locally lets loadFromDatabase find the contact next time, and the map entry
        // makes it visible at once to the lookup that follows.
        contact.save();
        userContactsByFirebaseId.put(firebaseId, contact);
    }

    /**
     * Logs a StartChat event and closes any wait dialog, then starts ChatActivity with the thread
     * in the user_details extra.
     */
    private void openChat(ThreadDetails threadDetails) {
        DoorUtilities.getInstance().logEventAsync("Chat", "StartChat", new HashMap<>());
        dismissProgressDialog();
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("user_details", threadDetails);
        activity.startActivity(intent);
    }

    private void dismissProgressDialog() {
        // Only a showing dialog is dismissed and forgotten; one that is not showing keeps its
        // reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // Writes a new one-to-one thread with its first message to Firebase, caches it locally and opens it
    private void createChatThread(final UserContact contact) {
        // The signed-in user's Firebase id, written as creator, owner and sender of the first
        // message.
        final String lguid = DoorUtilities.getInstance().getAuthUserId(activity);
        DatabaseReference mFirebaseDatabase = FirebaseDatabase.getInstance().getReference();
        // df is the society's chat node, and every key in the update map is a path relative to it.
        DatabaseReference df = mFirebaseDatabase.child("chat").child(DoorUtilities.getInstance().getSocietyId(activity));
        DatabaseReference df2 = mFirebaseDatabase.child("chat").child(DoorUtilities.getInstance().getSocietyId(activity)).child("threads");
        // push creates a new unique key on the device, so the thread id is known before anything
        // is written.
        String key = df2.push().getKey();
        // All thread fields go into one map so that a single updateChildren call writes them
        // together.
        Map<String, Object> map = new HashMap<>();
        // TIMESTAMP is replaced with the server's time when the write is applied.
        map.put("threads/" + key + "/details/creation-date", TIMESTAMP);
        map.put("threads/" + key + "/details/creator-entity-id", lguid);
        map.put("threads/" + key + "/details/type", 0);
        map.put("threads/" + key + "/details/type_v4", 2);
        map.put("threads/" + key + "/updated/details", TIMESTAMP);
        map.put("threads/" + key + "/updated/users", TIMESTAMP);
        // The opening message, stored both as the thread's lastMessage and as its first entry
        // under messages.
        final Map<String, Object> map2 = new HashMap<>();
        map2.put(ApiKey.DATE.key, TIMESTAMP);
        String json = "{\"text\": \"" + "Chat created" + "\"}";
        map2.put(ApiKey.JSON.key, json);
        map2.put(ApiKey.PAYLOAD.key, "Chat created");
        map2.put(ApiKey.TYPE.key, 5);
        map2.put(ApiKey.USER_FIREBASE_ID.key, lguid);
        // The sender's name comes from the local contact saved under the user's own Firebase id
        // and is left out when there is none.
        List<UserContact> userContacts = SugarRecord.find(UserContact.class, "FIREBASE_ID = ?", new String[]{lguid});
        if (userContacts != null && userContacts.size() > 0) {
            map2.put(ApiKey.USER_NAME.key, userContacts.get(0).getName());
        }
        map.put("threads/" + key + "/lastMessage", map2);
        // A second push key, made under the thread's messages path, names the first message.
        map.put("threads/" + key + "/messages/" + df.child("threads/" + key + "/messages").push().getKey(), map2);
        // The contact joins as member and the creator as owner. usersList mirrors both memberships
        // with zero counts for the local copy built after the write.
        map.put("threads/" + key + "/users/" + contact.getFirebaseId() + "/status", "member");
        final ArrayList<ThreadDetails.Users> usersList = new ArrayList<>();
        ThreadDetails.Users usr = new ThreadDetails.Users();
        usr.setUserId(contact.getFirebaseId());
        usr.setStatus("member");
        usr.setCount(0L);
        usersList.add(usr);

        usr = new ThreadDetails.Users();
        usr.setUserId(lguid);
        usr.setStatus("owner");
        usr.setCount(0L);
        usersList.add(usr);
        // Only the creator's users entry gets an index of this thread, with the creator recorded
        // as inviter.
        map.put("users/" + lguid + "/threads/" + key + "/invitedBy", lguid);
        map.put("threads/" + key + "/users/" + lguid + "/status", "owner");
        // Nothing local changes unless the write succeeds; on failure the callback does nothing.
        df.updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // The local thread is built from the pushed key, the contact and the members,
                    // with type_v4 2 matching the value written above.
                    final ThreadDetails threadDetails = new ThreadDetails();
                    threadDetails.setFirebaseKey(key);
                    ThreadDetails.Details details = new ThreadDetails.Details();
                    details.setType_v4(2L);
                    threadDetails.setUserContact(contact);
                    threadDetails.setDetails(details);
                    threadDetails.setUsersList(usersList);
                    // Indexed under the contact's Firebase id, so the next tap on this resident
                    // opens the thread instead of offering a new one.
                    threadDetailsByUserId.put(threadDetails.getUserContact().getFirebaseId(), threadDetails);
                    threads.add(threadDetails);
                    // The stored ThreadDetails table is cleared, with the deleted count logged,
                    // and then refilled in one transaction from threads. Each thread first
                    // serialises its fields with createJsonString. Afterwards the table holds
                    // exactly the threads in this list.
                    AppLogger.verbose("on_pause_saved", "On Pause Deleted status::" + SugarRecord.deleteAll(ThreadDetails.class));
                    if (threads != null && threads.size() > 0) {
                        for (int i = 0; i < threads.size(); i++) {
                            threads.get(i).createJsonString();
                        }
                        AppLogger.verbose("on_pause_saved", "save done===");
                        SugarRecord.saveInTx(threads);
                    }
                    openChat(threadDetails);
                }
            }
        });
    }

    public void setItems(List<ClickListeners.ListItem> items) {
        this.items = items;
    }

    /**
     * View type 0 becomes a placeholder row in commercial societies, which the binder never fills,
     * and a floor header elsewhere. Types 1 and 2 are apartment headers and residents. The default
     * branch is not reached, because getItemViewType returns only 0, 1 or 2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = null;
                if (DoorUtilities.isCommercialSociety()) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_none_view, parent, false);
                    return new PlaceholderHolder(view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_show_floor, parent, false);
                    return new FloorHeaderHolder(view);
                }
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_apartment_name, parent, false);

                return new ApartmentHeaderHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resident_item_list, parent, false);

                return new ResidentHolder(view);
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Loads stored threads and contacts into the lookup maps used by the chat tap. Each thread
     * restores its fields with mapJsonStringToModel and is appended to threads. When it has a
     * contact Firebase id, it is also indexed under that id, trimmed. Contacts with a Firebase id
     * are indexed the same way. Calling this again appends the stored threads to the list a second
     * time, while map entries are only replaced.
     */
    public void loadFromDatabase() {
        Iterator<ThreadDetails> iterator = SugarRecord.findAll(ThreadDetails.class);
        while (iterator.hasNext()) {
            ThreadDetails metric = iterator.next();
            metric.mapJsonStringToModel();
            threads.add(metric);
            if (metric.getUserContact() != null && metric.getUserContact().getFirebaseId() != null) {
                threadDetailsByUserId.put(metric.getUserContact().getFirebaseId().trim(), metric);
            }
        }
        Iterator<UserContact> iteratorUserContact = SugarRecord.findAll(UserContact.class);
        while (iteratorUserContact.hasNext()) {
            UserContact metric = iteratorUserContact.next();
            if (metric.getFirebaseId() != null)
                userContactsByFirebaseId.put(metric.getFirebaseId().trim(), metric);
        }
    }

    /**
     * Starts a call to selectedResident, which must already be set. Without audio permission it
     * requests RECORD_AUDIO with request code 1254 on API 23 and later and returns; below that it
     * just returns, and nothing here retries after the grant. With permission, a confirm dialog
     * names the resident; No does nothing.
     */
    public void initiateCall() {

        // Audio permission is requested first; the call dialog is shown only once it is granted
        if (!activity.hasAudioPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1254);
            }
            return;
        }

        new AlertDialog.Builder(activity)
                .setMessage("You want to call " +
                        selectedResident.getName() + " via Residents Hub app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String caller = selectedResident.getId();
                        // An empty resident id makes Yes do nothing.
                        if (!TextUtils.isEmpty(caller)) {
                            // With no Wi-Fi or mobile connection, Yes shows the no-internet toast
                            // and stops.
                            if (!DoorUtilities.getInstance().isWifiOrMobileConnected(activity)) {
                                DoorUtilities.getInstance().showToast(activity.getResources().getString(R.string.no_internet), activity);
                                return;
                            }
                            // This local holds the current person's id and is passed as the first
                            // id to startCometChatCall, while caller holds the resident's id.
                            String userId = DoorUtilities.getInstance().getCurrentPersonId(activity);
                            AppLogger.debug(TAG, "userId : " + userId);
                            AppLogger.debug(TAG, "caller : " + caller);
                            // CometChat is used only on API 23 or later with a logged-in chat
                            // user; otherwise a not-ready toast is shown.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CometChat.getLoggedInUser() != null) {
                                    startCometChatCall(userId, caller);
                                    // The call event carries the shared call-session parameters
                                    // plus the receiver's id and the receiver type resident.
                                    HashMap<String, String> eventParams = DoorUtilities.getInstance().getCallSessionParams();
                                    eventParams.put("ReceiverUid", caller);
                                    eventParams.put("ReceiverType", "resident");
                                    DoorUtilities.getInstance().logEventWithExtras(ChatEventType.USER_BLOCK.callResidentName(), eventParams);

                            } else
                                DoorUtilities.getInstance().showToast(activity.getString(R.string.message_button_not_ready), activity);
                        }
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }

    /**
     * Refuses with a toast while another call is active. Otherwise it passes the resident's name
     * as roomId and the apartment name as ChatName, both empty strings when missing. It also
     * passes the photo URL, faci, caller and type RESIDENT to CometUtils.
     */
    private void startCometChatCall(String faci, String caller) {
        if (CometUtils.Companion.isCallActive(activity)) {
            DoorUtilities.getInstance().showToast(activity.getString(R.string.call_active), activity);
        } else {
            String ChatName = "";
            String roomId = "";
            String imageUrl = "";
            String type = "RESIDENT";

            if (selectedResident != null && !TextUtils.isEmpty(selectedResident.getApartmentName())) {
                ChatName = selectedResident.getApartmentName();
            }
            if (selectedResident != null && !TextUtils.isEmpty(selectedResident.getApartmentName())) {
                imageUrl = selectedResident.getPhoto();
            }
            if (selectedResident != null && !TextUtils.isEmpty(selectedResident.getName())) {
                roomId = selectedResident.getName();
            }

            CometUtils.Companion.getInstance().callFromCometChat(roomId, faci, caller, ChatName, imageUrl, type);
        }
    }

    /**
     * Replaces blockedIds and contactIds with the lists stored in preferences as JSON, parsed into
     * ResidentWrapper and taken from getData. An empty stored string or missing data leaves the
     * current list in place. Malformed JSON makes Gson throw, and nothing here catches it.
     */
    public void loadCachedResidents() {
        String blockedJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.BLOCKED_IDS_KEY, "");
        if (!TextUtils.isEmpty(blockedJson)) {
            Gson gson = new Gson();
            ResidentWrapper wrapper = gson.fromJson(blockedJson, ResidentWrapper.class);
            if (wrapper != null && wrapper.getData() != null) {
                blockedIds = wrapper.getData();
            }
        }
        String contactsJson = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), ApiUrls.CONTACT_IDS_KEY, "");
        if (!TextUtils.isEmpty(contactsJson)) {
            Gson gson = new Gson();
            ResidentWrapper wrapper = gson.fromJson(contactsJson, ResidentWrapper.class);
            if (wrapper != null && wrapper.getData() != null) {
                contactIds = wrapper.getData();
            }
        }
    }


    /**
     * Holder for view type 0 in commercial societies. The binder never fills it, so it shows as
     * inflated.
     */
    public class PlaceholderHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;

        public PlaceholderHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Floor header holder; its container is hidden for rows without a usable floor number.
     */
    public class FloorHeaderHolder extends RecyclerView.ViewHolder {
        private TextView floorText;
        private RelativeLayout container;

        public FloorHeaderHolder(View itemView) {
            super(itemView);
            floorText = itemView.findViewById(R.id.text_floor);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Apartment header holder; detailsView is shown or hidden together with the parking and
     * extension texts.
     */
    public class ApartmentHeaderHolder extends RecyclerView.ViewHolder {
        private TextView nameView, parkingView,extView;
        private TextView detailsView;
        private RelativeLayout container;

        public ApartmentHeaderHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.apt_name);
            extView = itemView.findViewById(R.id.ext);
            parkingView = itemView.findViewById(R.id.parking);
            detailsView = itemView.findViewById(R.id.view_details);
            container = itemView.findViewById(R.id.resident_header_container);
        }
    }

    /**
     * Resident row holder. As the binder wires it, chatButton starts a call, callButton opens the
     * block or unblock popup, blockButton opens or starts a chat, and statusView is the orange dot
     * for contact and blocked-flag rows.
     */
    public class ResidentHolder extends RecyclerView.ViewHolder {
        TextView nameView, statusView;
        TextView typeView;
        ImageView photoView, chatButton, callButton, blockButton;
        private RelativeLayout container;

        public ResidentHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.resident_name);
            typeView = itemView.findViewById(R.id.resident_type);
            photoView = itemView.findViewById(R.id.resident_image);
            container = itemView.findViewById(R.id.resident_header_container);
            chatButton = itemView.findViewById(R.id.button_chat);
            statusView = itemView.findViewById(R.id.status_view);
            callButton = itemView.findViewById(R.id.button_call);
            blockButton = itemView.findViewById(R.id.button_block);
        }
    }

    /**
     * Implemented by the host. ResidentMenuListener calls it for the popup's call item, passing
     * the apartment name as roomId.
     */
    public interface ResidentActionListener {
        void onCallResident(String name, String uid, String image, String roomId);
    }
}
