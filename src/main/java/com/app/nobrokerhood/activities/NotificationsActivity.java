/*
 * Fills a RecyclerView from a paged notifications endpoint and passes call-permission grants on to
 * its adapter. fetchNotifications builds the URL from currentPage and pageSize and appends each
 * successful page to the list the adapter was created with. The scroll listener reads isLoading
 * and isLastPage to decide when to ask for the next page. The page counter is advanced before a
 * load-more request and stepped back if that request fails, so a later scroll retries the same
 * page.
 */
package com.app.nobrokerhood.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.MessageListModel;

import java.util.ArrayList;
import java.util.List;

import app.adapters.NotificationsAdapter;
import network.ResponseCallback;
import prefs.PreferenceStore;
import utils.ApiConstants;
import app.util2.ApiRequest;
import app.util2.AppLogger;
import app.support.PaginationScrollListener;

/**
 * Shows notifications one page at a time, loading the next page when the list scrolls near its
 * end. The empty view is shown when nothing loads or a request fails before any item loads.
 */
public class NotificationsActivity extends PromotionBaseActivity implements View.OnClickListener {
    LinearLayoutManager layoutManager;
    private RecyclerView notificationsList;
    private NotificationsAdapter adapter;
    private TextView titleView;
    /**
     * Raw list handed to the adapter at construction; pages are appended to it, and
     * notifyDataSetChanged redraws the list.
     */
    private List notifications = new ArrayList<>();
    private boolean isLoading = false, isLastPage = false;
    /**
     * One-based page number, sent as pageNo.
     */
    private int currentPage = 1;
    private final int pageSize = 20;
    private View emptyView;

    @Override
    public String getActivityName() {
        return "NotificationsActivity";
    }

    //setting layout

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notifications;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            findViewById(R.id.header_layout).findViewById(R.id.back_button).setOnClickListener(this);
            notificationsList = findViewById(R.id.recycler_view);
            titleView = findViewById(R.id.page_title);
            titleView.setText("Notifications");
            adapter = new NotificationsAdapter(notifications, this);
            layoutManager = new LinearLayoutManager(this);
            notificationsList.setLayoutManager(layoutManager);
            notificationsList.setItemAnimator(new DefaultItemAnimator());
            notificationsList.addItemDecoration(
                    new DividerItemDecoration(notificationsList.getContext(), layoutManager.getOrientation())
            );
            notificationsList.setAdapter(adapter);


            emptyView = findViewById(R.id.empty_view);
            ImageView emptyIcon = findViewById(R.id.empty_icon);
            TextView emptyHeading = findViewById(R.id.empty_heading);
            TextView emptyMessage = findViewById(R.id.empty_message);
            emptyIcon.setImageResource(R.drawable.ic_notifications_empty);
            emptyHeading.setText(R.string.no_notifications);
            emptyMessage.setVisibility(View.GONE);

            // The first page is requested before the scroll listener exists and while isLoading is
            // still false, so if it fails, currentPage stays at 1.
            fetchNotifications();

            notificationsList.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                protected void loadMoreItems() {
                    // Set before the request so the listener does not start a second load while
                    // this one is pending.
                    NotificationsActivity.this.isLoading = true;
                    currentPage += 1;
                    fetchNotifications();
                }

                @Override
                public boolean isLastPage() {
                    return NotificationsActivity.this.isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return NotificationsActivity.this.isLoading;
                }

                @Override
                public int getTotalPageCount() {
                    return 1;
                }
            });
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) { //back
            onBackPressed();
        }
    }


    private void fetchNotifications() {
        ResponseCallback<MessageListModel> callback = new ResponseCallback<MessageListModel>() {
            @Override
            public void onSuccess(MessageListModel response) {
                try {
                    notifications.addAll(response.getData());
                    // A page shorter than the page size is the last one
                    if (response.getData().size() < pageSize) {
                        isLastPage = true;
                    }
                    if (notifications.size() > 0) {
                        notificationsList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                    } else {
                        notificationsList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    // Any exception while handling the reply, such as missing data, swaps the list
                    // for the empty view, whatever items were already loaded.
                    notificationsList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Only a load-more request sets isLoading, so only such a request steps the page
                // back; the next scroll then asks for the same page again.
                if (isLoading) {
                    isLoading = false;
                    currentPage -= 1;
                }
                // Items already loaded stay visible after a failed load-more.
                if (notifications.isEmpty()) {
                    notificationsList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        // For page 2 this appends "pageNo=2&pageSize=20" to the base URL.
        String url = ApiConstants.NOTIFICATIONS_URL + "pageNo=" + currentPage + "&pageSize=" + pageSize;

        new ApiRequest<>(url, null, Request.Method.GET, callback, MessageListModel.class).execute("Please wait...", getSupportFragmentManager());
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissionArray, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionArray, grantResults);

        boolean callPermission = false;
        // Each permission goes one of three ways: if a rationale can still be shown, it is only
        // logged as denied; a granted CALL_PHONE sets the flag; a denial with no rationale is
        // treated as never-ask-again, and for CALL_PHONE "permission_call" is saved as true.
        for (String permission : permissionArray) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                AppLogger.log("denied", permission);
            } else {
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {

                    if (permission.equals(Manifest.permission.CALL_PHONE)) {

                        callPermission = true;
                    }
                } else { //"never ask again"
                    if (permission.equals(Manifest.permission.CALL_PHONE)) {
                        PreferenceStore.getInstance()
                                .saveValue(this, "permission_call", true);
                    }
                }
            }
        }
        // The adapter is told once after the loop, however many permissions the array held.
        if (callPermission) {
            adapter.onCallPermissionGranted();
        }
    }
}
