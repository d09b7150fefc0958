/*
 * Robolectric tests that drive whole community screens against the BackendServer: an admin posting
 * a notice to chosen flats, the recipient sheet, staff and resident approvals, and the
 * directories. They also cover blocking and unblocking a resident, the notice category filter, a
 * forum thread, the home forum tabs, and shared links opened by another resident. Each test sets
 * up a resident, builds each next activity from the intent the previous screen started, and drives
 * views by tapping, typing and list clicks. It polls with StartFlow.await, using suppliers that
 * return null until a result is ready, and checks that result in the server's tables, the realtime
 * database or the shown views. Shared helpers find the front fragment, admin options, picker rows,
 * popup menu items, forum rows and shared text.
 */
package com.app.nobrokerhood.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.adapters.StaffDirectoryActivity;
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.admin.ui.AdminActivity;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.NoticeBoardActivity;
import com.app.nobrokerhood.utilities.views.HintSpinnerView;

import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util2.VolleySingleton;
import server.BackendServer;

/** The community jobs: the admin posts notices to chosen flats and approves; directories, blocking, notice filter, forum thread. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Test
    public void adminPostsNoticeToChosenFlats() throws Exception {
        BackendServer server = admin("person-admin1");
        Context app = RuntimeEnvironment.getApplication();
        GateJobsTest.societyConfigArrives();
        // The admin screen gets its title through the intent extra.
        ActivityController<AdminActivity> controller = Robolectric.buildActivity(AdminActivity.class,
                new Intent(app, AdminActivity.class).putExtra("title", "Admin")).setup();
        AdminActivity screen = controller.get();
        StartFlow.tap(option(screen, R.string.admin_post_notice));
        // Row 0 of each picker; the final assertion expects GENERAL as the resulting notice type.
        pick(screen, R.id.pick_notice_type, 0);
        pick(screen, R.id.pick_notice_recipient, 0);

        // The recipient sheet is found by its fragment tag once it has been added.
        DialogFragment recipients = (DialogFragment) StartFlow.await(() -> screen.getSupportFragmentManager().findFragmentByTag("PostNoticeBlocksDialog"));
        RecyclerView options = recipients.requireView().findViewById(R.id.recyclerViewOptions);
        // The third recipient option is picked; submitting it starts the flat picker, as the next
        // line expects.
        options.getChildAt(2).findViewById(R.id.recipient_radio_button).performClick();
        StartFlow.tap(recipients.requireView().findViewById(R.id.tvSubmit));
        // Robolectric records started intents instead of launching them, so the flat picker is
        // built from the intent the admin screen started.
        Activity flats = Robolectric.buildActivity(SelectApartmentActivity.class, StartFlow.nextStarted(screen)).setup().get();
        RecyclerView list = flats.findViewById(R.id.recyclerView);
        // At least two rows must be bound before the first two check boxes are clicked.
        StartFlow.await(() -> list.getChildCount() > 1 ? list : null);
        list.getChildAt(0).findViewById(R.id.check_box).performClick();
        list.getChildAt(1).findViewById(R.id.check_box).performClick();
        StartFlow.tap(flats.findViewById(R.id.doneButton));
        // Pausing and resuming the admin screen stands in for coming back to it from the flat
        // picker.
        controller.pause().resume();

        StartFlow.type(screen, R.id.edit_subject, "Water cut");
        StartFlow.type(screen, R.id.edit_comment, "No water on Friday morning");
        StartFlow.tap(screen.findViewById(R.id.send_button));
        // The server's notices are untyped maps; the one with this subject is found by scanning
        // them.
        Map<?, ?> notice = (Map<?, ?>) StartFlow.await(() -> server.table("notices").values().stream()
                .filter(n -> "Water cut".equals(((Map<?, ?>) n).get("subject"))).findFirst().orElse(null));
        assertNotNull(notice);
        assertEquals("GENERAL", notice.get("noticeType"));
        // Compared as sets, so the order of the chosen flats does not matter; the two flats picked
        // are expected as soc1-A-101 and soc1-A-102.
        assertEquals(Set.of("soc1-A-101", "soc1-A-102"), new HashSet<>((List<?>) notice.get("audience")));
    }

    /** Submit before any recipient is picked keeps the sheet open; with one picked it goes on to the flats. */
    @Test
    public void recipientSheetWaitsForAPick() throws Exception {
        admin("person-admin1");
        Context app = RuntimeEnvironment.getApplication();
        GateJobsTest.societyConfigArrives();
        AdminActivity screen = Robolectric.buildActivity(AdminActivity.class,
                new Intent(app, AdminActivity.class).putExtra("title", "Admin")).setup().get();
        StartFlow.tap(option(screen, R.string.admin_post_notice));
        pick(screen, R.id.pick_notice_type, 0);
        pick(screen, R.id.pick_notice_recipient, 0);

        DialogFragment recipients = (DialogFragment) StartFlow.await(() -> screen.getSupportFragmentManager().findFragmentByTag("PostNoticeBlocksDialog"));
        // Submit with nothing picked must leave the sheet attached.
        StartFlow.tap(recipients.requireView().findViewById(R.id.tvSubmit));
        assertTrue(recipients.isAdded());
        RecyclerView options = recipients.requireView().findViewById(R.id.recyclerViewOptions);
        options.getChildAt(2).findViewById(R.id.recipient_radio_button).performClick();
        StartFlow.tap(recipients.requireView().findViewById(R.id.tvSubmit));
        // Only after a pick does the admin screen start the flat picker.
        assertEquals(SelectApartmentActivity.class.getName(), StartFlow.nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void adminSeesServiceApprovalsAndApprovesResident() throws Exception {
        BackendServer server = admin("person-admin2");
        // Built without the title extra, unlike the notice tests.
        AdminActivity screen = Robolectric.buildActivity(AdminActivity.class).setup().get();
        StartFlow.tap(option(screen, R.string.admin_approvals));
        StartFlow.tap(option(screen, R.string.admin_service_approvals));
        // top is read again on each poll, since the shown fragment changes as options are tapped;
        // the supplier gives null until its view exists.
        RecyclerView staff = StartFlow.await(() -> top(screen).getView() == null ? null : (RecyclerView) top(screen).requireView().findViewById(R.id.recycler_view));
        List<String> names = StartFlow.await(() -> staff.getAdapter() != null && staff.getAdapter().getItemCount() > 0
                ? GateFlow.rowTexts(staff, R.id.staff_approval_name) : null);
        assertEquals(Set.of("Lakshmi", "Ramesh"), new HashSet<>(names));

        // Popping the back stack returns to the approvals options.
        screen.getSupportFragmentManager().popBackStackImmediate();
        StartFlow.tap(option(screen, R.string.admin_resident_approvals));
        // The resident approvals list uses the picker layout's list id.
        ListView residents = StartFlow.await(() -> top(screen).getView() == null ? null : (ListView) top(screen).requireView().findViewById(R.id.notice_type_picker_list));
        StartFlow.await(() -> residents.getCount() > 0 ? residents : null);
        // Rows read name, dash, apartment, as the approval list builds them.
        assertEquals("Kiran Das - A-102", residents.getItemAtPosition(0));
        // Opens the confirm dialog for row 0, and its positive button sends the approval.
        residents.performItemClick(residents.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the row tapped again before the list reloads: once the list is empty, its dialog still asks for Kiran Das
        residents.performItemClick(residents.getChildAt(0), 0, 0);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Waits for both the emptied list and the server record keyed by person id, a bar and the
        // flat.
        assertNotNull(StartFlow.await(() -> residents.getCount() == 0 ? server.table("resident_approved").get("person9|soc1-A-102") : null));
        // confirmed, and the screen left before the answer comes
        AtomicBoolean answered = new AtomicBoolean();
        // compareAndSet from false keeps the flag true once a finished approve request is seen,
        // whatever events come after.
        RequestQueue.RequestEventListener finished = (request, event) -> answered.compareAndSet(false,
                event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("admin/resident/approve"));
        // The listener goes on the app's own Volley queue, where the approval is sent.
        RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.addRequestEventListener(finished);
        try {
            again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the click's work run and the request enter the queue
            // before the fragment is popped.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            screen.getSupportFragmentManager().popBackStackImmediate();
            assertNotNull(StartFlow.await(() -> answered.get() ? answered : null));
        } finally {
            // The queue outlives the test, so the listener is removed on every path.
            queue.removeRequestEventListener(finished);
        }
    }

    @Test
    public void staffCommitteeAndEmergencyNumbersAreListed() throws Exception {
        IntercomFlow.resident("person-dir2");
        Activity hub = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        // names opens each tab's screen from the intent it started and collects the names of its
        // rows.
        assertEquals(Set.of("Suresh Nair", "Gopal Singh", "Imran Khan"), names(hub, R.id.staff_tab, StaffDirectoryActivity.class, R.id.directory_list_recycler));
        assertEquals(Set.of("Meena Iyer", "Arjun Mehta"), names(hub, R.id.committee_tab, SocietyCommiteeActivity.class, R.id.directory_list_recycler));
        // containsAll is used because the emergency list may hold more entries than these two.
        assertTrue(names(hub, R.id.important_tab, EmergencyDirectoryActivity.class, R.id.recycler_directory).containsAll(List.of("Police", "Ambulance")));
    }

    @Test
    public void residentIsBlockedAndUnblocked() throws Exception {
        BackendServer server = IntercomFlow.resident("person-block");
        // a society with chat, where each resident's row has its menu
        Context ctx = RuntimeEnvironment.getApplication();
        // The cached feature value is kept, to be put back at the end.
        SocietyFeatureWrapper features = app.util2.PreferenceStore.INSTANCE.loadCached(ctx, "society_feature", SocietyFeatureWrapper.class);
        app.util2.PreferenceStore.INSTANCE.saveCached(ctx, "society_feature",
                new Gson().fromJson("{\"data\":[{\"featureType\":\"CHAT_FEATURE\",\"enable\":true}]}", SocietyFeatureWrapper.class));
        // The screen is built after the cache is replaced, so it starts with chat enabled.
        Activity screen = Robolectric.buildActivity(ResidentDirectoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.directory_list_recycler);
        // the whole directory first, so its answer cannot come after the search's; then the searched row
        StartFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 ? list : null);
        // Typing into the search box narrows the list to the flat.
        StartFlow.type(screen, R.id.directory_list_search, "B-201");
        // Exactly one bound row, and it must be the searched flat, before its menu is used.
        StartFlow.await(() -> list.getChildCount() == 1 && "B-201 (OWNER)".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.apartmentText)).getText()) ? list : null);
        menu(list, "Block");
        // The server's block record for this resident is a Set: it is first awaited to exist, then
        // to be non-empty.
        Set<?> blocked = (Set<?>) StartFlow.await(() -> server.table("resident_blocks").get("person-block"));
        StartFlow.await(() -> blocked.isEmpty() ? null : blocked);
        assertEquals(1, blocked.size());
        // The row is looked up again because the list may rebind it after the block.
        assertEquals(View.VISIBLE, StartFlow.await(() -> list.getChildAt(0)).findViewById(R.id.statusIv).getVisibility());
        menu(list, "Unblock");
        // The same Set read above is polled, so emptiness must show in that instance.
        assertNotNull(StartFlow.await(() -> blocked.isEmpty() ? blocked : null));
        // When nothing was cached before the test, the chat-enabled value stays cached.
        if (features != null) app.util2.PreferenceStore.INSTANCE.saveCached(ctx, "society_feature", features);
    }

    /** Picks the item of the first row's menu and says yes. */
    private static void menu(RecyclerView list, String item) {
        // Waits for row 0 to be bound before tapping its menu icon.
        StartFlow.tap(StartFlow.await(() -> list.getChildAt(0)).findViewById(R.id.menuIv));
        pickFromPopup(item);
    }

    /** Picks the item of the menu that is open and says yes. */
    private static void pickFromPopup(String item) {
        // The latest popup window's content view is searched for the ListView holding the menu
        // items.
        ListView items = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getCount(); i++) {
            // Each item whose title matches is clicked, with a null view; the loop does not stop
            // at the first match.
            if (item.equals(String.valueOf(((MenuItem) items.getItemAtPosition(i)).getTitle()))) items.performItemClick(null, i, i);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static View find(View view) {
        // Depth-first: a ListView or a view with no children returns itself, the first ListView
        // found below wins, and null means none was found.
        if (view instanceof ListView || !(view instanceof ViewGroup)) return view;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found instanceof ListView) return found;
        }
        return null;
    }

    @Test
    public void noticesAreFilteredByCategory() throws Exception {
        BackendServer server = IntercomFlow.resident("person-notice2");
        // Two notices of different types are put in the server's notices table before the board
        // opens.
        notice(server, "notice-meet", "Society meeting", "MEETING");
        notice(server, "notice-paint", "Painting work", "MAINTENANCE");
        NoticeBoardActivity screen = Robolectric.buildActivity(NoticeBoardActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notice_board_recycler);
        // Both headers must show before filtering, so a missing filter cannot pass unnoticed.
        assertNotNull(StartFlow.await(() -> GateFlow.rowTexts(list, R.id.tv_notice_header).containsAll(List.of("Society meeting", "Painting work")) ? list : null));

        StartFlow.tap(screen.findViewById(R.id.notice_category_layout));
        // The category sheet is found by its tag after the category layout is tapped.
        DialogFragment sheet = (DialogFragment) StartFlow.await(() -> screen.getSupportFragmentManager().findFragmentByTag("NoticeCategoryBottomSheet"));
        RecyclerView types = sheet.requireView().findViewById(R.id.progressList);
        // The sheet's rows are scanned for the MEETING title until that row is bound.
        View meeting = StartFlow.await(() -> {
            for (int i = 0; i < types.getChildCount(); i++) {
                TextView title = types.getChildAt(i).findViewById(R.id.tvTitle);
                if ("MEETING".equals(title.getText().toString())) return types.getChildAt(i);
            }
            return null;
        });
        // clMain is the clickable part of the row; tapping the sheet's title text comes next,
        // after which the list must hold only the meeting.
        meeting.findViewById(R.id.clMain).performClick();
        StartFlow.tap(sheet.requireView().findViewById(R.id.notice_board_title_text));
        // equals, not containsAll, so the painting notice must be gone.
        assertNotNull(StartFlow.await(() -> GateFlow.rowTexts(list, R.id.tv_notice_header).equals(List.of("Society meeting")) ? list : null));
    }

    @Test
    public void forumThreadIsReportedOpenedRepliedAndReacted() throws Exception {
        BackendServer server = IntercomFlow.resident("person-forum");
        ForumQuestionModel question = new ForumQuestionModel();
        question.setTitle("Diwali lights");
        question.setDescription("Who puts up the lights this year?");
        question.setUserId("user2");
        question.setUserName("Ravi Kumar");
        question.setStatus("{\"status\":\"ACTIVE\"}");
        DatabaseReference forum = FirebaseDatabase.getInstance().getReference().child("chat/soc1").child("forum");
        String key = forum.push().getKey();
        forum.child(key).setValue(question);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // showScreen is handed the forum's screen name directly, without tab taps.
        home.showScreen("FORUM");
        // The list is null until the forum screen is inflated, so the scan guards against it.
        View row = StartFlow.await(() -> {
            RecyclerView list = home.findViewById(R.id.forum_recycler);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.titleTextView);
                if (title != null && "Diwali lights".contentEquals(title.getText())) return list.getChildAt(i);
            }
            return null;
        });
        StartFlow.tap(row.findViewById(R.id.imgMenu));
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Report is expected as the last menu item.
        MenuItem reportItem = popup.getMenu().getItem(popup.getMenu().size() - 1);
        assertEquals("Report", reportItem.getTitle().toString());
        // The item's listener is called through the shadow rather than through a click on the
        // popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(reportItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The abuse report is found by the forum id of the pushed post.
        Map<?, ?> report = (Map<?, ?>) StartFlow.await(() -> server.table("forum_abuse").values().stream()
                .filter(r -> key.equals(((Map<?, ?>) r).get("forumId"))).findFirst().orElse(null));
        assertEquals("Diwali lights", report.get("forumTitle"));

        StartFlow.tap(row.findViewById(R.id.llPostLayout));
        // The thread screen is built from the intent that the row tap started.
        ForumDetailOrReplyActivity thread = Robolectric.buildActivity(ForumDetailOrReplyActivity.class, StartFlow.nextStarted(home)).setup().get();
        assertEquals("Diwali lights", ((TextView) thread.findViewById(R.id.forum_thread_question)).getText().toString());
        StartFlow.type(thread, R.id.forum_thread_input, "I can help on Saturday");
        StartFlow.tap(thread.findViewById(R.id.forum_thread_send));
        RecyclerView replies = thread.findViewById(R.id.forum_thread_replies);
        // Exactly one reply after sending, the one typed above.
        assertNotNull(StartFlow.await(() -> replies.getAdapter().getItemCount() == 1 ? replies : null));
        RecyclerView emojis = thread.findViewById(R.id.forum_thread_emojis);
        StartFlow.tap(StartFlow.await(() -> emojis.getChildAt(0)));
        Object[] reaction = new Object[1];
        // A value listener fires with the current data at once, so the exists check waits for a
        // real reaction.
        forum.child(key).child("reaction").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) reaction[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        assertNotNull(StartFlow.await(() -> reaction[0]));
    }

    /** Both forum pages of home share one list: after the Chats tab's page, the Community tab still follows the newest posts. */
    @Test
    public void communityTabShowsReactionAfterChatsTab() throws Exception {
        // One hour old (3600000 ms), while the next post takes the server's timestamp and so is
        // the newer.
        forumPost("Older post", System.currentTimeMillis() - 3600000L);
        forumPost("Holi colours", ServerValue.TIMESTAMP);
        HomeActivity home = GateFlow.home("9876543210");
        // Community first, so its forum list exists before the Chats tab is shown.
        HomeGridTest.tab(home, "Community");
        StartFlow.await(() -> home.findViewById(R.id.forum_recycler));
        HomeGridTest.tab(home, "Chats");
        // sliding_tabs present marks the Chats page, and absent, below, the Community page; each
        // wait also needs the forum list.
        StartFlow.await(() -> home.findViewById(R.id.sliding_tabs) != null ? home.findViewById(R.id.forum_recycler) : null);
        HomeGridTest.tab(home, "Community");
        StartFlow.await(() -> home.findViewById(R.id.sliding_tabs) == null ? home.findViewById(R.id.forum_recycler) : null);
        View row = StartFlow.await(() -> forumRow(home, "Holi colours"));
        // The like button opens the emoji picker on the row.
        StartFlow.tap(row.findViewById(R.id.llLikeForum));
        // the row is bound again with its picker open
        StartFlow.tap(StartFlow.await(() -> {
            View shown = forumRow(home, "Holi colours");
            // The second emoji of the row's picker; the assertion below expects the like text to
            // read Love after it.
            return shown == null ? null : ((RecyclerView) shown.findViewById(R.id.rvEmojis)).getChildAt(1);
        }));
        assertEquals("Love", StartFlow.await(() -> {
            View shown = forumRow(home, "Holi colours");
            return shown != null && "Love".contentEquals(((TextView) shown.findViewById(R.id.tvLikeText)).getText()) ? "Love" : null;
        }));
    }

    @Test
    public void sharedNoticeAndForumLinksOpenForAnotherResident() throws Exception {
        BackendServer server = StartFlow.server();
        // The notice goes straight into the server table, with an empty audience.
        server.table("notices").put("notice-share", BackendServer.map("id", "notice-share", "societyId", "soc1", "subject", "Diwali party",
                "text", "Clubhouse at 7 pm", "noticeType", "EVENT", "createdOn", System.currentTimeMillis(), "status", true,
                "attachments", List.of(), "audience", List.of()));
        forumPost("Car pool to school", ServerValue.TIMESTAMP);
        // The first resident's home, from which the forum post is shared.
        HomeActivity sharer = GateFlow.home("9876543210");
        Activity board = Robolectric.buildActivity(NoticeBoardActivity.class).setup().get();
        RecyclerView notices = board.findViewById(R.id.notice_board_recycler);
        View notice = StartFlow.await(() -> {
            for (int i = 0; i < notices.getChildCount(); i++) {
                TextView subject = notices.getChildAt(i).findViewById(R.id.tv_notice_header);
                if ("Diwali party".contentEquals(subject.getText())) return notices.getChildAt(i);
            }
            return null;
        });
        StartFlow.tap(notice.findViewById(R.id.img_share));
        String noticeLink = sharedText(board);
        HomeGridTest.tab(sharer, "Community");
        StartFlow.tap(StartFlow.await(() -> forumRow(sharer, "Car pool to school")).findViewById(R.id.llForumShare));
        String forumLink = sharedText(sharer);

        // The links are opened after signing in with a second number, as the other resident.
        GateFlow.signIn("9812345670");
        HomeActivity reader = openLink(noticeLink);
        // Started intents other than the details screen make the supplier return null and are
        // passed over; await stops at the details intent.
        Intent details = StartFlow.await(() -> {
            Intent started = shadowOf(reader).getNextStartedActivity();
            return started == null || started.getComponent().getClassName().equals(NoticeBoardDetailsActivity.class.getName()) ? started : null;
        });
        Activity shown = Robolectric.buildActivity(NoticeBoardDetailsActivity.class, details).setup().get();
        // Waits until the subject text is filled in, not just bound.
        assertEquals("Diwali party", StartFlow.await(() -> {
            CharSequence subject = ((TextView) shown.findViewById(R.id.notice_detail_subject)).getText();
            return subject.length() > 0 ? subject.toString() : null;
        }));
        HomeActivity forumReader = openLink(forumLink);
        // The forum link leads to a home whose forum list appears.
        assertNotNull(StartFlow.await(() -> forumReader.findViewById(R.id.forum_recycler)));
    }

    /** The link tapped outside the app: the launcher opens with it, and the home that it leads to. */
    private static HomeActivity openLink(String link) {
        // The launcher gets a VIEW intent carrying the link, as a tap outside the app would
        // deliver it.
        Activity launcher = Robolectric.buildActivity(DoorSplashScreen.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return Robolectric.buildActivity(HomeActivity.class, StartFlow.nextStarted(launcher)).setup().get();
    }

    /** The text that the activity hands to the share sheet. */
    private static String sharedText(Activity activity) {
        Intent chooser = StartFlow.await(() -> {
            // Intents other than the chooser are taken off the queue and skipped.
            Intent started = shadowOf(activity).getNextStartedActivity();
            return started == null || Intent.ACTION_CHOOSER.equals(started.getAction()) ? started : null;
        });
        // The chooser wraps the share intent, whose EXTRA_TEXT is the link.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** A resident's post in the society's forum, as the test's input. */
    private static void forumPost(String title, Object updatedOn) {
        ForumQuestionModel post = new ForumQuestionModel();
        post.setTitle(title);
        post.setDescription(title);
        post.setUserId("user2");
        post.setUserName("Ravi Kumar");
        post.setStatus("{\"status\":\"ACTIVE\"}");
        // updatedOn is either a time in milliseconds or ServerValue.TIMESTAMP, which the database
        // fills in with the server's time.
        post.setUpdatedOn(updatedOn);
        DatabaseReference forum = FirebaseDatabase.getInstance().getReference().child("chat/soc1").child("forum");
        forum.child(forum.push().getKey()).setValue(post);
    }

    /** The row of the shown forum list with this title. */
    private static View forumRow(HomeActivity home, String title) {
        RecyclerView list = home.findViewById(R.id.forum_recycler);
        // Only bound children are scanned, so a row scrolled out of view is not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.titleTextView);
            if (text != null && title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static void notice(BackendServer server, String id, String subject, String type) {
        // Each notice carries the audience soc1-A and uses its subject as its text.
        server.table("notices").put(id, BackendServer.map("id", id, "societyId", "soc1", "subject", subject, "text", subject,
                "noticeType", type, "createdOn", System.currentTimeMillis(), "status", true, "attachments", List.of(), "audience", List.of("soc1-A")));
    }

    /** The resident, a committee member of the society while signing in: the app keeps the admin flag that sign-in gives. */
    @SuppressWarnings("unchecked")
    static BackendServer admin(String personId) throws Exception {
        // The user1 record is made admin only while the resident is set up, and finally restores
        // it even if setup fails.
        Map<String, Object> asha = (Map<String, Object>) StartFlow.server().table("users").get("user1");
        asha.put("admin", true);
        try {
            return IntercomFlow.resident(personId);
        } finally {
            asha.put("admin", false);
        }
    }

    /** The names a directory tab of the hub lists in the screen that it opens. */
    private static Set<String> names(Activity hub, int tab, Class<? extends Activity> type, int listId) {
        // Tapping the tab starts the directory screen, whose intent is read next.
        StartFlow.tap(hub.findViewById(tab));
        Intent intent = StartFlow.nextStarted(hub);
        // The tab must open the expected screen class before its list is read.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(type, intent).setup().get().findViewById(listId);
        // Null until the adapter has rows, then the names as a set.
        return StartFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                ? new HashSet<>(GateFlow.rowTexts(list, R.id.nameView)) : null);
    }

    static Fragment top(FragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Dialogs and hidden fragments are dropped and the last one left is taken as the front;
        // with none left, get throws.
        fragments.removeIf(f -> f instanceof DialogFragment || f.isHidden());
        return fragments.get(fragments.size() - 1);
    }

    /** The button of this title in the admin screen's front list of options. */
    static View option(FragmentActivity screen, int title) {
        // The label is resolved once, outside the poll.
        String text = screen.getString(title);
        return StartFlow.await(() -> {
            // Null until the front fragment has a view with the options list; each child is read
            // as a Button.
            ViewGroup list = top(screen).getView() == null ? null : top(screen).requireView().findViewById(R.id.admin_options_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (((Button) list.getChildAt(i)).getText().toString().equals(text)) return list.getChildAt(i);
            }
            return null;
        });
    }

    /** Opens the picker of the notice form's field and picks the row. */
    private static void pick(FragmentActivity screen, int field, int row) {
        // Tapping the field's text box opens the picker.
        StartFlow.await(() -> (HintSpinnerView) screen.findViewById(field)).getTextInputEditText().performClick();
        // The picker uses the same list id as the resident approval list.
        ListView list = StartFlow.await(() -> top(screen).getView() == null ? null : top(screen).requireView().findViewById(R.id.notice_type_picker_list));
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        // Idling the main looper runs the work the item click posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
