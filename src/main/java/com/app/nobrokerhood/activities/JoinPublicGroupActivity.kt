/*
 * Lists the society's group threads with type 3 that the user can join, then joins the one tapped
 * and opens it. loadGroups makes a single read on the society's thread node in the realtime
 * database and skips threads where the user is a live member. It rebuilds groups, which the inner
 * adapter shows. A tap calls join, which runs the repository join in the activity's lifecycle
 * scope. On success it opens the chat for that thread and closes this screen.
 */
package com.app.nobrokerhood.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.threads.ui.DefaultGroupRepository
import app.util2.ApiKey
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.ThreadDetails
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.launch

/**
 * The society's public groups (threads with type_v4 3) that the user is not a member of; picking one joins it
 * (DefaultGroupRepository.joinGroup) and opens its chat.
 */
class JoinPublicGroupActivity : BaseActivity() {

    /**
     * Written only in the database callbacks and read by the adapter, both on the main thread.
     */
    private val groups = ArrayList<ThreadDetails>()
    private lateinit var list: RecyclerView

    override fun getActivityName(): String = "JoinPublicGroupActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_public_group)
        list = findViewById(R.id.joinGroupList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = GroupAdapter()
        loadGroups()
    }

    private fun loadGroups() {
        // The signed-in user's auth id: the key under each thread's users node.
        val me = DoorUtilities.getInstance().getAuthUserId(this)
        // A single-value read: later changes to the threads do not update the list until the
        // screen is opened again.
        FirebaseDatabase.getInstance().reference
            .child(ApiKey.CHAT.key).child(DoorUtilities.getInstance().getSocietyId(this)).child(ApiKey.THREADS.key)
            .orderByChild("details/type_v4").equalTo(3.0)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Cleared first, so a second read does not add duplicate rows.
                    groups.clear()
                    for (child in snapshot.children) {
                        // The user's own entry under this thread's members, which may not exist.
                        val member = child.child("users").child(me)
                        // A member is listed without "deleted"; one who left or skipped it may join again.
                        if (member.exists() && !member.hasChild("deleted")) continue
                        // A minimal thread holding the key, name, description, type 3 and an empty
                        // user list. A missing name or description becomes an empty string.
                        groups.add(ThreadDetails().apply {
                            firebaseKey = child.key
                            details = ThreadDetails.Details().apply {
                                name = child.child("details").child("name").getValue(String::class.java) ?: ""
                                groupDescription = child.child("details").child("groupDescription").getValue(String::class.java) ?: ""
                                setType_v4(3L)
                            }
                            usersList = ArrayList()
                        })
                    }
                    showGroups()
                }

                override fun onCancelled(error: DatabaseError) {
                    // On a failed read, the list is left as it was; on the first load it is empty,
                    // so the empty view shows.
                    showGroups()
                }
            })
    }

    private fun showGroups() {
        list.adapter?.notifyDataSetChanged()
        // The empty view shows exactly when no joinable group was found.
        findViewById<View>(R.id.joinGroupEmpty).visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun join(thread: ThreadDetails) {
        // Runs in lifecycleScope, so the join is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            // The first value of the result says whether the join worked.
            val joined = DefaultGroupRepository().joinGroup(thread, this@JoinPublicGroupActivity).first
            if (joined) {
                startActivity(Intent(this@JoinPublicGroupActivity, ChatActivity::class.java).putExtra("user_details", thread))
                // Finishing means back leads past this list once the chat opens.
                finish()
            } else {
                DoorUtilities.getInstance().showToast(getString(R.string.chat2_join_failed), this@JoinPublicGroupActivity)
            }
        }
    }

    private inner class GroupAdapter : RecyclerView.Adapter<GroupAdapter.Holder>() {
        /**
         * Reuses the chat thread row, with the group's description shown where a last message
         * would be.
         */
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.threadName)
            val description: TextView = view.findViewById(R.id.threadLastMessage)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.chat_thread_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val thread = groups[position]
            holder.name.text = thread.details.name
            holder.description.text = thread.details.groupDescription
            // Set on every bind, so a recycled row joins the thread now at its position.
            holder.itemView.setOnClickListener { join(thread) }
        }

        override fun getItemCount(): Int = groups.size
    }
}
