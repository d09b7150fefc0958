/*
 * Drives the account screens of a signed-in resident and checks both their views and what the
 * BackendServer stores. signIn gives every test a fresh signed-in server, which the tests read
 * through server.table. await polls a supplier until it returns non-null, so each check waits for
 * replies that arrive on other threads. row, stored and fragmentView are such suppliers: they
 * return null until the wanted list row, stored record or fragment view exists. Results from
 * dialogs and other screens are fed back through Robolectric shadows rather than real apps.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.ApprovalPendingFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** Profile, family, vehicles, password and the pending resident's reminder (jobs.md §1), from their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Replaced before each test, so tables edited by one test do not reach the next.
     */
    private BackendServer server;

    @Before
    public void signIn() throws IOException {
        server = resident();
    }

    /** The seeded resident (GateFlow), signed in: the app keeps their profile, flat and family. */
    static BackendServer resident() throws IOException {
        return GateFlow.signedIn();
    }

    /** The row of a list whose text is this, made and bound as the list would (waiting for the list to show it). */
    static View row(RecyclerView list, String text) {
        // Each pass builds and binds a fresh holder for every position instead of reading attached
        // children, so rows outside the visible area still count.
        View found = await(() -> {
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (contains(holder.itemView, text)) return holder.itemView;
            }
            return null;
        });
        // A null from await becomes a failure naming the missing row.
        if (found == null) throw new AssertionError("no row " + text);
        return found;
    }

    private static boolean contains(View view, String text) {
        // The text must match exactly, not as a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private Map<?, ?> stored(String table, String field, String value) {
        // Takes the first record whose field equals the value, casting each record to a Map; null
        // keeps await polling.
        return await(() -> server.table(table).values().stream().map(o -> (Map<?, ?>) o)
                .filter(m -> value.equals(m.get(field))).findFirst().orElse(null));
    }

    @Test
    public void profileShowsTheResidentAndOpensMyVehicles() {
        ProfileActivityNew profile = Robolectric.buildActivity(ProfileActivityNew.class).setup().get();
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.nameTextView)).getText().toString());
        // Waits until the options list has an adapter with at least one item.
        RecyclerView options = await(() -> {
            RecyclerView list = profile.findViewById(R.id.rv_items);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
        row(options, "My vehicles").performClick();
        assertEquals(VehicleListActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    @Test
    public void editedProfileIsSaved() {
        EditMyProfileActivity edit = Robolectric.buildActivity(EditMyProfileActivity.class).setup().get();
        // type is StartFlow's helper for entering text into the field with this id.
        type(edit, R.id.emailField, "asha.rao@mail.example");
        type(edit, R.id.phoneField, "9876543210");
        type(edit, R.id.addressField, "A-101, Green Meadows");
        edit.findViewById(R.id.saveButton).performClick();

        // Waits for the profile record whose email matches the one just typed; the address is
        // checked on that same record.
        Map<?, ?> profile = (Map<?, ?>) await(() -> server.table("profiles").values().stream()
                .filter(p -> "asha.rao@mail.example".equals(((Map<?, ?>) p).get("email"))).findFirst().orElse(null));
        assertEquals("A-101, Green Meadows", profile.get("address"));
        // await needs null to keep polling, so false is mapped to null.
        assertTrue(await(() -> edit.isFinishing() ? true : null));
    }

    @Test
    public void profilePhotoIsTakenWithTheCameraOrPickedFromTheGallery() throws IOException {
        // The permissions are granted up front so the dialog's options go straight to the camera
        // or gallery intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        // Robolectric's MimeTypeMap knows no extensions until told, so jpg is mapped before any
        // photo is read.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        EditMyProfileActivity edit = Robolectric.buildActivity(EditMyProfileActivity.class).setup().get();
        // This is the server's own record map, read again later, so the uploaded photo URL shows
        // up in it.
        Map<?, ?> user = (Map<?, ?>) server.table("users").get("user1");

        Intent camera = photoOption(edit, 0);
        // EXTRA_OUTPUT is the URI where the camera is asked to write its photo.
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // the camera writes the photo where it was asked to (the descriptor left open: Robolectric can't close it on this JDK)
        try (java.io.OutputStream out = new java.io.FileOutputStream(edit.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data Intent; the screen reads the file written to the
        // output URI.
        shadowOf(edit).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        String taken = (String) await(() -> user.get("photo"));
        // The stored photo must be a URL under the server's files path.
        assertTrue(taken, taken.startsWith(server.baseUrl() + "files/"));
        String updated = "Profile picture has been updated successfully";
        assertEquals(updated, await(() -> updated.equals(ShadowToast.getTextOfLatestToast()) ? updated : null));

        // The gallery photo lives in the app's files directory so the app's FileProvider can give
        // it a content URI.
        java.io.File picked = new java.io.File(edit.getFilesDir(), "picked.jpg");
        try (java.io.OutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(30, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(photoOption(edit, 1), android.app.Activity.RESULT_OK, new Intent().setData(
                androidx.core.content.FileProvider.getUriForFile(edit, "com.app.nobrokerhood.provider", picked)));
        // Waits until the photo differs from the camera upload, so this is the gallery photo's
        // URL.
        String chosen = (String) await(() -> taken.equals(user.get("photo")) ? null : user.get("photo"));
        assertTrue(chosen, chosen.startsWith(server.baseUrl() + "files/"));
    }

    /** Taps the profile photo's camera button and this option of its dialog; the screen it starts for a result. */
    private static Intent photoOption(EditMyProfileActivity edit, int option) {
        edit.findViewById(R.id.cameraButton).performClick();
        // Option 0 of the dialog is the camera and option 1 the gallery, as the two calls in the
        // test use them.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(option);
        // The screen is started for a result; its intent is returned, and the result is fed back
        // through receiveResult.
        return shadowOf(edit).getNextStartedActivityForResult().intent;
    }

    @Test
    public void familyMemberIsAdded() {
        // The society setting is set before the screen opens.
        server.table("societySettings").put("MC_CONTROLLED_FAMILY_MEMBER_ADDITION", true);
        MyFamilyMemberActivity family = Robolectric.buildActivity(MyFamilyMemberActivity.class).setup().get();
        family.findViewById(R.id.addMemberLayout).performClick();
        // Waits until a fragment shows the add form's confirm button; its view is kept to click
        // inside it.
        View add = await(() -> fragmentView(family, R.id.confirmRelativeLayout));
        type(family, R.id.nameEditText, "Kiran Rao");
        type(family, R.id.numberEditText, "9000011111");
        add.findViewById(R.id.confirmRelativeLayout).performClick();
        // A later fragment's next button completes the addition.
        await(() -> fragmentView(family, R.id.next_image_view)).findViewById(R.id.next_image_view).performClick();

        Map<?, ?> member = stored("family", "name", "Kiran Rao");
        // Only the last ten digits are checked, since the stored phone may carry a prefix.
        assertTrue(member.get("phone").toString().endsWith("9000011111"));
        row(family.findViewById(R.id.nbh_recv), "Kiran Rao");

        // a number typed with its country code keeps its own digits, though they hold the code again
        family.findViewById(R.id.addMemberLayout).performClick();
        add = await(() -> fragmentView(family, R.id.confirmRelativeLayout));
        type(family, R.id.nameEditText, "Meera Rao");
        type(family, R.id.numberEditText, "+919100091000");
        assertEquals("9100091000", ((TextView) family.findViewById(R.id.numberEditText)).getText().toString());
        add.findViewById(R.id.confirmRelativeLayout).performClick();
        await(() -> fragmentView(family, R.id.next_image_view)).findViewById(R.id.next_image_view).performClick();
        // The stored phone is the full typed form with its prefix, not the ten digits the field
        // shows.
        assertEquals("+919100091000", stored("family", "name", "Meera Rao").get("phone"));
        row(family.findViewById(R.id.nbh_recv), "Meera Rao");
    }

    private static View fragmentView(androidx.fragment.app.FragmentActivity activity, int id) {
        // Returns the first fragment view that holds the id, or null so await keeps polling.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(id) != null) return f.getView();
        }
        return null;
    }

    @Test
    public void vehicleIsAddedAndAShortNumberRefused() {
        AddVehicleActivity add = Robolectric.buildActivity(AddVehicleActivity.class).setup().get();
        type(add, R.id.vehicle_number_input_add_vehicle, "KA01");
        add.findViewById(R.id.addVehicleButton).performClick();
        // A four-character number is refused with the error shown on the input layout.
        assertEquals(add.getString(R.string.vehicle_number_invalid),
                ((TextInputLayout) add.findViewById(R.id.view_vehicle_number_input_layout)).getError().toString());

        add.findViewById(R.id.radio_four_wheeler).performClick();
        // Typed in lower case, the number is stored in upper case, as the next lookup expects.
        type(add, R.id.vehicle_number_input_add_vehicle, "ka02cd5678");
        add.findViewById(R.id.addVehicleButton).performClick();
        Map<?, ?> vehicle = stored("vehicles", "no", "KA02CD5678");
        assertEquals("FOUR_WHEELER", vehicle.get("type"));
        // The vehicle is tied to the signed-in resident's flat.
        assertEquals("soc1-A-101", vehicle.get("apartmentId"));
        assertTrue(await(() -> add.isFinishing() ? true : null));
    }

    @Test
    public void vehicleEntryLogsAreShown() {
        server.table("vehicles").put("vehLog", Map.of("id", "vehLog", "no", "KA05EF9999", "type", "TWO_WHEELER", "apartmentId", "soc1-A-101"));
        long now = System.currentTimeMillis();
        // The timestamps are two hours and one hour before now; pass3 belongs to a different
        // vehicle.
        server.table("rfidAudits").put("pass1", Map.of("vehicleId", "vehLog", "gateName", "Main gate", "action", "Entry", "timestamp", now - 7_200_000L));
        server.table("rfidAudits").put("pass2", Map.of("vehicleId", "vehLog", "gateName", "Back gate", "action", "Exit", "timestamp", now - 3_600_000L));
        server.table("rfidAudits").put("pass3", Map.of("vehicleId", "vehOther", "gateName", "Side gate", "action", "Entry", "timestamp", now));
        VehicleListActivity vehicles = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        android.widget.ListView list = vehicles.findViewById(R.id.vehicles_list);
        // Waits for the adapter, then finds the row whose text starts with the vehicle number.
        int at = await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).toString().startsWith("KA05EF9999")) return i;
            }
            return null;
        });
        // Clicked with no view, using the found index as both position and id.
        list.performItemClick(null, at, at);
        Intent logs = nextStarted(vehicles);
        // The logs screen receives the vehicle's record id, not its number.
        assertEquals("vehLog", logs.getStringExtra("vehicleId"));

        VehicleLogsActivity screen = Robolectric.buildActivity(VehicleLogsActivity.class, logs).setup().get();
        RecyclerView entries = screen.findViewById(R.id.logView);
        // Exactly two entries: pass3's vehicleId differs, so it is left out.
        assertEquals(2, (int) await(() -> entries.getAdapter().getItemCount() == 2 ? 2 : null));
        // Back gate, an hour ago, comes before Main gate, two hours ago: newest first.
        assertEquals(java.util.List.of("Back gate", "Main gate"), GateFlow.rowTexts(entries, R.id.vehicle_log_title_text));
    }

    @Test
    public void passwordIsChangedWhenBothEntriesAgreeAndSignsIn() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_password).performClick();
        // The sheet is found by its fragment tag once its view exists.
        View sheet = await(() -> {
            DialogFragment shown = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ResetPasswordSheetFragment");
            return shown == null ? null : shown.getView();
        });
        ((TextView) sheet.findViewById(R.id.etPassword)).setText("secret1");
        ((TextView) sheet.findViewById(R.id.etConfirmPassword)).setText("secret2");
        sheet.findViewById(R.id.btnReset).performClick();
        // A mismatch is reported at once by toast, with no request.
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());

        ((TextView) sheet.findViewById(R.id.etConfirmPassword)).setText("secret1");
        sheet.findViewById(R.id.btnReset).performClick();
        assertEquals("Password changed", await(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()) ? "Password changed" : null));

        com.app.nobrokerhood.app.AppState.INSTANCE.setAutoLoginModel(null); // no link of an earlier test signs in instead
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.et_username, "asha@example.com");
        type(signIn, R.id.et_password, "secret1");
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // Signing in with the email and the new password must lead to HomeActivity.
        assertEquals(HomeActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }

    @Test
    public void pendingResidentRemindsTheAdmin() {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ApprovalPendingFragment pending = new ApprovalPendingFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("apartmentId", "soc1-A-101");
        args.putString("personId", "person1");
        pending.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists for the click below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pending).commitNow();
        pending.getView().findViewById(R.id.button).performClick();

        // The reminder is counted under "apartmentId:personId", built from the two arguments; one
        // click gives 1.
        assertEquals(1, await(() -> server.table("approvalReminders").get("soc1-A-101:person1")));
        assertEquals("Reminder sent to your society admin",
                await(() -> "Reminder sent to your society admin".equals(ShadowToast.getTextOfLatestToast()) ? "Reminder sent to your society admin" : null));
        // assertNull on a label rather than a boolean means a visible progress view fails with the
        // name "progress".
        assertNull(host.findViewById(R.id.progress).getVisibility() == View.VISIBLE ? "progress" : null);
    }

    @Test
    public void tenantsAreAddedToTheOwnersFlat() {
        // The flat comes from the signed-in resident's selected apartment, so the screen opens on
        // their own flat.
        com.app.nobrokerhood.models.ResidentApartment flat = app.util2.DoorUtilities.getInstance().getSelectedResidentApartment();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddNewFlatActivity.class)
                .putExtra("SOCIETY", flat.getSociety()).putExtra("AREA", flat.getArea()).putExtra("APARTMENT", flat.getApartment());
        AddNewFlatActivity screen = Robolectric.buildActivity(AddNewFlatActivity.class, open).setup().get();
        assertEquals("A-101", ((TextView) screen.findViewById(R.id.add_flat_apartment)).getText().toString());
        screen.findViewById(R.id.add_flat_tenants).performClick();
        // The cast fixes await's type to View so performClick can be called on the result.
        await(() -> (View) screen.findViewById(R.id.image_view_add)).performClick();
        await(() -> screen.findViewById(R.id.confirmRelativeLayout));
        type(screen, R.id.nameEditText, "Neha Shah");
        type(screen, R.id.numberEditText, "9000033333");
        screen.findViewById(R.id.confirmRelativeLayout).performClick();
        // The list of tenants added so far; it appears after the first confirm.
        RecyclerView pending = await(() -> screen.findViewById(R.id.list));
        RecyclerView.ViewHolder more = pending.getAdapter().createViewHolder(pending, 1); // the "add more" row after the tenants
        // The holder is bound at the last position, where the add-more row sits after the tenants.
        pending.getAdapter().bindViewHolder(more, pending.getAdapter().getItemCount() - 1);
        more.itemView.performClick();
        await(() -> screen.findViewById(R.id.confirmRelativeLayout));
        type(screen, R.id.nameEditText, "Ravi Shah");
        type(screen, R.id.numberEditText, "9000044444");
        screen.findViewById(R.id.confirmRelativeLayout).performClick();
        // Confirming sends both tenants at once.
        await(() -> (View) screen.findViewById(R.id.confirmTextView)).performClick();

        Map<?, ?> tenant = stored("tenants", "name", "Neha Shah");
        assertTrue(tenant.get("phone").toString().endsWith("9000033333"));
        assertEquals("soc1-A-101", tenant.get("apartmentId"));
        assertTrue(stored("tenants", "name", "Ravi Shah").get("phone").toString().endsWith("9000044444"));
        // Adding tenants marks the owner's flat as LETOUT.
        assertEquals("LETOUT", ((Map<?, ?>) server.table("flats").get("soc1-A-101")).get("occupancy"));
        String added = screen.getString(R.string.tenants_added_successfully);
        assertEquals(added, await(() -> added.equals(ShadowToast.getTextOfLatestToast()) ? added : null));
    }

    @Test
    public void rentalAgreementIsUploaded() throws IOException {
        ActivityAddRentalAgreement screen = Robolectric.buildActivity(ActivityAddRentalAgreement.class).setup().get();
        // DatePickerDialog months start at 0, so 0 is January and 11 December; stored dates read
        // day/month/year with the month one higher.
        pickDate(screen.findViewById(R.id.startDate), 2026, 0, 1);
        pickDate(screen.findViewById(R.id.endDate), 2026, 11, 31);
        java.io.File pdf = new java.io.File(screen.getFilesDir(), "agreement.pdf");
        // The file only needs a PDF header and a .pdf name; its MIME type comes from the mapping
        // added next.
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        org.robolectric.Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // The screen's result handler is called directly with a content URI from the app's
        // FileProvider, as a file picker would return.
        screen.onActivityResult(1203, android.app.Activity.RESULT_OK, new Intent().setData(
                androidx.core.content.FileProvider.getUriForFile(screen, "com.app.nobrokerhood.provider", pdf)));
        screen.findViewById(R.id.addAndSaveButton).performClick();

        // The agreement is looked up by its start date in dd/MM/yyyy form.
        Map<?, ?> agreement = stored("rentalAgreements", "startDate", "01/01/2026");
        assertEquals("31/12/2026", agreement.get("endDate"));
        assertTrue(agreement.get("file").toString().endsWith(".pdf"));
        assertTrue(await(() -> screen.isFinishing() ? true : null));
    }

    /** Opens the field's date dialog and confirms this date; each click is handled before the next dialog. */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // updateDate sets the picker before the positive button is clicked.
        dialog.updateDate(year, month, day);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted, so the field is set before the next dialog opens.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
