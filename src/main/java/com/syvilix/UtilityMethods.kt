/*
 * Holds the app's pinless gate helpers in one singleton: reading the pinless settings, sending
 * short BLE beacons that carry the stored pass code, playing a gate tone, and switching the
 * Bluetooth adapter. Both beacon methods build a Beacon for the same byte layout and store a new
 * BeaconTransmitter in the shared beaconTransmitter field. Each then starts advertising and posts
 * a delayed stop through a Handler. Any exception raised while building or starting a beacon is
 * only logged.
 */
package com.syvilix

import com.app.nobrokerhood.R
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import androidx.annotation.Keep
import com.app.nobrokerhood.app.DoorAppController
import hex.HexUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.BeaconTransmitter
import prefs.PreferenceStore
import app.util2.AppLogger
import app.util2.DoorUtilities
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Arrays
import java.util.UUID

@Keep
object UtilityMethods {
    enum class PinlessAccessStatus {
        ACCESS_GRANTED,
        ACCESS_DENIED,
        CONNECTION_FAILED
    }

    /**
     * Each beacon method sets this before it starts advertising. Reading it before either method
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var beaconTransmitter: BeaconTransmitter

    /**
     * Supplies the two random four-digit groups in the amenity beacon identifier.
     */
    private val secureRandom = SecureRandom()


    /**
     * Preference key under which the pinless dynamics object is stored.
     */
    const val PINLESS_FIREBASE_DYNAMIC_MODEL = "pinless_firebase_dynamic_model"

    /**
     * Reads the bundled default JSON asset line by line and joins the lines without line breaks.
     * Returns an empty string if the asset cannot be opened or read.
     */
    private fun getDefaultPinlessDynamics() : String {
        val inputStream: InputStream
        val sb = StringBuilder()
        try {
            inputStream = DoorAppController.getInstance().assets.open("pinless_automation_default.json")
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                sb.append(line)
            }
            reader.close()
        } catch (e: IOException) {
            AppLogger.error(e)
            return ""
        }
        return sb.toString()
    }

    /**
     * Passes the asset JSON to getObject as its default argument, so the asset is read on every
     * call. The non-null cast throws if getObject returns null or an object of another type.
     */
    fun getPinlessFirebaseDynamics():PinlessFirebaseDynamicModel {
        PreferenceStore.getInstance().also {
            return it.getObject(
                DoorAppController.getInstance(),
                PINLESS_FIREBASE_DYNAMIC_MODEL,
                getDefaultPinlessDynamics(),
                PinlessFirebaseDynamicModel::class.java) as PinlessFirebaseDynamicModel
        }
    }

    fun emmitBeaconToOpenTheAmenityGate(
        context: Context,
        minor: String,
        aid: String, sid: String
    ) {
        try {

            // Left-pads the pass code with zeros so the hex string can fill the 16 bytes read
            // below. A non-hex or longer pass code makes the parse or the getLong calls throw, and
            // the catch logs it.
            val hexdecimalVals =
                "00000000000000000000000000" + DoorUtilities.getInstance().passCode
            val hexDecimalStr = hexdecimalVals.toCharArray()
            val bytes: ByteArray = HexUtils.hexToBytes(hexDecimalStr)
            var low: Long
            var high: Long
            val bb: ByteBuffer = ByteBuffer.wrap(bytes)
            // Bytes 0–7 become the high half and bytes 8–15 the low half. This UUID only feeds the
            // debug log; the advertised id1 is built separately below.
            high = bb.getLong()
            low = bb.getLong(8)
            val uuid = UUID(high, low).toString()
            AppLogger.debug("PINLESS UTILITY METHOD", "Transmitted beacon uuid : $uuid")
            val dataFields: MutableList<Long> = ArrayList()
            // One zero byte fills the single data field, d:25-25, of the layout below.
            dataFields.add(0x00L)
            val passcode = DoorUtilities.getInstance().passCode
            AppLogger.info("PINLESS UTILITY METHOD", "passcode appended to pinless")
            // Falls back to a fixed session string unless the pass code is exactly six characters
            // long.
            var pinlessSession = "123456"
            if (passcode.length == 6) {
                pinlessSession = passcode
            }
            // nextInt(9000) gives 0..8999, so adding 1000 gives 1000..9999, always four digits.
            // For example, 0 becomes 1000 and 8999 becomes 9999.
            val one = secureRandom.nextInt(9000) + 1000
            val two = secureRandom.nextInt(9000) + 1000

            // With a six-character session, "aa" plus the session forms an 8-character first
            // group. Each random number forms a 4-character group, and aid and sid follow as the
            // last two dash-separated groups.
            val beaconData = Beacon.Builder().setId1(
                "aa$pinlessSession-$two-$one-$aid-$sid"
            ).setId2("1111").setId3(minor).setManufacturer(0x4C41).setTxPower(-0x3B)
                .setBeaconTypeCode(0x00).setDataFields(dataFields).build()

            // Layout: the type code sits at bytes 2–3, identifiers at 4–19, 20–21 and 22–23, power
            // at 24 and one data byte at 25. This means id2 and id3 must each fit in two bytes.
            val beaconLayout = BeaconParser()
                .setBeaconLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25")

            // Each call replaces the shared transmitter; the delayed stop acts on the instance
            // this call created.
            val transmitter = BeaconTransmitter(context, beaconLayout)
            beaconTransmitter = transmitter
            beaconTransmitter.startAdvertising(beaconData, object : AdvertiseCallback() {
                // A start failure is only logged, and the stop is still scheduled below.
                override fun onStartFailure(errorCode: Int) {
                    super.onStartFailure(errorCode)
                    AppLogger.info("PINLESS UTILITY METHOD", "onStartFailure Code $errorCode")
                }

                override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                    super.onStartSuccess(settingsInEffect)
                    AppLogger.info("PINLESS UTILITY METHOD", "onStartSuccess SUCCESS")
                }
            })
            // Handler() uses the calling thread's Looper, so this method must run on a thread that
            // has one, such as the main thread.
            Handler().postDelayed({ transmitter.stopAdvertising() }, 5000)
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    fun initiateGuardProcess(context: Context, guardPassCode: String, random: String){
        try {
            // Joins a fixed zero prefix, the random value twice, then the guard pass code directly
            // followed by the stored pass code. The lengths of these inputs decide whether id1
            // parses as a UUID.
            val uuid =
                "00000000-0000-0000-$random$random-$guardPassCode" + DoorUtilities.getInstance().passCode
            AppLogger.debug("TAG", "beacon uuid : $uuid")
            val beaconData = Beacon.Builder()
                .setId1(uuid)
                .setId2("1").setId3("2").setManufacturer(0x118).setTxPower(-0x44)
                .setManufacturer(0x4c)
                .setBluetoothAddress("58:64:58:C4:7D:A0")
                .setBluetoothName("TRACABLE")
                .setDataFields(Arrays.asList(0x00L)).build()
            val beaconLayout = BeaconParser()
                .setBeaconLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25")
            beaconTransmitter = BeaconTransmitter(context, beaconLayout)
            beaconTransmitter.startAdvertising(beaconData, object : AdvertiseCallback() {
                override fun onStartFailure(errorCode: Int) {
                    super.onStartFailure(errorCode)
                }

                override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                    super.onStartSuccess(settingsInEffect)
                }
            })
            // This stops through the shared field after 14 seconds. If another beacon call
            // replaces beaconTransmitter before then, the newer transmitter is the one stopped.
            Handler().postDelayed({ beaconTransmitter.stopAdvertising() }, 14 * 1000L)
        } catch (e: java.lang.Exception) {
            AppLogger.error(e)
        }

    }

    /**
     * Plays the open tone when access is 1 and the close tone for any other value. A coroutine on
     * the main dispatcher stops it after two seconds.
     */
    fun playSoundForAccessStatus(context: Context, access: Int) {
        val alertSound = MediaPlayer.create(
            context,
            if (access == 1) R.raw.tone_gate_open else R.raw.tone_gate_close
        )
        alertSound.start()
        CoroutineScope(Dispatchers.Main).launch {
            delay(2000L)
            alertSound.stop()
        }
    }
    /**
     * Calls enable() or disable() only when the adapter's state differs from the request and
     * returns that call's result, or true when no change is needed. On a device without Bluetooth,
     * getDefaultAdapter() returns null and reading isEnabled throws.
     */
    fun setBluetooth(enable: Boolean): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val isEnabled = bluetoothAdapter.isEnabled
        return if (enable && !isEnabled) {
            bluetoothAdapter.enable()
        } else if (!enable && isEnabled) {
            bluetoothAdapter.disable()
        } else true
        // No need to change bluetooth state
    }
}
