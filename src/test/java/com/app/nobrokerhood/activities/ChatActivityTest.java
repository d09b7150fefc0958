/*
 * Types a message into a chat thread screen, sends it, then reads the thread's last-message
 * payload back from the realtime database. It also checks that the screen's own list shows exactly
 * one message. The screen knows the thread only by the database key put in the intent. The path
 * that is read back is built from the society node, that key and lastMessage/payload.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ThreadDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/** A message typed in a chat thread is posted to the thread and becomes its last message. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void typedMessageIsPostedToTheThread() throws IOException {
        IntercomFlow.resident("person-chat");
        ThreadDetails thread = new ThreadDetails();
        // Only the database key is set on the thread details; the path the listener reads below
        // ends in this same thread-1 key.
        thread.setFirebaseKey("thread-1");
        Intent intent = new Intent().putExtra("user_details", thread);
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.chatThreadInput)).setText("Lift is working again");
        // The send click happens before the listener is attached; a value event delivers the
        // current value on attach, so a write that has already landed is still seen.
        screen.findViewById(R.id.chatThreadSend).performClick();

        AtomicReference<String> last = new AtomicReference<>();
        // The listener keeps overwriting the reference with the latest payload, so a later change
        // to the last message would replace the first one seen.
        FirebaseDatabase.getInstance().getReference().child("chat/soc1/threads/thread-1/lastMessage/payload")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        last.set(snapshot.getValue(String.class));
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The reference holds null until the write reaches the database, so the check waits on it
        // instead of reading it once.
        assertEquals("Lift is working again", await(last::get));
        // The lambda yields 1 only when the adapter has exactly one row; a duplicated echo of the
        // sent message would keep it null.
        assertEquals(1, (int) await(() -> screen.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.chatThreadMessages)
                .getAdapter().getItemCount() == 1 ? 1 : null));
    }
}
