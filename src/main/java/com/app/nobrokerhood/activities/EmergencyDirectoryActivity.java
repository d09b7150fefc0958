/*
 * Shows a paged, searchable list of emergency contacts for the user's society, fetched from the
 * emergency directory endpoint. onCreate binds the views, wires up the search box and the
 * RecyclerView, then requests page 1. Typing in the search box restarts from page 1, and scrolling
 * to the end makes LoadMoreScrollListener fetch the next page. Every fetch goes through
 * loadResidents, which shares the loading, lastPage and pageNumber fields with the scroll listener
 * and uses latestRequestId so that only the newest response changes the list. The search bar opens
 * and closes with a circular reveal, and once the call permission is granted the adapter places
 * the call.
 */
package com.app.nobrokerhood.activities;

import ClickListeners.ApiCallback;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ResidentResponse;

import app.adapters.EmergencyDirectoryAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PreferenceStore;

import app.util2.AppLogger;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

public class EmergencyDirectoryActivity extends PromotionBaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private EmergencyDirectoryAdapter adapter;
    private RelativeLayout searchContainer;
    private EditText searchField;
    private ProgressBar progressBar;
    private ImageView clearButton;
    private View emptyView;

    // variables for search and pagination
    private String searchQuery = "";
    private String societyId;
    /**
     * Set by loadResidents before each request and cleared by its non-stale callbacks; while it is
     * true the scroll listener requests nothing.
     */
    private boolean loading = false;
    /**
     * Once true, scrolling stops fetching; only a change to the search text resets it.
     */
    private boolean lastPage = false;
    /**
     * Sent as the length parameter, but the last-page test uses minResidentsPerPage, so a page of
     * 7 results is not the last page while a page of 4 is.
     */
    private int pageSize = 10;
    /**
     * The scroll listener increments this before each load, and onError rolls it back after a
     * failed later page.
     */
    private int pageNumber = 1;
    // A response with fewer residents than this marks the last page.
    private final int minResidentsPerPage = 5;
    /**
     * Holds only the page from the latest applied response, not everything on screen; the adapter
     * receives each page through setResidents or addResidents.
     */
    private List residents;
    // Incremented per request; only the response to the latest request is applied.
    private int latestRequestId = 0;


    /**
     * Default header text, replaced by the screen_title intent extra when one is present.
     */
    private String screenTitle = "Emergency Contacts";

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_directory;
    }


    @Override
    public void onBackPressed() {
        // Back closes the picture-in-picture card first, then the open search bar (through the
        // clear button, which also empties the query), and only after that leaves the screen.
        if (isPipVisible()) {
            closeCardView();
        } else if (searchContainer.getVisibility() == View.VISIBLE) {
            clearButton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();

        if (id == R.id.searchIcon) {
            //track event

            DoorUtilities.getInstance().logEventAsync("SocietyDirectory","SearchResidents",new HashMap<>());


            // Reveals the search bar from a point near its right edge, which the offset and end
            // padding pull left, then focuses the field for typing.
            animateReveal(searchContainer.getId(), 1, true, true);
            searchField.requestFocus();
            //toggle keyboard
            DoorUtilities.getInstance().toggleKeyboard(this);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_clear) {
            //clear search text
            searchField.setText("");
            // Emptying the text has already fired afterTextChanged, which reloads page 1 without a
            // query before the bar is hidden.
            animateReveal(searchContainer.getId(), 1, true, false);
            DoorUtilities.hideKeyboard(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();

        setupSearchField();

        setupRecyclerView();

        // Page 1 with an empty query, so loadResidents shows the blocking loader.
        loadResidents(1);
    }

    private void loadSocietyId() {
        // Cached in the field; loadResidents calls this only while societyId is still null.
        societyId = DoorUtilities.getInstance().getSocietyId(this);
    }

    private void setupRecyclerView() {

        residents = new ArrayList<>();

        // The adapter starts with this empty list; later pages reach it only through setResidents
        // and addResidents.
        adapter = new EmergencyDirectoryAdapter((ArrayList) residents, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager));
    }

    private void setupSearchField() {
        //search
        searchField = (EditText) findViewById(R.id.searchField);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, starts a fresh page-1 search;
                // responses still in flight are dropped because loadResidents bumps
                // latestRequestId.
                searchQuery = s.toString();
                pageNumber = 1;
                lastPage = false;
                loadResidents(pageNumber);
            }
        });
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_directory);
        View headerLayout = findViewById(R.id.header_layout);
        TextView headerTitleTV = (TextView) headerLayout.findViewById(R.id.headerTitle);

        if (getIntent() != null && getIntent().hasExtra("screen_title")) {
            screenTitle = getIntent().getStringExtra("screen_title");
        }

        headerTitleTV.setText(screenTitle);
        ImageView searchButtonIV = (ImageView) headerLayout.findViewById(R.id.searchIcon);
        progressBar = (ProgressBar) findViewById(R.id.pb_top);
        emptyView = findViewById(R.id.layout_no_data);

        searchButtonIV.setVisibility(View.VISIBLE);
        Drawable searchDrawable = getResources().getDrawable(R.drawable.search);
        searchButtonIV.setImageDrawable(searchDrawable);
        searchButtonIV.setColorFilter(getResources().getColor(R.color.white));
        searchButtonIV.setOnClickListener(this);


        searchContainer = (RelativeLayout) findViewById(R.id.searchContainer);
        headerLayout.findViewById(R.id.iv_back).setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // For each permission, a permission whose rationale the system would show is only logged
        // as denied; otherwise a granted CALL_PHONE enables the call, and a CALL_PHONE that is not
        // granted and has no rationale is stored as true under permission_call.
        boolean callPermissionGranted = false;
        for(String permission:permissions){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,permission)){
                //denied
                AppLogger.log("denied",permission);
            }else{
                if(ContextCompat.checkSelfPermission(this,permission) == PackageManager.PERMISSION_GRANTED){
                    //allowed
                    if(permission.equals(Manifest.permission.CALL_PHONE)){
                        callPermissionGranted = true;
                    }
                }else{
                    //set to never ask again
                    if(permission.equals(Manifest.permission.CALL_PHONE)){
                        PreferenceStore.getInstance().put(this,"permission_call",Boolean.TRUE);
                    }
                }
            }
        }

        if(callPermissionGranted){
            // The adapter places the call only after the permission has been confirmed here.
            adapter.callPhone();
        }
    }

    /**
     * Connects the generic end-of-list check to this activity's loading, lastPage and pageNumber
     * fields.
     */
    class LoadMoreScrollListener extends EndlessScrollListener {


        public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public boolean isLoading() {
            return EmergencyDirectoryActivity.this.loading;
        }

        @Override
        public boolean isLastPage() {
            return EmergencyDirectoryActivity.this.lastPage;
        }

        /**
         * Raises loading before the request so that further scroll events during the fetch don't
         * start duplicate loads.
         */
        @Override
        protected void loadMoreItems() {
            // Setting the loading flag to true
            EmergencyDirectoryActivity.this.loading = true;

            // Increment the page count in order to load the next page
            pageNumber++;

            // Load the next page
            reloadCurrentPage();
        }
    }

    /**
     * Loads whatever page pageNumber now holds.
     */
    private void reloadCurrentPage() {
        loadResidents(pageNumber);
    }

    /**
     * Scroll listener that asks its subclass whether a load is running or paging is over, and
     * calls loadMoreItems when the end of the list comes into view.
     */
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

        LinearLayoutManager layoutManager;

        public abstract boolean isLastPage();

        public abstract boolean isLoading();

        protected abstract void loadMoreItems();

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.getChildCount();
            int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading() && !isLastPage()) {
                // Fires when the on-screen child count plus the first visible position reaches the
                // item count. For example, 10 items with 6 children shown from position 4 give 6 +
                // 4 = 10, so the next page is requested. The >= 0 check skips the -1 position
                // reported when no item is laid out.
                if (firstVisibleItemPosition + lastVisibleItemPosition >= totalItemCount
                        && lastVisibleItemPosition >= 0) {

                    AppLogger.log(getTAG(), "onScrolled() loadMoreItems()");

                    loadMoreItems();
                }
            }
        }
    }

    /**
     * Runs a 220 ms circular reveal or hide on the given view, centred vertically and placed
     * horizontally at its width minus the offsets, with that same value as the radius. When
     * hiding, the view becomes GONE only after the animation ends; when showing, it is made
     * VISIBLE before the start so the reveal is drawn.
     */
    public void animateReveal(int toolbarId, int offsetX, boolean paddingEnd, final boolean showView) {
        //get the toolbar
        final View toolbar = findViewById(toolbarId);
        // get the width from the toolbar
        int width = toolbar.getWidth();

        if (offsetX > 0) {
            // Any positive offsetX subtracts search_field_width minus half of it in integer maths,
            // so 48 px gives 48 - 24 = 24 px; the size of offsetX itself is not used.
            width -= getResources().getDimensionPixelSize(R.dimen.search_field_width) - getResources().getDimensionPixelSize(R.dimen.search_field_width) / 2;
        }

        if (paddingEnd) {
            width -= getResources().getDimensionPixelSize(R.dimen.padding_small);
        }

        //centre on the y axis
        int x = width;
        int y = toolbar.getHeight() / 2;

        Animator anim;
        if (showView) {
            //grow from a zero radius
            anim = ViewAnimationUtils.createCircularReveal(toolbar, x, y, 0, width);
        } else {
            //hide at x (right)
            anim = ViewAnimationUtils.createCircularReveal(toolbar, x, y, width, 0);
        }
        anim.setDuration(220L);

        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showView) {
                    super.onAnimationEnd(animation);
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
        //show the toolbar if we are going to reveal
        if (showView) {
            toolbar.setVisibility(View.VISIBLE);
        }
        anim.start();
    }

    /**
     * Fetches one page for societyId and the current searchQuery, and its callbacks replace or
     * extend the adapter's list depending on the page number.
     */
    public void loadResidents(final int pageNumber) {

        // Later pages show the small top progress bar, while an unfiltered first page uses the
        // blocking loader further down.
        if (pageNumber > 1) {
            progressBar.setVisibility(View.VISIBLE);
        }

        loading = true;
        // Captured for each request so its callbacks can tell whether a newer request has been
        // sent since.
        final int requestId = ++latestRequestId;

        if (societyId == null) {
            loadSocietyId();
        }

        ApiCallback<ResidentResponse> callback = new ApiCallback<ResidentResponse>() {

            @Override
            public void onSuccess(ResidentResponse response) {

                // A stale response is ignored entirely, leaving loading and the progress bar to
                // the newer request.
                if (requestId != latestRequestId) {
                    return;
                }

                try {
                    // A null or short page ends paging; with minResidentsPerPage at 5, a page of 4
                    // stops further loads.
                    if (response.getData() == null || response.getData().size() < minResidentsPerPage) {
                        lastPage = true;
                    }

                    loading = false;
                    progressBar.setVisibility(View.GONE);

                    residents = response.getData();

                    if (EmergencyDirectoryActivity.this.residents.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Page 1 replaces the adapter's list (a first load or a new search), and
                        // later pages are appended.
                        if (pageNumber > 1) {
                            adapter.addResidents(residents);
                        } else {
                            adapter.setResidents(residents);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        //display message for result not found
                        if (pageNumber == 1 && searchQuery.length() > 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (final Exception e) {

                    e.printStackTrace();

                    // If processing throws, the empty view is shown only when the stored page is
                    // empty and this was page 1, and the progress bar is then hidden.
                    if (EmergencyDirectoryActivity.this.residents != null && EmergencyDirectoryActivity.this.residents.size() == 0 && pageNumber == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    if (progressBar != null && progressBar.isEnabled()) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

                if (requestId != latestRequestId) {
                    return;
                }

                loading = false;
                if (pageNumber > 1) {
                    // Undoes the increment from loadMoreItems so the next scroll retries the same
                    // page: a failed page 3 sets the field back to 2, and the next scroll asks for
                    // 3 again.
                    EmergencyDirectoryActivity.this.pageNumber = pageNumber - 1;
                }

                if (EmergencyDirectoryActivity.this.residents != null && EmergencyDirectoryActivity.this.residents.size() == 0 && pageNumber == 1) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                if (progressBar != null && progressBar.isEnabled()) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        String query = "";

        // Society, page number, page size and, when the query is not empty, the URL-encoded search
        // text; buildQueryString turns these into the URL suffix.
        Map queryItems = new HashMap<>();
        queryItems.put("societyId", societyId);
        queryItems.put("page", "" + pageNumber);
        queryItems.put("length", "" + pageSize);
        if (searchQuery.length() > 0) {
            final String val = URLEncoder.encode(searchQuery);
            queryItems.put("query", val);
        }
        query += DoorUtilities.getInstance().buildQueryString(queryItems);

        ApiRequest apiRequest = new ApiRequest<>(ApiUrls.EMERGENCY_DIRECTORY + query, new HashMap<>(), Request.Method.GET, callback, ResidentResponse.class);


        // Only the initial unfiltered load blocks with a Loading dialog; searches and later pages
        // run without it.
        if (searchQuery.length() <= 0 && pageNumber <= 1) {
            apiRequest.executeWithLoader("Loading...", getSupportFragmentManager());
        } else {
            apiRequest.execute();
        }

    }

    @Override
    public String getActivityName() {
        return EmergencyDirectoryActivity.class.getSimpleName();
    }
}
