/*
 * Tests group chat in two steps: creating a public group opens its chat, and the join screen lists
 * public groups made by others. The group that was just created is left out of that list. The
 * other group is written straight to the Firebase database under the society's threads, before
 * JoinPublicGroupActivity is built.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ThreadDetails;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

/** A resident creates a public group and its chat opens; the public groups of others are offered to join. */
@RunWith(RobolectricTestRunner.class)
public class PublicGroupTest {

    @Test
    public void createAndJoinGroups() throws IOException {
        IntercomFlow.resident("person-groups");
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        type(create, R.id.createGroupName, "Gardening");
        create.findViewById(R.id.createGroupButton).performClick();
        // The chat screen gets the new thread as a serialized ThreadDetails extra, and its name is
        // checked there.
        Intent chat = nextStarted(create);
        assertEquals("Gardening", ((ThreadDetails) chat.getSerializableExtra("user_details")).getDetails().getName());

        // The second group is written before the join screen opens, so the screen's first load can
        // see it.
        FirebaseDatabase.getInstance().getReference().child("chat/soc1/threads/g2/details/name").setValue("Cycling");
        FirebaseDatabase.getInstance().getReference().child("chat/soc1/threads/g2/details/type_v4").setValue(3);
        JoinPublicGroupActivity join = Robolectric.buildActivity(JoinPublicGroupActivity.class).setup().get();
        // The list is filled once the database answers, so the test polls until it has at least
        // one row.
        RecyclerView groups = await(() -> {
            RecyclerView list = join.findViewById(R.id.joinGroupList);
            return list.getAdapter().getItemCount() > 0 ? list : null;
        });
        List<String> names = GateFlow.rowTexts(groups, R.id.threadName);
        // The names are passed as the assertion message, so a failure shows the listed groups. The
        // new group must be missing, because its creator is already in it.
        assertTrue(names.toString(), names.contains("Cycling") && !names.contains("Gardening"));
    }
}
