/*
 * Robolectric tests of the helpdesk against the in-process BackendServer, with a fresh resident
 * signed in before each test. A ticket is raised through the real create screen, with pickers,
 * camera and voice-note results replayed through the shadows, and the other tickets are posted
 * straight to the server's create endpoint. Tests then open the list or details screens and assert
 * on the server's tickets, admin_feedback and webTokens tables. The helpers pick rows in started
 * pickers, fill open drop-downs, build the details screen from a stored ticket, and fetch the web
 * container's token after consent.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.tap;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.HybridWebFragment;
import com.app.nobrokerhood.fragments.SendVoiceNoteDialog;
import com.app.nobrokerhood.models.TicketDetails;
import com.app.nobrokerhood.utilities.views.HintSpinnerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.util2.ApiUrls;
import server.BackendServer;

/** The helpdesk: raising a ticket, the ticket list, a ticket's comments and closing, writing to the management; the web container's token. */
@RunWith(RobolectricTestRunner.class)
public class HelpdeskTest {
    /**
     * Server of the current test; set by signIn before every test.
     */
    private BackendServer server;

    @Before
    public void signIn() throws IOException {
        // System.nanoTime makes the person id differ in every test, so tickets and tokens from one
        // test cannot match another's.
        server = IntercomFlow.resident("person-helpdesk-" + System.nanoTime());
    }

    /** From the Helpdesk tile's screen: a ticket with its area, a time slot, two pictures and a voice note; its details play the note. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' previews are decoded as the phone does
    @SuppressWarnings("unchecked")
    public void raisedTicketCarriesAreaSlotPicturesAndVoiceNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera, image, microphone and audio permissions are granted up front so no
        // permission prompt interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO);
        NewComplaintsActivity tickets = Robolectric.buildActivity(NewComplaintsActivity.class).setup().get();
        tickets.findViewById(R.id.add_ticket_button).performClick();
        // The add button starts the create screen for a result, and that same request is answered
        // later so the list refreshes.
        IntentForResult raise = shadowOf(tickets).getNextStartedActivityForResult();
        CreateTicketActivity create = Robolectric.buildActivity(CreateTicketActivity.class, raise.intent).setup().get();
        // The third category row is expected to be saved as HOUSEKEEPING, and the second area row
        // as the Club House area asserted below.
        pick(create, R.id.category_layout, IssueCategoryActivity.class, R.id.rvCategories, 2);
        pick(create, R.id.area_layout, issueAreaActivity.class, R.id.recycler_issue_area, 1);
        // The second time slot is expected to be saved as 10:00 AM - 11:00 AM.
        clickRow(create.findViewById(R.id.timeslot_view), 1);
        // Two pictures are attached, one camera round trip each.
        for (int picture = 0; picture < 2; picture++) {
            tap(create.findViewById(R.id.camera_layout));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            // Choosing the camera entry in the chooser dialog starts the camera for a result, and
            // that intent names the output file.
            IntentForResult camera = await(() -> shadowOf(create).getNextStartedActivityForResult());
            // the camera app saves its JPEG where it was asked to
            android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            // A 40 by 30 RGB image is enough for a JPEG that native graphics can decode for the
            // preview.
            java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
            // The JPEG is written where the app looks for its uploads, under its external pictures
            // folder, with the requested name.
            javax.imageio.ImageIO.write(photo, "jpg", new File(new File(create.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                    "Android File Upload"), output.getLastPathSegment()));
            // Reporting RESULT_OK tells the create screen the photo was taken, so it reads and
            // uploads the file.
            shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        tap(create.findViewById(R.id.audio_layout));
        SendVoiceNoteDialog voiceNote = await(() -> (SendVoiceNoteDialog) create.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SendVoiceNoteDialog).findFirst().orElse(null));
        View recorder = voiceNote.requireView();
        // The first tap starts recording; speak then fills the recorder's output file before the
        // second tap stops it.
        recorder.findViewById(R.id.voice_note_record).performClick();
        speak(voiceNote);
        recorder.findViewById(R.id.voice_note_record).performClick();
        recorder.findViewById(R.id.voice_note_send).performClick();
        type(create, R.id.ticket_description, "Railing of the stairs is broken");
        // Submit is tapped only after both pictures and the voice note have uploaded, which shows
        // as http URLs on every picture and a URL on the note.
        await(() -> create.getImageAdapter().getItems().size() == 2 && create.voiceNoteList.get(0).getFileUrl() != null
                && create.getImageAdapter().getItems().stream().allMatch(p -> p.getFileUrl().startsWith("http")) ? true : null);
        tap(create.findViewById(R.id.ticket_submit_button));

        // The create screen finishes once the server has accepted the ticket.
        await(() -> create.isFinishing() ? true : null);
        Map<String, Object> ticket = ticket("Railing of the stairs is broken");
        assertEquals("HOUSEKEEPING", ticket.get("category"));
        assertEquals("OPEN", ticket.get("parentState"));
        assertEquals("Club House", ((Map<String, Object>) ticket.get("area")).get("name"));
        assertEquals("10:00 AM - 11:00 AM", ticket.get("preferredSlotTime"));
        assertEquals(2, ((List<?>) ticket.get("imageUrlList")).size());

        // The create screen's result is handed back to the list's original request, which makes
        // the list reload and show the new ticket.
        shadowOf(tickets).receiveResult(raise.intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        RecyclerView rows = tickets.findViewById(R.id.complaints_list);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 ? true : null);
        clickRow(rows, 0);
        TicketDetailsActivity details = Robolectric.buildActivity(TicketDetailsActivity.class,
                await(() -> shadowOf(tickets).getNextStartedActivityForResult()).intent).setup().get();
        RecyclerView media = details.findViewById(R.id.rv_media_list);
        // A holder of view type 0 is bound at position 2, the entry after the two pictures, and
        // its voice_layout opens the player.
        RecyclerView.ViewHolder note = media.getAdapter().createViewHolder(media, 0);
        media.getAdapter().bindViewHolder(note, 2);
        note.itemView.findViewById(R.id.voice_layout).performClick();
        PlayIssueAudioActivity player = Robolectric.buildActivity(PlayIssueAudioActivity.class, nextStarted(details)).setup().get();
        TextView length = player.findViewById(R.id.durationView);
        // The player's clock is advanced 50 ms at a time until the duration reads 00:02, the
        // length of the two-second recording.
        assertEquals("00:02", await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the player's clock runs on
            return "00:02".contentEquals(length.getText()) ? "00:02" : null;
        }));
    }

    /** Takes the picker that the control opens and chooses its row, as the user does, back on the screen. */
    private static void pick(Activity screen, int control, Class<? extends Activity> pickerClass, int list, int row) {
        // The click is repeated inside await until the screen has started the picker, so a click
        // made before the screen is ready is retried.
        IntentForResult picker = await(() -> {
            screen.findViewById(control).performClick();
            return shadowOf(screen).getNextStartedActivityForResult();
        });
        Activity chooser = Robolectric.buildActivity(pickerClass, picker.intent).setup().get();
        clickRow(chooser.findViewById(list), row);
        // The chooser's result is passed back to the original request, as if the picker had closed
        // after the row was chosen.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /** What the microphone hears while the recorder runs (Robolectric's recorder writes nothing): two seconds of a tone, as PCM. */
    private static void speak(SendVoiceNoteDialog dialog) throws Exception {
        // The dialog keeps its MediaRecorder in a private field named recorder, read here by
        // reflection.
        java.lang.reflect.Field running = SendVoiceNoteDialog.class.getDeclaredField("recorder");
        running.setAccessible(true);
        // The shadow recorder reports the path it was given, so the file the app will upload is
        // written there.
        File recording = new File(shadowOf((android.media.MediaRecorder) running.get(dialog)).getOutputPath());
        // A 44-byte WAV header followed by 32000 data bytes, that is 16000 16-bit samples.
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 32000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // A standard PCM header: RIFF size is 36 plus the data size, then a 16-byte fmt chunk with
        // format 1, one channel, 8000 Hz, 16000 bytes per second, 2-byte frames and 16 bits per
        // sample.
        wav.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(32000);
        // 16000 samples at 8000 Hz last two seconds, which is the 00:02 the player must show.
        for (int i = 0; i < 16000; i++) wav.putShort((short) (8000 * Math.sin(i / 4.0)));
        Files.write(recording.toPath(), wav.array());
    }

    @Test
    public void myTicketIsListedAndOpens() throws IOException {
        // The ticket is posted straight to the server, so only the list and its tap are tested
        // here.
        createTicket("Tap leaks in kitchen");
        NewComplaintsActivity list = Robolectric.buildActivity(NewComplaintsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.complaints_list);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 ? true : null);
        clickRow(rows, 0);

        // Polls until the tapped row has started the details screen for a result, then takes its
        // intent.
        Intent details = await(() -> {
            IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
            return started == null ? null : started.intent;
        });
        // The details screen gets the whole ticket as a parcelable extra under ticket_details.
        TicketDetails opened = details.getParcelableExtra("ticket_details");
        assertEquals("Tap leaks in kitchen", opened.getDesc());
    }

    @Test
    public void commentThenCloseWithRating() throws IOException {
        String id = createTicket("Lift stops between floors");
        // The stored map is converted to a TicketDetails through JSON with the server's GSON, the
        // way the app would receive it.
        Intent intent = new Intent().putExtra("ticket_details", BackendServer.GSON.fromJson(
                BackendServer.GSON.toJson(server.table("tickets").get(id)), TicketDetails.class));
        TicketDetailsActivity details = Robolectric.buildActivity(TicketDetailsActivity.class, intent).setup().get();
        type(details, R.id.et_comment, "Still stuck today");
        details.findViewById(R.id.send_btn).performClick();
        // The ticket's comment list must reach two entries once the typed comment has been saved.
        await(() -> ((List<?>) ticket("Lift stops between floors").get("commentsWithAudit")).size() == 2 ? true : null);

        tap(details.findViewById(R.id.close_btn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The fourth star is expected to be saved as a rating of 4.
        sheet.findViewById(R.id.star_4).performClick();
        ((EditText) sheet.findViewById(R.id.feedback_et)).setText("Fixed at last");
        tap(sheet.findViewById(R.id.close_btn));
        // The close request is asynchronous, so the state is polled until it reads CLOSED.
        await(() -> "CLOSED".equals(ticket("Lift stops between floors").get("parentState")) ? true : null);
        assertEquals(4, ticket("Lift stops between floors").get("rating"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void visibilityNotAnIssueThenReopen() throws IOException {
        // The signed-in resident is the server's user of this phone: the ticket they raise is theirs on both sides.
        for (Object user : server.table("users").values()) {
            if ("9876543210".equals(((Map<String, Object>) user).get("phone"))) ((Map<String, Object>) user)
                    .put("personId", app.util2.DoorUtilities.getInstance().getCurrentPersonId(RuntimeEnvironment.getApplication()));
        }
        String id = createTicket("Gym door jams");
        TicketDetailsActivity details = detailsOf(id);
        // The assignee control opens a popup list, and its first entry must switch the ticket to
        // community visibility.
        tap(details.findViewById(R.id.assignee_container));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        await(() -> Boolean.TRUE.equals(ticket("Gym door jams").get("visibilityAll")) ? true : null);
        assertEquals("Community", await(() -> "Community".contentEquals(((TextView) details.findViewById(R.id.visibility_tv)).getText()) ? "Community" : null));

        tap(details.findViewById(R.id.tv_close));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> details.isFinishing() ? true : null);
        assertEquals("CLOSED", ticket("Gym door jams").get("parentState"));

        // A new details screen is built from the closed ticket so it offers reopening.
        TicketDetailsActivity closed = detailsOf(id);
        tap(closed.findViewById(R.id.reopen_btn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.reason_et)).setText("Jams again");
        // The reopen request with its reason must return the ticket to OPEN.
        tap(sheet.findViewById(R.id.reopen_ticket_btn));
        await(() -> closed.isFinishing() ? true : null);
        assertEquals("OPEN", ticket("Gym door jams").get("parentState"));
    }

    @Test
    public void writeToUsReachesTheManagement() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ((HintSpinnerView) support.findViewById(R.id.sp_category)).getTextInputEditText().performClick();
        choose("Maintenance");
        ((HintSpinnerView) support.findViewById(R.id.sp_sub_category)).getTextInputEditText().performClick();
        choose("Lift");
        type(support, R.id.et_text, "Please service the lift");
        support.findViewById(R.id.btn_submit).performClick();
        // Polls until the management's feedback table holds an entry, and takes the first one.
        Map<?, ?> sent = (Map<?, ?>) await(() -> server.table("admin_feedback").values().stream().findFirst().orElse(null));
        assertEquals("Maintenance", sent.get("category"));
        assertEquals("Lift", sent.get("subCategory"));
    }

    /** A web page in the container asks for the user's token: each user is asked to share for themselves and gets their own. */
    @Test
    public void webTokenIsTheSignedInUsersOwn() throws IOException {
        String first = webToken();
        // another resident, as the society keeps them, signs in on the phone
        server.table("users").put("user-web", new java.util.LinkedHashMap<>(Map.of("id", "user-web", "personId", "person-web",
                "name", "Kiran Das", "phone", "9000011111", "email", "", "countryCode", "91", "admin", false, "apartments",
                new java.util.ArrayList<>(List.of(Map.of("apartmentId", "soc1-A-102", "type", "OWNER", "occupancy", "SELF"))))));
        // Signs in as the second resident on the same phone; the next token must belong to that
        // user.
        GateFlow.signIn("9000011111");
        String second = webToken();
        // The first token was issued to user1, the resident signed in before the test, and the
        // second to the new user.
        assertEquals("user1", server.table("webTokens").get(first));
        assertEquals("user-web", server.table("webTokens").get(second));
    }

    /** The token that a page of the container gets once its user agrees to share their details with the page's brand. */
    private static String webToken() {
        HybridGenericActivity web = Robolectric.buildActivity(HybridGenericActivity.class,
                new Intent().putExtra("url", ApiUrls.BASE_URL + "webview/pet-management")).setup().get();
        HybridWebFragment page = (HybridWebFragment) web.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HybridWebFragment).findFirst().get();
        // Calls the fragment's token request with a brand name and key, as a page in the container
        // would.
        page.getRefreshToken("Pet Care", "petcare");
        // The token is not handed over until the consent dialog tagged ShowConsentDialog is
        // accepted.
        DialogFragment consent = await(() -> (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("ShowConsentDialog"));
        consent.requireView().findViewById(R.id.consent_agree).performClick();
        android.webkit.WebView view = web.findViewById(R.id.webview);
        return await(() -> {
            // The token reaches the page in the next URL the WebView loads and has the form
            // web-digits-digits; the poll continues until such a URL appears.
            java.util.regex.Matcher token = java.util.regex.Pattern.compile("(web-\\d+-\\d+)").matcher(shadowOf(view).getLastLoadedUrl());
            return token.find() ? token.group(1) : null;
        });
    }

    /** Taps the entry with this text in the drop-down list that is open. */
    static void choose(String text) {
        // The open drop-down is the latest popup window, and its RecyclerView is searched for
        // inside the popup content.
        RecyclerView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // A popup is never laid out under Robolectric, so the list is measured and laid out at
        // 1000 by 2000 to create its child rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView entry = list.getChildAt(i).findViewById(R.id.title);
            if (text.contentEquals(entry.getText())) {
                entry.performClick();
                return;
            }
        }
        // Fails when no visible row has the text.
        throw new AssertionError("no entry " + text);
    }

    /**
     * Depth-first search returning the first RecyclerView found in the view tree, or null.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private TicketDetailsActivity detailsOf(String id) {
        Intent intent = new Intent().putExtra("ticket_details", BackendServer.GSON.fromJson(
                BackendServer.GSON.toJson(server.table("tickets").get(id)), TicketDetails.class));
        return Robolectric.buildActivity(TicketDetailsActivity.class, intent).setup().get();
    }

    private static void clickRow(RecyclerView list, int position) {
        // Polls until the list has laid out a holder at that position and then taps its row.
        await(() -> list.findViewHolderForAdapterPosition(position)).itemView.performClick();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> ticket(String desc) {
        for (Object value : server.table("tickets").values()) {
            if (desc.equals(((Map<String, Object>) value).get("desc"))) return (Map<String, Object>) value;
        }
        throw new AssertionError("no ticket " + desc);
    }

    /** Raises a personal ticket for the signed-in resident, as the create screen sends it. */
    @SuppressWarnings("unchecked")
    private String createTicket(String desc) throws IOException {
        // The user id is the one whose phone is the default test number; it stays empty when there
        // is no such user.
        String user = "";
        for (Object value : server.table("users").values()) {
            if ("9876543210".equals(((Map<String, Object>) value).get("phone"))) user = (String) ((Map<String, Object>) value).get("id");
        }
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "api/v1/secured/ticket/create").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // The server reads the caller from the x_da_user_auth header, so the ticket is raised as
        // that user.
        post.setRequestProperty("x_da_user_auth", user);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // A personal (visibilityAll=false) plumbing ticket for the a-lift area, with a URL-encoded
        // description.
        post.getOutputStream().write(("category=PLUMBING&placeType=AREA&placeId=a-lift&visibilityAll=false&desc="
                + java.net.URLEncoder.encode(desc, "UTF-8")).getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // The id is looked up by description afterwards instead of being read from the response
        // body.
        return (String) ticket(desc).get("id");
    }
}
