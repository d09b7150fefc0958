/*
 * Lets the user search a society's resident directory and pick people, alongside a list of earlier
 * suggestions passed in by the caller, and returns only the newly picked people as the activity
 * result. onCreate reads the intent extras, builds the selection lambdas, wires the views, binds
 * the past-users list and then starts observing the view model. Typing is debounced for 300 ms; a
 * non-empty query resets to page 1 and asks the view model, whose LiveData either creates the
 * ResidentAdapter or replaces or appends rows, while an endless scroll listener requests further
 * pages. Both lists share selectedUsers, matched by personId plus apartmentId.
 */
package com.app.nobrokerhood.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ResidentAdapter
import app.adapters.SuggestedUsersAdapter
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.ResidentModel
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser
import com.app.nobrokerhood.newnobrokerhood.residentDirectorySearch.ResidentDirectorySearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.EndlessScrollListener
import viewmodels.SelectableUser

class ResidentDirectorySearchActivity : ResidentDirectorySearchInjectableActivity() {

    /**
     * Stays null until the first non-empty search result; the observer uses that null to decide
     * between creating the adapter and refreshing it.
     */
    private var residentAdapter: ResidentAdapter? = null
    private lateinit var pastAddedUsersAdapter: SuggestedUsersAdapter
    /**
     * Set by loadMoreItems and cleared by the observer, and reported to the scroll listener
     * through isLoading.
     */
    private var loading = false
    /**
     * True when a page comes back empty or shorter than pageSize, e.g. 13 results with pageSize
     * 20.
     */
    private var lastPage = false
    /**
     * Assigned in onSearchTextChanged before loadFirstPage runs, and read by every fetchResidents
     * call, including the ones made while scrolling.
     */
    private lateinit var queryText: String
    private lateinit var onItemSelect: (Int, Boolean) -> Unit
    private lateinit var setSelected: (Int) -> Unit
    private lateinit var setPrevSelected: (Int) -> Unit
    private lateinit var onPrevItemSelect: (Int, Boolean) -> Unit
    /**
     * The same list object handed to ResidentAdapter, so the in-place add and remove calls in the
     * observer change what the adapter shows.
     */
    private var residents: MutableList<ResidentModel>? = null
    private lateinit var actionBar: View
    private lateinit var searchView: EditText
    private lateinit var prevSuggestionRV: RecyclerView
    private lateinit var residentDirectoryRV: RecyclerView
    private lateinit var prevSuggestionGroup: Group
    private lateinit var pastBookingTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var closeButton: ImageView
    private lateinit var addButton: Button
    private lateinit var progressBar: ProgressBar
    /**
     * Holds the caller's suggestions that have a non-empty personId and apartmentId, each wrapped
     * as unselected.
     */
    private var pastAddedUsers: MutableList<SelectableUser> = ArrayList()
    private val viewModel by viewModels<ResidentDirectorySearchViewModel>()
    private var pageSize = 20
    private var firstPage = 1
    /**
     * Shared with both adapters; an entry counts as the same person when personId and apartmentId
     * both match.
     */
    private val selectedUsers = arrayListOf<SuggestedUser>()
    /**
     * People the caller had already chosen; the add button drops them so they are not returned a
     * second time.
     */
    private var initialUsers: ArrayList<SuggestedUser>? = null
    private var page = firstPage
    /**
     * Last trimmed search text, used by the debounce to tell whether a delayed search is still
     * current.
     */
    private var searchQuery = ""

    /**
     * Copies the preselected users into selectedUsers so that both lists can show them as chosen,
     * and skips suggestions lacking either id.
     */
    private fun parseIntentExtras() {
        val nonFamilySuggestionsList = intent?.getParcelableArrayListExtra<SuggestedUser>("nonFamilySuggestionsList")
        initialUsers = intent?.getParcelableArrayListExtra<SuggestedUser>("selectedUsers") as ArrayList<SuggestedUser>
        initialUsers?.let {
            selectedUsers.addAll(it)
        }
        nonFamilySuggestionsList?.forEach {
            val personId = it.personId
            val apartmentId = it.apartmentId
            if (!personId.isNullOrEmpty() && apartmentId != null && apartmentId.isNotEmpty()) pastAddedUsers.add(
                SelectableUser(it, false)
            )
        }
    }

    /**
     * Returns nothing; the page arrives later through viewModel.residentDirectory and is handled
     * in initObservers.
     */
    private fun fetchResidents(page: Int) {
        val societyId = DoorUtilities.getInstance().getSocietyId(applicationContext)
        viewModel.getResidentDirectory(societyId, page.toString(), pageSize.toString(), queryText, false)
    }

    /**
     * Must run before initViews, bindPastAddedUsers and initObservers, because those hand these
     * lateinit lambdas to adapters, and reading one unset throws.
     */
    private fun createCallbacks() {
        onItemSelect = { i, isClicked ->
            residents.let {
                // An index outside residents is ignored rather than throwing.
                if (it != null && residentAdapter != null && it.size > i) {
                    residents?.get(i)?.selected = isClicked
                    // Checks whether this row's person and apartment are already in selectedUsers,
                    // so checking a row twice adds it once and unchecking removes every matching
                    // entry.
                    val selected = selectedUsers.any { user ->
                        user.personId.equals(residents?.get(i)!!.person.id) && user.apartmentId.equals(
                            residents?.get(i)!!.apartment.id
                        )
                    }
                    if (isClicked) {
                        if (selected.not()) selectedUsers.add(
                            SuggestedUser(
                                false, residents?.get(i)!!.person.name, residents?.get(i)!!.person.id, residents?.get(i)!!.apartment.id
                            )
                        )
                    } else {
                        if (selected) selectedUsers.removeAll(selectedUsers.filter { user ->
                            user.personId.equals(residents?.get(i)!!.person.id) && user.apartmentId!!.equals(
                                residents?.get(i)!!.apartment.id
                            )
                        })
                    }
                    // Mirrors the selection onto the matching entry in the previous-suggestions list.
                    pastAddedUsers.forEach { selectableUser ->
                        if (selectableUser.user?.personId.equals(residents?.get(i)!!.person.id)) {
                            if (selectableUser.user?.apartmentId.equals(residents?.get(i)!!.apartment.id)) {
                                selectableUser.selected = isClicked
                            }
                        }
                    }
                }
            }
        }
        // Marks a row as selected without touching selectedUsers; the adapter calls it for rows
        // already in the shared selection.
        setSelected = { i ->
            residents.let {
                if (it != null && it.size > i) {
                    residents?.get(i)?.selected = true
                }
            }
        }

        setPrevSelected = { i ->
            if (pastAddedUsers.size > i) {
                pastAddedUsers[i].selected = true
            }
        }
        // Works like onItemSelect for the past-users list, but adds the SuggestedUser object
        // itself and leaves residents unchanged.
        onPrevItemSelect = { i, isClicked ->
            if (pastAddedUsersAdapter != null && pastAddedUsers.size > i) {
                pastAddedUsers[i].selected = isClicked
                val user = pastAddedUsers[i].user

                val selected = selectedUsers.any {
                    it.personId.equals(user?.personId) && it.apartmentId.equals(user?.apartmentId)
                }
                if (isClicked) {
                    if (selected.not() && user != null) {
                        selectedUsers.add(user)
                    }
                } else {
                    if (selected) selectedUsers.removeAll(selectedUsers.filter {
                        it.personId.equals(user?.personId) && it.apartmentId.equals(user?.apartmentId)
                    })
                }
            }
        }
    }

    /**
     * Non-empty text hides the past list and fetches page 1; empty text hides the results, shows
     * the past list only if it has entries, and resets page.
     */
    private fun onSearchTextChanged(text: Editable?) {
        if (text != null && text.toString().isNotEmpty()) {
            if (prevSuggestionGroup.visibility == View.VISIBLE) prevSuggestionGroup.visibility =
                View.GONE
            queryText = text.toString()
            loadFirstPage()
        } else {
            residentDirectoryRV.visibility = View.GONE
            // The isNotEmpty check matters because pastAddedUsersAdapter is assigned only when
            // pastAddedUsers had entries.
            if (pastAddedUsers.isNotEmpty()) {
                prevSuggestionGroup.visibility = View.VISIBLE
                pastAddedUsersAdapter.notifyDataSetChanged()
            }
            page = firstPage
        }
    }

    private fun loadFirstPage() {
        page = firstPage
        // Passes 1 directly, which equals firstPage.
        fetchResidents(1)
    }

    private fun setProgressVisibility(visible: Int) {
        progressBar.visibility = visible
    }

    private fun setOnClickListeners() {
        closeButton.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_up_enter, R.anim.stay_as_it_is)
        }
        // Removes every initial user from selectedUsers before returning; e.g. caller passed A,
        // user also picked B, the result holds only B. With nothing new, the activity finishes
        // without setting a result.
        addButton.setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                val intent = Intent()
                initialUsers?.forEach {
                    selectedUsers.removeAll(selectedUsers.filter { user ->
                        it.personId.equals(user.personId) && it.apartmentId.equals(user.apartmentId)
                    })
                }
                if (selectedUsers.isNotEmpty()) {
                    intent?.putParcelableArrayListExtra("suggestionsList", selectedUsers)
                    setResult(100, intent)
                }
                finish()
                overridePendingTransition(R.anim.slide_up_enter, R.anim.stay_as_it_is)
            }
        }
    }

    /**
     * Binds the previously added users list.
     * */
    private fun bindPastAddedUsers() {
        // The group is shown even with no entries, with the count reading "(0)".
        prevSuggestionGroup.visibility = View.VISIBLE
        if (pastAddedUsers.isNotEmpty()) {
            pastBookingTextView.text = resources.getString(R.string.past_bookings)+" (" + pastAddedUsers.size + ")"
            pastAddedUsersAdapter = SuggestedUsersAdapter(
                pastAddedUsers, onPrevItemSelect, selectedUsers, setPrevSelected
            )
            prevSuggestionRV.adapter = pastAddedUsersAdapter
        }else{
            pastBookingTextView.text = resources.getString(R.string.past_bookings)+" (0)"
        }
    }

    /**
     * Observes the resident search results.
     * */
    private fun initObservers() {
        // Results that arrive while the search box is empty are ignored, so a late response does
        // not bring back the list after the text was cleared.
        viewModel.residentDirectory.observe(this) {
            val startTime = System.currentTimeMillis()
            if (searchView.text != null) {
                if (searchView.text.isNotEmpty()) {
                    val residentListModel = it?.data
                    if (residentListModel != null) {
                        val residentsList =
                            residentListModel.data as MutableList<ResidentModel>?
                        lastPage = residentsList == null || residentsList.size < pageSize
                        if (residentsList != null) {
                            if (residentDirectoryRV.visibility != View.VISIBLE) residentDirectoryRV.visibility =
                                View.VISIBLE
                            // The first page's list becomes residents and the adapter's backing
                            // list.
                            if (residentAdapter == null) {
                                loading = false
                                setProgressVisibility(View.GONE)
                                residents = residentsList
                                residentAdapter = ResidentAdapter(
                                    residentsList, onItemSelect, selectedUsers, setSelected
                                )
                                residentDirectoryRV.adapter = residentAdapter
                            } else {
                                loading = false
                                setProgressVisibility(View.GONE)
                                // Later pages are appended; page 1 replaces the contents in place
                                // so the adapter keeps the same list reference.
                                if (page > 1) {
                                    residents?.addAll(residentsList)
                                } else {
                                    residents?.removeAll(residents!!)
                                    residents?.addAll(residentsList)
                                }
                                residentAdapter?.notifyDataSetChanged()

                            }
                        }
                    } else {
                        // A response without data shows a retry message and leaves the current
                        // list as is; the failed page is asked for again on the next scroll.
                        loading = false
                        if (page > firstPage) page -= 1
                        setProgressVisibility(View.GONE)
                        DoorUtilities.getInstance().showToast(
                            resources.getString(R.string.try_again_later), applicationContext
                        )
                    }
                    // Logs how long handling this result took, in milliseconds.
                    Log.i("heretime", (System.currentTimeMillis() - startTime).toString())
                }
            }
        }

    }

    private fun initViews() {
        actionBar = findViewById(R.id.action_bar_res)
        searchView = findViewById(R.id.searchView)
        prevSuggestionRV = findViewById(R.id.prev_suggestion_rv)
        residentDirectoryRV = findViewById(R.id.resident_rv)
        prevSuggestionGroup = findViewById(R.id.prev_suggestion_group)
        pastBookingTextView = findViewById(R.id.past_booking_text_view)
        addButton = findViewById(R.id.addButton)

        progressBar = findViewById(R.id.bottomProgressBar)
        titleTextView = actionBar.findViewById(R.id.title_text_view)
        closeButton = actionBar.findViewById(R.id.back_image_view)
        titleTextView.text = resources.getString(R.string.add_people_text)

        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                // Trimming means adding or removing surrounding spaces alone does not start a new
                // search.
                val queryToSearch = text.toString().trim()
                if (queryToSearch != searchQuery) {
                    searchQuery = queryToSearch
                    lifecycleScope.launch {
                        delay(300) // Debounce for 300ms

                        // Only the newest query survives the delay; typing "a" then "ab" within
                        // 300 ms makes the "a" coroutine find searchQuery changed and stop.
                        // onSearchTextChanged then receives the untrimmed text.
                        if (queryToSearch == searchQuery) {
                            onSearchTextChanged(text)
                        }
                    }
                }
            }
        })
        // The RecyclerView must already have a LinearLayoutManager here, or the cast below throws.
        val layoutManager = residentDirectoryRV.layoutManager
        residentDirectoryRV.addOnScrollListener(object :
            EndlessScrollListener(layoutManager as LinearLayoutManager) {
            override fun isLastPage(): Boolean {
                return lastPage
            }

            override fun isLoading(): Boolean {
                return loading
            }

            // page is incremented before the fetch, so the observer sees the new number and
            // appends; on failure the observer steps it back.
            override fun loadMoreItems() {
                loading = true
                setProgressVisibility(View.VISIBLE)
                page += 1

                fetchResidents(page)

            }
        })
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_resident_directory_search
    }

    override fun getActivityName(): String {
        return "ResidentDirectorySearchActivity"
    }

    /**
     * The order matters: the callbacks must exist before views and adapters use them, and views
     * must be bound before the observer touches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseIntentExtras()
        createCallbacks()
        initViews()
        setOnClickListeners()
        bindPastAddedUsers()
        initObservers()
    }
}
