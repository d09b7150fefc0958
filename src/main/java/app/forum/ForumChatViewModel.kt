/*
 * Keeps the forum question list for the chat screen. Firebase child events on a query are parsed
 * into ForumQuestionModel objects and merged into allQuestions, then sorted after a short debounce
 * and copied into displayedQuestions, which the adapter reads by position. Stored SugarRecord rows
 * seed the list first, and a debounced text search narrows displayedQuestions from a snapshot of
 * allQuestions. UI state is published through MutableLiveData fields with postValue, mostly from
 * IO coroutines, so observers receive it on the main thread. The chat query must be set before
 * attachListener runs, and detachListener and onCleared remove the listener kept from that query.
 */
package app.forum

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.ChatEligibilityChecker
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.features.forum.models.ForumReplyModel
import com.app.nobrokerhood.models.HeaderFooterFirebaseModel
import com.app.nobrokerhood.models.NativeBannerItem
import com.app.nobrokerhood.models.Reaction
import com.google.android.gms.tasks.Task
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.orm.SugarRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

/**
 * Changes to allQuestions are made inside synchronized(allQuestions), while displayedQuestions is
 * cleared and refilled as a whole by sorting, searching and local loading.
 */
class ForumChatViewModel : ViewModel() {

    /**
     * Set through setChatQuery; attachListener does nothing while it is null, and detachListener
     * and onCleared remove valueListener from this same query.
     */
    private var chatQuery: Query? = null

    /**
     * Holds the listener returned by addChildEventListener so that it can later be removed from
     * chatQuery.
     */
    private var valueListener: ChildEventListener? = null

    private var isFirstLoadDone: Boolean = false

    /**
     * handleQuestionSnapshot fills this only while it is null, so the first parsed updatedOn wins:
     * snapshots with 500 then 300 leave 500. Passing null to setEarliestUpdateTime lets the next
     * snapshot set it again.
     */
    private var earliestUpdateTime: Long? = null

    /**
     * Written by fetchHeader: false when a header gate blocks, otherwise the forum data's
     * shouldShowOnHeader.
     */
    private var shouldShowHeader: Boolean = false

    private var isPaginationActive: Boolean = false

    private var isRefreshing: Boolean = false

    /**
     * Set while the list is filtered to the signed-in user's own posts.
     */
    var isMyQuestionsOnly: Boolean = false

    /** Screen state the forum tab reports: data to refresh, a filter chosen, shown or hidden. */
    var isRefreshRequired: Boolean = false
    var isFilterApplied: Boolean = false
    var isActive: Boolean = false
    var isHidden: Boolean = false
    var isNativeBannerEnabled: Boolean = false


    /**
     * Has no initial value, so observers receive nothing until setHeaderWebviewTranslation first
     * posts.
     */
    private val _headerTranslation = MutableLiveData<Int>()
    val headerTranslation: MutableLiveData<Int> get() = _headerTranslation

    private val _headerWebviewVisible = MutableLiveData(false)
    val headerWebviewVisible: MutableLiveData<Boolean> get() = _headerWebviewVisible

    /**
     * Stays null until setHeaderWebviewHeight posts a height.
     */
    private val _headerWebviewHeight = MutableLiveData<Int?>(null)
    val headerWebviewHeight: MutableLiveData<Int?> get() = _headerWebviewHeight

    /**
     * fetchHeader posts here only when the forum header data asks to be shown on the header.
     */
    private val _headerFooterModel = MutableLiveData<HeaderFooterFirebaseModel?>(null)
    val headerFooterModel: MutableLiveData<HeaderFooterFirebaseModel?> get() = _headerFooterModel

    private val _handleDefaultGroups = MutableLiveData(false)
    val handleDefaultGroups: MutableLiveData<Boolean> get() = _handleDefaultGroups

    private val _dataVisible = MutableLiveData(false)
    val dataVisible: MutableLiveData<Boolean> get() = _dataVisible

    private val _progressDialogVisible = MutableLiveData(false)
    val progressDialogVisible: MutableLiveData<Boolean> get() = _progressDialogVisible

    private val _paginationProgressVisible = MutableLiveData(false)
    val paginationProgressVisible: MutableLiveData<Boolean> get() = _paginationProgressVisible

    private val _progressBarVisible = MutableLiveData(false)
    val progressBarVisible: MutableLiveData<Boolean> get() = _progressBarVisible

    private val _emptyViewVisible = MutableLiveData(false)
    val emptyViewVisible: MutableLiveData<Boolean> get() = _emptyViewVisible

    /**
     * Starts empty and is posted by afterTextChanged after its debounce. Because postValue applies
     * on the main thread later, loadQuestions can still read the previous text for a short time.
     */
    private val _searchText = MutableLiveData("")
    val searchText: MutableLiveData<String> get() = _searchText


     /**
      * Holds every question received, from local storage and Firebase. Reads and writes of its
      * contents from coroutines go through synchronized(allQuestions), and upsertQuestion replaces
      * an entry that has the same firebaseKey.
      */
     val allQuestions = ArrayList<ForumQuestionModel>()

     /**
      * The list the adapter shows, in the order of its positions. The indices passed to
      * setAdapterNotifyItemChanged refer to this list as it is at the moment of the call.
      */
     val displayedQuestions = ArrayList<ForumQuestionModel>()

    val pageSize = 20

    private val _adapterDatasetChanged = MutableLiveData(false)
    val adapterDatasetChanged: MutableLiveData<Boolean> get() = _adapterDatasetChanged

    private val _suggestionIndex = MutableLiveData(-1)
    val suggestionIndex: MutableLiveData<Int> get() = _suggestionIndex


    private val _analyzeAdapterVisible = MutableLiveData(false)
    val analyzeAdapterVisible: MutableLiveData<Boolean> get() = _analyzeAdapterVisible

    private var _loadingVisible = MutableLiveData(false)
    val loadingVisible: MutableLiveData<Boolean> get() = _loadingVisible

    private val _showProgressDialog = MutableLiveData(false)
    val showProgressDialog: MutableLiveData<Boolean> get() = _showProgressDialog

    private val _reactions = MutableLiveData<List<Reaction>>()
    val reactions: MutableLiveData<List<Reaction>> get() = _reactions

    private val _filterSpinnerVisible = MutableLiveData(false)
    val filterSpinnerVisible: MutableLiveData<Boolean> get() = _filterSpinnerVisible

    private val _forumRecyclerVisible = MutableLiveData(false)
    val forumRecyclerVisible: MutableLiveData<Boolean> get() = _forumRecyclerVisible

    private val _openForumDetailModel = MutableLiveData<ForumQuestionModel?>(null)
    val openForumDetailModel: MutableLiveData<ForumQuestionModel?> get() = _openForumDetailModel

    private val _clearSearch = MutableLiveData<Boolean>()
    val clearSearch: MutableLiveData<Boolean> get() = _clearSearch

    /**
     * Starts as (null, -1) and receives the tapped banner item with its position from
     * redirectFromForumBannerClick.
     */
    private var _bannerClick = MutableLiveData<Pair<NativeBannerItem?, Int?>>(
        Pair(
            null,
            -1
        )
    )
    val bannerClick: MutableLiveData<Pair<NativeBannerItem?, Int?>> get() = _bannerClick


    /**
     * Each sortQuestions call cancels this job, so only the last call made within 300 ms reaches
     * the sort.
     */
    private var sortJob: Job? = null

    /**
     * Tracks only the newest refresh coroutine, which lets refreshQuestions(true) cancel the
     * previous one.
     */
    private var refreshJob: Job? = null

    /**
     * Cancelled on each keystroke, so the filter runs only after 500 ms without a new
     * afterTextChanged call.
     */
    private var searchJob: Job? = null

    /**
     * The post happens in a new coroutine. The value therefore reaches observers after this call
     * returns, once the main thread handles the posted value.
     */
    fun setAdapterNotifyDatasetChanged(value1: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _adapterDatasetChanged.postValue(value1)
        }
    }


    fun setPaginationActive(value: Boolean) {
        isPaginationActive = value
    }


    fun setEarliestUpdateTime(value: Long?) {
        this.earliestUpdateTime = value
    }

    /**
     * With showLoader true, any running refresh is cancelled before a new one starts. With false,
     * an earlier job keeps running and refreshJob points only at the new one. showLoader is also
     * passed on as delayFirst.
     */
    fun refreshQuestions(showLoader: Boolean) {
        if (showLoader) {
            refreshJob?.cancel()
        }

        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            RefreshQuestionsCoroutine(
                delayFirst = showLoader,
                viewModel = this@ForumChatViewModel
            ).run()
        }
    }


    /**
     * Only rows whose suggestion flag was set are cleared and notified, so rows already hidden are
     * not rebound.
     */
    fun hideSuggestion() {
        viewModelScope.launch(Dispatchers.IO) {
            displayedQuestions.forEachIndexed { i, question ->
                if (question.isShowSuggestion == true) {
                    question.setShowSuggestion(false)
                    setAdapterNotifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Leaves at most the row at index showing a suggestion. For example, if row 0 shows one and
     * index is 2, row 0 is cleared and notified and row 2 is set and notified. An index outside
     * the list just clears every row.
     */
    fun updateSuggestionStatus(index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            displayedQuestions.forEachIndexed { i, question ->
                if (index == i) {
                    question.setShowSuggestion(true)
                    setAdapterNotifyItemChanged(i)
                } else {
                    if (question.isShowSuggestion == true) {
                        question.setShowSuggestion(false)
                        setAdapterNotifyItemChanged(i)
                    }
                }
            }
        }

    }

    /**
     * Replaces the question with the same firebaseKey, or appends it if there is none. The
     * replacement goes to the end of allQuestions, and the debounced sortQuestions call restores
     * the order.
     */
    fun upsertQuestion(value: ForumQuestionModel) {
        synchronized(allQuestions) {
            // any() decides whether the key exists and lastOrNull() picks the entry, so only the
            // last entry with that key is removed.
            val (exists, existing) = allQuestions.any { it.firebaseKey == value.firebaseKey }
                .let { exists ->
                    exists to allQuestions.lastOrNull { it.firebaseKey == value.firebaseKey }
                }
            if (exists && existing != null) {
                allQuestions.remove(existing)
                allQuestions.add(value)
            } else {
                allQuestions.add(value)
            }
        }
        // Called outside the lock, because the sort coroutine takes its own locked copy later.
        sortQuestions()
    }

    /**
     * Debounced by 300 ms through sortJob. It copies allQuestions under the lock and sorts the
     * copy with ForumQuestionModel.Comparator. If the comparator breaks its contract,
     * Collections.sort throws IllegalArgumentException, which is logged, and the copy is shown in
     * whatever order the sort left it.
     */
    fun sortQuestions() {
        // Created per call, so the list built by a cancelled job is simply dropped.
        val dummy = ArrayList<ForumQuestionModel>()
        sortJob?.cancel()
        // Hides the pagination spinner at once, before the debounce delay.
        setPaginationProgressBarVisible(false)
        sortJob = viewModelScope.launch(Dispatchers.IO) {
            // Short pause so that bursts of updates are sorted only once
            delay(300L)
            try {
                synchronized(allQuestions) {
                    dummy.addAll(allQuestions)
                }
                Collections.sort(dummy, ForumQuestionModel.Comparator())
            } catch (e: IllegalArgumentException) {
                AppLogger.e(e)
            }
            // Replaces displayedQuestions with the full sorted list, which also drops any search
            // filter that was applied.
            displayedQuestions.clear()
            displayedQuestions.addAll(dummy)
            // Passes true, so any refresh still running is cancelled before a new one starts.
            refreshQuestions(true)
            setAdapterNotifyDatasetChanged(true)
            setAnalyzeAdapterVisible(true)
        }
    }

    fun setAnalyzeAdapterVisible(b: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { _analyzeAdapterVisible.postValue(b) }
    }

    /**
     * Posts directly rather than in a coroutine, unlike most of the setters here.
     */
    fun setLoading(value: Boolean) {
        _loadingVisible.postValue(value)
    }

    fun setShowProgressDialogFragment(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _showProgressDialog.postValue(value)
        }
    }

    fun showReactionsDialog(reac: List<Reaction>) {
        viewModelScope.launch(Dispatchers.IO) {
            _reactions.postValue(reac)
        }
    }

    fun setFilterSpinnerVisible(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _filterSpinnerVisible.postValue(value)
        }
    }

    fun setForumRecyclerVisible(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _forumRecyclerVisible.postValue(value)
        }
    }

    fun setOpenForumDetailModel(value: ForumQuestionModel?) {
        viewModelScope.launch(Dispatchers.IO) {
            _openForumDetailModel.postValue(value)
        }
    }

    fun setClearSearchVisible(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _clearSearch.postValue(value)
        }
    }

    fun redirectFromForumBannerClick(item: NativeBannerItem?, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            _bannerClick.postValue(item to position)
        }
    }


    /**
     * Clears allQuestions and refills it from every stored ForumQuestionModel row. Each row's
     * createdDate and updatedDate are copied back into createdOn and updatedOn, which reverses the
     * conversion in handleQuestionSnapshot. It then shows the list and requests Firebase data only
     * when ChatEligibilityChecker allows it.
     */
    fun loadLocalData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Clearing first means that repeated calls do not duplicate the stored rows.
            synchronized(allQuestions) { allQuestions.clear() }
            val storedQuestions = SugarRecord.findAll(ForumQuestionModel::class.java)

            while (storedQuestions.hasNext()) {
                val questionModel: ForumQuestionModel = storedQuestions.next()
                if (questionModel.createdDate != null) {
                    questionModel.createdOn = questionModel.createdDate
                }
                if (questionModel.updatedDate != null) {
                    questionModel.updatedOn = questionModel.updatedDate
                }
                synchronized(allQuestions) { allQuestions.add(questionModel) }
            }

            // When no rows are stored, the progress bar is shown instead; the empty view is hidden
            // in both cases.
            if (allQuestions.isNotEmpty()) {
                setEmptyViewVisible(false)
                setProgressBarVisible(false)
            } else {
                setEmptyViewVisible(false)
                setProgressBarVisible(true)
            }

            displayedQuestions.clear()
            synchronized(allQuestions) { displayedQuestions.addAll(allQuestions) }
            setAdapterNotifyDatasetChanged(true)

            val chatEligibilityChecker =
                ChatEligibilityChecker.getInstance(
                    DoorAppController.getInstance()
                )
            if (chatEligibilityChecker.isEligible()) {
                // Passes null as loadMoreKey. loadQuestions returns at once while a search text is
                // set.
                loadQuestions(null)
            }
        }
    }


    /**
     * Returns early unless forumQuestionId is set and isChecked is true. It then writes the
     * signed-in user's id with the string "true" under chat/<societyId>/forum/<id>/following.
     * updateChildren changes only that key, so other followers' entries are kept.
     */
    fun updateFollowing(isChecked: Boolean, societyId: String, forumQuestionId: String?) {

        if (forumQuestionId == null) {
            return
        }

        if (!isChecked) {
            return
        }

        val forumQuestionRef: DatabaseReference? = FirebaseDatabase.getInstance().reference
            .child("chat/$societyId")
            .child("forum")
            .child(forumQuestionId)
            .child("following")

        val map: MutableMap<String, Any> = HashMap()
        if (isChecked) {
            map[DoorUtilities.getInstance()
                .getAuthUserId(DoorAppController.getInstance())] = "true"
        } else {
            map[DoorUtilities.getInstance()
                .getAuthUserId(DoorAppController.getInstance())] = "false"
        }
        forumQuestionRef?.updateChildren(map)
            ?.addOnCompleteListener { task -> showFollowError(task) }
    }

    /**
     * Shows the network error toast when the write fails. Any exception raised while showing it is
     * only logged.
     */
    private fun showFollowError(task: Task<Void>) {
        try {
            if (!task.isSuccessful()) {
                DoorUtilities.getInstance().showToast(
                    DoorAppController.getInstance()
                        .resources.getString(R.string.network_error),
                    DoorAppController.getInstance()
                )
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    fun setHeaderWebviewTranslation(value: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            _headerTranslation.postValue(value)
        }
    }

    fun setHeaderFooterModel(x: HeaderFooterFirebaseModel) {
        viewModelScope.launch(Dispatchers.IO) {
            _headerFooterModel.postValue(x)
        }
    }

    fun setHeaderWebviewVisible(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _headerWebviewVisible.postValue(value)
        }
    }

    fun setHandleDefaultGroups(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _handleDefaultGroups.postValue(value)
        }
    }

    fun setHeaderWebviewHeight(value: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            _headerWebviewHeight.postValue(value)
        }
    }

    fun setShouldShowHeader(value: Boolean) {
        shouldShowHeader = value
    }

    /**
     * If the header is disabled, the mobile number is restricted or the header is blocked, only
     * shouldShowHeader is set to false and no webview visibility is posted. Without header data,
     * the webview is hidden.
     */
    fun fetchHeader() {
        viewModelScope.launch(Dispatchers.IO) {

            if (DoorUtilities.getInstance()
                    .isHeaderDisabled() || DoorUtilities.isRestrictedNumber(DoorUtilities.getInstance().getMobileNumber()) ||
                DoorUtilities.isHeaderBlocked()
            ) {
                setShouldShowHeader(false)
                return@launch
            }

            DoorUtilities.getInstance().getHeaderFooterData()?.let { headerFooterData ->

                val forumData = headerFooterData.ForumHybridData

                setShouldShowHeader(forumData.shouldShowOnHeader)

                if (forumData.shouldShowOnHeader) {
                    setHeaderFooterModel(forumData)
                } else {
                    setHeaderWebviewVisible(false)
                }
            } ?: setHeaderWebviewVisible(false)
        }
    }

    fun setChatQuery(value: Query?) {
        chatQuery = value
    }

    fun getChatQuery(): Query? {
        return chatQuery
    }

    fun setValueListener(value: ChildEventListener?) {
        valueListener = value
    }

    /**
     * Runs on IO, so the listener is attached some time after the call. keepSynced(true) keeps the
     * query's local Firebase cache up to date. Added and changed children are both passed to
     * handleQuestionSnapshot. Removed and moved children and cancellation are ignored here, so a
     * removed question stays in allQuestions.
     */
    fun attachListener() {
        viewModelScope.launch(Dispatchers.IO) {
            if (getChatQuery() != null) {
                setLoading(true)
                getChatQuery()!!.keepSynced(true)
                setValueListener(getChatQuery()!!.addChildEventListener(object : ChildEventListener {
                    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                        // The previousChildName from Firebase is passed as the second argument.
                        handleQuestionSnapshot(snapshot, previousChildName)
                    }

                    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                        handleQuestionSnapshot(snapshot, previousChildName)
                    }

                    override fun onChildRemoved(snapshot: DataSnapshot) {
                    }

                    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
                    }

                    override fun onCancelled(error: DatabaseError) {
                    }
                }))
            }
        }
    }

    fun loadWebBannerConfig() {
        val database = FirebaseDatabase.getInstance()
        val configRef: Query? =
            database.reference.child("secured_configuration/residentAndroid/web_banner_config_v1")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
            }

            override fun onCancelled(error: DatabaseError) {
            }
        }
        configRef?.addValueEventListener(listener)
    }

    /**
     * Maps one Firebase question snapshot to a ForumQuestionModel and fills in its reactions,
     * replies, timestamps and key. It then decides whether the question is upserted, and finally
     * hides the loading state. A snapshot that cannot be mapped, or that has no userId, is dropped
     * before any of this.
     */
    fun handleQuestionSnapshot(dataSnapshot: DataSnapshot, userId: String?) {
        var forumQuestionModel: ForumQuestionModel? = null
        try {
            forumQuestionModel = dataSnapshot.getValue(
                ForumQuestionModel::class.java
            )
        } catch (e: Exception) {
            AppLogger.e(e)
        }
        if (forumQuestionModel == null || forumQuestionModel.userId == null) {
            return
        }
        // The reaction map's values become the reaction list, or null when there is no map.
        forumQuestionModel.setReactionList(
            if (forumQuestionModel.reaction != null) ArrayList<Reaction>(
                forumQuestionModel.reaction.values
            ) else null
        )
        // Each child under "reply" becomes a reply model that carries its own key. replyCount is
        // then set to the size of the reply model list.
        if (dataSnapshot.hasChild("reply")) {
            val replySnapshot = dataSnapshot.child("reply")
            for (replyChild in replySnapshot.children) {
                val model = replyChild.getValue(ForumReplyModel::class.java)!!
                model.setFirebaseKey(replyChild.key)
                forumQuestionModel.addToReplyModel(model)
            }
            forumQuestionModel.setReplyCount(forumQuestionModel.getReplyModel().size.toLong())
        }


        try {
            if (forumQuestionModel.createdOn != null) {
                // These conversions go through toString, so a stored value of 1700 becomes the
                // Long 1700. If updatedOn is null at this point, "null".toLong() throws
                // NumberFormatException, and the outer catch logs it and skips the block below.
                forumQuestionModel.createdDate = (forumQuestionModel.createdOn.toString() + "").toLong()
                forumQuestionModel.updatedDate = (forumQuestionModel.updatedOn.toString() + "").toLong()
            }
            if (forumQuestionModel.updatedOn != null) {
                try {
                    // Firebase returns whole numbers as Long. A value of another type fails this
                    // cast; that is only logged, and updatedDate keeps whatever was set above.
                    val currentUpdateTime = forumQuestionModel.updatedOn as Long
                    val current = currentUpdateTime.toLong()

                    if (earliestUpdateTime == null) {
                        earliestUpdateTime = current
                    }

                    forumQuestionModel.updatedDate = current

                } catch (castException: ClassCastException) {
                    AppLogger.e(castException)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
        forumQuestionModel.setFirebaseKey(dataSnapshot.key)
        // When this moderator check passes, the status field decides whether the question is
        // listed. Otherwise every parsed question is upserted.
        if (DoorUtilities.getInstance().isForumModerator(DoorAppController.getInstance()) != null) {
            try {
                var status: String? = ""
                if (!TextUtils.isEmpty(forumQuestionModel.status)) {
                    // status holds a JSON string whose "status" key is read. Malformed JSON throws
                    // and is caught below, so that question is dropped. A missing key yields "",
                    // and the check below then skips the question.
                    status = JSONObject(forumQuestionModel.status).optString("status")
                } else {
                    // With an empty status the question is upserted here. status stays "", so the
                    // check below does not upsert it a second time.
                    upsertQuestion(forumQuestionModel)
                }
                // ACTIVE and DELETED questions are always listed. Questions with any other
                // non-empty status are listed only for a moderator or for their author, and only
                // when they have a title and an updatedDate.
                if (forumQuestionModel.title != null && forumQuestionModel.updatedDate != null && status != "") {
                    if ("ACTIVE" == status || "DELETED" == status) {
                        upsertQuestion(forumQuestionModel)
                    } else {
                        // Questions in any other state are shown only to moderators and their authors
                        var isAdmin = false

                        isAdmin = DoorUtilities.getInstance().isForumModerator(DoorAppController.getInstance())

                        if (isAdmin || DoorUtilities.getInstance()
                                .getAuthUserId(DoorAppController.getInstance()) == forumQuestionModel.userId
                        ) {
                            upsertQuestion(forumQuestionModel)
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        } else {
            upsertQuestion(forumQuestionModel)
        }

        // Runs after every snapshot, so the loading indicator set by attachListener is hidden once
        // the first question arrives.
        setAnalyzeAdapterVisible(true)
        setLoading(false)
    }

    fun setFirstLoadDone(value: Boolean) {
        isFirstLoadDone = value
    }

    fun setRefreshing(value: Boolean) {
        isRefreshing = value
    }

    fun setEmptyViewVisible(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _emptyViewVisible.postValue(value)
        }
    }

    fun setProgressBarVisible(value: Boolean) {
        _progressBarVisible.postValue(value)
    }

    fun setPaginationProgressBarVisible(value: Boolean) {
        _paginationProgressVisible.postValue(value)
    }

    fun getEarliestUpdateTimeValue(): Long? {
        return earliestUpdateTime
    }

    fun isShouldShowHeader(): Boolean {
        return shouldShowHeader
    }

    fun isPaginationActive(): Boolean {
        return isPaginationActive
    }

    fun isRefreshing(): Boolean {
        return isRefreshing
    }


    fun isFirstLoadDone(): Boolean {
        return isFirstLoadDone
    }

    fun setProgressDialogFragmentVisible(value: Boolean) {
        _progressDialogVisible.postValue(value)
    }

    /**
     * Removes the listener only when both the query and the listener are set. Both references are
     * kept afterwards, and a later attachListener overwrites valueListener.
     */
    fun detachListener() {
        chatQuery?.let {
            valueListener?.let { valueListener ->
                chatQuery?.removeEventListener(valueListener)
            }
        }
    }

    /**
     * Removes the same listener when the ViewModel is cleared, so that Firebase stops calling
     * handleQuestionSnapshot on it.
     */
    override fun onCleared() {
        super.onCleared()
        chatQuery?.let {
            valueListener?.let { valueListener ->
                chatQuery?.removeEventListener(valueListener)
            }
        }
    }

    fun updateQuestionStatus(
        model: ForumQuestionModel,
        status: String,
        societyId: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The society id, the model and the new status are handed to
            // SendForumQuestionCoroutine together with this ViewModel.
            SendForumQuestionCoroutine(societyId, model, status, this@ForumChatViewModel).run()
        }
    }

    /**
     * indexOf relies on ForumQuestionModel equality. A question that is not displayed, for example
     * one hidden by a search, triggers no update.
     */
    fun notifyItemChanged(forumQuestionModel: ForumQuestionModel) {
        viewModelScope.launch(Dispatchers.IO) {
            val index = displayedQuestions.indexOf(forumQuestionModel)
            if (index >= 0) {
                setAdapterNotifyItemChanged(index)
            }
        }
    }

    /**
     * Debounced by 500 ms. It compares the trimmed, lower-cased (Locale.ROOT) text against the
     * contact name, the userName, the title and then the description. The else-if chain adds each
     * question at most once: "  Ann " matches a title "Annual meeting". An empty text restores the
     * full list.
     */
    fun afterTextChanged(str: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            delay(500L)
            searchText.postValue(str)
            if (str != "") {
                displayedQuestions.clear()
                // Iterates over a copy taken under the lock, so upserts made at the same time
                // cannot disturb the loop.
                synchronized(allQuestions) { ArrayList(allQuestions) }.forEach {
                    if (it.userContact != null && it.userContact!!.name.lowercase(Locale.ROOT)
                            .trim().contains(str.lowercase(Locale.ROOT).trim())
                    ) {
                        displayedQuestions.add(it)
                    } else if (it.userName != null && it.userName.lowercase(Locale.ROOT).trim()
                            .contains(str.lowercase(Locale.ROOT).trim())
                    ) {
                        displayedQuestions.add(it)
                    } else if (it.title != null && it.title.lowercase(Locale.ROOT).trim()
                            .contains(str.lowercase(Locale.ROOT).trim())
                    ) {
                        displayedQuestions.add(it)
                    } else if (it.description.lowercase(Locale.ROOT).trim()
                            .contains(str.lowercase(Locale.ROOT).trim())
                    ) {
                        displayedQuestions.add(it)
                    }
                }
                setAdapterNotifyDatasetChanged(true)
            } else {
                // Rebuilds only when some questions are missing from the list, which avoids a
                // redundant adapter reset.
                if (allQuestions.size > displayedQuestions.size) {
                    displayedQuestions.clear()
                    synchronized(allQuestions) { displayedQuestions.addAll(allQuestions) }
                    setAdapterNotifyDatasetChanged(true)
                }
            }
        }

    }

    /**
     * Does nothing while a search text is set. Otherwise it detaches the current Firebase listener
     * before LoadQuestionsCoroutine runs, and passes loadMoreKey in as that coroutine's searchText
     * argument.
     */
    fun loadQuestions(loadMoreKey: String?) {
        val query = searchText.value
        if (query != null && query.isNotEmpty()) {
            return
        }

        detachListener()

        viewModelScope.launch(Dispatchers.IO) {
            LoadQuestionsCoroutine(
                searchText = loadMoreKey,
                viewModel = this@ForumChatViewModel
            ).run()
        }
    }

    fun processQuestion(model: ForumQuestionModel) {
        viewModelScope.launch(Dispatchers.IO) {
            ProcessQuestionCoroutine(model).run()
        }
    }

    fun runOnMainDispatcher(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            block()
        }
    }

    /**
     * Switches to the main dispatcher before AdapterItemUpdateCoroutine runs, so the adapter is
     * updated on the UI thread. The index is a position in displayedQuestions.
     */
    fun setAdapterNotifyItemChanged(index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                AdapterItemUpdateCoroutine(this@ForumChatViewModel, index).run()
            }
        }
    }
}
