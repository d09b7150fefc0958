/*
 * Shows a bottom sheet while the phone advertises a BLE beacon whose first id comes from the
 * user's pass code, and waits for a Firebase node under the society and beacon key to report a
 * fresh update. On view creation it arms an 8-second timeout and checks the stored credentials. It
 * then registers a Bluetooth state receiver, starts Bluetooth or asks for it to be enabled,
 * records whether the adapter was on, and attaches the database listener. A recent updatedTime
 * opens the success sheet, while the timeout shows a toast instead, and both paths stop
 * advertising. Dismissal stops the beacon, and destruction removes the timer, the receiver and the
 * listener.
 */
package com.app.nobrokerhood.fragments

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import org.altbeacon.beacon.BeaconTransmitter
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconParser
import org.apache.commons.codec.binary.Hex as HexUtils
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import prefs.PreferenceStore
import app.util2.AppLogger
import app.util2.DoorUtilities
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.UUID

class PinLessBottomScanningDialog : BottomSheetDialogFragment(), View.OnClickListener {
    private val TAG = "PinLessBottomScanningDi"
    /**
     * Timeout in milliseconds after which turnBluetoothOffAfterDelay gives up, stops the beacon
     * and closes the sheet.
     */
    private val BLUETOOTH_OFF_DELAY = 8000
    private var beaconTransmitter: BeaconTransmitter? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Used only for the timeout; stopHandler clears every message on it, so anything else posted
     * here would be removed too.
     */
    private val handler = Handler()
    private var runnable: Runnable? = null
    private var bluetoothReceiver: BroadcastReceiver? = null
    /**
     * Set by bluetoothIsOn when the adapter is enabled; stopBeacon turns the adapter off only
     * while this is false.
     */
    private var wasBluetoothOn = false
    /**
     * Kept together with ref so destroyFirebaseListener can detach the same listener from the same
     * reference.
     */
    private var valueEventListener: ValueEventListener? = null
    private var ref: DatabaseReference? = null

    companion object {
        /**
         * Shows a new sheet and logs the scanning event; the tag may be empty, because the retry
         * path passes "".
         */
        fun showScanningDialog(fragmentManager: FragmentManager, tag: String) {
            PinLessBottomScanningDialog().show(fragmentManager, tag)
            DoorUtilities.getInstance().logEvent("beacon", "beacon_scanning")
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Retry replaces this sheet with a fresh instance, which restarts the timeout, the
            // beacon and the listener.
            R.id.tvRetry ->{
                dismiss()
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    showScanningDialog(fragmentManager,"")
                }
            }
            R.id.ivClose -> {
                dismiss()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_bottom_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val tvGate = view.findViewById<TextView>(R.id.tvGate)
        val ivClose = view.findViewById<AppCompatImageView>(R.id.ivClose)
        tvName.text = DoorUtilities.getInstance().getUserName(activity)
        val getResidentApartment = DoorUtilities.getInstance().selectedResidentApartment
        val apartmentName = getResidentApartment?.apartment?.name
        if (apartmentName != null)
            tvGate.text = apartmentName
        ivClose.setOnClickListener(this)
        // The timeout is armed before the credential check, so after an early dismiss it stays
        // posted until onDestroy calls stopHandler.
        turnBluetoothOffAfterDelay()
        val email = PreferenceStore.getInstance().getString(DoorAppController.getInstance().applicationContext, "user_email", "")
        val password = PreferenceStore.getInstance().getString(DoorAppController.getInstance().applicationContext, "user_password", "")
        // The sheet closes only when both the stored email and the stored password are empty; if
        // either one is present, scanning goes ahead.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(password)) {
            DoorUtilities.getInstance().showToast("User is not loggedin", activity)
            dismiss()
            return
        } else {
            // The receiver is registered before startBluetoothProcess, so when enable() is
            // requested the later STATE_ON broadcast can start advertising.
            registerBluetoothStateReceiver()
            startBluetoothProcess()
            bluetoothIsOn()
            attachFirebaseListenerForGate()
        }
    }

    /**
     * Listens on society/<society id>/beacon/<beacon key> and counts a change as a match only when
     * updatedTime is under 2000 ms old. For example, updatedTime 1500 ms before now gives diff
     * 1500 and opens the success sheet, while 2500 ms ago is ignored. A timestamp ahead of the
     * local clock gives a negative diff and also matches.
     */
    private fun attachFirebaseListenerForGate() {
        valueEventListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                AppLogger.d(TAG, "beacon onDataChanged");
                if (snapshot.hasChild("updatedTime")) {
                    val updateTime = snapshot.child("updatedTime").getValue(Long::class.java)!!
                    val data = snapshot.child("gateName").getValue(String::class.java)
                    val now = System.currentTimeMillis()
                    val diff = now - updateTime
                    AppLogger.d(TAG, "diff time $diff");
                    // the gate reported this user within the last two seconds
                    if (diff< 2000){
                        showSuccessDialogAndStopBeacon()
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                AppLogger.d(TAG, "beacon database error");
            }

        }
        val reference = FirebaseDatabase.getInstance().reference.child("society").child(
            DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())
        ).child("beacon").child(
            DoorUtilities.getInstance().getBeaconKey(DoorAppController.getInstance())
        )
        ref = reference
        reference.addValueEventListener(valueEventListener!!);

    }

    /**
     * Cancels any earlier timeout, then posts one that after 8000 ms shows a proximity toast,
     * stops the beacon, and dismisses only if the sheet is still visible.
     */
    private fun turnBluetoothOffAfterDelay() {
        stopHandler()
        runnable = object : Runnable {
            override fun run() {
                AppLogger.d(TAG, "calback triggered");
                DoorUtilities.getInstance().showToast("Please ensure near 1m radius from Guard Device", DoorAppController.getInstance())
                stopBeacon()
                if (this@PinLessBottomScanningDialog.isVisible)
                    dismiss()
            }
        }
        handler.postDelayed(runnable!!, BLUETOOTH_OFF_DELAY.toLong())
        AppLogger.d(TAG, "attaching callback");
    }


    /**
     * Stops advertising if it started, then turns the adapter off unless bluetoothIsOn found it
     * enabled. Dismissal, timeout and success all call this, so it can run more than once.
     */
    private fun stopBeacon() {
        if (beaconTransmitter != null) {
            if (beaconTransmitter!!.isStarted()) {
                beaconTransmitter!!.stopAdvertising();
            }
        }
        if (!wasBluetoothOn) {
            bluetoothAdapter?.disable()
        }
    }

    /**
     * Records whether the adapter is enabled at this moment; it only ever sets wasBluetoothOn to
     * true.
     */
    private fun bluetoothIsOn() {
        if (bluetoothAdapter == null) bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter!!.isEnabled) {
            wasBluetoothOn = true
        }
    }

    /**
     * Builds and stores the receiver, which reacts only when the adapter reaches STATE_ON and then
     * restarts advertising through startBluetoothProcess.
     */
    private fun getBluetoothStateListener(): BroadcastReceiver {
        bluetoothReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    if (state == BluetoothAdapter.STATE_ON) {
                        startBluetoothProcess()
                    }
                }
            }
        }
        return bluetoothReceiver!!
    }


    /**
     * If Bluetooth is on, advertising starts now; otherwise enable() is requested and the receiver
     * takes over once STATE_ON arrives.
     */
    private fun startBluetoothProcess() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (bluetoothAdapter!!.isEnabled) {
            initiateBluetoothProcess()
        } else {
            bluetoothAdapter?.enable()
        }
    }

    /**
     * Builds the beacon and starts advertising it; any failure, including a badly formed pass
     * code, is logged and leaves nothing advertising.
     */
    private fun initiateBluetoothProcess() {
        try {
            // left-pad the pass code with zeros before hex decoding it into the beacon id
            var passCode = "00000000000000000000000000"
            passCode += DoorUtilities.getInstance().passCode
            // 26 zeros plus a 6-character hex pass code make 32 hex characters, or 16 bytes, which
            // split into two longs for the UUID. For example, pass code "0A1B2C" gives a UUID
            // ending in 0a1b2c. An odd total length fails in decodeHex, and fewer than 16 bytes
            // makes the second wrap throw; both cases end in the catch.
            val uuid = HexUtils.decodeHex(passCode.toCharArray())
            val uuidStr: String = UUID(
                ByteBuffer.wrap(uuid, 0, 8).long,
                ByteBuffer.wrap(uuid, 8, 8).long
            ).toString()
            AppLogger.d(TAG, "beacon uuid : $uuidStr");
            val beaconData = Beacon.Builder()
                .setId1(uuidStr)
                .setId2("1")
                .setId3("2")
                .setManufacturer(0x0118)
                .setTxPower(-68)
                .setManufacturer(0x4c)
                .setBluetoothAddress("58:64:58:C4:7D:A0")
                .setBluetoothName("TRACABLE")
                .setDataFields(Arrays.asList(0L))
                .build()
            val beaconLayoutBuilder = BeaconParser().setBeaconLayout(
                "m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"
            )
            val beaconTransmitter = BeaconTransmitter(
                context, beaconLayoutBuilder
            )
            // Stored so stopBeacon can stop this transmitter later; each call replaces the
            // previous reference.
            this.beaconTransmitter = beaconTransmitter
            beaconTransmitter.startAdvertising(beaconData, object : AdvertiseCallback() {
                override fun onStartFailure(errorCode: Int) {
                    super.onStartFailure(errorCode)
                }

                override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                    super.onStartSuccess(settingsInEffect)
                }
            })
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }


    /**
     * Creates the receiver on first use and registers it with the activity for adapter state
     * changes, passing RECEIVER_NOT_EXPORTED on O and later.
     */
    private fun registerBluetoothStateReceiver() {
        if (bluetoothReceiver == null) getBluetoothStateListener()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity?.registerReceiver(bluetoothReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity?.registerReceiver(bluetoothReceiver, filter)
        }
    }


    /**
     * Cancels the timeout, unregisters the receiver once and detaches the database listener; the
     * beacon itself is stopped earlier, in onDismiss.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopHandler()
        if (bluetoothReceiver != null) {
            activity?.unregisterReceiver(bluetoothReceiver)
            bluetoothReceiver = null
        }
        destroyFirebaseListener()
    }

    /**
     * Does nothing when no listener was attached, as happens when the credential check dismissed
     * the sheet first.
     */
    fun destroyFirebaseListener() {
        if (valueEventListener != null)
            ref?.removeEventListener(valueEventListener!!);
    }

    /**
     * Clears the handler only when a timeout was posted; removeCallbacksAndMessages(null) drops
     * every pending message.
     */
    private fun stopHandler() {
        if (runnable != null) {
            handler.removeCallbacksAndMessages(null)
            AppLogger.d(TAG, "removing callback")
        }
    }

    /**
     * Every way of closing the sheet passes through here, so advertising also stops when the user
     * closes it by hand.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        stopBeacon()
    }

    /**
     * Shows the success sheet before dismissing this one, while this fragment's manager is still
     * available.
     */
    private fun showSuccessDialogAndStopBeacon(){
        val fragmentManager: FragmentManager? = getFragmentManager()
        if (fragmentManager != null) {
            PinLessBottomSuccessDialog.showSuccessDialog(fragmentManager,TAG)
        }
        stopBeacon();
        dismiss();

    }

}
