/*
 * Shows one notice and lets the user save or unsave it. onCreate registers the save-result
 * observer first and then finds the notice. It uses the static BaseActivity.noticeBoard when the
 * ids fit, otherwise it searches the society list fetched through NoticeBoardViewModel, and
 * otherwise it closes. showNotice fills the views and sets the notice field that toggleSave and
 * the save observer both read, so save taps do nothing until it has run. finish hands the last
 * save state back to the caller only if a save succeeded.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.Attachment;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.Notice;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardDetailViewModel;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardViewModel;
import com.bumptech.glide.Glide;

import app.support.ResourceStatus;
import app.util2.DoorUtilities;

/**
 * One notice in full. Opened from the notice list (the notice is in BaseActivity.noticeBoard), or
 * from a link or the web home with only its id ("noticeId" or "notice_list_hybrid"), in which case
 * the notice is looked up in the society's list. Opening marks it read; Save toggles it, and the
 * change goes back to the list as the "isSaved" extra ("Saved" or "unsaved").
 */
public class NoticeBoardDetailsActivity extends NoticeBoardDetailsInjectableActivity {

    private NoticeBoardDetailViewModel detailViewModel;
    private Notice notice;
    /**
     * This stays null until a save succeeds. It then holds the state after the last successful
     * toggle, so saving and then unsaving still returns "unsaved".
     */
    private String savedChange;
    private Button saveButton;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notice_board_details;
    }

    @Override
    public String getActivityName() {
        return "NoticeBoardDetailsActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailViewModel = new ViewModelProvider(this).get(NoticeBoardDetailViewModel.class);
        saveButton = findViewById(R.id.notice_detail_save);
        progressBar = findViewById(R.id.notice_detail_progress);
        findViewById(R.id.notice_detail_back).setOnClickListener(v -> onBackPressed());
        saveButton.setOnClickListener(v -> toggleSave());

        detailViewModel.getSaveResult().observe(this, result -> {
            progressBar.setVisibility(View.GONE);
            if (result.getStatus() == ResourceStatus.SUCCESS && result.getData() != null && result.getData().getSts() == 1) {
                if (notice == null) return;
                // The reply carries no state, so the local flag is flipped: a notice whose flag
                // was false or null becomes saved.
                boolean saved = !Boolean.TRUE.equals(notice.getSave());
                notice.setSave(saved);
                savedChange = saved ? "Saved" : "unsaved";
                showSaveState();
            } else {
                // A failed save toasts the result message, or an empty string when there is none,
                // and leaves the flag as it was.
                DoorUtilities.getInstance().showToast(result.getMessage() != null ? result.getMessage() : "", this);
            }
        });

        String noticeId = getIntent().getStringExtra("noticeId");
        // When both extras are present, "noticeId" wins.
        if (noticeId == null) noticeId = getIntent().getStringExtra("notice_list_hybrid");
        Notice fromList = BaseActivity.noticeBoard;
        // For example, a static notice "n1" with no id extra is shown directly. An id extra of
        // "n2" fetches the list instead, so the static notice is never shown under another id.
        if (fromList != null && (noticeId == null || noticeId.equals(fromList.getId()))) {
            showNotice(fromList);
        } else if (noticeId != null) {
            findNotice(noticeId);
        } else {
            // With no notice and no id there is nothing to show.
            finish();
        }
    }

    private void findNotice(String noticeId) {
        progressBar.setVisibility(View.VISIBLE);
        NoticeBoardViewModel listViewModel = new ViewModelProvider(this).get(NoticeBoardViewModel.class);
        listViewModel.getNoticeBoardList().observe(this, result -> {
            // LOADING updates are skipped, so the spinner stays up until a final result arrives.
            if (result.getStatus() == ResourceStatus.LOADING) return;
            progressBar.setVisibility(View.GONE);
            Notice found = null;
            if (result.getData() != null) {
                // Only the notices in this one reply are searched. The last one with a matching id
                // wins, and if none matches the not-found toast is shown.
                for (Notice n : result.getData().getNoticeBoardList()) {
                    if (noticeId.equals(n.getId())) found = n;
                }
            }
            if (found != null) {
                showNotice(found);
            } else {
                DoorUtilities.getInstance().showToast(getString(R.string.notice_detail_not_found), this);
            }
        });
        DoorUtilities utilities = DoorUtilities.getInstance();
        String societyId = utilities.getSocietyId(this);
        String apartmentId = utilities.getSelectedApartment() != null ? utilities.getSelectedApartment().getId() : "";
        // A missing society or flat id is sent as an empty string rather than null.
        listViewModel.getAllNotices(societyId != null ? societyId : "", 1, 100, apartmentId, "", false, false, "");
    }

    private void showNotice(Notice notice) {
        this.notice = notice;
        ((TextView) findViewById(R.id.notice_detail_type)).setText(notice.getNoticeType() != null ? notice.getNoticeType() : "");
        ((TextView) findViewById(R.id.notice_detail_subject)).setText(notice.getSubject() != null ? notice.getSubject() : "");
        ((TextView) findViewById(R.id.notice_detail_date)).setText(notice.getCreatedOn() != null
                ? DateFormat.format("dd MMM yyyy, hh:mm a", notice.getCreatedOn()).toString() : "");
        ((TextView) findViewById(R.id.notice_detail_text)).setText(!TextUtils.isEmpty(notice.getRichText())
                ? Html.fromHtml(notice.getRichText(), Html.FROM_HTML_MODE_COMPACT)
                : (notice.getText() != null ? notice.getText() : ""));
        // The full-screen image is only a fallback. The first attachment whose file type starts
        // with "image", such as "image/png", replaces it.
        String imageUrl = notice.getFullScreenImage();
        // The count includes every attachment, images too.
        int attachmentCount = 0;
        if (notice.getAttachments() != null) {
            attachmentCount = notice.getAttachments().size();
            for (Attachment attachment : notice.getAttachments()) {
                if (attachment.getFileType() != null && attachment.getFileType().startsWith("image")) {
                    imageUrl = attachment.getFileUrl();
                    break;
                }
            }
        }
        ((TextView) findViewById(R.id.notice_detail_attachments)).setText(attachmentCount == 0 ? ""
                : getString(R.string.notice_detail_attachments, attachmentCount));
        // With no image URL, the view keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView imageView = findViewById(R.id.notice_detail_image);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(imageView);
        }
        showSaveState();
        // The list marks its row read before this screen starts, so the flag cannot tell here.
        if (notice.getId() != null) {
            // A read is sent every time a notice is shown, and the local flag is set without
            // waiting for the reply.
            detailViewModel.readNotice(notice.getId());
            notice.setRead(true);
        }
    }

    private void showSaveState() {
        // A null save flag shows as not saved.
        saveButton.setText(Boolean.TRUE.equals(notice.getSave()) ? R.string.notice_detail_saved : R.string.notice_detail_save);
    }

    private void toggleSave() {
        if (notice == null || notice.getId() == null) return;
        progressBar.setVisibility(View.VISIBLE);
        // This requests the opposite of the current flag. The flag itself changes only in the save
        // observer, and only on success.
        detailViewModel.saveNoticeById(notice.getId(), !Boolean.TRUE.equals(notice.getSave()));
    }

    @Override
    public void finish() {
        if (savedChange != null) {
            // The result is set only when a save succeeded. Otherwise nothing is set here.
            setResult(RESULT_OK, new Intent().putExtra("isSaved", savedChange));
        }
        super.finish();
    }
}
