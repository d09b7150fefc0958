/*
 * Lists the locally saved UserContact records, leaving out the signed-in user, and turns a tap
 * into a chat opened in ChatActivity. openChat first looks for an existing one-to-one thread in
 * AppState's in-memory thread list. If none is found, createThread writes one to the Firebase
 * Realtime Database in a single multi-path update and adds a matching ThreadDetails to that same
 * list, so a second tap reuses the thread instead of creating another. The contacts list is shared
 * by loadContacts and the inner adapter.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.UserContact;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.ApiKey;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * Starts a chat: the saved contacts of the society; picking one opens the thread the user already has with them
 * (AppState's threads), or creates it under chat/<society>/threads first.
 */
public class SelectContactActivity extends BaseActivity {

    /**
     * Filled by loadContacts and read by position by ContactAdapter.
     */
    private final List<UserContact> contacts = new ArrayList<>();
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        list = findViewById(R.id.selectContactList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before loadContacts runs, because loadContacts notifies
        // list.getAdapter().
        list.setAdapter(new ContactAdapter());
        loadContacts();
    }

    @Override
    protected String getActivityName() {
        return "SelectContactActivity";
    }

    /** A contact was unblocked: the list is read again. */
    public void onUserUnblocked() {
        loadContacts();
    }

    private void loadContacts() {
        contacts.clear();
        String me = DoorUtilities.getInstance().getAuthUserId(this);
        // Any exception while reading the table is logged. The list keeps whatever was added
        // before the failure, possibly nothing, and that is what is shown.
        try {
            for (UserContact contact : SugarRecord.listAll(UserContact.class)) {
                // Contacts without a firebase id are skipped, because threads are keyed by it. The
                // user's own record is left out by a comparison that ignores letter case.
                if (contact.getFirebaseId() != null && !contact.getFirebaseId().equalsIgnoreCase(me)) {
                    contacts.add(contact);
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        list.getAdapter().notifyDataSetChanged();
        findViewById(R.id.selectContactEmpty).setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openChat(UserContact contact) {
        ThreadDetails thread = findThread(contact.getFirebaseId());
        if (thread == null) {
            thread = createThread(contact);
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("user_details", thread);
        startActivity(intent);
        // The picker closes, so back from the chat returns to the screen before it.
        finish();
    }

    /** The one-to-one thread with this user among the user's threads, if there is one. */
    private static ThreadDetails findThread(String firebaseId) {
        for (ThreadDetails thread : AppState.INSTANCE.getThreadDetails()) {
            // Only threads with type_v4 equal to 2 count as one-to-one; other thread types are
            // skipped even if the contact is a member. The user id must match ignoring case.
            boolean oneToOne = thread.getDetails() != null && thread.getDetails().type_v4 != null
                    && thread.getDetails().type_v4 == 2L;
            if (oneToOne && thread.getUsersList() != null) {
                for (ThreadDetails.Users user : thread.getUsersList()) {
                    if (firebaseId.equalsIgnoreCase(user.getUserId())) {
                        return thread;
                    }
                }
            }
        }
        return null;
    }

    /** Writes a new one-to-one thread, its first message and both memberships in one update. */
    private ThreadDetails createThread(UserContact contact) {
        String me = DoorUtilities.getInstance().getAuthUserId(this);
        DatabaseReference society = FirebaseDatabase.getInstance().getReference()
                .child(ApiKey.CHAT.key).child(DoorUtilities.getInstance().getSocietyId(this));
        // push() creates a unique key on the device without a network round trip, and that key
        // names the new thread.
        String key = society.child(ApiKey.THREADS.key).push().getKey();
        String path = ApiKey.THREADS.key + "/" + key + "/";
        Map<String, Object> first = new HashMap<>();
        first.put(ApiKey.DATE.key, ServerValue.TIMESTAMP);
        first.put(ApiKey.PAYLOAD.key, getString(R.string.chat_created));
        first.put(ApiKey.TYPE.key, 5);
        first.put(ApiKey.USER_FIREBASE_ID.key, me);
        Map<String, Object> update = new HashMap<>();
        update.put(path + "details/creation-date", ServerValue.TIMESTAMP);
        update.put(path + "details/creator-entity-id", me);
        update.put(path + "details/type", 0);
        update.put(path + "details/type_v4", 2);
        update.put(path + ApiKey.LAST_MESSAGES.key, first);
        // A second push key names the first message, and the same map is stored both as the last
        // message and under messages.
        update.put(path + ApiKey.MESSAGES.key + "/" + society.child(path + ApiKey.MESSAGES.key).push().getKey(), first);
        update.put(path + "users/" + contact.getFirebaseId() + "/status", ApiKey.MEMBER.key);
        update.put(path + "users/" + me + "/status", ApiKey.OWNER.key);
        // This path is relative to chat/<society>, not to the thread, so the creator's thread
        // entry lands in the society's users node.
        update.put("users/" + me + "/threads/" + key + "/invitedBy", me);
        // updateChildren applies all these paths together. Its completion is not awaited, so the
        // local thread is returned before the server confirms the write.
        society.updateChildren(update);

        // The local copy mirrors what was written, with a count of 0 for both users, so findThread
        // finds it on the next tap without reading the database back.
        ThreadDetails thread = new ThreadDetails();
        thread.setFirebaseKey(key);
        ThreadDetails.Details details = new ThreadDetails.Details();
        details.setType_v4(2L);
        thread.setDetails(details);
        thread.setUserContact(contact);
        List<ThreadDetails.Users> users = new ArrayList<>();
        // The contact is recorded as MEMBER and the creator as OWNER, matching the statuses
        // written to the database.
        for (String[] member : new String[][]{{contact.getFirebaseId(), ApiKey.MEMBER.key}, {me, ApiKey.OWNER.key}}) {
            ThreadDetails.Users user = new ThreadDetails.Users();
            user.setUserId(member[0]);
            user.setStatus(member[1]);
            user.setCount(0L);
            users.add(user);
        }
        thread.setUsersList(users);
        AppState.INSTANCE.getThreadDetails().add(thread);
        return thread;
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView flats;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.threadName);
                flats = view.findViewById(R.id.threadLastMessage);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_thread_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            UserContact contact = contacts.get(position);
            holder.name.setText(contact.getName());
            holder.flats.setText(contact.getFlats());
            // The listener is set on every bind, so a recycled holder opens the contact it
            // currently shows.
            holder.itemView.setOnClickListener(v -> openChat(contact));
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }
}
