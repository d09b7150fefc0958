package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.tap;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.FragmentWriteToUs;
import com.app.nobrokerhood.models.TicketDetails;
import com.app.nobrokerhood.utilities.views.HintSpinnerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** The helpdesk: raising a ticket, the ticket list, a ticket's comments and closing, writing to the management. */
@RunWith(RobolectricTestRunner.class)
public class HelpdeskTest {
    private BackendServer server;

    @Before
    public void signIn() throws IOException {
        server = IntercomFlow.resident("person-helpdesk-" + System.nanoTime());
    }

    @Test
    public void raisedTicketIsSavedOpen() {
        CreateTicketActivity create = Robolectric.buildActivity(CreateTicketActivity.class).setup().get();
        IntentForResult picker = await(() -> {
            create.findViewById(R.id.category_layout).performClick();
            return shadowOf(create).getNextStartedActivityForResult();
        });
        IssueCategoryActivity categories = Robolectric.buildActivity(IssueCategoryActivity.class, picker.intent).setup().get();
        clickRow(categories.findViewById(R.id.rvCategories), 2);
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        type(create, R.id.ticket_description, "Corridor is not swept");
        create.findViewById(R.id.ticket_submit_button).performClick();

        await(() -> create.isFinishing() ? true : null);
        Map<String, Object> ticket = ticket("Corridor is not swept");
        assertEquals("HOUSEKEEPING", ticket.get("category"));
        assertEquals("OPEN", ticket.get("parentState"));
    }

    @Test
    public void myTicketIsListedAndOpens() throws IOException {
        createTicket("Tap leaks in kitchen");
        NewComplaintsActivity list = Robolectric.buildActivity(NewComplaintsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.complaints_list);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 ? true : null);
        clickRow(rows, 0);

        Intent details = await(() -> {
            IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
            return started == null ? null : started.intent;
        });
        TicketDetails opened = details.getParcelableExtra("ticket_details");
        assertEquals("Tap leaks in kitchen", opened.getDesc());
    }

    @Test
    public void commentThenCloseWithRating() throws IOException {
        String id = createTicket("Lift stops between floors");
        Intent intent = new Intent().putExtra("ticket_details", BackendServer.GSON.fromJson(
                BackendServer.GSON.toJson(server.table("tickets").get(id)), TicketDetails.class));
        TicketDetailsActivity details = Robolectric.buildActivity(TicketDetailsActivity.class, intent).setup().get();
        type(details, R.id.et_comment, "Still stuck today");
        details.findViewById(R.id.send_btn).performClick();
        await(() -> ((List<?>) ticket("Lift stops between floors").get("commentsWithAudit")).size() == 2 ? true : null);

        tap(details.findViewById(R.id.close_btn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.star_4).performClick();
        ((EditText) sheet.findViewById(R.id.feedback_et)).setText("Fixed at last");
        tap(sheet.findViewById(R.id.close_btn));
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
        tap(details.findViewById(R.id.assignee_container));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        await(() -> Boolean.TRUE.equals(ticket("Gym door jams").get("visibilityAll")) ? true : null);
        assertEquals("Community", await(() -> "Community".contentEquals(((TextView) details.findViewById(R.id.visibility_tv)).getText()) ? "Community" : null));

        tap(details.findViewById(R.id.tv_close));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> details.isFinishing() ? true : null);
        assertEquals("CLOSED", ticket("Gym door jams").get("parentState"));

        TicketDetailsActivity closed = detailsOf(id);
        tap(closed.findViewById(R.id.reopen_btn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.reason_et)).setText("Jams again");
        tap(sheet.findViewById(R.id.reopen_ticket_btn));
        await(() -> closed.isFinishing() ? true : null);
        assertEquals("OPEN", ticket("Gym door jams").get("parentState"));
    }

    @Test
    public void writeToUsReachesTheManagement() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        FragmentWriteToUs form = (FragmentWriteToUs) support.getSupportFragmentManager().findFragmentById(R.id.support_container);
        ((HintSpinnerView) support.findViewById(R.id.sp_category)).getTextInputEditText().performClick();
        form.onItemClick("Maintenance", null, 0);
        ((HintSpinnerView) support.findViewById(R.id.sp_sub_category)).getTextInputEditText().performClick();
        form.onItemClick("Lift", null, 0);
        type(support, R.id.et_text, "Please service the lift");
        support.findViewById(R.id.btn_submit).performClick();
        assertTrue(await(() -> server.table("admin_feedback").isEmpty() ? null : true));
    }

    private TicketDetailsActivity detailsOf(String id) {
        Intent intent = new Intent().putExtra("ticket_details", BackendServer.GSON.fromJson(
                BackendServer.GSON.toJson(server.table("tickets").get(id)), TicketDetails.class));
        return Robolectric.buildActivity(TicketDetailsActivity.class, intent).setup().get();
    }

    private static void clickRow(RecyclerView list, int position) {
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
        String user = "";
        for (Object value : server.table("users").values()) {
            if ("9876543210".equals(((Map<String, Object>) value).get("phone"))) user = (String) ((Map<String, Object>) value).get("id");
        }
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "api/v1/secured/ticket/create").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("x_da_user_auth", user);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(("category=PLUMBING&placeType=AREA&placeId=a-lift&visibilityAll=false&desc="
                + java.net.URLEncoder.encode(desc, "UTF-8")).getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        return (String) ticket(desc).get("id");
    }
}
