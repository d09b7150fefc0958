/*
 * Scans barcodes from the camera and sends the first accepted value to ScanBarcodeViewModel. A
 * success response carrying a data id opens TrainingFeedbackActivity with that response and
 * finishes this screen; any other response shows a caption for three seconds and then scanning
 * resumes. onCreate inflates the views and registers the response observer, onResume builds a
 * detector and camera source and binds them to the surface, and onPause releases the source. The
 * codeDetected flag lets only one lookup run at a time, and the caption coroutine clears it.
 */
package com.app.nobrokerhood.trainingfeedback

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.ProgressDialogFragment
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ActivityScannedBarcodeBinding as VideoPlayerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.support.ResourceStatus
import app.util2.AppLogger
import app.util2.DoorUtilities
import java.io.IOException

@AndroidEntryPoint
class ScannedBarcodeActivity: Hilt_ScannedBarcodeActivity() {
    companion object {
        private val TAG by lazy { this::class.java.simpleName }
    }
    var surfaceView: SurfaceView? = null
    var txtBarcodeValue: TextView? = null
    private lateinit var barcodeDetector: BarcodeDetector
    private lateinit var cameraSource: CameraSource
    private lateinit var vibrator: Vibrator
    /**
     * Set to true when a detection is accepted and cleared only after the error caption ends.
     * While it is true, new detections are ignored.
     */
    var codeDetected = false


    lateinit var binding: VideoPlayerBinding
    val viewModel by viewModels<ScanBarcodeViewModel>()
    private val progressDialogFragment = ProgressDialogFragment()
    var intentData = ""
    /**
     * The first error on this instance logs ra_tf_qr_error and every later one logs
     * ra_tf_qr_error_dup. onDestroy sets it back to true.
     */
    var errorDefault = true
    private fun initObserver(){
        // The vibrator is fetched here in onCreate, before onResume builds the detector whose
        // processor calls vibrate.
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        viewModel.barcodeResponse.observe(this){
            try {
                when(it.status){
                    ResourceStatus.SUCCESS ->{
                        hideProgress()
                        // A SUCCESS status without a data id is treated like an error, and the
                        // response's msg is shown as the caption.
                        if(it.data?.data?.id!=null){
                            DoorUtilities.getInstance().logEventName("ra_tf_qr_success")
                            val intent=Intent(applicationContext,TrainingFeedbackActivity::class.java)
                            intent.putExtra("barcode_result",it.data)
                            startActivity(intent)
                            finish()
                        }
                        else{
                            showDialog(it.data?.msg)
                        }
                    }
                    ResourceStatus.ERROR ->{
                        hideProgress()
                        // Passing an empty string keeps the caption's current text, which is the
                        // layout text or the last msg shown.
                        showDialog("")
                    }
                    ResourceStatus.LOADING ->{

                    }
                }
            }
            catch (e: Exception){
                // Any exception thrown while handling a response releases the camera, hides the
                // progress dialog and closes the screen.
                cameraSource.release()
                hideProgress()
                finish()
            }
        }
    }
    private fun showDialog(msg:String?){
        if(errorDefault){
            errorDefault=false
            DoorUtilities.getInstance().logEventName("ra_tf_qr_error")
        }
        else{
            DoorUtilities.getInstance().logEventName("ra_tf_qr_error_dup")
        }
        // Show the caption for three seconds, then resume scanning
        CoroutineScope(Dispatchers.Main).launch {
            // A null or empty msg leaves the existing caption text in place.
            if(!msg.isNullOrEmpty()){
                binding.captionView.setText(msg)
            }
            binding.captionView.visibility=VISIBLE
            delay(3000)
            binding.captionView.visibility=GONE
            codeDetected = false
            // Releases the running camera source, then builds a new detector and camera source and
            // adds another surface callback, so scanning resumes with fresh objects. While paused
            // the source is already released, and onResume builds the next one.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                cameraSource.release()
                initialiseDetectorsAndSources()
            }
        }
    }
    private fun showProgress() {
        progressDialogFragment.show(this@ScannedBarcodeActivity.supportFragmentManager, TAG)
    }

    private fun hideProgress() {

        try {
            // The dialog is dismissed only when it is showing. Failures are logged instead of
            // being thrown.
            if (progressDialogFragment.isVisible) {
                progressDialogFragment.dismiss()
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    private fun initViews() {
        binding=VideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.controls.title.setText(resources.getString(R.string.scan_bar_code))
        binding.controls.progress.visibility= GONE
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue)
        surfaceView = findViewById(R.id.surfaceView)
        binding.controls.backButton.setOnClickListener {
            finish()
        }
    }

    @SuppressLint("MissingPermission")
    fun initialiseDetectorsAndSources() {
        barcodeDetector = BarcodeDetector.Builder(this)
            .setBarcodeFormats(Barcode.ALL_FORMATS)
            .build()
        // Requests a 1920x1080 preview with autofocus. The source draws frames from
        // barcodeDetector, which was just built above.
        cameraSource =  CameraSource.Builder(this, barcodeDetector)
            .setRequestedPreviewSize(1920, 1080)
            .setAutoFocusEnabled(true).build()
        // Each call adds another callback to the same holder. The callbacks read the cameraSource
        // property when they run, so older callbacks start and stop the newest source.
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            @SuppressLint("MissingPermission")
            override fun surfaceCreated(holder: SurfaceHolder) {
                try {
                    cameraSource.start(surfaceView!!.holder)
                } catch (ie: IOException) {
                    ie.printStackTrace()
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                cameraSource.stop()
            }

        })
        // surfaceCreated does not fire again for a surface that already exists, so start here.
        if (surfaceView?.holder?.surface?.isValid == true) {
            try {
                cameraSource.start(surfaceView!!.holder)
            } catch (ie: IOException) {
                ie.printStackTrace()
            }
        }

        // The processor is attached after the source is created. Detections only reach it once the
        // source has started.
        barcodeDetector.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() {

            }
            override fun receiveDetections(
                detections: Detector.Detections<Barcode>
            ) {
                val barcodes = detections.detectedItems

                // Only frames with exactly one barcode are accepted. For example, two codes in
                // view give size 2, and that frame is skipped.
                if (barcodes.size() == 1 && !codeDetected) {
                    showProgress()
                    codeDetected = true
                    // The displayValue of the single barcode is kept in intentData and sent to the
                    // view model.
                    intentData = barcodes.valueAt(0).displayValue
                    vibrator.vibrate(300)
                    // The result comes back through barcodeResponse, which is observed in
                    // initObserver.
                    viewModel.getBarcodeResult(intentData)
                }

            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DoorUtilities.getInstance().logEventName("ra_tf_qr_page_open")
        initViews()
        // The observer is registered after initViews because its handlers use binding.
        initObserver()
    }
    override fun onDestroy() {
        super.onDestroy()
        DoorUtilities.getInstance().logEventName("ra_tf_qr_page_close")
        errorDefault=true

    }
    override fun onPause() {
        super.onPause()
        // A released source is not reused. onResume builds a new detector and camera source.
        cameraSource.release()
    }

    override fun onResume() {
        super.onResume()
        initialiseDetectorsAndSources();
    }
}
