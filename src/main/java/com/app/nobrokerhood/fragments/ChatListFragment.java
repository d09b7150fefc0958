/*
 * Lists the signed-in user's chat threads for the current society and keeps them in step with
 * Firebase. onStart builds a query and attaches a value listener. Every change rebuilds `threads`
 * from the snapshot through readThread and sorts it by last message date. filter then copies the
 * matching threads into `shown`, the only list the adapter reads. afterTextChange changes the
 * search text and filters again without touching Firebase. onStop detaches the listener that
 * onStart attached, so start and stop must alternate for listeners not to pile up.
 */
package com.app.nobrokerhood.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.UserContact;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.util2.ApiKey;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * The chat tab: the society's chat threads the user is a member or owner of (Firebase chat/<society>/threads),
 * newest first, filtered by the search box; a thread opens in ChatActivity.
 */
public class ChatListFragment extends Hilt_ChatListFragment {

    /** The thread listener of the directory's chat list; the screen that set it removes and clears it when destroyed. */
    public static ChildEventListener childEventListener;

    /**
     * Every thread from the last snapshot, newest first; rebuilt whole on each change.
     */
    private final List<ThreadDetails> threads = new ArrayList<>();
    /**
     * The threads that match searchText, in the same order; adapter positions refer to this list
     * only.
     */
    private final List<ThreadDetails> shown = new ArrayList<>();
    private final ThreadListAdapter adapter = new ThreadListAdapter();
    /**
     * Kept trimmed and lower-cased; empty means no filter.
     */
    private String searchText = "";
    /**
     * Null until onStart first finds both ids; onStop uses it to detach the listener.
     */
    private Query query;
    private ValueEventListener threadListener;
    private TextView emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_thread_list, container, false);
        RecyclerView list = view.findViewById(R.id.threadListRv);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.threadListEmpty);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a society or user id there is nothing to query, so no listener is attached and
        // the list stays as it was.
        String societyId = DoorUtilities.getInstance().getSocietyId(requireContext());
        String userId = DoorUtilities.getInstance().getAuthUserId(requireContext());
        if (TextUtils.isEmpty(societyId) || TextUtils.isEmpty(userId)) {
            return;
        }
        // Firebase orders the threads by this user's own status under users/<userId> and keeps
        // those whose status string sorts between the MEMBER and OWNER key values, both included.
        // Threads where the user has no status sort as null and are left out.
        query = FirebaseDatabase.getInstance().getReference()
                .child(ApiKey.CHAT.key + "/" + societyId + "/" + ApiKey.THREADS.key)
                .orderByChild(ApiKey.USERS.key + "/" + userId + "/" + ApiKey.STATUS.key)
                .startAt(ApiKey.MEMBER.key).endAt(ApiKey.OWNER.key);
        threadListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A value listener gets the full result every time, so the list is cleared and
                // rebuilt instead of patched.
                threads.clear();
                for (DataSnapshot thread : snapshot.getChildren()) {
                    threads.add(readThread(thread, userId));
                }
                // Newest first by last message date; a thread without one counts as 0 and sinks to
                // the end, so dates 300, none, 100 come out as 300, 100, none.
                Collections.sort(threads, (a, b) -> Long.compare(lastDate(b), lastDate(a)));
                filter();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Only logged; the list keeps what it showed before.
                AppLogger.info("chat_list", "threads not read: " + error.getMessage());
            }
        };
        // A fresh listener is made on every start, and the field keeps only the latest one, which
        // onStop removes.
        query.addValueEventListener(threadListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (query != null && threadListener != null) {
            query.removeEventListener(threadListener);
        }
    }

    /** Shows the threads whose name holds the text. */
    public void afterTextChange(String text) {
        // Null becomes empty. Lower-casing with Locale.ROOT here and in filter makes the match
        // case-insensitive on any device language, so "  Block A " matches a thread named "block a
        // tower".
        searchText = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        filter();
    }

    /** The user's chat threads, as read. */
    public List<ThreadDetails> getUserDetails() {
        // Returns the live list, not a copy, so a caller sees it cleared and refilled on the next
        // Firebase change.
        return threads;
    }

    @Override
    public String getFragmentName() {
        return ChatListFragment.class.getSimpleName();
    }

    /**
     * Rebuilds shown from threads and keeps their order; with empty search text every thread
     * passes. The empty view is touched only once onCreateView has set it.
     */
    private void filter() {
        shown.clear();
        for (ThreadDetails thread : threads) {
            if (searchText.isEmpty() || nameOf(thread).toLowerCase(Locale.ROOT).contains(searchText)) {
                shown.add(thread);
            }
        }
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds one ThreadDetails from a thread node. It reads the member map with each member's
     * status and count (0 when absent) and the details block. It reads the last message only when
     * that node exists; otherwise the message stays unset, and lastDate and the adapter treat it
     * as missing.
     */
    private static ThreadDetails readThread(DataSnapshot snapshot, String userId) {
        ThreadDetails thread = new ThreadDetails();
        thread.setFirebaseKey(snapshot.getKey());
        List<ThreadDetails.Users> users = new ArrayList<>();
        for (DataSnapshot member : snapshot.child(ApiKey.USERS.key).getChildren()) {
            ThreadDetails.Users user = new ThreadDetails.Users();
            user.setUserId(member.getKey());
            user.setStatus(member.child(ApiKey.STATUS.key).getValue(String.class));
            Long count = member.child("count").getValue(Long.class);
            user.setCount(count == null ? 0L : count);
            users.add(user);
            // The first member other than the current user, compared ignoring case, becomes the
            // thread's contact; in a group the later members are not used for it.
            if (!member.getKey().equalsIgnoreCase(userId) && thread.getUserContact() == null) {
                thread.setUserContact(contactOf(member.getKey()));
            }
        }
        thread.setUsersList(users);
        DataSnapshot detailsSnapshot = snapshot.child(ApiKey.DETAILS.key);
        ThreadDetails.Details details = new ThreadDetails.Details();
        // Missing fields read as null here; nameOf then falls back past an empty name.
        details.setName(detailsSnapshot.child(ApiKey.NAME.key).getValue(String.class));
        details.setPictureURL(detailsSnapshot.child("pictureURL").getValue(String.class));
        details.setType(detailsSnapshot.child(ApiKey.TYPE.key).getValue(Long.class));
        details.setType_v4(detailsSnapshot.child(ApiKey.TYPE_4.key).getValue(Long.class));
        thread.setDetails(details);
        DataSnapshot lastSnapshot = snapshot.child(ApiKey.LAST_MESSAGES.key);
        if (lastSnapshot.exists()) {
            ThreadDetails.LastMessage last = new ThreadDetails.LastMessage();
            last.setDate(lastSnapshot.child(ApiKey.DATE.key).getValue(Long.class));
            last.setPayload(lastSnapshot.child(ApiKey.PAYLOAD.key).getValue(String.class));
            last.setUser_firebase_id(lastSnapshot.child(ApiKey.USER_FIREBASE_ID.key).getValue(String.class));
            thread.setLastMessage(last);
        }
        return thread;
    }

    /** The saved contact with this Firebase id, or one holding only the id. */
    private static UserContact contactOf(String firebaseId) {
        // Looks up the local SugarRecord table by FIREBASE_ID and takes the first match. Any
        // failure is logged and falls through to an id-only contact, so the method never returns
        // null.
        try {
            List<UserContact> found = SugarRecord.find(UserContact.class, "FIREBASE_ID = ?", firebaseId);
            if (found != null && !found.isEmpty()) {
                return found.get(0);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        UserContact contact = new UserContact();
        contact.setFirebaseId(firebaseId);
        return contact;
    }

    /**
     * Picks the display name in this order: the details name, then the contact's name, then the
     * contact's Firebase id, then the thread key. For example, no details name and a contact with
     * an empty name and id "u2" gives "u2". The same name is the row title and the text searched.
     */
    static String nameOf(ThreadDetails thread) {
        if (thread.getDetails() != null && !TextUtils.isEmpty(thread.getDetails().getName())) {
            return thread.getDetails().getName();
        }
        UserContact contact = thread.getUserContact();
        if (contact != null) {
            return !TextUtils.isEmpty(contact.getName()) ? contact.getName() : contact.getFirebaseId();
        }
        return thread.getFirebaseKey();
    }

    /**
     * A missing last message and a missing date both give 0, which puts the thread last in the
     * sort.
     */
    private static long lastDate(ThreadDetails thread) {
        Long date = thread.getLastMessage() == null ? null : thread.getLastMessage().getDate();
        return date == null ? 0L : date;
    }

    private class ThreadListAdapter extends RecyclerView.Adapter<ThreadListAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView lastMessage;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.threadName);
                lastMessage = view.findViewById(R.id.threadLastMessage);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_thread_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ThreadDetails thread = shown.get(position);
            holder.name.setText(nameOf(thread));
            // A thread with no last message shows an empty line.
            holder.lastMessage.setText(thread.getLastMessage() == null ? "" : thread.getLastMessage().getPayload());
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), ChatActivity.class);
                // The whole ThreadDetails goes to ChatActivity as the "user_details" extra, so its
                // type must be one that putExtra accepts (Serializable or Parcelable).
                intent.putExtra("user_details", thread);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
