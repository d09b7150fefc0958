package com.app.nobrokerhood.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.DoorAppController;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

import prefs.PreferenceStore;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;

/**
 * Activity responsible for advertising a BLE beacon.
 *
 * The activity:
 *  - Verifies the user is logged in.
 *  - Enables Bluetooth (if needed) and starts a BLE advertisement.
 *  - Auto-stops advertising after {@link #advertiseTimeoutMillis} ms and, if the
 *    radio was off when we started, turns it back off again.
 */
public class BeaconTransmitterActivity extends PromotionBaseActivity {

    private final String className = BeaconTransmitterActivity.class.getSimpleName();

    /** Request code used when asking the user to enable Bluetooth. */
    private final int enableBluetoothRequestCode = 1276;

    /** BLE advertisement lifetime in milliseconds. */
    private final int advertiseTimeoutMillis = 6_000;

    private BeaconTransmitter beaconAdvertiser;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver stateReceiver;
    private boolean wasBluetoothEnabled = false;

    /**
     * Snapshot the current Bluetooth radio state so we can restore it
     * once advertising has finished.
     */
    private void initBluetoothState() {
        // Must run before anything turns the radio on, or the restore step will not switch it back
        // off.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter.isEnabled()) {
            wasBluetoothEnabled = true;
        }
    }

    /**
     * Receiver that listens for Bluetooth radio state changes so we can start
     * advertising as soon as the radio reaches {@link BluetoothAdapter#STATE_ON}.
     */
    private BroadcastReceiver createStateReceiver() {
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);
                    if (state == BluetoothAdapter.STATE_ON) {
                        enableBluetoothAndAdvertise();
                    }
                }
            }
        };
        return stateReceiver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String email = PreferenceStore.getInstance().getString(
                DoorAppController.getInstance().getApplicationContext(), "user_email", "");
        String password = PreferenceStore.getInstance().getString(
                DoorAppController.getInstance().getApplicationContext(), "user_password", "");

        // Treated as logged out only when both email and password are empty.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(password)) {
            DoorUtilities.getInstance().showToast("User is not loggedin", this);
            startActivity(new Intent(this, DoorSplashScreen.class));
            finish();
        } else {
            // The receiver is registered first so a STATE_ON broadcast from enable() is not
            // missed.
            registerStateReceiver();
            enableBluetoothAndAdvertise();
            // Runs after enableBluetoothAndAdvertise, so it records whether the radio was already
            // on before enable() took effect.
            initBluetoothState();
        }
    }

    /**
     * Registers the {@link #stateReceiver} for Bluetooth radio state changes,
     * passing an export flag on API 33 and above.
     */
    private void registerStateReceiver() {
        if (stateReceiver == null) {
            createStateReceiver();
        }
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Android 13 and above require an explicit export flag when registering a receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(stateReceiver, filter);
        }
    }

    /**
     * Enable the Bluetooth adapter (if not already on) and kick off the BLE
     * advertisement once the radio is ready.
     */
    private void enableBluetoothAndAdvertise() {
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter.isEnabled()) {
            startAdvertising();
        } else {
            // Advertising starts later from the state receiver once the radio reports STATE_ON.
            bluetoothAdapter.enable();
        }
    }

    /**
     * Builds the beacon payload (UUID derived from the user's pass code),
     * sets up the beacon layout, and starts the actual BLE advertisement.
     */
    private void startAdvertising() {
        try {
            String passCode = DoorUtilities.getInstance().getPassCode();
            String secreatid = "00000000000000000000000000" + passCode;
            byte[] uuidByteArray = org.apache.commons.codec.binary.Hex.decodeHex(secreatid.toCharArray());

            // The first 8 bytes become the UUID's high bits and the next 8 its low bits; fewer
            // than 16 bytes throws and is caught below.
            ByteBuffer byteBufferFirstPart = ByteBuffer.wrap(uuidByteArray, 0, 8);
            long mostSigBits = byteBufferFirstPart.getLong();
            ByteBuffer byteBufferSecondPart = ByteBuffer.wrap(uuidByteArray, 8, 8);
            long leastSigBits = byteBufferSecondPart.getLong();

            // Final UUID.
            UUID fullUuid = new UUID(mostSigBits, leastSigBits);
            AppLogger.debug(className, "beacon uuid created");

            org.altbeacon.beacon.Beacon defaultBeaconData = new org.altbeacon.beacon.Beacon.Builder()
                    .setId1(fullUuid.toString())
                    .setId2("1")
                    .setId3("2")
                    .setManufacturer(0x118)
                    .setTxPower(-68)
                    .setManufacturer(0x4c)
                    .setBluetoothAddress("58:64:58:C4:7D:A0")
                    .setBluetoothName("TRACABLE")
                    .setDataFields(Arrays.asList(0L))
                    .build();

            // Beacon layout string read by the qh builder; its field offsets must agree with the
            // data built above.
            BeaconParser beaconLayoutBuilder = new BeaconParser()
                    .setBeaconLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25");

            beaconAdvertiser = new BeaconTransmitter(this, beaconLayoutBuilder);
            beaconAdvertiser.startAdvertising(defaultBeaconData, new AdvertiseCallback() {
                @Override
                public void onStartFailure(int errorCode) {
                    super.onStartFailure(errorCode);
                }

                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    super.onStartSuccess(settingsInEffect);
                    // The stop timer starts only after a successful start; on failure the activity
                    // stays open.
                    scheduleStop();
                }
            });
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * After {@link #advertiseTimeoutMillis} ms stop the advertiser, restore the
     * Bluetooth radio (if we turned it on), and finish the activity.
     */
    private void scheduleStop() {
        // Stops advertising, switches Bluetooth back off if it was off at start, then closes after
        // advertiseTimeoutMillis (6000 ms).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (beaconAdvertiser != null && beaconAdvertiser.isStarted()) {
                    beaconAdvertiser.stopAdvertising();
                }
                if (!wasBluetoothEnabled) {
                    bluetoothAdapter.disable();
                }

                finish();
            }
        }, advertiseTimeoutMillis);
    }

    /** Safely removes the state receiver if it was registered. */
    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @Override
    public String getActivityName() {
        return "BeaconTransmitterActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_beacon_transmitter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == enableBluetoothRequestCode && resultCode == RESULT_OK) {
            enableBluetoothAndAdvertise();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered in onStop, so radio changes while stopped do not restart advertising.
        unregisterStateReceiver();
        AppLogger.debug(className, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.debug(className, "onDestroy()");
    }
}
