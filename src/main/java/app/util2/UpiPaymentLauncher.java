package app.util2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.ChooseUpiPaymentAppDialogFragment;
import com.app.nobrokerhood.models.UpiConfig;
import com.google.gson.Gson;

import prefs.PreferenceStore;

public final class UpiPaymentLauncher {
    /**
     * Both launch paths prefer activity when it is non-null and otherwise fall back to fragment,
     * which the constructor sets.
     */
    private AppCompatActivity activity;
    private Fragment fragment;
    private UpiPaymentListener listener;
    /**
     * Defaults used for the mc and pn URI parameters unless a stored UpiConfig replaces them.
     */
    private String mcCode = "5399";
    private String mcName = "Samplevale Maintenance Payment";
    /**
     * Set by payToVpa and read by launchUpiPaymentIntent for the tr and tn parameters.
     */
    private String transactionId;
    /**
     * When true, both payment methods show the app chooser dialog before launching; it stays false
     * without a stored config.
     */
    private boolean appsFilterEnabled = false;
    private UpiConfig upiConfig;

    public UpiPaymentLauncher(Fragment fragment) {
        this.fragment = fragment;
        loadUpiConfig();
    }

    private void loadUpiConfig() {
        String upiConfigStringPref = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), "pref_upi_config", null);

        // Without a stored pref the defaults remain and upiConfig stays null. upiConfig is only
        // handed to the chooser, which is reached only when the filter flag came from this config.
        if (upiConfigStringPref != null) {
            upiConfig = new Gson().fromJson(upiConfigStringPref, UpiConfig.class);
            mcCode = upiConfig.getMcCode();
            mcName = upiConfig.getMcName();
            appsFilterEnabled = upiConfig.isAppsFilterEnabled();
        }
    }

    private void launchUpiUri(String uriString, String upiPackageName) {
        Uri uri = Uri.parse(uriString);
        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
        // An empty or null package leaves the intent open to any app that handles the URI, so the
        // system resolves it or offers a chooser.
        if (!TextUtils.isEmpty(upiPackageName)) {
            upiPayIntent.setPackage(upiPackageName);
        }
        if (activity != null) {
            try {
                activity.startActivityForResult(upiPayIntent, 1190);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (listener != null) {
                    listener.onUpiAppNotAvailable();
                }
            }
        } else if (fragment != null) {
            try {
                fragment.startActivityForResult(upiPayIntent, 1190);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (listener != null) {
                    listener.onUpiAppNotAvailable();
                }
            }
        }
    }

    private void launchUpiPaymentIntent(String amount, String transactionId, String payeeVpa, String upiPackageName) {
        // Parameters come out as, for example, pa=payeeVpa, tr=T1, tn=Reference Id T1, am=amount,
        // cu=INR, with Uri.Builder encoding the values. tr and tn read the field, not the
        // transactionId argument.
        Uri uri = new Uri.Builder().scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", payeeVpa)
                .appendQueryParameter("pn", mcName)
                .appendQueryParameter("mc", mcCode)
                .appendQueryParameter("tr", this.transactionId)
                .appendQueryParameter("tn", "Reference Id " + this.transactionId)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", "INR").build();
        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Only null skips setPackage here, unlike launchUpiUri, which also skips an empty package.
        if (upiPackageName != null) {
            upiPayIntent.setPackage(upiPackageName);
        }
        if (activity != null) {
            try {
                activity.startActivityForResult(upiPayIntent, 1190);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (listener != null) {
                    listener.onUpiAppNotAvailable();
                }
            }
        } else if (fragment != null) {
            try {
                fragment.startActivityForResult(upiPayIntent, 1190);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (listener != null) {
                    listener.onUpiAppNotAvailable();
                }
            }
        }
    }

    /**
     * Only request code 1190 is handled; other codes, and result codes other than OK and CANCELED,
     * produce no callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1190 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataStr = data.getStringExtra("response");
                if (TextUtils.isEmpty(dataStr)) {
                    // The listener is called here, and for a missing Status, without a null check,
                    // so setListener must come before any result arrives.
                    listener.onPaymentInitiationFailed();
                    return;
                }
                Log.d("UpiPayment", "onActivityResult: " + dataStr);
                // Prefixing ? makes the response parse as a query string, so
                // txnId=1&Status=SUCCESS yields Status SUCCESS. Keys are case-sensitive, hence
                // Status with a capital S.
                Uri resultUri = Uri.parse("?" + dataStr);
                String txnId = resultUri.getQueryParameter("txnId");
                String txnRef = resultUri.getQueryParameter("txnRef");
                String paymentStatus = resultUri.getQueryParameter("Status");
                String responseCode = resultUri.getQueryParameter("responseCode");
                if (paymentStatus == null) {
                    listener.onPaymentStatusUnAvailable();
                    return;
                } else if (paymentStatus.equalsIgnoreCase("SUCCESS")) {
                    if (listener != null) {
                        listener.onUpiPaymentSuccess(txnId, txnRef, paymentStatus, responseCode);
                    }
                } else if (paymentStatus.equalsIgnoreCase("FAILURE")) {
                    if (listener != null) {
                        listener.onUpiPaymentFailed(txnId, txnRef, paymentStatus, responseCode);
                    }
                } else if (paymentStatus.equalsIgnoreCase("SUBMITTED")) {
                    if (listener != null) {
                        listener.onUpiPaymentSubmitted(txnId, txnRef, paymentStatus, responseCode);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onPaymentInitiationFailed();
                }
            }
        } else if (requestCode == 1190 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled app is reported as a failure with all four values null.
            if (listener != null) {
                listener.onUpiPaymentFailed(null, null, null, null);
            }
        }
    }

    public void setListener(UpiPaymentListener listener) {
        this.listener = listener;
    }

    public void payViaUpiApp(String uriString, String upiAppPackageName) {
        // With the filter off, the caller's package is used directly; with it on, the string
        // chosen in the dialog replaces it.
        if (!appsFilterEnabled) {
            launchUpiUri(uriString, upiAppPackageName);
            return;
        }

        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else if (fragment != null) {
            // The fragment must be attached here, since its activity supplies the FragmentManager
            // for the dialog.
            fragmentManager = fragment.getActivity().getSupportFragmentManager();
        } else {
            return;
        }

        ChooseUpiPaymentAppDialogFragment chooseUpiPaymentAppDialogFragment = ChooseUpiPaymentAppDialogFragment.Companion.newInstance(upiConfig);
        chooseUpiPaymentAppDialogFragment.setUpiAppSelectedListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String upiPackageString) {
                launchUpiUri(uriString, upiPackageString);
                return null;
            }
        });

        chooseUpiPaymentAppDialogFragment.show(fragmentManager, "UpiApps");
    }

    public void payToVpa(String amount, String transactionId, String payeeVpa) {
        // Stored before the null check so launchUpiPaymentIntent can read it; a null id returns
        // with no launch and no callback.
        this.transactionId = transactionId;
        if (this.transactionId == null) {
            return;
        }

        if (!appsFilterEnabled) {
            launchUpiPaymentIntent(amount, transactionId, payeeVpa, null);
            return;
        }

        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else if (fragment != null) {
            fragmentManager = fragment.getActivity().getSupportFragmentManager();
        } else {
            return;
        }

        ChooseUpiPaymentAppDialogFragment chooseUpiPaymentAppDialogFragment = ChooseUpiPaymentAppDialogFragment.Companion.newInstance(upiConfig);
        chooseUpiPaymentAppDialogFragment.setUpiAppSelectedListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String upiPackageString) {
                // Runs when the user picks in the dialog and uses the chosen string as the target
                // package.
                launchUpiPaymentIntent(amount, transactionId, payeeVpa, upiPackageString);
                return null;
            }
        });

        chooseUpiPaymentAppDialogFragment.show(fragmentManager, "UpiApps");
    }

    /**
     * Receives payment outcomes. onActivityResult picks one callback per result, and the launch
     * paths call onUpiAppNotAvailable when no app could be started.
     */
    public interface UpiPaymentListener {
        void onUpiPaymentSuccess(String txnId, String txnRef, String paymentStatus, String responseCode);

        void onUpiPaymentSubmitted(String txnId, String txnRef, String paymentStatus, String responseCode);

        void onUpiPaymentFailed(String txnId, String txnRef, String paymentStatus, String responseCode);

        void onPaymentStatusUnAvailable();

        void onPaymentInitiationFailed();

        void onUpiAppNotAvailable();
    }
}
