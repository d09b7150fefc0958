/*
 * Writes the whole group in one multi-path updateChildren, so the details, the first message and
 * the membership appear together or not at all. Only after the server confirms does openChat
 * mirror the thread locally and open ChatActivity with it.
 */
package com.app.nobrokerhood.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import app.util2.ApiKey
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.models.ThreadDetails
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import org.json.JSONObject

/**
 * Creates a public group of the society: a thread under chat/<society>/threads with type_v4 3 (the groups that
 * JoinPublicGroupActivity lists), its name and description, a first message and the creator as owner; then its
 * chat opens.
 */
class CreateGroupActivity : BaseActivity() {

    override fun getActivityName(): String = "CreateGroupActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_public_group)
        findViewById<Button>(R.id.createGroupButton).setOnClickListener { createGroup() }
    }

    private fun createGroup() {
        val name = findViewById<EditText>(R.id.createGroupName).text.toString().trim()
        val description = findViewById<EditText>(R.id.createGroupDescription).text.toString().trim()
        // The name is trimmed first, so a whitespace-only name is refused with a toast and nothing
        // is written.
        if (name.isEmpty()) {
            DoorUtilities.getInstance().showToast(getString(R.string.chat2_group_name_needed), this)
            return
        }
        val me = DoorUtilities.getInstance().getAuthUserId(this)
        val society = FirebaseDatabase.getInstance().reference
            .child(ApiKey.CHAT.key).child(DoorUtilities.getInstance().getSocietyId(this))
        // push() makes the key on the client, so every path below can name the thread before
        // anything is sent.
        val key = society.child(ApiKey.THREADS.key).push().key
        val path = "${ApiKey.THREADS.key}/$key/"
        val text = getString(R.string.chat2_group_created)
        // The first message uses the same fields as ChatActivity's messages, with type 5 and the
        // localized created text as both payload and JSON text.
        val first = hashMapOf<String, Any?>(
            ApiKey.DATE.key to ServerValue.TIMESTAMP,
            ApiKey.JSON.key to JSONObject().put("text", text).toString(),
            ApiKey.PAYLOAD.key to text,
            ApiKey.TYPE.key to 5,
            ApiKey.USER_FIREBASE_ID.key to me,
            ApiKey.USER_NAME.key to DoorUtilities.getInstance().getUserName(this)
        )
        // Keys are paths relative to chat/<society>. The last entry records the thread under the
        // creator's own users entry at that level, so its key starts with users/ rather than the
        // thread path.
        val update = hashMapOf<String, Any>(
            path + "details/name" to name,
            path + "details/groupDescription" to description,
            path + "details/creation-date" to ServerValue.TIMESTAMP,
            path + "details/creator-entity-id" to me,
            path + "details/type_v4" to 3,
            path + "updated/details" to ServerValue.TIMESTAMP,
            path + "updated/users" to ServerValue.TIMESTAMP,
            path + ApiKey.LAST_MESSAGES.key to first,
            path + ApiKey.MESSAGES.key + "/" + society.child(path + ApiKey.MESSAGES.key).push().key to first,
            path + "users/" + me + "/status" to ApiKey.OWNER.key,
            "users/$me/threads/$key/invitedBy" to me
        )
        society.updateChildren(update)
            .addOnSuccessListener { openChat(key, name, description, me) }
            .addOnFailureListener {
                DoorUtilities.getInstance().showToast(getString(R.string.chat2_group_failed), this)
            }
    }

    private fun openChat(key: String?, name: String, description: String, me: String) {
        val thread = ThreadDetails()
        // The local copy mirrors what was written, type_v4 3 and the creator as owner with count
        // 0, so the chat can open without reading the thread back.
        thread.firebaseKey = key
        thread.details = ThreadDetails.Details().apply {
            this.name = name
            groupDescription = description
            setType_v4(3L)
        }
        thread.usersList = arrayListOf(ThreadDetails.Users().apply {
            userId = me
            status = ApiKey.OWNER.key
            count = 0L
        })
        AppState.threadDetails.add(thread)
        startActivity(Intent(this, ChatActivity::class.java).putExtra("user_details", thread))
        // finish removes this form from the back stack, so going back from the chat skips it.
        finish()
    }
}
