/*
 * Shows a list of payment transactions for one society and apartment, filtered by status. A
 * presenter fetches the data through a bill API service and calls back into the view methods here.
 * Setup is spread across the lifecycle: onAttach reads an optional receipt id from the fragment
 * arguments, and onCreate reads the society and apartment ids from the host activity's intent.
 * onViewCreated then builds the list and views, binds the presenter and asks it for every status.
 * The statusFilter field keeps the last chosen status, so retries and later filter picks reuse it.
 * Tapping a row, or a pending receipt id, makes the presenter return details, which replace the
 * container with a payment status screen.
 */
package com.app.nobrokerhood.maintenance.ui;

import app.billpayment.TransactionFilterPresenter;
import app.billpayment.TransactionStatus;
import app.billpayment.TransactionsView;

import app.bill.meter.TransactionHistoryPresenter;

import dashboard.TransactionHistoryAdapter;

import app.payments.bill.BillApiService;

import analytics.AnalyticsTracker;

import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.DebouncedClickListener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.ProgressDialogFragment;
import com.app.nobrokerhood.models.Transaction;
import com.app.nobrokerhood.models.TransactionDetails;

import java.util.List;

/**
 * Each show or hide method flips the visibility of a single view. The presenter decides which mix
 * of loading, error, empty, progress and content views is visible.
 */
public class TransactionsHistoryFragment extends HiltSuperFragment implements TransactionsView {
    private RecyclerView recyclerView;
    private TransactionHistoryAdapter adapter;
    private View progressView;
    private View contentView;
    private View errorView;
    private View loadingView;
    private TextView errorText;
    private TextView retryButton;
    private View filterButton;
    private TransactionFilterPresenter presenter;
    private View emptyView;
    /**
     * showProgress swaps in a new instance on every call, and hideProgress dismisses whichever
     * instance is current.
     */
    private ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    /**
     * apartmentId and societyId stay null until onCreate reads them from the activity intent.
     */
    private String apartmentId = null;
    private String societyId;
    /**
     * Set in onAttach from the arguments, then used once by showTransactions and cleared.
     */
    private String receiptId = null;
    private TextView statusText;
    private TextView amountText;
    /**
     * Starts at ALL, so the first fetch in onViewCreated asks for every status. The filter menu
     * updates it, and the retry button reuses it.
     */
    private TransactionStatus statusFilter = TransactionStatus.ALL;
    private AnalyticsTracker analytics = new AnalyticsTracker();

    /**
     * The click listeners read presenter only when clicked, so it does not matter that
     * onViewCreated assigns presenter after this method runs.
     */
    private void initViews(View view) {
        errorView = view.findViewById(R.id.errorView);
        statusText = (TextView) view.findViewById(R.id.statusText);
        amountText = (TextView) view.findViewById(R.id.amountText);
        retryButton = (TextView) view.findViewById(R.id.retryButton);
        loadingView = view.findViewById(R.id.loadingView);
        emptyView = view.findViewById(R.id.emptyView);
        progressView = view.findViewById(R.id.progressView);
        contentView = view.findViewById(R.id.contentView);
        errorText = (TextView) view.findViewById(R.id.errorText);
        filterButton = view.findViewById(R.id.filterButton);
        TextView title = (TextView) view.findViewById(R.id.title_label);
        title.setText("Transactions History");
        view.findViewById(R.id.back_view).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Repeats the last request with the current filter. For example, after Failed is picked
        // and loading fails, retry asks for FAILED again.
        retryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                presenter.filterTransactions(societyId, apartmentId, statusFilter);
            }
        });
        filterButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showFilterMenu();
            }
        });
        errorText.setText("Couldn't load the Transactions");
    }

    /**
     * Builds a vertical list whose rows are separated by a custom divider drawable.
     */
    private void setupRecyclerView(View view) {
        adapter = new TransactionHistoryAdapter();
        // A row tap logs two analytics events, then asks the presenter for that transaction's
        // details; the result arrives in showTransactionDetails.
        adapter.setOnTransactionClickListener(new TransactionHistoryAdapter.TransactionClickListener() {
            @Override
            public void onTransactionClick(Transaction transaction) {
                analytics.trackEvent("TransactionCard");
                analytics.trackEvent("ViewReceipt");
                presenter.openTransactionDetails(societyId, transaction.getId());
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The divider takes its orientation from the layout manager, so the lines fall between the
        // vertical rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), linearLayoutManager.getOrientation());
        // The drawable is resolved against the activity theme, so any theme attributes it uses
        // pick up that theme.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_transaction_history, getActivity().getTheme()));
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * The popup is anchored to the filter button. Each recognised item stores its status in
     * statusFilter and then refetches, so a later retry uses the same status.
     */
    private void showFilterMenu() {
        PopupMenu popup = new PopupMenu(getActivity(), filterButton);
        popup.inflate(R.menu.filter_dialog_fragment);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.paid:
                        statusFilter = TransactionStatus.PAID;
                        presenter.filterTransactions(societyId, apartmentId, statusFilter);
                        return true;
                    case R.id.allRecords:
                        statusFilter = TransactionStatus.ALL;
                        presenter.filterTransactions(societyId, apartmentId, statusFilter);
                        return true;
                    case R.id.failed:
                        statusFilter = TransactionStatus.FAILED;
                        presenter.filterTransactions(societyId, apartmentId, statusFilter);
                        return true;
                    case R.id.processing:
                        statusFilter = TransactionStatus.PROCESSING;
                        presenter.filterTransactions(societyId, apartmentId, statusFilter);
                        return true;
                    case R.id.rejected:
                        statusFilter = TransactionStatus.REJECTED;
                        presenter.filterTransactions(societyId, apartmentId, statusFilter);
                        return true;
                }
                // An unrecognised item id returns false, which leaves the click unhandled and the
                // filter unchanged.
                return false;
            }
        });
        popup.show();
    }

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter's filter label text is written into the amountText view.
     */
    @Override
    public void showFilterLabel(String message) {
        amountText.setText(message);
    }

    @Override
    public void hideProgressView() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Shows the message as a toast through DoorUtilities, using the host activity as context.
        DoorUtilities.getInstance().showToast(message, getActivity());
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public String getFragmentName() {
        return "TransactionsHistoryFragment";
    }

    /**
     * Dismisses only the dialog held in progressDialog, which is the one most recently created by
     * showProgress.
     */
    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showOfflineMessage() {
        DoorUtilities.getInstance().showToast(getString(R.string.msg_you_are_offline), getActivity());
    }

    @Override
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing or empty receipt_id leaves receiptId null, so no receipt opens automatically.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("receipt_id"))) {
            receiptId = getArguments().getString("receipt_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for an absent extra, and those nulls are passed into every
        // presenter call. A null societyId also stops the receipt from opening automatically.
        societyId = getActivity().getIntent().getStringExtra("societyId");
        apartmentId = getActivity().getIntent().getStringExtra("apartmentId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs a screen event each time the view is created, including when the fragment comes
        // back from the back stack.
        analytics.trackEvent("TransactionHistory");
        View view = inflater.inflate(R.layout.framgment_transactions, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the view that onViewCreated bound, so the presenter stops referring to this
        // destroyed view.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and views are set up before the presenter is bound and the first fetch starts,
        // so the view callbacks find their fields assigned.
        setupRecyclerView(view);
        initViews(view);
        // Each call to onViewCreated creates a new presenter, matching the detach in
        // onDestroyView.
        presenter = new TransactionHistoryPresenter(new BillApiService());
        presenter.bindView(this);
        presenter.filterTransactions(societyId, apartmentId, statusFilter);
    }

    @Override
    public void showTransactions(List<Transaction> transactions) {
        adapter.setTransactions(transactions);
        // Open the receipt passed in the arguments once, after the list has loaded
        if (!TextUtils.isEmpty(receiptId) && societyId != null) {
            analytics.trackEvent("ViewReceipt");
            presenter.openTransactionDetails(societyId, receiptId);
            // Clearing it stops later list updates, such as a filter change or a retry, from
            // opening the same receipt again.
            receiptId = null;
        }
    }

    @Override
    public void showProgress() {
        // The title is passed through the dialog's arguments bundle under the TITLE key.
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "Please wait...");
        try {
            // A fragment's tag is non-null only once it has been shown with a tag. This means only
            // an already shown dialog is dismissed before its replacement appears.
            if (progressDialog != null && progressDialog.getTag() != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialogFragment();
            progressDialog.setArguments(bundle);
            progressDialog.show(getFragmentManager(), "TransactionsHistoryFrag");
        } catch (Exception e) {
            // Any exception from dismissing or showing is logged, and the screen carries on
            // without a dialog.
            AppLogger.e(e);
        }
    }

    @Override
    public void showProgressView() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTransactionDetails(TransactionDetails transaction) {
        // Recharge transactions open the recharge status screen with their receipt; all others
        // open the maintenance status screen with the full details. Both replace the container and
        // are added to the back stack, so pressing back returns to this list.
        if (transaction.getRecharge() != null) {
            Fragment paymentStatusFragment = RechargePaymentStatusFragment.Companion.newInstance(transaction.getRecharge(), transaction.getReceipt(), false, null, false, true);
            getFragmentManager().beginTransaction().replace(R.id.containerFragment, paymentStatusFragment).addToBackStack(null).commit();
        } else {
            Fragment paymentStatusFragment = MaintenancePaymentStatusFragment.newInstance(transaction);
            getFragmentManager().beginTransaction().replace(R.id.containerFragment, paymentStatusFragment).addToBackStack(null).commit();
        }
    }
}
