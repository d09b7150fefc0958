/*
 * Shows a payment receipt built from the TransactionDetails passed through newInstance. The screen
 * has a line-item breakup with a total, the receipt number, and share and download buttons. Each
 * button goes through a permission check that either calls the presenter at once or requests
 * storage permission with its own request code. onRequestPermissionsResult repeats the same check
 * after a grant. The society id comes from the host activity's intent in onCreate. The presenter
 * is attached in onViewCreated and reports back through the ReceiptView methods implemented here.
 */
package com.app.nobrokerhood.maintenance.ui;

import app.dashboard.LineItemAdapter;
import app.billpayment.ReceiptPresenter;
import app.billpayment.ReceiptView;
import presenter.ReceiptPresenterImpl;
import app.util.FileManager;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.DebouncedClickListener;
import analytics.AnalyticsTracker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.ProgressDialogFragment;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.InvoiceBreakupFooter;
import com.app.nobrokerhood.models.InvoiceBreakupHeader;
import com.app.nobrokerhood.models.Receipt;
import com.app.nobrokerhood.models.TransactionDetails;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceReceiptFragment extends SuperFragment implements ReceiptView {
  private RecyclerView invoiceList;
  private ReceiptPresenter presenter;
  private ProgressDialogFragment progressDialog;
  private AnalyticsTracker analytics;
  private TransactionDetails transactionDetails = null;
  private TextView receiptNumberView;
  private String societyId = null;
  private ImageView shareButton, downloadButton;
  private String apartmentId = null;

  /**
   * One progress dialog instance is created here and reused by every showProgress and hideProgress
   * call.
   */
  public MaintenanceReceiptFragment() {
    analytics = new AnalyticsTracker();
    progressDialog = new ProgressDialogFragment();
  }

  private void initViews(View view) {
    receiptNumberView = view.findViewById(R.id.ReceiptNo);
    shareButton = view.findViewById(R.id.share_button);
    downloadButton = view.findViewById(R.id.download_button);

    view.findViewById(R.id.backButton)
            .setOnClickListener(new DebouncedClickListener() {
              @Override
              public void onDebouncedClick(View v) {
                  getActivity().onBackPressed();
              }
            });

    shareButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        analytics.trackEvent("ReceiptPageShare");
        // A transaction without a receipt makes the click do nothing beyond the analytics event.
        if (transactionDetails.getReceipt() != null) {
            shareWithPermissionCheck(transactionDetails.getReceipt().getId(), societyId);
        }
      }
    });
    downloadButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        analytics.trackEvent("ReceiptPageDownload");
        if (transactionDetails.getReceipt() != null) {
            downloadWithPermissionCheck(transactionDetails.getReceipt().getId(), societyId);
        }
      }
    });
  }

  private void downloadWithPermissionCheck(String id, String societyId) {
    // A null receipt id or society id returns silently, without requesting permission.
    if (id == null || societyId == null) return;
    if (DoorUtilities.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      presenter.emailReceipt(id, societyId);
    } else {
      // Request code 34 is matched in onRequestPermissionsResult, which calls this method again
      // once permission is granted, and that second call reaches the presenter.
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
              34);
    }
  }

  public static MaintenanceReceiptFragment newInstance(TransactionDetails invoice) {
    Bundle invoiceArgs = new Bundle();
    invoiceArgs.putParcelable("invoice", invoice);
    MaintenanceReceiptFragment fragment = new MaintenanceReceiptFragment();
    fragment.setArguments(invoiceArgs);
    return fragment;
  }

  /**
   * The label is filled only when the details, the transaction's society and the receipt are all
   * present. Otherwise the label keeps its layout text.
   */
  private void showReceiptNumber() {
    if (transactionDetails == null) {
      AppLogger.debug("MaintenanceInvoiceFragm", "setDataInUi: invoice is null");
      return;
    }

    if (transactionDetails.getTransaction().getSociety() == null) {
      AppLogger.debug("MaintenanceInvoiceFragm", "setDataInUi: society is null");
      return;
    }

    Receipt receipt = transactionDetails.getReceipt();
    if (receipt != null) {
      receiptNumberView.setText("Receipt No: " + receipt.getReceiptNumber());
    }
  }

  /**
   * Builds a mixed-type list in order: header, line items, footer with the total. Advance payments
   * add no line items, and their total comes from parsing the advance amount string. A parse
   * failure, including a null string, leaves 0. Otherwise each invoice's line items are appended
   * and its amount summed. For example, invoices of 1200.5 and 800 give a footer of 2000.5.
   */
  private void setupInvoiceList(View view) {
    if (transactionDetails == null) return;
    List dataList = new ArrayList<>();
    InvoiceBreakupHeader header = new InvoiceBreakupHeader();
    dataList.add(header);
    List<Invoice> invoices = transactionDetails.getInvoices();
    List items = new ArrayList<>();
    float totalAmountPaid = 0.0f;
    if (transactionDetails.isTransactionForAdvancePayment()) {
        try {
            totalAmountPaid = Float.parseFloat(transactionDetails.getAdvanceAmountPaid());
        } catch (Exception e) {
        }
    } else {
        for (int i = 0; i < invoices.size(); i++) {
            items.addAll(invoices.get(i).getLineItems());
            totalAmountPaid += invoices.get(i).getAmount();
        }
    }
    dataList.addAll(items);
    InvoiceBreakupFooter footer = new InvoiceBreakupFooter(totalAmountPaid);
    dataList.add(footer);
    LineItemAdapter adapter = new LineItemAdapter();
    adapter.setItems(dataList);
    invoiceList = view.findViewById(R.id.invoice_breakup);
    invoiceList.setLayoutManager(new LinearLayoutManager(getActivity()));
    invoiceList.setAdapter(adapter);
  }

  private void shareWithPermissionCheck(String id, String societyId) {
    if (id == null || societyId == null) return;
    if (DoorUtilities.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            presenter.saveReceipt(id, societyId);
        }else {
      // Request code 68 routes the result back to this method, mirroring the download path with
      // code 34.
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
              68);
    }
  }

  @Override
  public String getFragmentName() {
    return "MaintenanceRecieptFragment";
  }

  @Override
  public void openReceipt(File file) {
    // The file is exposed through a FileProvider content URI under the app's authority. The MIME
    // type is guessed from the file name's extension.
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.app.nobrokerhood.provider", file);
    String mimeType = URLConnection.guessContentTypeFromName(file.getName());
    shareIntent.setType(mimeType);
    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
    startActivity(Intent.createChooser(shareIntent, "Share File"));
  }

  @Override
  public void hideProgress() {
    progressDialog.dismiss();
  }

  @Override
  public void showNoReceipts() {
    String msg = getString(R.string.some_error_has_occurred);
    DoorUtilities.getInstance().showMessage(msg, getActivity());
  }

  @Override
  public void shareReceipt(File file) {
    // The PDF is opened with ACTION_VIEW and a read grant, so the viewer app can read the content
    // URI. The resolveActivity check shows a message instead of starting an intent that no app can
    // handle.
    Intent shareIntent = new Intent(Intent.ACTION_VIEW);
    Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.app.nobrokerhood.provider", file);
    shareIntent.setDataAndType(photoURI, "application/pdf");
    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
      startActivity(shareIntent);
    } else {
      DoorUtilities.getInstance().showMessage("PDF reader app not available", getActivity());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The "invoice" key matches the one written by newInstance. The ids below come from the host
    // activity's intent, not from the arguments.
    transactionDetails = getArguments().getParcelable("invoice");
    presenter = new ReceiptPresenterImpl(new FileManager(getActivity()));

      societyId = getActivity().getIntent().getStringExtra("societyId");
      apartmentId = getActivity().getIntent().getStringExtra("apartmentId");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_maintenance_receipt,
                        container, false);

  }

  @Override
  public void onDestroyView() {
    presenter.loadReceipts();
    super.onDestroyView();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    switch (requestCode) {
      // request made by shareWithPermissionCheck
      case 68:
        // An empty grantResults array, as when the request is interrupted, is treated the same as
        // a denial.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          shareWithPermissionCheck(transactionDetails.getReceipt().getId(), societyId);
        } else {
          DoorUtilities.getInstance().showMessage("Permission denied", getActivity());
        }
        break;
      // request made by downloadWithPermissionCheck
      case 34:
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          downloadWithPermissionCheck(transactionDetails.getReceipt().getId(), societyId);
        } else {
          DoorUtilities.getInstance().showMessage("Permission denied", getActivity());
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
    setupInvoiceList(view);
    showReceiptNumber();
    // The view is attached after the list and labels are set up, so presenter callbacks find the
    // views in place.
    presenter.attachView(this);
  }

  @Override
  public void showProgress() {
    Bundle bundle = new Bundle();
    bundle.putString("TITLE", "Please wait...");
    // Setting arguments or showing the dialog can throw IllegalStateException, for example once
    // the fragment manager has saved its state. The exception is logged and no dialog is shown.
    try {
      progressDialog.setArguments(bundle);
      progressDialog.show(getFragmentManager(), "MaintenanceInvoiceFragm");
    } catch (IllegalStateException e) {
      AppLogger.logException(e);
    }
  }
}
