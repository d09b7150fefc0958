/*
 * Runs the maintenance payment screen by reading the launch intent and putting one root fragment
 * into the pip holder container. onCreate collects the society and apartment ids plus the screen,
 * invoice and receipt extras. When either id is missing it falls back to the stored society and
 * the selected apartment. Club societies get ClubMaintenanceFragment. Other societies get
 * MaintenancePaymentFragment, built from those fields, with the transaction history stacked on top
 * when the extra screen asks for it. Back presses close the card view first, then pop the back
 * stack or finish, and activity results go to any club fragment.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.SocietyFeatureEnum;

public class MaintenanceActivity extends BaseMaintenanceActivity {

    public String featureName = "";
    public String invoiceId = "";
    public String receiptId = "";
    private String societyId = "";
    private String apartmentId = "";
    private String extraScreen = "";
    private Invoice selectedInvoice;
    private boolean isInstantPayment = false;
    private boolean fromBooking = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_maintenance_invoice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInstantPayment = getIntent().getBooleanExtra("is_instant_payment", false);
        societyId = getIntent().getStringExtra("societyId");
        apartmentId = getIntent().getStringExtra("apartmentId");
        if (getIntent().hasExtra("extra-screen"))
          extraScreen = getIntent().getStringExtra("extra-screen");
        if (getIntent().hasExtra("feature_name"))
            featureName = getIntent().getStringExtra("feature_name");
        // extraScreen is read above, so it is known here. invoiceId is taken only for the
        // "already-paid" screen, and receiptId below only for "TRANSACTION_HISTORY", both compared
        // ignoring case. Otherwise each keeps its empty default.
        if (getIntent() != null && getIntent().hasExtra("invoice_id") && "already-paid".equalsIgnoreCase(extraScreen))
            invoiceId = getIntent().getStringExtra("invoice_id");

        if (getIntent() != null && getIntent().hasExtra("receipt_id") && "TRANSACTION_HISTORY".equalsIgnoreCase(extraScreen))
            receiptId = getIntent().getStringExtra("receipt_id");

        if (getIntent() != null && getIntent().hasExtra("selected_invoice"))
            selectedInvoice = getIntent().getParcelableExtra("selected_invoice");

        if (getIntent() != null && getIntent().hasExtra("fromBooking"))
            fromBooking = getIntent().getBooleanExtra("fromBooking", false);

        // The stored values are used only when at least one id is null. For example, a null
        // societyId with apartmentId "A1" replaces both ids, but apartmentId is overwritten only
        // when a selected apartment exists.
        if (societyId != null && apartmentId != null) {
            AppLogger.debug("MaintenanceActivity", "onCreate: " + societyId + ":" + apartmentId);
        } else {
            societyId = DoorUtilities.getInstance().getSocietyId(this);
            Apartment apartment = DoorUtilities.getInstance().getSelectedApartment();
            if(apartment != null){
                apartmentId = apartment.getId();
            }
        }

        // A recreated activity keeps the fragments restored by the fragment manager.
        if (savedInstanceState != null) return;

        if (DoorUtilities.isClubSociety(DoorUtilities.getInstance().getSelectedResidentApartment())) {
            showInvoiceFragment();
        } else {
            // The payment fragment is added first, so the history screen replaces it in the
            // container and sits as a back stack entry above it.
            showPaymentScreen();

            if ("TRANSACTION_LIST".equalsIgnoreCase(extraScreen)){
                showTransactionListFragment();
            }
        }
    }

    public void showTransactionListFragment() {
        final Fragment fragment = new TransactionsHistoryFragment();
        FragmentManager fm = getSupportFragmentManager();
        // clear back stack if there is some fragments in it
        fm.popBackStack(null, 1);
        fm.beginTransaction().replace(R.id.maintenance_layout_pip_holder, fragment)
                .addToBackStack(TransactionsHistoryFragment.class.getSimpleName())
                .commit();
    }

    private void showInvoiceFragment() {
        String headerTitle = getIntent().getStringExtra("title");
        ClubMaintenanceFragment fragment = new ClubMaintenanceFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.maintenance_layout_pip_holder, fragment).commit();
    }

    private void showPaymentScreen() {
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "Payments";
        }
        // Both flags default to false when the feature is not configured.
        boolean showCards = DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.SOCIETY_CONNECT.name(), false);
        boolean isShowMeter = DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.prepaid_meter.name(), false);
        Fragment fragment = MaintenancePaymentFragment.Companion
                .newInstance(title, showCards, isShowMeter, featureName, invoiceId, societyId, apartmentId, selectedInvoice, receiptId, extraScreen,fromBooking);
        getSupportFragmentManager().beginTransaction().add(R.id.maintenance_layout_pip_holder, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each ClubMaintenanceFragment currently attached receives the result. Other fragments are
        // skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClubMaintenanceFragment)
                ((ClubMaintenanceFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open card view takes the back press before any fragment is popped.
        if (isPipVisible()) {
            closeCardView();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // During instant payment the whole activity closes instead of going back one
                // screen.
                if (!isInstantPayment) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public String getActivityName() {
        return "MaintenanceActivity";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch while a view has focus hides the keyboard. A failure is only logged, so the
        // event is still dispatched.
        try {
            if (getCurrentFocus() != null)
                DoorUtilities.hideKeyboard(this);
        } catch (Exception ae) {
            AppLogger.logException(ae);
        }
        return super.dispatchTouchEvent(event);
    }
}
