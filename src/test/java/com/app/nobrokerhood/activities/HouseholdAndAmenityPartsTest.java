/*
 * Checks four resident features against the fake backend server: adding a family member from the
 * phone's contacts (and the contact picker's result), listing the resident's flat, leaving a
 * subscribed class from its details page, and sending a family member along with a tennis booking,
 * including after the screen is recreated. Each test signs a resident in first, seeds the server's
 * tables or the phone's contacts, then drives the screens with clicks and waits for each screen's
 * reply before asserting. The assertions read the server's tables directly, so they check what the
 * app actually sent rather than what it shows. The contacts helper and the family-sheet lookup are
 * shared by the tests that need them.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.AccountJobsTest.row;
import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.tap;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.facilities.ui.AmenityJobsTest;
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity;
import com.app.nobrokerhood.fragments.SelectFamilyMemberBottomSheet;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.newnobrokerhood.parent.ui.GetContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Family from the phone's contacts, my flats, a subscribed class's details, a family co-user of a booking (jobs.md §1, §5). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the amenity screens are one long column
public class HouseholdAndAmenityPartsTest {

    /** The phone's address book: one contact. */
    private static void contacts() {
        // The cursor has the columns contact_id, display_name, data1 and photo_uri, and one row:
        // Ravi Kumar, +919000022222, with no photo.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of("contact_id", "display_name", "data1", "photo_uri"));
        cursor.setResults(new Object[][] {{"c1", "Ravi Kumar", "+919000022222", null}});
        // Each call installs a new cursor for the phone-number URI, so a second screen reading
        // contacts gets a cursor of its own rather than one an earlier screen has already read
        // through.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor);
        // The READ_CONTACTS permission is granted here, so screens that check it can open the
        // contact list without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** The shown view with this text, or null. */
    @Test
    public void familyMemberIsAddedFromContacts() throws Exception {
        BackendServer server = AccountJobsTest.resident();
        // The setting is put in the societySettings table before the screen is built, so it is
        // already there when the screen is set up.
        server.table("societySettings").put("MC_CONTROLLED_FAMILY_MEMBER_ADDITION", true);
        contacts();
        MyFamilyMemberActivity family = Robolectric.buildActivity(MyFamilyMemberActivity.class).setup().get();
        family.findViewById(R.id.addMemberLayout).performClick();
        await(() -> (View) family.findViewById(R.id.selectContactRelativeLayout)).performClick();
        row(await(() -> family.findViewById(R.id.contactRecyclerView)), "Ravi Kumar").findViewById(R.id.rowContainer).performClick();
        await(() -> (View) family.findViewById(R.id.next_image_view)).performClick();
        // The lambda returns null until the server's family table holds an entry named Ravi Kumar.
        Map<?, ?> member = await(() -> server.table("family").values().stream().map(o -> (Map<?, ?>) o)
                .filter(m -> "Ravi Kumar".equals(m.get("name"))).findFirst().orElse(null));
        // The contact's "+919000022222" is expected to be split on the server: countryCode "91",
        // and a phone ending in "9000022222". endsWith is used so that this check holds whatever
        // prefix the stored phone keeps.
        assertTrue(member.get("phone").toString().endsWith("9000022222"));
        assertEquals("91", member.get("countryCode"));

        // A web page asks for a contact: the picker answers with code 1211 and the contact.
        contacts();
        GetContactActivity picker = Robolectric.buildActivity(GetContactActivity.class).setup().get();
        row(await(() -> picker.findViewById(R.id.contactRecyclerView)), "Ravi Kumar").findViewById(R.id.rowContainer).performClick();
        // The picker finishes with result code 1211 and the Contact in the "contact" extra.
        assertEquals(1211, shadowOf(picker).getResultCode());
        Contact picked = shadowOf(picker).getResultIntent().getParcelableExtra("contact");
        // The first phone in the returned Contact is expected without its "+91": "9000022222".
        assertEquals("9000022222", picked.getPhoneList().get(0));
    }

    @Test
    public void myFlatsListsTheResidentsFlat() throws Exception {
        AccountJobsTest.resident();
        ProfileActivityNew profile = Robolectric.buildActivity(ProfileActivityNew.class).setup().get();
        // The lambda returns null while the options list has no adapter or no rows, so the "My
        // flats" row is looked up only once the options have loaded.
        RecyclerView options = await(() -> {
            RecyclerView list = profile.findViewById(R.id.rv_items);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
        row(options, "My flats").performClick();
        // MyFlatsActivity is built from the intent that the profile screen started, so it opens
        // just as the tap asked.
        MyFlatsActivity flats = Robolectric.buildActivity(MyFlatsActivity.class, nextStarted(profile)).setup().get();
        View flat = row(flats.findViewById(R.id.my_flats_list), "A-101, Green Meadows");
        // The resident's flat, "A-101, Green Meadows", is labelled "Currently Residing".
        assertEquals("Currently Residing", ((TextView) flat.findViewById(R.id.owner_tenant_text)).getText().toString());
    }

    /** A class I am subscribed to, from the classes list: its details page lets me leave it. */
    @Test
    @SuppressWarnings("unchecked")
    public void subscribedClassIsLeftFromItsDetails() throws Exception {
        // The person id is unique to this test because the chat service keeps its users between
        // tests.
        BackendServer server = IntercomFlow.resident("person-zumba");
        // cls1 and its classData are copied into new maps, so edits for the new class leave cls1
        // as seeded.
        Map<String, Object> cls = new LinkedHashMap<>((Map<String, Object>) server.table("classes").get("cls1"));
        Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) cls.get("classData"));
        // The copy becomes cls2, "Evening Zumba", already subscribed. invokeDetailsPage is set to
        // false in the class entry.
        data.putAll(Map.of("id", "cls2", "name", "Evening Zumba", "subscribed", true));
        cls.putAll(Map.of("classData", data, "invokeDetailsPage", false));
        server.table("classes").put("cls2", cls);
        // The screen opens in CLASS_UNSUBSCRIBE mode for society soc1 and flat soc1-A-101, the
        // flat that IntercomFlow.resident selects.
        FacilitiesActivity screen = Robolectric.buildActivity(FacilitiesActivity.class, FacilitiesActivity.createIntent(
                RuntimeEnvironment.getApplication(), "soc1", "soc1-A-101", false, FacilitiesActivity.FacilityType.CLASS_UNSUBSCRIBE, null)).setup().get();
        View root = screen.getWindow().getDecorView();
        click(root, "Evening Zumba");
        // The lambda returns null until the unsubscribe button is shown on the details page.
        tap(await(() -> root.findViewById(R.id.btn_unsubscribe).isShown() ? root.findViewById(R.id.btn_unsubscribe) : null));
        // The confirmation dialog is the latest one shown. Its yes button sends the unsubscribe.
        tap(await(() -> ShadowDialog.getLatestDialog()).findViewById(R.id.class_confirm_yes));
        // data is the same map stored in cls2 in the classes table, so this waits until the
        // server's copy of the class has its subscribed flag set to false.
        assertNotNull(await(() -> Boolean.FALSE.equals(data.get("subscribed")) ? true : null));
        // cls2 is removed, so the extra class does not stay in the classes table.
        server.table("classes").remove("cls2");
    }

    /** Tennis today: from "My family" I add a family member, who is sent along with the booking. */
    @Test
    public void familyCoUserIsAddedToABooking() throws Exception {
        BackendServer server = IntercomFlow.resident("person-cobook");
        // Meena Rao is seeded as an ACTIVE family member with id fam900. The booking is later
        // expected to carry that id as her personId.
        server.table("family").put("fam900", new LinkedHashMap<>(Map.of("id", "fam900", "name", "Meena Rao", "status", "ACTIVE")));
        FacilitiesActivity screen = Robolectric.buildActivity(FacilitiesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Slot index 0 is picked for the first booking. The second booking uses index 1, so the
        // two bookings are for different slots.
        AmenityJobsTest.pickTennisSlot(root, "Unit 2", "Morning", 0);
        click(root, "My family");
        View sheet = familySheet(screen);
        row(sheet.findViewById(R.id.rvFamilyUsers), "Meena Rao").performClick();
        sheet.findViewById(R.id.confirmBtn).performClick();
        ((CheckBox) root.findViewById(R.id.tnxCheckbox)).setChecked(true);
        tap(root.findViewById(R.id.bookButton));
        // The result is not read here. The call makes the bookings table be read only after the
        // screen has started its next activity.
        nextStarted(screen);
        Map<?, ?> booking = (Map<?, ?>) server.table("bookings").values().stream()
                .filter(b -> "person-cobook".equals(((Map<?, ?>) b).get("personId"))).findFirst().get();
        Map<?, ?> coUser = ((List<?>) booking.get("additionalUsers")).stream().map(u -> (Map<?, ?>) u)
                .filter(u -> "Meena Rao".equals(u.get("name"))).findFirst().orElse(Map.of());
        assertEquals("fam900", coUser.get("personId"));
        // The co-user entry carries her family id fam900 as personId and the state APPROVED.
        assertEquals("APPROVED", coUser.get("state"));

        // Booked again: her row ticks her, then her checkbox unticks her; she is not sent along.
        FacilitiesActivity again = Robolectric.buildActivity(FacilitiesActivity.class).setup().get();
        View root2 = again.getWindow().getDecorView();
        AmenityJobsTest.pickTennisSlot(root2, "Unit 2", "Morning", 1);
        click(root2, "My family");
        View sheet2 = familySheet(again);
        View meena = row(sheet2.findViewById(R.id.rvFamilyUsers), "Meena Rao");
        // Tapping her row ticks her. Tapping her own checkbox then unticks her, so she is no
        // longer selected when the sheet is confirmed.
        meena.performClick();
        tap(meena.findViewById(R.id.checkBox));
        sheet2.findViewById(R.id.confirmBtn).performClick();
        ((CheckBox) root2.findViewById(R.id.tnxCheckbox)).setChecked(true);
        tap(root2.findViewById(R.id.bookButton));
        nextStarted(again);
        Map<?, ?> second = (Map<?, ?>) server.table("bookings").values().stream()
                .filter(b -> "person-cobook".equals(((Map<?, ?>) b).get("personId")) && b != booking).findFirst().get();
        assertTrue(((List<?>) second.get("additionalUsers")).stream().noneMatch(u -> "Meena Rao".equals(((Map<?, ?>) u).get("name"))));
    }

    /** The family sheet is open when the phone turns: the screen comes back with the sheet. */
    @Test
    public void familySheetSurvivesATurn() throws Exception {
        IntercomFlow.resident("person-cobook");
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<FacilitiesActivity> controller = Robolectric.buildActivity(FacilitiesActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        AmenityJobsTest.pickTennisSlot(root, "Unit 2", "Morning", 0);
        click(root, "My family");
        // The sheet is waited for before recreating, so the turn happens while the sheet is open.
        familySheet(controller.get());
        // recreate() runs the activity through a configuration change, as a phone turn does.
        controller.recreate();
        assertNotNull(familySheet(controller.get()));
    }

    /** The open family-member sheet's view. */
    private static View familySheet(FacilitiesActivity screen) {
        // The lambda returns the view of the first SelectFamilyMemberBottomSheet in the fragment
        // manager. It returns null while there is no such fragment, or while that fragment's view
        // is not yet created.
        return await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof SelectFamilyMemberBottomSheet) return f.getView();
            }
            return null;
        });
    }
}
