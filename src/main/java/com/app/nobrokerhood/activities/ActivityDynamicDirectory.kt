/*
 * Shows a society directory screen: entries come from a config list, are filtered by their own
 * disabled flag and by switched-off society features, and each opens a directory screen or a URL.
 * Alongside, it listens to the Firebase Realtime Database chat threads whose status for the
 * current user sorts between "member" and "owner". Each thread snapshot is parsed into a
 * ThreadDetails in threadDetailsList, which is kept sorted newest first and written to the Sugar
 * ORM table. onCreate reads the user and society ids, then setupQuery builds and attaches the
 * listener, and then setupViews wires the views and loads the entries. onPause rewrites the stored
 * threads on a background thread, and onDestroy detaches the listener.
 */
package com.app.nobrokerhood.activities

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.adapters.StaffDirectoryActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.fragments.ChatListFragment
import com.app.nobrokerhood.models.DirectoryItem
import com.app.nobrokerhood.models.SocietyFeatureWrapper
import com.app.nobrokerhood.models.ThreadDetails
import com.app.nobrokerhood.models.UserContact
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.orm.SugarRecord
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.ObjectStore
import app.adapters.DirectoryAdapter
import prefs.PreferenceStore

/**
 * Acts as the adapter's DirectoryClickListener, so taps on rows arrive in onItemSelected and link
 * taps arrive in onLinkClick.
 */
class ActivityDynamicDirectory : PromotionBaseActivity(), DirectoryAdapter.DirectoryClickListener {
    /**
     * Each view is looked up with findViewById on its first access, which happens in setupViews
     * after super.onCreate has run, and the result is reused from then on.
     */
    val backImageView: ImageView by lazy {
        findViewById(R.id.imageViewBack)
    }

    val titleTextView: TextView by lazy {
        findViewById(R.id.textViewTitle)
    }

    val callLogLinearLayout: LinearLayout by lazy {
        findViewById(R.id.ll_call_log_layout)
    }

    val rvDirectory: RecyclerView by lazy {
        findViewById(R.id.rv_directory)
    }

    /**
     * Assigned in setupViews; loadDirectoryItems pushes the filtered entries into it through
     * updateItems.
     */
    lateinit var directoryAdapter: DirectoryAdapter

    /**
     * Holds the full config list, disabled entries included, while newDirectoryItems holds only
     * what the adapter is given.
     */
    lateinit var directoryItems: ArrayList<DirectoryItem>

    lateinit var newDirectoryItems: ArrayList<DirectoryItem>


    /**
     * Shown in the title bar unless the intent carries a "title" extra.
     */
    private var title: String = "Society Directory"

    /**
     * Set in onCreate before setupQuery, which builds the database path and the ordering key from
     * these ids.
     */
    lateinit var societyId: String
    lateinit var authuserId: String
    /**
     * Assigned in setupQuery; onDestroy detaches the listener from it.
     */
    lateinit var query: Query


    /**
     * Shared by the listener callbacks, handleThreadSnapshot and saveThreadDetails, which runs on
     * a background thread from onPause.
     */
    var threadDetailsList: ArrayList<ThreadDetails> = ArrayList()
    /**
     * Reset when the listener is created and set by the first onChildAdded. This lets
     * saveThreadDetails clear the stored table even after every thread has left the list.
     */
    var childAdded = false

    /**
     * The listener this activity created; onDestroy compares it with the static field before
     * clearing that field.
     */
    private var queryListener: ChildEventListener? = null
    /**
     * Bound to the main looper, so the delayed attach runs on the UI thread; onDestroy drops
     * anything still pending.
     */
    private val attachHandler = Handler(Looper.getMainLooper())


    override fun getLayoutResourceId(): Int {
        return R.layout.activity_dynamic_directory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setupQuery, which needs both ids for its path and its ordering key.
        authuserId = DoorUtilities.getInstance().getAuthUserId(this)
        societyId = DoorUtilities.getInstance().getSocietyId(this)
        setupQuery()
        setupViews()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Verified users get an analytics event and a "Coming soon..." toast. Anyone else gets the
     * not-verified prompt, and an unset preference counts as not verified.
     */
    private fun onCallLogClick(view: View) {
        if (PreferenceStore.getInstance().getBoolean(this, "userVerifiedPref", false)) {
            DoorUtilities.getInstance().trackEvent("PageOpen", "CallLog", HashMap<String, Any>())

            DoorUtilities.getInstance().showToast("Coming soon...", this)
        } else {
            DoorUtilities.getInstance().showUserNotVerified(this)
        }
    }


    override fun onPause() {
        super.onPause()
        // The database write runs through AsyncTask.execute, so deleting and saving rows stays off
        // the main thread.
        if (saveOnPause) {
            AsyncTask.execute { saveThreadDetails() }
        }
    }

    private var saveOnPause = true

    override fun onDestroy() {
        // Removes the delayed attach, so it cannot add a listener after the activity is gone.
        attachHandler.removeCallbacksAndMessages(null)
        // Detaches only the listener made here. The static field is cleared only while it still
        // points to that listener, so a listener set there by other code is left in place.
        queryListener?.let { listener ->
            query.removeEventListener(listener)
            if (ChatListFragment.childEventListener === listener) {
                ChatListFragment.childEventListener = null
            }
        }
        queryListener = null
        super.onDestroy()
    }


    /**
     * Runs only when threads are listed or a child has arrived. It deletes every stored
     * ThreadDetails row, then calls createJsonString on each entry before saving them all in one
     * transaction. Example: if one thread arrived and was then removed, childAdded is true and the
     * list is empty, so the table is cleared and nothing is saved.
     */
    private fun saveThreadDetails() {
        if (threadDetailsList.size > 0 || childAdded) {
            SugarRecord.deleteAll(ThreadDetails::class.java)
            if (threadDetailsList.size > 0) {
                for (j in threadDetailsList.indices) {
                    val threadDetails = threadDetailsList[j]
                    threadDetails.createJsonString()
                }
                SugarRecord.saveInTx(threadDetailsList)
            }
        }
    }

    fun setupQuery() {
        val databaseReference = FirebaseDatabase.getInstance().reference
        // The query orders threads by users/<authuserId>/status and keeps values from "member" to
        // "owner" in string order. A status of "member" or "owner" is included, while "admin"
        // sorts before "member" and is left out.
        query = databaseReference.child("chat/" + societyId + "/threads")
            .orderByChild("users/" + authuserId + "/status")
            .startAt("member").endAt("owner")
        // The listener is kept in a static field on ChatListFragment, and is removed and cleared
        // when this activity is destroyed.
        queryListener = createChildEventListener()
        ChatListFragment.childEventListener = queryListener
        // When the notification thread id, type and url are all empty, the listener is attached at
        // once.
        val appState = AppState
        if (TextUtils.isEmpty(appState.getNotificationThreadId()) && TextUtils.isEmpty(appState.getNotificationType()) && TextUtils.isEmpty(
                appState.getNotificationUrl()
            )
        ) {
            attachQueryListener()
        } else {
            AppLogger.debug(TAG, "came from push notification so don't attach listener")
            // After opening from a push notification, attaching is delayed by 3500 ms. The pending
            // attach is dropped when the activity is destroyed.
            attachHandler.postDelayed({ attachQueryListener() }, 3500)
        }
    }

    /**
     * Attaches the listener held in the static field, not queryListener. If that field has been
     * cleared by then, nothing is attached.
     */
    private fun attachQueryListener() {
        if (query != null && ChatListFragment.childEventListener != null) {
            query.addChildEventListener(ChatListFragment.childEventListener)
        }
    }

    /**
     * Resets childAdded and returns the callbacks. Each callback finds its thread by a
     * case-insensitive firebaseKey match and passes the index to handleThreadSnapshot as a string,
     * where an empty string means the thread is not listed yet.
     */
    fun createChildEventListener(): ChildEventListener {
        childAdded = false
        return object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                childAdded = true
                // Firebase passes a null previous name for the first child in query order, so the
                // list is cleared and rebuilt from the start.
                if (previousChildName == null) {
                    AppLogger.debug(TAG, "sam_chat previousChildName is null")
                    threadDetailsList.clear()
                }
                var index = -1
                for (k in threadDetailsList.indices) {
                    val threadDetails = threadDetailsList[k]
                    if (threadDetails.firebaseKey.equals(dataSnapshot.key, ignoreCase = true)) {
                        index = k
                        break
                    }
                }
                if (index != -1) {
                    // Example: a key matching the entry at index 3 passes "3", and that slot is
                    // then replaced, or removed if the user has deleted the thread.
                    handleThreadSnapshot(dataSnapshot, index.toString() + "")
                } else {
                    handleThreadSnapshot(dataSnapshot, "")
                }
            }

            /**
             * Uses the same lookup as onChildAdded but returns after the first match; an unmatched
             * key is handled as a new thread.
             */
            override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
                for (k in threadDetailsList.indices) {
                    val threadDetails = threadDetailsList[k]
                    if (threadDetails.firebaseKey.equals(dataSnapshot.key, ignoreCase = true)) {
                        handleThreadSnapshot(dataSnapshot, k.toString() + "")
                        return
                    }
                }
                handleThreadSnapshot(dataSnapshot, "")
            }

            /**
             * Removes the matching entry and finishes ChatActivity.instance. A key that is not in
             * the list changes nothing.
             */
            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                var deleted: ThreadDetails? = null
                for (threadDetails in threadDetailsList) {
                    if (threadDetails.firebaseKey.equals(dataSnapshot.key, ignoreCase = true)) {
                        deleted = threadDetails
                        break
                    }
                }
                if (deleted != null) {
                    threadDetailsList.contains(deleted)
                    threadDetailsList.remove(deleted)
                    ChatActivity.instance.finish()
                }
            }

            /**
             * Moves and cancellations are ignored; order comes from the sort in
             * handleThreadSnapshot instead.
             */
            override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {}
            override fun onCancelled(databaseError: DatabaseError) {}
        }
    }


    /**
     * Builds a ThreadDetails from one snapshot. An empty position appends it, and a numeric
     * position replaces or removes that slot. The labelled run block lets early exits skip the
     * insert while the sort and store after it still run. Any exception is logged and leaves the
     * list as it was at that point.
     */
    private fun handleThreadSnapshot(
        dataSnapshot: DataSnapshot,
        position: String
    ) {
        try {
            run parse@{
                if (!dataSnapshot.hasChild("users")) {
                    return@parse
                }
                // Each key of the users map is a user id, and each value is that user's field map.
                val usersData = dataSnapshot.child("users").value as HashMap<String, Any>
                val threadDetails = ThreadDetails()
                threadDetails.firebaseKey = dataSnapshot.key
                var isDeletedOrRemove = false
                var isDeleted = false
                val iterator = usersData.keys.iterator()
                val usersList: MutableList<ThreadDetails.Users> = ArrayList()
                while (iterator.hasNext()) {
                    val key = iterator.next().toString()
                    val userData = usersData[key] as HashMap<String, Any>?
                    val users = ThreadDetails.Users()
                    users.userId = key
                    // A missing count, or one that is not a Long, becomes 0.
                    try {
                        if (userData!!.containsKey("count")) {
                            users.count = userData["count"] as Long?
                        } else {
                            users.count = 0L
                        }
                    } catch (e: Exception) {
                        AppLogger.e(e)
                        users.count = 0L
                    }
                    // A "deleted" key takes precedence over status. When it belongs to the current
                    // user, the thread is marked so it is removed or not inserted.
                    if (userData!!.containsKey("deleted")) {
                        users.status = "deleted"
                        if (authuserId.equals(key, ignoreCase = true)) {
                            isDeletedOrRemove = true
                            isDeleted = true
                        }
                    } else if (userData.containsKey("status")) {
                        users.status = (userData["status"] as String?)
                        // For users other than the current one, when the thread's type_v4 is 2,
                        // the contact is looked up in the local UserContact table by FIREBASE_ID.
                        // The first match is used, and only the first such user is looked up,
                        // because userContact must still be null.
                        if (!authuserId.equals(key, ignoreCase = true)) {
                            if (dataSnapshot.hasChild("details") && dataSnapshot.child("details")
                                    .hasChild("type_v4")
                            ) {
                                val type_v4 = dataSnapshot.child("details").child("type_v4")
                                    .getValue(
                                        Long::class.java
                                    )
                                if (type_v4 != null && type_v4 == 2L && threadDetails.userContact == null) {
                                    try {
                                        val userContactList =
                                            SugarRecord.find(
                                                UserContact::class.java,
                                                "FIREBASE_ID = ?",
                                                *arrayOf<String?>(users.userId)
                                            )
                                        if (userContactList != null && userContactList.size > 0) {
                                            threadDetails.userContact = userContactList[0] as UserContact
                                        }
                                    } catch (e: Exception) {
                                        AppLogger.e(e)
                                    }
                                }
                            }
                        }
                    }
                    usersList.add(users)
                }
                threadDetails.usersList = usersList
                // Fields are copied only when the child exists, so missing ones keep the new
                // object's defaults.
                if (dataSnapshot.hasChild("details")) {
                    val details = dataSnapshot.child("details")
                    val detailsObject = ThreadDetails.Details()
                    if (details.hasChild("pictureURL")) {
                        detailsObject.pictureURL = details.child("pictureURL")
                            .getValue(
                                String::class.java
                            )
                    }
                    if (details.hasChild("creation-date")) {
                        detailsObject.creation_date = details.child("creation-date")
                            .getValue(
                                Long::class.java
                            )
                    }
                    if (details.hasChild("groupDescription")) {
                        detailsObject.groupDescription = details.child("groupDescription")
                            .getValue(
                                String::class.java
                            )
                    }
                    if (details.hasChild("type")) {
                        detailsObject.type = details.child("type").getValue(
                            Long::class.java
                        )
                    }
                    if (details.hasChild("type_v4")) {
                        detailsObject.type_v4 = details.child("type_v4")
                            .getValue(
                                Long::class.java
                            )
                    }
                    if (details.hasChild("name")) {
                        detailsObject.name = details.child("name").getValue(
                            String::class.java
                        )
                    }
                    threadDetails.details = detailsObject
                }
                if (dataSnapshot.hasChild("lastMessage")) {
                    val lastMessage = dataSnapshot.child("lastMessage")
                    val lastMessageObject = ThreadDetails.LastMessage()
                    if (lastMessage.hasChild("date")) {
                        lastMessageObject.date =
                            lastMessage.child("date").getValue(Long::class.java)
                    }
                    if (lastMessage.hasChild("JSON")) {
                        lastMessageObject.json =
                            lastMessage.child("JSON").getValue(String::class.java)
                    }
                    if (lastMessage.hasChild("payload")) {
                        lastMessageObject.payload =
                            lastMessage.child("payload").getValue(String::class.java)
                    }
                    if (lastMessage.hasChild("type")) {
                        lastMessageObject.type =
                            lastMessage.child("type").getValue(Long::class.java)
                    }
                    if (lastMessage.hasChild("user-firebase-id")) {
                        lastMessageObject.user_firebase_id =
                            lastMessage.child("user-firebase-id").getValue(String::class.java)
                    }
                    threadDetails.lastMessage = lastMessageObject
                }
                // Parsed inside its own try, so a bad value leaves updated unset without dropping
                // the thread.
                if (dataSnapshot.hasChild("updated")) {
                    try {
                        val updated = ThreadDetails.Updated()
                        if (dataSnapshot.child("updated").hasChild("details")) {
                            updated.details =
                                dataSnapshot.child("updated").child("details").getValue(
                                    Long::class.java
                                )
                        }
                        if (dataSnapshot.child("updated").hasChild("users")) {
                            updated.users =
                                dataSnapshot.child("updated").child("users").getValue(
                                    Long::class.java
                                )
                        }
                        threadDetails.updated = updated
                    } catch (e: Exception) {
                        AppLogger.e(e)
                    }
                }
                // A thread without a lastMessage is neither added nor replaced.
                if (threadDetails.lastMessage == null) {
                    return@parse
                }
                // Threads whose contact blocked the current user, or was blocked by them, are left out
                val userContact = threadDetails.userContact
                if (userContact != null && (userContact.blockedId != null && userContact.blockedId.contains(
                        DoorUtilities.getInstance().getAuthUserId(this)
                    ) || userContact.blockedBy != null && userContact.blockedBy.contains(
                        DoorUtilities.getInstance().getAuthUserId(this)
                    ))
                ) {
                    AppLogger.debug("Alex blocked", "account removed from lsit")
                    return@parse
                }
                // Not deleted with a position replaces that slot; deleted with a position removes
                // it; not deleted without a position appends; deleted without a position is
                // skipped.
                if (!isDeletedOrRemove && !isDeleted && !TextUtils.isEmpty(position)) {
                    threadDetailsList[position.toInt()] = threadDetails
                } else if (!TextUtils.isEmpty(position)) {
                    val foundIndex = threadDetailsList.indexOf(threadDetailsList[position.toInt()])
                    threadDetailsList.removeAt(foundIndex)
                } else if (!isDeletedOrRemove && !isDeleted) {
                    threadDetailsList.add(threadDetails)
                } else {
                    AppLogger.debug("delete_issue", "=============User deleted not insert")
                }
            }
            // Newest threads first; the list is stored only when no threads are saved yet
            if (threadDetailsList.size > 0) {
                Collections.sort(threadDetailsList, ThreadDateComparator())
                if (SugarRecord.count<ThreadDetails>(ThreadDetails::class.java) == 0L) {
                    SugarRecord.saveInTx(threadDetailsList)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * Sorts by lastMessage.date in descending order and gives a thread without a lastMessage one
     * dated from updated.details. Example: with dates 100 and 200, the thread dated 200 comes
     * first.
     */
    class ThreadDateComparator : Comparator<ThreadDetails> {
        override fun compare(left: ThreadDetails, right: ThreadDetails): Int {
            if (left.lastMessage == null) {
                val lastMessageObject = ThreadDetails.LastMessage()
                lastMessageObject.date = left.updated.details
                left.lastMessage = lastMessageObject
            }
            // The right-hand thread is filled in only when both updated and details are present.
            if (right.lastMessage == null && right.updated != null && right.details != null) {
                val lastMessageObject = ThreadDetails.LastMessage()
                lastMessageObject.date = right.updated.details
                right.lastMessage = lastMessageObject
            }
            // A missing right-hand date counts as 0, so undated threads sort after dated ones.
            val rightMessageDate: Long = if (right.lastMessage != null && right.lastMessage.date != null) {
                right.lastMessage.date
            } else {
                0
            }
            return java.lang.Long.compare(rightMessageDate, left.lastMessage.date.toLong())
        }

    }

    /**
     * The adapter starts with an empty list; loadDirectoryItems then replaces it with the filtered
     * entries.
     */
    fun setupViews() {
        // Back button
        backImageView.setOnClickListener { view ->
            onBackClick(
                view
            )
        }

        // Extract title from intent
        if (intent != null && intent.hasExtra("title")) {
            title = intent.getStringExtra("title").toString()
        }
        titleTextView.text = title

        // Call log layout
        callLogLinearLayout.setOnClickListener { view ->
            onCallLogClick(
                view
            )
        }

        // Recycler view setup
        newDirectoryItems = ArrayList<DirectoryItem>()
        directoryAdapter = DirectoryAdapter(this, newDirectoryItems, this)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        rvDirectory.layoutManager = layoutManager
        rvDirectory.adapter = directoryAdapter
        loadDirectoryItems()
    }

    /**
     * Reads the list through getConfigList with these keys, drops entries flagged isDisabled, then
     * drops those whose feature is switched off. On any exception the error is logged and the
     * adapter keeps its current items.
     */
    private fun loadDirectoryItems() {
        try {
            val items = DoorUtilities.getConfigList(
                this,
                "directory_item",
                "default_directory",
                DirectoryItem::class.java
            ) as ArrayList<DirectoryItem>
            directoryItems = items
            val filteredList = directoryItems.filter { !it.isDisabled }
            // Kotlin's filter builds an ArrayList, and this cast relies on that.
            newDirectoryItems = filteredList as ArrayList<DirectoryItem>
            val disabledFeatureEnabled = filterDisabledFeatures(newDirectoryItems)
            newDirectoryItems = disabledFeatureEnabled as ArrayList<DirectoryItem>
            directoryAdapter.updateItems(newDirectoryItems)
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    // Drops the items whose society feature is switched off
    private fun filterDisabledFeatures(items: List<DirectoryItem>): List<DirectoryItem> {
        // Read through the application context. A missing wrapper or missing data leaves the map
        // empty, so no entry is dropped.
        val societyFeatureWrapper = ObjectStore.getObject(
            DoorAppController.getInstance(),
            "society_feature",
            SocietyFeatureWrapper::class.java
        )
        val disabledFeatures = HashMap<String, Boolean>()
        if (societyFeatureWrapper != null) {
            val features = societyFeatureWrapper.data
            if (features != null) {
                for (feature in features) {
                    if (!feature.isEnable) {
                        // Only switched-off features are recorded, keyed by featureType and
                        // matched against each item's action. Example: if feature "X" is off, an
                        // item whose action is "X" is removed.
                        disabledFeatures[feature.featureType] = feature.isEnable
                    }
                }
            }
        }
        return items.filter { !disabledFeatures.containsKey(it.action) }
    }


    override fun getActivityName(): String {
        return "ActivityDynamicDirectory"
    }

    /**
     * Maps the entry's action to a directory screen; an action not listed here does nothing.
     */
    override fun onItemSelected(directoryItem: DirectoryItem) {
        when (directoryItem.action) {
            "GUARDS_DIRECTORY" -> {
                openDirectory(directoryItem, GuardsDirectoryActivity::class.java)
            }

            "SERVICE_DIRECTORY" -> {
                openDirectory(directoryItem, StaffDirectoryActivity::class.java)
            }

            "EMERGENCY_DIRECTORY" -> {
                openDirectory(directoryItem, EmergencyDirectoryActivity::class.java)
            }

            "RESIDENT_DIRECTORY" -> {
                openDirectory(directoryItem, ResidentDirectoryActivity::class.java)
            }

            "SOCIETY_COMMITTEE" -> {
                openDirectory(directoryItem, SocietyCommiteeActivity::class.java)
            }
        }
    }

    /**
     * Verified users get an analytics event named after the action, and the screen opens with the
     * entry's title as "screen_title". Anyone else gets the not-verified prompt.
     */
    private fun openDirectory(
        directoryItem: DirectoryItem,
        destinationClass : Class<*>,
    ) {
        if (PreferenceStore.getInstance().getBoolean(this, "userVerifiedPref", false)) {
            DoorUtilities.getInstance().trackEvent("PageOpen", directoryItem.action, HashMap<String, Any>())
            val intent = Intent(this, destinationClass)
            intent.putExtra("screen_title", directoryItem.title)
            startActivity(intent)
        } else {
            DoorUtilities.getInstance().showUserNotVerified(this)
        }
    }

    override fun onLinkClick(directoryItem: DirectoryItem) {
        // The event is tracked before any check, so it is recorded even when the URL is null.
        DoorUtilities.getInstance().trackEvent("PageOpen", directoryItem.action, HashMap<String, Any>())
        // Hybrid links record the open time first. "openInHybrid=true" is checked first, so a URL
        // carrying both flags opens in HybridGenericActivity. All other links, including a null
        // URL, go to openUrl.
        if (directoryItem.url != null && (directoryItem.url.contains("openInHybrid=true") ||
                    directoryItem.url.contains("isHybrid=true"))
        ) {
            AppState.setHybridOpenedAt(System.currentTimeMillis())
            if (directoryItem.url.contains("openInHybrid=true")) {
                HybridGenericActivity.openFromActivity(this, directoryItem.url)
            } else {
                DoorUtilities.openHybridUrl(directoryItem.url, this)
            }
        } else {
            DoorUtilities.getInstance().openUrl(
                this,
                1436,
                directoryItem.url
            )
        }
    }
}
