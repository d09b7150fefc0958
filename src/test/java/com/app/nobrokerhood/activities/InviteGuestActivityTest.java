/*
 * Tests guest invitations through InviteGuestActivity's three tabs: a typed number, a phone
 * contact and a call-log entry. It then follows one guest's passcode to the share screen. A
 * PhoneBook content provider stands in for both the contacts and call-log authorities. Each pick
 * adds to the selection, the tab button's label counts the guests, and the invitation form creates
 * one EXPECTED GUEST visit per guest on the server. The second test checks the number-length rule
 * and that the tab pages come back after leaving the invitation form. The helpers find a
 * fragment's view by type, and tap the first row of a list once it has rows.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.AddLogNameFragmentDialog;
import com.app.nobrokerhood.fragments.CallLogFragment;
import com.app.nobrokerhood.fragments.InviteByNumberFragment;
import com.app.nobrokerhood.fragments.InviteContactFragment;
import com.app.nobrokerhood.fragments.InviteGuestFragment;
import com.app.nobrokerhood.fragments.InviteGuestTabFragment;
import com.app.nobrokerhood.fragments.UpcomingVisitorFragment;
import com.app.nobrokerhood.models.MyEvent;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** Inviting guests picked on the three tabs (a typed number, a contact, a call), then sharing a guest's passcode. */
@RunWith(RobolectricTestRunner.class)
public class InviteGuestActivityTest {

    @Test
    public void guestsPickedOnTheTabsAreExpectedAndTheirPasscodeIsShared() throws IOException {
        BackendServer server = IntercomFlow.resident("guest-host");
        Application app = RuntimeEnvironment.getApplication();
        // Permission to read the call log and contacts is granted before the screen starts, so the
        // contact and call tabs can query the PhoneBook provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        // The same PhoneBook class is registered for both authorities. Its query tells them apart
        // by the URI's authority.
        Robolectric.setupContentProvider(PhoneBook.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        InviteGuestActivity screen = Robolectric.buildActivity(InviteGuestActivity.class).setup().get();
        View tabs = await(() -> view(screen, InviteGuestTabFragment.class));

        // The typed-number tab's view is read without waiting, because it is in the view once the
        // tabs fragment has its view.
        View byNumber = view(screen, InviteByNumberFragment.class);
        ((TextView) byNumber.findViewById(R.id.nameEditText)).setText("Neha Singh");
        ((TextView) byNumber.findViewById(R.id.mobileEditText)).setText("9812345678");
        byNumber.findViewById(R.id.addButton).performClick();

        TabLayout tabLayout = tabs.findViewById(R.id.invite_tab_layout);
        tabLayout.getTabAt(1).select();
        pick(await(() -> view(screen, InviteContactFragment.class)).findViewById(R.id.contactRecyclerView));
        tabLayout.getTabAt(2).select();
        pick(await(() -> view(screen, CallLogFragment.class)).findViewById(R.id.callLogRecyclerView));
        // The call-log entry has no cached name, so the screen asks for one in the
        // AddLogNameFragmentDialog. The dialog is found by that tag.
        AddLogNameFragmentDialog askName = await(() -> (AddLogNameFragmentDialog) screen.getSupportFragmentManager().findFragmentByTag("AddLogNameFragmentDialog"));
        ((TextView) askName.getView().findViewById(R.id.nameEditText)).setText("Vikram Rao");
        askName.getView().findViewById(R.id.addTextView).performClick();
        // One guest from each tab gives three guests, so the button reads "Invite 3 Guests".
        assertEquals("Invite 3 Guests", ((TextView) tabs.findViewById(R.id.invite_tab_button)).getText().toString());

        tabs.findViewById(R.id.invite_tab_button).performClick();
        View form = await(() -> view(screen, InviteGuestFragment.class));
        // todayLL picks today for the visit before the form is continued.
        form.findViewById(R.id.todayLL).performClick();
        form.findViewById(R.id.buttonContinue).performClick();
        Map<?, ?> visit = null;
        // A visit is expected for each guest. The loop leaves visit set to the last name checked,
        // Neha Singh, whose passcode the share screen must show later.
        for (String name : new String[] {"Vikram Rao", "Kavya Menon", "Neha Singh"}) {
            visit = await(() -> server.table("visits").values().stream().map(v -> (Map<?, ?>) v)
                    .filter(v -> name.equals(v.get("visitorName"))).findFirst().orElse(null));
            assertEquals("GUEST", visit.get("visitorType"));
            assertEquals("EXPECTED", visit.get("status"));
        }
        String passCode = (String) visit.get("passCode");
        assertNotNull(passCode);

        VisitorsActivity log = Robolectric.buildActivity(VisitorsActivity.class).setup().get();
        // as in VisitorsActivityTest: the first reply may come before the tabs are laid out; the gate's push reloads
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EventBus.getDefault().post(new MyEvent("GENERAL"));
        // The lambda returns null until the upcoming-visitor tab has a list whose adapter has
        // rows.
        RecyclerView expected = await(() -> {
            View tab = view(log, UpcomingVisitorFragment.class);
            RecyclerView list = tab == null ? null : tab.findViewById(R.id.visitor_tab_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
        // Neha Singh's position is found among the textFive texts of the rows.
        int row = GateFlow.rowTexts(expected, R.id.textFive).indexOf("Neha Singh");
        // A fresh holder is created and bound for her position, so the click does not depend on
        // which rows the list has laid out.
        RecyclerView.ViewHolder holder = expected.getAdapter().createViewHolder(expected, expected.getAdapter().getItemViewType(row));
        expected.getAdapter().bindViewHolder(holder, row);
        holder.itemView.findViewById(R.id.infoLayout).performClick();
        // The share screen is built from the intent that the visitor log started, so it shows the
        // passcode of the tapped visit.
        SharePasscodeActivity share = Robolectric.buildActivity(SharePasscodeActivity.class, nextStarted(log)).setup().get();
        assertEquals(passCode, ((TextView) share.findViewById(R.id.share_passcode_code)).getText().toString());
        // The QR image must be a BitmapDrawable with a bitmap. A different drawable type fails the
        // cast.
        assertNotNull(((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_passcode_qr)).getDrawable()).getBitmap());
    }

    /**
     * Code 91 takes ten digits: an eleven-digit number is not added, a ten-digit one is. Back from
     * the invitation, the tabs show their pages again.
     */
    @Test
    public void numberOfWrongLengthIsNotAddedAndTheTabsShowAgainAfterTheInvitation() throws IOException {
        IntercomFlow.resident("guest-host");
        InviteGuestActivity screen = Robolectric.buildActivity(InviteGuestActivity.class).setup().get();
        View tabs = await(() -> view(screen, InviteGuestTabFragment.class));
        View byNumber = await(() -> view(screen, InviteByNumberFragment.class));
        ((TextView) byNumber.findViewById(R.id.nameEditText)).setText("Neha Singh");
        ((TextView) byNumber.findViewById(R.id.mobileEditText)).setText("98123456789");
        byNumber.findViewById(R.id.addButton).performClick();
        assertEquals(0, ((RecyclerView) byNumber.findViewById(R.id.selectedContactRecyclerView)).getAdapter().getItemCount());

        ((TextView) byNumber.findViewById(R.id.mobileEditText)).setText("9812345678");
        byNumber.findViewById(R.id.addButton).performClick();
        assertEquals("Invite 1 Guest", ((TextView) tabs.findViewById(R.id.invite_tab_button)).getText().toString());

        tabs.findViewById(R.id.invite_tab_button).performClick();
        await(() -> view(screen, InviteGuestFragment.class));
        // Going back from the invitation form and idling the looper brings back the tabs.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        View pager = await(() -> view(screen, InviteGuestTabFragment.class)).findViewById(R.id.invite_tab_pager);
        // The typed-number page's view must be a direct child of the tab pager again, so the pages
        // are shown inside it.
        assertEquals(pager, view(screen, InviteByNumberFragment.class).getParent());
    }

    /**
     * Returns the view of the first fragment of this type whose view exists. It returns null when
     * there is none, which lets the lambdas passed to await wait for it.
     */
    private static View view(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** Taps the first row of a tab's list once it shows. */
    private static void pick(RecyclerView list) {
        // The lambda returns null until the list has an adapter with at least one row.
        RecyclerView shown = await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null);
        // Row 0 is bound into a new holder, and its container is clicked, as a tap on the first
        // row would do.
        RecyclerView.ViewHolder holder = shown.getAdapter().createViewHolder(shown, shown.getAdapter().getItemViewType(0));
        shown.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.container).performClick();
    }

    /** The phone's contacts (one) and call log (one call from a number without a name). */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A call-log query gets one incoming call (type "1") from 9876501234 with no cached
            // name, made a minute ago and lasting 30 seconds.
            if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
                MatrixCursor calls = new MatrixCursor(new String[] {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                        CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION});
                calls.addRow(new Object[] {null, "9876501234", "1", String.valueOf(System.currentTimeMillis() - 60000), "30"});
                return calls;
            }
            // The contact cursor takes the caller's projection. MatrixCursor.addRow needs exactly
            // one value per column, so this four-value row fits only a four-column projection.
            MatrixCursor contacts = new MatrixCursor(projection);
            // Kavya Menon, 9845012345, is the only contact, and she is the guest picked on the
            // contact tab.
            contacts.addRow(new Object[] {"c1", "Kavya Menon", "9845012345", null});
            return contacts;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded. It needs no setup.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
