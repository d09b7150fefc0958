/*
 * Robolectric tests that drive community screens end to end against the backend server that the
 * sign-in helpers start. Each test first signs a person in through IntercomFlow, GateFlow or
 * CommunityJobsTest, then builds an activity, taps through its views, and answers any started
 * intent by hand. The checks read one of four things: the adapters, the next started intent, the
 * request recorded by the shadowed DownloadManager, or what the app wrote to Firebase and its
 * storage. Because rows and fragments appear asynchronously, almost every lookup goes through
 * StartFlow.await, whose supplier returns null until the wanted view or value exists.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.CommunityJobsTest.option;
import static com.app.nobrokerhood.activities.CommunityJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.admin.ui.AdminActivity;
import com.app.nobrokerhood.admin.ui.StaffDetailsFragment;
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.SocietyDocumentsActivity;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import gallery.PickedImage;
import server.BackendServer;

/** Community jobs beside CommunityJobsTest: own documents and the document sheet, the directory hub, a forum post with a picture, staff details. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMoreJobsTest {

    @Test
    public void documentIsAddedListedAndDownloaded() throws Exception {
        // The returned server is kept because the expected download link below is built from its
        // baseUrl.
        BackendServer server = IntercomFlow.resident("person-mydocs");
        Context app = RuntimeEnvironment.getApplication();
        MyDocumentActivity screen = Robolectric.buildActivity(MyDocumentActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.my_document_recycler);
        // Tapping the first row opens the document-type chooser, a dialog fragment found by its
        // tag "DocumentTypeFragment"; its list is awaited too, since it fills after the dialog
        // shows.
        StartFlow.tap(StartFlow.await(() -> list.getChildAt(0)));
        DialogFragment types = (DialogFragment) StartFlow.await(() -> screen.getSupportFragmentManager().findFragmentByTag("DocumentTypeFragment"));
        RecyclerView typeList = types.requireView().findViewById(R.id.document_type_list_recycler_view);
        StartFlow.await(() -> typeList.getChildAt(0)).performClick();
        // Picking a type starts a GET_CONTENT picker; no picker runs here, so the test answers
        // that intent itself with a file URI.
        Intent pick = StartFlow.nextStarted(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File pdf = new File(screen.getFilesDir(), "lease.pdf");
        // The file holds only a minimal PDF header, which is enough content for the screen to read
        // and upload.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        // Robolectric's MimeTypeMap knows no extensions until mappings are added, so "pdf" is
        // registered for the screen to resolve the picked file's type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // The authority must match a provider declared by the app, or getUriForFile throws
        // IllegalArgumentException.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(screen, "com.app.nobrokerhood.provider", pdf)));
        // A file URL on the first document means the upload has finished and the adapter holds the
        // server's answer.
        assertNotNull(StartFlow.await(() -> screen.getDocumentAdapter().getDocuments().get(0).getFileUrl()));

        // A second, fresh activity loads the list from the server again, so its rows prove the
        // document was stored and not just kept in the first screen.
        RecyclerView reopened = Robolectric.buildActivity(MyDocumentActivity.class).setup().get().findViewById(R.id.my_document_recycler);
        // The ternary returns null until both rows are bound, so await keeps polling instead of
        // reading a half-filled list.
        assertEquals("Aadhaar card", StartFlow.await(() -> reopened.getAdapter().getItemCount() == 2
                ? GateFlow.rowTexts(reopened, R.id.typeNameText).get(0) : null));
        assertEquals("1 File", GateFlow.rowTexts(reopened, R.id.fileCountText).get(0));

        // the society's file: its sheet downloads it from its link
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        SocietyDocumentsActivity documents = Robolectric.buildActivity(SocietyDocumentsActivity.class).setup().get();
        RecyclerView files = documents.findViewById(R.id.resultsList);
        View parking = StartFlow.await(() -> files.getChildCount() == 2 ? files.getChildAt(0) : null);
        assertEquals("Parking plan.pdf", ((TextView) parking.findViewById(R.id.tvFileName)).getText().toString());
        StartFlow.tap(parking.findViewById(R.id.optionMenu));
        DialogFragment sheet = (DialogFragment) StartFlow.await(() -> documents.getSupportFragmentManager().findFragmentByTag("DocumentRepositoryBottomSheet"));
        StartFlow.tap(sheet.requireView().findViewById(R.id.document_option_download));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadowed DownloadManager records each enqueued request; request 0 must point at the
        // server's document-repository file endpoint for id "soc1-doc3".
        assertEquals(server.baseUrl() + "api/v1/secured/document-repository/file/soc1-doc3",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void directoryHubOpensResidentDirectory() throws Exception {
        // HomeGridTest.open taps the "Directory" tile on the home grid of the signed-in number and
        // returns the ActivityDynamicDirectory it started.
        Activity hub = HomeGridTest.open(GateFlow.home("9876543210"), "Directory", ActivityDynamicDirectory.class);
        RecyclerView items = hub.findViewById(R.id.rv_directory);
        // The hub's rows must appear in exactly this order; the check waits until at least one
        // child is laid out.
        assertEquals(List.of("Residents", "Staff", "Committee", "Guards", "Emergency numbers"),
                StartFlow.await(() -> items.getChildCount() > 0 ? GateFlow.rowTexts(items, R.id.title_view) : null));
        // The click goes to the row's card_view, which holds the listener, rather than to the row
        // itself.
        StartFlow.tap(items.getChildAt(0).findViewById(R.id.card_view));
        Intent opened = StartFlow.nextStarted(hub);
        assertEquals(ResidentDirectoryActivity.class.getName(), opened.getComponent().getClassName());
        // The target screen takes its title from the "screen_title" extra, so the row's label
        // travels with the intent.
        assertEquals("Residents", opened.getStringExtra("screen_title"));
    }

    @Test
    public void forumPostCarriesPictureFromLibrary() throws Exception {
        IntercomFlow.resident("person-forumpic");
        // Camera, media and storage permissions are granted so the attach flow goes straight to
        // its source dialog without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartNewForumActivity screen = Robolectric.buildActivity(StartNewForumActivity.class).setup().get();
        StartFlow.tap(screen.findViewById(R.id.layout_attach_image));
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the source list is the library choice, as the AlbumSelectActivity check
        // below confirms.
        sources.getListView().performItemClick(null, 1, 1);
        Intent album = StartFlow.nextStarted(screen);
        assertEquals(AlbumSelectActivity.class.getName(), album.getComponent().getClassName());

        File photo = new File(screen.getFilesDir(), "garden.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written so that the screen gets a decodable image to
            // compress and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<PickedImage> picked = new ArrayList<>(List.of(new PickedImage(photo.getPath())));
        // The picker is built from the same intent plus an "images" extra, and only created; its
        // result code and intent are then handed back to the forum screen as if the user had
        // chosen the photo.
        Activity picker = Robolectric.buildActivity(AlbumSelectActivity.class, new Intent(album).putParcelableArrayListExtra("images", picked)).create().get();
        shadowOf(screen).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView media = screen.findViewById(R.id.recyclerview_images);
        // One item in the media list means the picked photo was accepted and previewed.
        assertNotNull(StartFlow.await(() -> media.getAdapter().getItemCount() == 1 ? media : null));

        StartFlow.type(screen, R.id.edittext_title, "Garden cleanup");
        StartFlow.type(screen, R.id.edittext_description, "Photos of the lawn before the drive");
        StartFlow.tap(screen.findViewById(R.id.textView_post));
        // A one-element array lets the anonymous listener store its finding, because a lambda or
        // inner class can only capture effectively final locals.
        Object[] post = new Object[1];
        // The listener scans every post under "chat/soc1/forum" and keeps the image list of the
        // post whose title matches the one just typed.
        FirebaseDatabase.getInstance().getReference().child("chat/soc1/forum").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    if ("Garden cleanup".equals(child.child("title").getValue())) post[0] = child.child("imageUrlList").getValue();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The post stores its image URLs as one JSON array string, so it is parsed before its
        // first entry is checked.
        String urls = (String) StartFlow.await(() -> post[0]);
        String url = new org.json.JSONArray(urls).getString(0);
        assertTrue(url, url.contains("/storage/files/") && url.endsWith("_image.jpg"));
        // Skipping past "/storage/" (9 characters) leaves the storage path, for example
        // "files/x_image.jpg", under which the uploaded bytes must exist.
        assertNotNull(com.google.firebase.storage.FirebaseStorage.getStoredBytes(url.substring(url.indexOf("/storage/") + 9)));
    }

    @Test
    public void picturesAfterAFailedOneAreStillUploaded() throws Exception {
        IntercomFlow.resident("person-forumfail");
        StartNewForumActivity screen = Robolectric.buildActivity(StartNewForumActivity.class).setup().get();
        File photo = new File(screen.getFilesDir(), "lawn.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The link of the first picture could not be fetched (the network dropped); the next one is still uploaded.
        ArrayList<PickedImage> queue = new ArrayList<>(List.of(new PickedImage(photo.getPath()), new PickedImage(photo.getPath())));
        // The failure listener wraps a success listener that holds a queue of two copies of the
        // same photo; failing it simulates losing the first picture's link.
        new ImageUploadFailureListener(new ImageUploadSuccessListener(screen, new android.app.ProgressDialog(screen), queue))
                .onFailure(new java.io.IOException("network lost"));
        // One URL after the failure shows that the second picture in the queue was still uploaded,
        // and the toast shows that the failure was reported.
        assertNotNull(StartFlow.await(() -> screen.imageUrls.size() == 1 ? true : null));
        assertEquals(screen.getString(R.string.error_try_again), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // So is the one after a picture whose upload failed.
        screen.uploadImages(new ArrayList<>(List.of(new PickedImage(new File(screen.getFilesDir(), "gone.jpg").getPath()), new PickedImage(photo.getPath()))));
        assertNotNull(StartFlow.await(() -> screen.imageUrls.size() == 2 ? true : null));
    }

    @Test
    public void staffApprovalShowsStaffDetails() throws Exception {
        CommunityJobsTest.admin("person-admin3");
        AdminActivity screen = Robolectric.buildActivity(AdminActivity.class).setup().get();
        // The approvals menu and then its service section are opened through
        // CommunityJobsTest.option, which finds an entry by its string resource.
        StartFlow.tap(option(screen, R.string.admin_approvals));
        StartFlow.tap(option(screen, R.string.admin_service_approvals));
        // The top fragment's view exists only after the transaction commits, so the ternary keeps
        // await polling until then.
        RecyclerView staff = StartFlow.await(() -> top(screen).getView() == null ? null : (RecyclerView) top(screen).requireView().findViewById(R.id.recycler_view));
        // Every bound row is scanned for the expected staff name; null until that row has been
        // bound.
        View lakshmi = StartFlow.await(() -> {
            for (int i = 0; i < staff.getChildCount(); i++) {
                if ("Lakshmi".contentEquals(((TextView) staff.getChildAt(i).findViewById(R.id.staff_approval_name)).getText())) return staff.getChildAt(i);
            }
            return null;
        });
        StartFlow.tap(lakshmi);
        // The details fragment must be on top and have a view before its fields can be read.
        Fragment details = StartFlow.await(() -> top(screen) instanceof StaffDetailsFragment && top(screen).getView() != null ? top(screen) : null);
        assertEquals("Lakshmi", ((TextView) details.requireView().findViewById(R.id.staff_details_name)).getText().toString());
        assertEquals("Maid", ((TextView) details.requireView().findViewById(R.id.staff_details_type)).getText().toString());
        // The info text only has to contain the flat number, not match a fixed format.
        assertTrue(((TextView) details.requireView().findViewById(R.id.staff_details_info)).getText().toString().contains("A-101"));
    }
}
