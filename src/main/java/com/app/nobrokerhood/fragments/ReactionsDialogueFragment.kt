/*
 * Shows a bottom sheet that lists reactions and fills one count text per emoji code. Reactions
 * come from one of two sources. One is a serialized list passed in the arguments under
 * "forumReactions". The other is a live Firebase Realtime Database listener on a reply's
 * "reaction" node. Either way, each reaction gets an image resource and a profile picture URL from
 * the local Sugar ORM UserContact table, then a fresh ReactionsAdapter is installed on the
 * recycler. The listener and its reference are kept in fields so onDestroyView can detach them.
 */
package com.app.nobrokerhood.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.ReactionsAdapter
import app.databinding.ContentBinding
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.Reaction
import com.app.nobrokerhood.models.UserContact
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.orm.SugarRecord
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ReactionsDialogueFragment : BottomSheetDialogFragment() {

    /**
     * Inflated in onCreateView before setReactions runs; every setter below writes through it, so
     * that order must hold.
     */
    private lateinit var binding: ContentBinding
    /**
     * Set only on the database path; it stays null when the reactions came from the arguments.
     */
    private var reactionRef: DatabaseReference? = null
    private var reactionListener: ValueEventListener? = null

    /**
     * Linear scan matching the code exactly; for LOVE, LIKE, LOVE and code "LOVE" the result is 2.
     */
    private fun getEmojiCount(code: String, list: List<Reaction>): Int {
        return list.count { it.emojiUnicode == code }
    }

    /**
     * The total uses the whole list size, so reactions whose code is not one of the six listed
     * still count in firstText but in no per-emoji text.
     */
    private fun setEmojiCounts(list: MutableList<Reaction>) {
        binding.firstText.text = getString(R.string.reviewes_updated, list.size.toString())
        binding.thirdText.text = getEmojiCount("LOVE", list).toString()
        binding.fifthText.text = getEmojiCount("LIKE", list).toString()
        binding.fourthText.text = getEmojiCount("LOL", list).toString()
        binding.sixthText.text = getEmojiCount("SAD", list).toString()
        binding.secondText.text = getEmojiCount("ANGRY", list).toString()
        binding.seventhText.text = getEmojiCount("THANKS", list).toString()
    }

    private fun setForumReactions(tempList: MutableList<Reaction>) {
        Log.d(TAG, "setForumReactions: ")
        for (reaction in tempList) {
            // Resource ids must be set before the adapter is built, since the adapter receives
            // these same Reaction objects.
            reaction.imageRes = DoorUtilities.getEmojiResId(reaction.emojiUnicode)
        }
        setEmojiCounts(tempList)
        val counts = binding.recyclerList
        // toList hands the adapter a snapshot copy, so later clearing or refilling of tempList
        // does not change the list it shows.
        counts.adapter = ReactionsAdapter(tempList.toList(), R.layout.item_reactions)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        counts.layoutManager = layoutManager
    }

    /**
     * With no arguments nothing is loaded and the sheet stays empty.
     */
    private fun setReactions() {
        val tempList: MutableList<Reaction> = mutableListOf()
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("forumReactions")) {
                val reactions = bundle.getSerializable("forumReactions") as List<Reaction>
                tempList.addAll(reactions)
                // Profiles are filled before the adapter is created so the rows can show the
                // pictures.
                updateProfile(tempList)
                setForumReactions(tempList)
            } else {
                setReactions(tempList, bundle)
            }
        }
    }

    /**
     * Looks up each reaction's userId against the FIREBASE_ID column and copies that contact's
     * pictureURL into the reaction. If a lookup finds no contact, list[0] throws and the catch
     * ends the loop, so the remaining reactions keep their old profile value.
     */
    fun updateProfile(tempList: MutableList<Reaction>) {
        try {
            for (reaction in tempList) {
                val args = arrayOf("" + reaction.userId)
                val list: MutableList<UserContact> =
                    SugarRecord.find(UserContact::class.java, "FIREBASE_ID = ?", *args)
                val userContact = list[0]
                val str = userContact.pictureURL
                reaction.profile = str
                Log.e(TAG, "updateProfile: $userContact")
            }
        } catch (e: Exception) {
            Log.e(TAG, "updateProfile: " + e.message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.content, container, false)
        setReactions()
        DoorUtilities.getInstance().logEventName("view_all_reactions")
        return binding.root
    }

    /**
     * Overload used when no reaction list is passed; it subscribes instead of reading once. For
     * chatId "c1", forumId "f1" and replyId "r1" the path is chat/c1/forum/f1/reply/r1/reaction.
     */
    private fun setReactions(tempList: MutableList<Reaction>, bundle: Bundle) {
        val db = FirebaseDatabase.getInstance().reference
        Log.d(TAG, "setReactions: ")
        val replyId = bundle.getString("replyId")
        val chatId = bundle.getString("chatId")
        val forumId = bundle.getString("forumId")
        val ref = db.child("chat/$chatId").child("forum/$forumId").child("reply/$replyId")
            .child("reaction")
        reactionRef = ref
        // addValueEventListener returns the same listener, which is stored so it can be removed
        // later. It fires with the current data and again on every change.
        reactionListener = ref.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Each callback rebuilds tempList from the current snapshot.
                    tempList.clear()
                    for (postSnapshot in dataSnapshot.children) {
                        val reaction: Reaction? = postSnapshot.getValue(Reaction::class.java)
                        // Children that map to no value are skipped rather than shown as blank
                        // rows.
                        if (reaction != null) {
                            tempList.add(reaction)
                        }
                    }
                    for (reaction in tempList) {
                        reaction.imageRes = DoorUtilities.getEmojiResId(reaction.emojiUnicode)
                    }
                    Log.d(TAG, "setReactions: " + tempList.size)
                    setEmojiCounts(tempList)
                    updateProfile(tempList)
                    val counts = binding.recyclerList
                    counts.adapter = ReactionsAdapter(tempList.toList(), R.layout.item_reactions)
                    val layoutManager = LinearLayoutManager(activity)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    counts.layoutManager = layoutManager
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Log.e(TAG, "onCancelled: " + databaseError + ".")
                }
            })
    }

    override fun onDestroyView() {
        // Removing the listener stops callbacks that would otherwise write to the binding after
        // the view is gone.
        reactionListener?.let { reactionRef?.removeEventListener(it) }
        reactionListener = null
        reactionRef = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "ReactionsDialogue"
    }
}
