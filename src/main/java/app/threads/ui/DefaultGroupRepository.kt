/*
 * Reads chat group threads for the current society from Firebase Realtime Database, turns them
 * into ThreadDetails lists for the UI, and writes join and leave changes back.
 * getGroupsDataFromFirebase drives the read: queryThreadSnapshot runs a one-shot query built by
 * prepareQuery, and readThreadSnapshot parses each child in parallel. Sorting and membership
 * filtering follow, then either carousel items or the default-group filter shape the result. The
 * query and listener are kept in fields, so each new read first detaches the listener of the
 * previous one. joinGroup and markUserDeleted write under chat/<society>/threads/<key> and report
 * success through their suspended result.
 */
package app.threads.ui

import android.content.Context
import app.util2.AppUtils
import app.util2.ApiKey
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.ApiUrls
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.models.ThreadDetails
import com.app.nobrokerhood.models.UserContact
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.orm.SugarRecord
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.util.Collections
import org.json.JSONObject
import prefs.PreferenceStore

/**
 * Repository that encapsulates all data operations for default group threads.
 * Handles Firebase Realtime Database queries, join/leave operations, and data filtering.
 */
class DefaultGroupRepository {
    /**
     * The query from the most recent read; queryThreadSnapshot replaces it on each call and uses
     * it to detach the old listener.
     */
    private var query: Query? = null
    /**
     * The listener attached by the most recent read, kept so the next read can remove it from the
     * stored query before attaching a new one.
     */
    private var valueListener: ValueEventListener? = null

    /**
     * Fetches groups data with async Firebase operations.
     *
     * @param isDefaultGroup Whether to fetch default groups (keys prefixed with "dcg_") or regular groups (type_v4 equal to 3)
     * @param addDelay Whether to wait one second before querying
     */
    suspend fun getGroupsDataFromFirebase(isDefaultGroup: Boolean, addDelay: Boolean): List<ThreadDetails> =
        suspendCoroutine { continuation ->
            val exceptionHandler = CoroutineExceptionHandler { _, e ->
                AppLogger.logError(e)
                // Any exception in the launched block, including one rethrown by awaitAll, ends
                // the call with an empty list instead of propagating to the caller.
                continuation.resume(ArrayList())
            }
            // Runs on the IO dispatcher in a fresh scope, so the work is not tied to the caller's
            // scope; the caller stays suspended until continuation.resume is called.
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                delay(if (addDelay) 1000L else 0L)

                // The list is synchronized because the async blocks below run on IO threads and
                // may add threads to it concurrently.
                val tempAllThreads = Collections.synchronizedList(mutableListOf<ThreadDetails>())
                queryThreadSnapshot(isDefaultGroup)?.let { json ->
                    json.children.map { snapshot ->
                        async(SupervisorJob()) {
                            // Parsing each child snapshot in its own async block; awaitAll waits
                            // for all of them before sorting, so the list is complete by then.
                            readThreadSnapshot(snapshot, tempAllThreads, isDefaultGroup)
                        }
                    }.awaitAll()

                    // The list is sorted in place before filtering, so filteredThreads keeps the
                    // newest-first order.
                    sortThreadsByDate(tempAllThreads)

                    // Keep threads in which the current user is neither an active member nor marked as removed (-1).
                    val filteredThreads = tempAllThreads.filter { thread ->
                        val hasValidUsers = thread?.usersList?.isNotEmpty() == true && thread != null
                        // Threads with no parsed users are kept.
                        if (!hasValidUsers) {
                            return@filter true
                        }

                        // For example, if the current user's entry has deleted null (joined) or -1
                        // (removed), the thread is dropped; an entry with 123456 keeps it.
                        thread.usersList?.forEach { user ->
                            if (user.userId == DoorUtilities.getInstance().getAuthUserId(DoorAppController.getInstance())) {
                                // For regular groups readThreadSnapshot never stores -1, so only
                                // entries with deleted null cause a regular thread to be dropped.
                                if (user.deleted == null || user.deleted == (-1).toLong()) {
                                    return@filter false
                                }
                            }
                        }

                        // Kept when the current user has no entry in usersList.
                        true
                    }

                    // Add the carousel items around the default groups
                    val result = if (isDefaultGroup) {
                        // A copy is taken so the carousel items can be inserted without changing
                        // filteredThreads.
                        val resultList = filteredThreads.toMutableList()
                        addCarouselItems(resultList)
                        resultList
                    } else {
                        // setUserJoined(false) changes the shared ThreadDetails objects, so the
                        // change is also seen in tempAllThreads.
                        filteredThreads.forEach { it?.setUserJoined(false) }
                        // The input here is tempAllThreads, the sorted list before the membership
                        // filter.
                        filterDefaultGroups(tempAllThreads)
                    }
                    // Ends the suspended call; a null snapshot resumes with an empty list instead.
                    continuation.resume(result)
                } ?: continuation.resume(ArrayList())
            }
        }

    /**
     * Joins the current user to a group by updating the member status and sending a system message.
     * [onResult] is called with false when the update fails.
     */
    suspend fun joinGroup(
        threadDetails: ThreadDetails,
        context: Context = DoorAppController.getInstance(),
        onResult: ((Boolean, String) -> Unit)? = null
    ): Pair<Boolean, String> =
        suspendCoroutine { continuation ->
            try {
                // Counts user entries whose deleted field is null, that is, users recorded as
                // current members.
                var count = 0
                if (threadDetails.usersList != null && threadDetails.usersList?.isNotEmpty() == true) {
                    for (user in threadDetails.usersList!!) {
                        if (user?.deleted == null) {
                            count++
                        }
                    }
                }

                // The thread's Firebase key selects the node that the update below writes into.
                val threadId = threadDetails.firebaseKey
                val appUserFirebaseId = DoorUtilities.getInstance().getAuthUserId(context)

                val databaseReference = FirebaseDatabase.getInstance().reference
                    .child("chat")
                    .child(DoorUtilities.getInstance().getSocietyId(context))
                    .child("threads")
                    .child(threadId)
                // When no current members were counted, a new child reference is pushed under
                // users; nothing is written to it here.
                if (count == 0) {
                    databaseReference.child("users").push()
                }

                // Writing null for deleted removes that field in Firebase, clearing an earlier -1
                // set by markUserDeleted.
                val userStatus = hashMapOf(
                    "status" to "ig_member",
                    "deleted" to null
                )

                // system message
                val systemMessage = "${DoorUtilities.getInstance().getUserName(context)} has joined the group"
                // The system message is stored both as a JSON string under the JSON key and as
                // plain text under the payload key.
                val systemMessageJson = JSONObject().put("text", systemMessage).toString()

                // Looks up the local contact by Firebase id to fill the sender name; when there is
                // no match, the name is null.
                val matches = SugarRecord.find(
                    UserContact::class.java,
                    "FIREBASE_ID = ?",
                    appUserFirebaseId
                )
                // Only the first match is used when several rows share the Firebase id.
                val userContact = if (matches.isNotEmpty()) matches[0] else null
                // Type 5 is written as the message type; ServerValue.TIMESTAMP is replaced by the
                // server time when the update is applied.
                val userMap = hashMapOf(
                    ApiKey.DATE.key to ServerValue.TIMESTAMP,
                    ApiKey.JSON.key to systemMessageJson,
                    ApiKey.PAYLOAD.key to systemMessage,
                    ApiKey.TYPE.key to 5,
                    ApiKey.USER_FIREBASE_ID.key to appUserFirebaseId,
                    ApiKey.USER_NAME.key to userContact?.name
                )

                // push() makes a new unique key locally; the message is written under it by the
                // multi-path update below.
                val key = databaseReference.child("messages")
                    .push().key
                // The three writes go through one updateChildren call, so lastMessage, the new
                // message and the user's status are applied together or not at all.
                val updateChildren: MutableMap<String, Any> = HashMap()

                updateChildren["lastMessage"] = userMap
                updateChildren["messages/$key"] = userMap
                updateChildren["users/$appUserFirebaseId"] = userStatus

                // The completion listener resumes with success or failure and the group name;
                // onResult is only called by the failure listener.
                databaseReference.updateChildren(updateChildren)
                    .addOnCompleteListener { task ->
                        val success = task.isSuccessful()
                        if (success) {
                            continuation.resume(true to threadDetails.details.getName())
                        } else {
                            continuation.resume(false to threadDetails.details.getName())
                        }
                    }.addOnFailureListener { exception ->
                        onResult?.invoke(false, threadDetails.details.getName())
                        // The failure listener runs in addition to the completion listener, which
                        // has already resumed the call with false.
                        AppLogger.logError(exception)
                    }
            } catch (e: Throwable) {
                // If an exception is thrown before the update is sent, the call ends with false.
                AppLogger.logError(e)
                // Uses a safe call with an empty-string fallback for the name when resuming.
                continuation.resume(false to (threadDetails.details?.getName() ?: ""))
                // onResult is also told of the failure.
                onResult?.invoke(false, threadDetails.details.getName())
            }
        }

    /**
     * Marks the current user as removed (-1) from the given thread.
     */
    suspend fun markUserDeleted(threadDetails: ThreadDetails, context: Context = DoorAppController.getInstance()): Boolean =
        suspendCoroutine { continuation ->
            val threadId = threadDetails.firebaseKey
            // The user's own entry under the thread's users node is the one marked.
            val appUserFirebaseId = DoorUtilities.getInstance().getAuthUserId(context)

            // Setting deleted to -1 marks the user as removed; readThreadSnapshot keeps -1 only
            // for default groups, and the read filter then drops the thread.
            FirebaseDatabase.getInstance().reference
                .child("chat")
                .child(DoorUtilities.getInstance().getSocietyId(context))
                .child("threads")
                .child(threadId)
                .child("users")
                .child(appUserFirebaseId)
                .child("deleted")
                .setValue((-1).toLong())
                .addOnSuccessListener { continuation.resume(true) }
                .addOnFailureListener { continuation.resume(false) }
        }

    /**
     * Suspends until one snapshot arrives; the result is null when the query is cancelled or finds
     * no data.
     */
    private suspend fun queryThreadSnapshot(isDefaultGroup: Boolean): DataSnapshot? =
        suspendCoroutine { continuation ->
            // Clear existing listener if any
            valueListener?.let {
                // Detaching the previous listener before attaching a new one means at most one
                // listener from this repository is registered.
                query?.removeEventListener(it)
            }

            // The new query and listener are saved in the fields before the listener is attached,
            // so a later call can remove them.
            val prepareQuery = prepareQuery(isDefaultGroup)
            query = prepareQuery
            // keepSynced(true) keeps the query's data synced locally, so later single-value reads
            // can be served from it.
            prepareQuery.keepSynced(true)

            val listener: ValueEventListener = object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    AppLogger.log("getFirebaseDataForQuery", databaseError.message)
                    continuation.resume(null)
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        continuation.resume(snapshot)
                    } else {
                        continuation.resume(null)
                    }
                }
            }

            valueListener = listener
            // A single-value listener fires once and is then removed by Firebase, so the
            // continuation is resumed only once per call.
            prepareQuery.addListenerForSingleValueEvent(listener)
        }

    /**
     * Builds the query for one of the two group kinds under the society's threads node.
     */
    private fun prepareQuery(isDefaultGroup: Boolean): Query {
        val databaseReference = FirebaseDatabase.getInstance().reference.child("chat/${getSocietyId()}/threads")
        return if (!isDefaultGroup) {
            // Regular groups are threads whose details/type_v4 equals 3; the value is passed as a
            // Double to the equality query.
            databaseReference.orderByChild("details/type_v4").equalTo(3.toDouble())
        } else {
            // Default groups are matched by key range: for society S1 the keys from dcg_S1_01 to
            // dcg_S1_20, compared as strings.
            databaseReference.orderByKey().startAt("dcg_${getSocietyId()}_01").endAt("dcg_${getSocietyId()}_20")
        }
    }

    private fun getSocietyId(): String {
        return DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
    }

    /**
     * Builds one ThreadDetails from a thread snapshot and adds it to the shared list only when it
     * has both updated and lastMessage children.
     */
    private fun readThreadSnapshot(queryDataSnapshot: DataSnapshot, tempAllThreads: MutableList<ThreadDetails>, isDefaultGroup: Boolean) {
        val threadDetails = ThreadDetails()

        if (queryDataSnapshot.hasChild("users")) {
            val usersSnapshot = queryDataSnapshot.child("users")
            // When users is not a map, usersMap is null and an empty list is stored.
            val usersMap = usersSnapshot.value as? HashMap<*, *>

            val users = ArrayList<ThreadDetails.Users>()
            usersMap?.forEach { (userId, userDetailsMap) ->
                val userDetails = userDetailsMap as HashMap<*, *>?
                users.add(
                    ThreadDetails.Users().apply {
                        // The map key of each entry is used as the user id.
                        setUserId(userId.toString())
                        userDetails?.let {
                            // A missing or null deleted value leaves deleted unset (null), which
                            // the read filter treats as an active member.
                            if (it.containsKey("deleted") && it["deleted"] != null) {
                                // -1 is kept only for default groups; every other non-null value,
                                // including -1 in regular groups, is stored as 123456.
                                if (it["deleted"] as? Long == -1L && isDefaultGroup) {
                                    deleted = (-1).toLong()
                                } else {
                                    deleted = 123456.toLong()
                                }
                            }
                            if (it.containsKey("status")) {
                                // The status is read as a nullable String.
                                status = it["status"] as String?
                            }
                        }
                    }
                )
            }
            threadDetails.usersList = users
        }

        // The snapshot key becomes the thread's Firebase key, used later by filterDefaultGroups
        // and joinGroup.
        threadDetails.setFirebaseKey(queryDataSnapshot.key)

        if (queryDataSnapshot.hasChild("details")) {
            val threadDetailsSnapshot = queryDataSnapshot.child("details")
            val threadDetailsModel = ThreadDetails.Details().apply {
                pictureURL = threadDetailsSnapshot.child("pictureURL").getValue(String::class.java)
                // The creation-date child is read into creation_date; missing numbers default to 0
                // and missing strings to an empty string.
                creation_date = threadDetailsSnapshot.child("creation-date").getValue(Long::class.java) ?: 0.toLong()
                groupDescription = threadDetailsSnapshot.child("groupDescription").getValue(String::class.java) ?: ""
                type = threadDetailsSnapshot.child("type").getValue(Long::class.java) ?: 0.toLong()
                type_v4 = threadDetailsSnapshot.child("type_v4").getValue(Long::class.java) ?: 0.toLong()
                name = threadDetailsSnapshot.child("name").getValue(String::class.java) ?: ""
            }
            // When there is no details child, the thread's details are left at their default.
            threadDetails.setDetails(threadDetailsModel)
        }

        if (queryDataSnapshot.hasChild("lastMessage")) {
            val lastMessageSnapshot = queryDataSnapshot.child("lastMessage")
            val lastMessage = ThreadDetails.LastMessage().apply {
                date = lastMessageSnapshot.child("date").getValue(Long::class.java) ?: 0.toLong()
                // Missing lastMessage fields default to 0 or an empty string, so the sort always
                // has a date.
                setJSON(lastMessageSnapshot.child("JSON").getValue(String::class.java) ?: "")
                payload = lastMessageSnapshot.child("payload").getValue(String::class.java) ?: ""
                type = lastMessageSnapshot.child("type").getValue(Long::class.java) ?: 0.toLong()
                // The user-firebase-id child is read into user_firebase_id.
                user_firebase_id = lastMessageSnapshot.child("user-firebase-id").getValue(String::class.java) ?: ""
            }
            threadDetails.lastMessage = lastMessage
        }

        if (queryDataSnapshot.hasChild("updated")) {
            val updated = ThreadDetails.Updated().apply {
                details = queryDataSnapshot.child("updated").child("details").getValue(Long::class.java) ?: 0.toLong()
                users = queryDataSnapshot.child("updated").child("users").getValue(Long::class.java) ?: 0.toLong()
            }
            threadDetails.setUpdated(updated)
            // A thread without an updated child, or without a lastMessage, is never added to the
            // result list.
            if (threadDetails.lastMessage != null) tempAllThreads.add(threadDetails)
        }
    }

    /**
     * When the feature is off, threads whose key starts with dcg_ are removed, and threads with a
     * null key are kept; when it is on, the list is returned unchanged.
     */
    private fun filterDefaultGroups(threads: List<ThreadDetails>): List<ThreadDetails> {
        return if (isDefaultGroupEnabled()) {
            threads
        } else {
            threads.filter { thread ->
                if (thread == null || thread.firebaseKey == null) {
                    return@filter true
                }
                !thread.firebaseKey.startsWith("dcg_")
            }.toMutableList()
        }
    }

    /**
     * Both the local preference, false when unset, and the remote feature flag, true by default,
     * must be true.
     */
    private fun isDefaultGroupEnabled(): Boolean {
        val enabled = PreferenceStore.getInstance().getBoolean(
            DoorAppController.getInstance(),
            "enable_join_group_carousel", false
        )

        // The preference is checked first, so the feature flag is only read when the preference is
        // true.
        return enabled && DoorUtilities
            .isFeatureEnabled("ENABLE_DEFAULT_GROUP_SOCIETY_FEATURE", true)
    }

    /**
     * Orders threads newest first by lastMessage date; for example, dates 100, 300 and 200 sort as
     * 300, 200, 100.
     */
    private fun sortThreadsByDate(tempAllThreads: MutableList<ThreadDetails>) {
        if (tempAllThreads.isNotEmpty()) {
            // A null thread on either side compares as -1.
            tempAllThreads.sortWith { thread1, thread2 ->
                if (thread1 == null || thread2 == null) -1
                else {
                    // A thread with no lastMessage gets one whose date comes from updated.details,
                    // so the date comparison below has a value.
                    if (thread1.lastMessage == null) {
                        thread1.lastMessage = ThreadDetails.LastMessage().apply {
                            date = thread1.updated.details
                        }
                    }
                    if (thread2.lastMessage == null) {
                        thread2.lastMessage = ThreadDetails.LastMessage().apply {
                            date = thread2.updated.details
                        }
                    }
                    // The second thread's date is compared with the first's, which reverses the
                    // natural order and gives descending dates.
                    thread2.lastMessage!!.getDate()!!.compareTo(thread1.lastMessage!!.getDate()!!)
                }
            }
        }
    }

    /**
     * For example, [A, B] becomes [create_new_group, A, B, view_more_group]; the two placeholder
     * items have only a Firebase key set.
     */
    private fun addCarouselItems(resultList: MutableList<ThreadDetails>) {
        val loadMoreItem = ThreadDetails()
        // The view_more_group item is appended at the end of the list.
        loadMoreItem.setFirebaseKey("view_more_group")
        resultList.add(loadMoreItem)

        val createNewItem = ThreadDetails()
        createNewItem.setFirebaseKey("create_new_group")
        // The create_new_group item is inserted at index 0, after the append, so it comes first.
        resultList.add(0, createNewItem)
    }

    /**
     * Posts the CREATED_DEFAULT_CHAT_GROUP feature for the current society to the society-settings
     * add-feature endpoint.
     */
    fun addDefaultGroupFeature(){
        val map = hashMapOf(
            "societyId" to DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance()),
            "featureName" to "CREATED_DEFAULT_CHAT_GROUP",
            "appVersion" to "532",
            "featureConfigVal" to "CREATED_DEFAULT_CHAT_GROUP",
        )
        // The request is sent with the map as its parameters and Response as the expected type;
        // its result is not returned to the caller.
        DoorUtilities.postRequest(
            ApiUrls.BASE_URL + "api/v1/secured/admin/society-settings/add/feature",
            map,
            1,
            Response::class.java,
        )
    }

}
