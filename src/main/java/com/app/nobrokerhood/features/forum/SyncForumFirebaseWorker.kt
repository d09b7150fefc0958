/*
 * Background work that reads one thread or forum record from Firebase Realtime Database and caches
 * it as JSON in preferences. doWork maps the chatType input to a path segment, and
 * fetchForumQuestion starts a single read whose callback hands the result to cacheForumQuestion.
 * That method appends the record to a list of at most ten entries under one preference key. When
 * the record lacks a flat, name or picture, fetchUserContact reads the author's user meta into a
 * second ten-entry list. doWork reports success once the reads are started, before any callback
 * runs, and failed reads leave both caches unchanged.
 */
package com.app.nobrokerhood.features.forum

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.models.UserContact
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import prefs.PreferenceStore
import app.util2.AppUtils
import app.util2.DoorUtilities

class SyncForumFirebaseWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {

        // Any input may be absent; nulls pass through, and fetchForumQuestion skips the read.
        val societyId = inputData.getString("societyId")
        val threadId = inputData.getString("threadId")
        var path: String? = null

        val chatType = inputData.getString("chatType")
        // Matching ignores case, so "new_chat" also maps to "threads"; any other chatType leaves
        // path null and nothing is fetched.
        if ("NEW_CHAT".equals(chatType, true)) {
            path = "threads"
        } else if ("FORUM_REPLY".equals(
                chatType,
                true
            ) || "FORUM_CREATION".equals(chatType, true)
        ) {
            path = "forum"

        }
        fetchForumQuestion(path, threadId, societyId)

        // Success is returned whatever the outcome, since the listener results arrive
        // asynchronously after this returns.
        return Result.success()
    }

    private fun fetchForumQuestion(path: String?, threadId: String?, societyId: String?) {
        // All three values must be non-null and non-empty, which is what makes the !! below hold.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(threadId) && !TextUtils.isEmpty(
                societyId
            )
        ) {
            // chat/<societyId>/<path>/<threadId>
            val queryLoadDbRef =
                FirebaseDatabase.getInstance().reference.child("chat")
                    .child(societyId!!)
                    .child(path!!)
                    .child(threadId!!)
            queryLoadDbRef.keepSynced(false)
            // The callback runs once with the current value of the node.
            queryLoadDbRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    val forumQuestionModel: ForumQuestionModel? =
                        dataSnapshot.getValue(ForumQuestionModel::class.java)
                    // getValue yields null when the node does not exist, and cacheForumQuestion
                    // then writes nothing.
                    cacheForumQuestion(forumQuestionModel, threadId, societyId)
                }

                override fun onCancelled(databaseError: DatabaseError) {

                }
            })


        }


    }

    private fun cacheForumQuestion(
        forumQuestionModel: ForumQuestionModel?, threadId: String, societyId: String?
    ) {
        if (forumQuestionModel != null) {
            forumQuestionModel.setFirebaseKey(threadId)
            if (TextUtils.isEmpty(forumQuestionModel.getUserFlat()) || TextUtils.isEmpty(
                    forumQuestionModel.getUserName()
                ) || TextUtils.isEmpty(
                    forumQuestionModel.getUserProfilePic()
                )
            ) {
                // The user lookup runs asynchronously, so the question is cached now without its
                // author details.
                fetchUserContact(societyId, forumQuestionModel.getUserId(), threadId)
            }
            var  arrayData: MutableList<ForumCacheModel> = arrayListOf()
            // The empty default means no cache exists yet, and parsing is skipped.
            val jsonString: String? = PreferenceStore.getInstance().getString(applicationContext, "chat_foregrond_service_model", "")
            if (jsonString != null && jsonString != "") {
                val fromJsonArray: Array<ForumCacheModel> = Gson().fromJson(
                    jsonString,
                    Array<ForumCacheModel>::class.java
                )
                arrayData.addAll(fromJsonArray)
            }
            // Keep at most 10 cached entries
            if (arrayData.size >= 10) {
                // Drops the oldest entry so the list holds ten after the add: 10 stored, then 9
                // after removal, then 10.
                arrayData.removeFirst()
            }
            val cacheModel = ForumCacheModel(threadId, forumQuestionModel)
            // Newest entries go last, and an existing entry for the same threadId is not replaced.
            arrayData.add(cacheModel)

            val stringData = Gson().toJson(arrayData)
            // The whole list is rewritten under the key on every call.
            PreferenceStore.getInstance().putString(applicationContext, "chat_foregrond_service_model", stringData)
        }
    }

    fun fetchUserContact(societyId: String?, userId: String?, threadId: String) {
        // The lookup only runs when societyId differs from the society DoorUtilities returns for
        // this app.
        if (societyId.equals(
                DoorUtilities.getInstance().getSocietyId(applicationContext)
            )
        ) return
        val queryLoadDbRef =
            FirebaseDatabase.getInstance().reference.child("chat/" + societyId + "/users/" + userId)
        queryLoadDbRef.keepSynced(false)
        queryLoadDbRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var arrayData: MutableList<UserContactCacheModel> = arrayListOf()
                val jsonString: String? = PreferenceStore.getInstance().getString(applicationContext, "chat_foregrond_service_model_user", "")
                if (jsonString != null && jsonString != "") {
                    val fromJsonArray: Array<UserContactCacheModel> =
                        Gson()
                            .fromJson(
                                jsonString,
                                Array<UserContactCacheModel>::class.java
                            )

                    arrayData.addAll(fromJsonArray)
                }

                val userContact = UserContact()

                // Each field is set only if its child exists under meta, and the value is stored
                // via toString.
                val snapshot = dataSnapshot.child("meta")
                if (snapshot.hasChild("flats")) {
                    userContact.setFlats(snapshot.child("flats").getValue().toString())
                }
                if (snapshot.hasChild("pictureURL")) {
                    userContact.setPictureURL(snapshot.child("pictureURL").getValue().toString())
                }
                if (snapshot.hasChild("name")) {
                    userContact.setName(snapshot.child("name").getValue().toString())
                }
                // Keep at most 10 cached entries
                if (arrayData.size >= 10) {
                    // Same oldest-first eviction as the question cache, capping the list at ten.
                    arrayData.removeFirst()
                }
                // The entry is keyed by threadId, not userId, so it matches the question cached
                // for the same thread.
                val cacheModel = UserContactCacheModel(threadId, userContact)
                arrayData.add(cacheModel)
                val stringData = Gson().toJson(arrayData)

                PreferenceStore.getInstance().putString(applicationContext, "chat_foregrond_service_model_user", stringData)
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }

        })
    }
}
