/*
 * Shows a bottom sheet for picking family members. Members and current selections come from the
 * "familyList" and "selectedUsers" arguments. Members already in the selection are pre-checked in
 * a SuggestedUserAdapter that reports picks back to this fragment as a SelectedUserListener.
 * Confirm takes the adapter's selection and drops users who were already selected. It passes the
 * rest to sendSelectedList and forwards each to selectedUserInterface.
 */
package com.app.nobrokerhood.fragments

import analytics.Analytics
import analytics.AnalyticsTracker
import listeners.SelectedUserListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.amenities.adapters.SuggestedUserAdapter
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectFamilyMemberBottomSheet(
    private var selectedUserInterface: SelectedUserListener? = null,
    private var sendSelectedList: ((MutableList<SuggestedUser>) -> Unit)? = null
) :
    BottomSheetDialogFragment(), SelectedUserListener {

    /**
     * All family members offered in the list.
     */
    private lateinit var familyList: ArrayList<SuggestedUser>
    /**
     * Users chosen before this sheet opened; used both to pre-check rows and to filter them out on
     * confirm.
     */
    private lateinit var selectedUsers: ArrayList<SuggestedUser>
    /**
     * Family members currently selected, seeded from selectedUsers and later replaced by the
     * adapter's list.
     */
    private lateinit var selectedFamilyMembers: ArrayList<SuggestedUser>
    private val trackingEvents: Analytics = AnalyticsTracker("Amenities")
    private lateinit var amenityFamilyUsersAdapter: SuggestedUserAdapter
    private lateinit var familyUsersRecyclerView: RecyclerView


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_family_members_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        familyList = arguments?.getSerializable("familyList") as ArrayList<SuggestedUser>
        selectedUsers = arguments?.getSerializable("selectedUsers") as ArrayList<SuggestedUser>
        // Copied first so retainAll does not alter selectedUsers. With selectedUsers [A, B] and
        // familyList [B, C], this keeps [B].
        selectedFamilyMembers = ArrayList(selectedUsers)
        selectedFamilyMembers.retainAll(familyList)

        val emptyState = view.findViewById<TextView>(R.id.tvEmptyList)
        val usersRecycler = view.findViewById<RecyclerView>(R.id.rvFamilyUsers)
        val confirmBts = view.findViewById<TextView>(R.id.confirmBtn)

        // With no family members the empty text shows and the confirm button is hidden, so no
        // click listener is needed.
        if (familyList.isEmpty()) {
            emptyState.visibility = View.VISIBLE
            usersRecycler.visibility = View.GONE
            confirmBts.visibility = View.GONE
        } else {
            // initialize the recyclerView
            setupFamilyMemberRecyclerView(view)

            //confirm button select family member
            confirmBts.setOnClickListener {
                // Takes the adapter's list, so the removal below acts on that list.
                selectedFamilyMembers = amenityFamilyUsersAdapter.selectedMembers
                if(selectedFamilyMembers.size!= 0) {
                    // Tracked before previously selected users are removed, so the event fires
                    // even if none of the picks are new.
                    trackingEvents.track("AddUser_AddFamily")
                }
                // Keeps only new picks: adapter [B, C] with selectedUsers [A, B] leaves [C].
                selectedFamilyMembers.removeAll(selectedUsers)
                // An empty result dismisses, and sendSelectedList is still called with that empty
                // list.
                if(selectedFamilyMembers.size == 0) dismiss()
                sendSelectedList?.invoke(selectedFamilyMembers)
                for(user in selectedFamilyMembers) {
                    // Each user goes through selectedUser, which forwards it and dismisses the
                    // sheet.
                    selectedUser(user)
                }
            }
        }
    }

    private fun setupFamilyMemberRecyclerView(view: View) {
        // Passing this as the listener routes row picks to selectedUser below.
        amenityFamilyUsersAdapter =
            SuggestedUserAdapter(familyList, selectedFamilyMembers, this
            )

        familyUsersRecyclerView = view.findViewById(R.id.rvFamilyUsers)
        familyUsersRecyclerView.layoutManager = LinearLayoutManager(context)
        familyUsersRecyclerView.adapter = amenityFamilyUsersAdapter
        familyUsersRecyclerView.setHasFixedSize(true)
    }

    /**
     * Forwards a pick to the caller's listener, if one was given, and closes the sheet.
     */
    override fun selectedUser(selectedUser: SuggestedUser) {
        selectedUserInterface?.selectedUser(selectedUser)
        dismiss()
    }

    companion object
}
