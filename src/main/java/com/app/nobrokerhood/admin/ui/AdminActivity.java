/*
 * Hosts the admin screens and is reachable only when the stored "is_admin" preference is true;
 * otherwise the activity finishes at once. On a fresh start it adds a first fragment into the
 * fragment container, picked from the launch intent with AdminOptionsFragment as the default.
 * Activity results and permission results are forwarded by hand to the admin fragments that are
 * attached. Back presses first close the picture-in-picture card, then let a visible
 * PostNoticeFragment refuse the exit. The "Format" menu item opens the rich text editor of the
 * PostNoticeFragment held in currentFragment.
 */
package com.app.nobrokerhood.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.PromotionBaseActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.PostNoticeBlocksDialog;
import com.app.nobrokerhood.fragments.ResidentApprovalFragment;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.AdminSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PreferenceStore;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

public class AdminActivity extends PromotionBaseActivity implements MenuItem.OnMenuItemClickListener, PostNoticeFragment.OnFragmentActionListener {
    public static String deepLinkData;
    public static SummaryCache summaryCache;
    /**
     * Set by showOptionsFragment and by onAttachFragment, and read by onMenuItemClick to find the
     * post-notice screen.
     */
    private SuperFragment currentFragment;

    /**
     * Stays empty unless the launch intent carries a "hybridUrl" extra.
     */
    private String hybridUrl = "";

    /**
     * Adds the fragment without a back stack entry, so back from it leaves the activity.
     */
    private void showOptionsFragment() {
        currentFragment = new AdminOptionsFragment();
        FragmentManager fm = getSupportFragmentManager();
        if (!TextUtils.isEmpty(hybridUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("hybridUrl", hybridUrl);
            currentFragment.setArguments(bundle);
        }
        fm.beginTransaction().add(R.id.id_fragment_container, currentFragment).commit();
    }

    public static Intent createIntent(Context context, String deepLinkData) {
        Intent intent = new Intent(context, AdminActivity.class);
        // The extra is stored under "DEEP_LINK_DATA"; this method does not set the static
        // deepLinkData field.
        intent.putExtra("DEEP_LINK_DATA", deepLinkData);
        return intent;
    }

    private void readHybridUrl() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("hybridUrl")) {
            hybridUrl = intent.getStringExtra("hybridUrl");
        }

    }

    @Override
    public void onAttachmentRequested() {
        // Goes through onBackPressed so the picture-in-picture and post-notice checks still apply.
        onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch while a view holds focus hides the soft keyboard before normal dispatch.
        if (getCurrentFocus() != null) {
            DoorUtilities.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getActivityName() {
        return "AdminActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_admin;
    }

    public boolean canExitPostNotice() {
        // Defaults to true, so back proceeds when no post-notice screen is showing or when
        // handleBack throws.
        boolean canExit = true;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PostNoticeFragment.TAG);
        try {
            if (fragment instanceof PostNoticeFragment && fragment.isAdded() && fragment.isVisible()) {
                canExit = ((PostNoticeFragment) fragment).handleBack();
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
        return canExit;
    }

    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // add rather than replace keeps earlier fragments in the container under the new one.
        ft.add(R.id.id_fragment_container, fragment);
        // A null tag means no back stack entry, so back cannot pop this fragment.
        if (tag != null) {
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        super.onActionModeFinished(actionMode);
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        super.onActionModeStarted(actionMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                // Only these fragment types receive the result; any other attached fragment does
                // not.
                if (fragment instanceof PostNoticeFragment || fragment instanceof ResidentApprovalFragment
                        || fragment instanceof ServiceApprovalFragment || fragment instanceof StaffApprovalFragment
                        || fragment instanceof StaffDetailsFragment || fragment instanceof AdminSectionFragment || fragment instanceof PostNoticeBlocksDialog)
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only a PostNoticeFragment replaces currentFragment, so the "Format" menu item reaches
        // the screen being attached.
        if (fragment instanceof PostNoticeFragment)
            this.currentFragment = (SuperFragment) fragment;
    }


    @Override
    public void onBackPressed() {
        if (isPipVisible()) {
            closeCardView();
        } else {
            if (canExitPostNotice()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the admin flag the activity closes before any fragment is added.
        if (!PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "is_admin", false)) {
            finish();
            return;
        } else {
            readHybridUrl();
            // On recreation the fragment manager restores the earlier fragments, so adding one
            // here would stack a duplicate.
            if (savedInstanceState != null) {
                return;
            }
            Fragment fragment;
            Intent intent = getIntent();
            if (intent != null) {
                // The intent's extras become the fragment's arguments, so a "hybridUrl" extra
                // reaches it the same way showOptionsFragment passes it.
                fragment = DoorUtilities.getFragmentFromIntent(this, new AdminOptionsFragment());
                fragment.setArguments(intent.getExtras());
                showFragment(fragment, null);
            } else {
                showOptionsFragment();
            }

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item is matched by its visible title, and the click is always reported as consumed.
        if (item.getTitle().equals("Format")) {
            if (this.currentFragment instanceof PostNoticeFragment)
                ((PostNoticeFragment) currentFragment).showRichTextEditor();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                // The forwarding list is narrower here than in onActivityResult:
                // AdminSectionFragment and PostNoticeBlocksDialog are left out.
                if (fragment instanceof PostNoticeFragment || fragment instanceof ResidentApprovalFragment
                        || fragment instanceof ServiceApprovalFragment || fragment instanceof StaffApprovalFragment
                        || fragment instanceof StaffDetailsFragment)
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Keeps one summary list per community id; a second put for the same id replaces the first.
     */
    public static class SummaryCache {

        private Map<String, List<AdminSummary>> summaries = new HashMap<>();

        public List<AdminSummary> getSummary(String communityId) {
            // Returns null for a community that has not been stored.
            return summaries.get(communityId);
        }

        public void putSummary(String communityId, List<AdminSummary> summary) {
            this.summaries.put(communityId, summary);
        }

    }
}
