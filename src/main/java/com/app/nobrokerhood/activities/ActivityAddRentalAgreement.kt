/*
 * Lets a user enter a rental agreement's start and end dates, attach photos or PDFs, and upload
 * them together as a multipart request. Dates arrive through one shared picker callback,
 * onTextResult, which reads isPickingStartDate to decide which field it fills. Attachments come
 * back through onActivityResult from the camera or a system picker and are appended to
 * selectedUris, the list given to the photo adapter. Camera and gallery access go through a
 * permission dialog, and onRequestPermissionsResult stores permanent denials in preferences, which
 * later switch that dialog to its "denied" form. onCreate must create the progress dialog and
 * restore saved URIs before setupViews runs, because the save button and the adapter rely on both.
 */
package com.app.nobrokerhood.activities

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiRepository
import app.adapters.AttachmentAdapter
import app.util2.ApiUrls
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.MultipartUploader
import app.util2.RentalAgreement
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.fragments.PermissionDialogFragment
import com.app.nobrokerhood.models.DocumentModel
import prefs.PreferenceStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements DateCallback so the date picker can return the chosen text to onTextResult, and
 * ResultCallback, whose onCallBack closes the screen whatever object or tag it receives.
 */
class ActivityAddRentalAgreement : PromotionBaseActivity(),
    DoorUtilities.DateCallback, ApiRepository.ResultCallback {
    /**
     * Created in onCreate and shown when an upload starts; dismissProgressAndFinish closes the
     * activity only while this dialog is showing.
     */
    private lateinit var progressBar: ProgressDialog
    /**
     * Filled from the launching intent's "model" extra; when present, its validFrom and validTo
     * prefill both date fields.
     */
    private var documentModel: DocumentModel? = null
    /**
     * Permission request codes, kept apart from the activity-result codes 1202 and 1203; in
     * onRequestPermissionsResult, 2201 can lead to the camera and 2202 to the image picker.
     */
    private val cameraRequestCode = 2201
    private val storageRequestCode = 2202
    override fun getLayoutResourceId(): Int = R.layout.activity_rental_agreement_layout
    override fun getActivityName(): String = "ActivityAddRentalAgreement"
    private lateinit var rentalAgreementPhotoAdapter: AttachmentAdapter
    /**
     * Every attachment in the order added; this is the list handed to AttachmentAdapter, saved
     * across recreation, and it must be non-empty before saving.
     */
    private  var selectedUris:ArrayList<Uri> =  ArrayList<Uri>()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results are ignored; exceptions thrown by either handler are printed
        // instead of crashing the screen.
        if (resultCode == RESULT_OK) {
            try {
                when (requestCode) {
                    // Both the image picker and the document picker launch with 1203, so the
                    // handler tells images from PDFs by MIME type rather than by request code.
                    1111, 1203 -> {
                        onActivityResultFileChoosePicker(data)
                    }

                    1202 -> {
                        onActivityResultCameraImageOnly()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both date fields open the same picker, so this flag, set just before the picker opens, tells
     * onTextResult which field the returned text belongs to.
     */
    private var isPickingStartDate = false
    /**
     * Held in the "dd MMM, yyyy" display format; an empty string means not yet picked, which the
     * end-date click and the save button both check.
     */
    private var startDate: String =""
    private var endDate: String=""

    val edtStartDate:TextView by lazy {
        findViewById(R.id.startDate)
    }
    val edtEndDate:TextView by lazy {
        findViewById(R.id.endDate)
    }
    val titleTextView:TextView by lazy {
        findViewById(R.id.titleTextView)
    }
    val backImageView:ImageView by lazy {
        findViewById(R.id.backImageView)
    }
    val tvAddMore:TextView by lazy {
        findViewById(R.id.addMore)
    }
    val btnAddAndSave:Button by lazy {
        findViewById(R.id.addAndSaveButton)
    }
    val photosRecyclerView:RecyclerView by lazy {
        findViewById(R.id.photosRecyclerView)
    }


    /**
     * A horizontal list of the attachments; the adapter receives selectedUris, so later additions
     * are followed by notifyDataSetChanged.
     */
    private fun setupPhotoList(){
        photosRecyclerView.layoutManager= LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        rentalAgreementPhotoAdapter = AttachmentAdapter(this, selectedUris)
        photosRecyclerView.adapter = rentalAgreementPhotoAdapter
    }
   /**
    * Set by openCamera before the capture starts, saved in onSaveInstanceState, and read back when
    * the camera returns with code 1202.
    */
   private var capturedImageUri: Uri? = null
    private fun onActivityResultCameraImageOnly() {

        // The capture URI is set in openCamera before the camera starts and is kept across
        // recreation. If it is null here, there is no file to attach.
        if (capturedImageUri !=null) {

            AppLogger.log("jordan", "uri is not null in onCapture")
            // Only the last path segment of the capture URI is kept. The file is then looked up
            // under the app's external Pictures directory in an "Android File Upload" subfolder,
            // so for a path ending in /img.jpg the file read is <Pictures>/Android File
            // Upload/img.jpg.
            val uri = capturedImageUri!!.path
            val arr = uri!!.split("/".toRegex()).toTypedArray()
            if (arr.isNotEmpty()){
                val lastIndex = arr[arr.size - 1]
                val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"Android File Upload")
                var file1 = File(file.path + File.separator + lastIndex)

                val documentModel = DocumentModel()
                // The image is resized with the limit 1200; if that returns null, the unresized
                // file URI is attached instead, so a capture is still added.
                var imageUri: Uri? = DoorUtilities.resizeImageUri(
                    Uri.fromFile(file1),
                    1200,
                    this
                )
                if (imageUri == null) {
                    AppLogger.log("TAG", "resized uri is null")
                    imageUri = Uri.fromFile(file1)
                }

                if (imageUri == null) {
                    AppLogger.log("TAG", "again resized uri is null")
                }

                selectedUris.add(imageUri)

                if (selectedUris.size > 0) {
                    photosRecyclerView.visibility = View.VISIBLE
                } else {
                    photosRecyclerView.visibility = View.GONE
                }

                // Redraws the whole list, since the new item was added to selectedUris directly
                // and not through the adapter.
                rentalAgreementPhotoAdapter.notifyDataSetChanged()

            }
        } else {
            AppLogger.log("jordan", "uri is null in onCapture")
        }

    }
    /**
     * Sorts the picked item by the MIME type the ContentResolver reports. A PDF is attached as
     * chosen, a JPEG or PNG is resized first, and anything else only gets a toast. A result
     * without a data URI throws at the !! and is caught and printed below, so nothing is added.
     */
    private  fun onActivityResultFileChoosePicker(data: Intent?) {
        try {
            if (data != null) {
                val fileType = contentResolver.getType(data.data!!)
                // When the ContentResolver cannot report a type, nothing is attached and no
                // message is shown.
                if (fileType != null) {
                    if (fileType.lowercase(Locale.getDefault()).contains("pdf")) {
                        val documentModel = DocumentModel()
                        documentModel.setUri(data.data)

                        // PDFs are added as the URI the picker returned, with no resizing.
                        selectedUris.add(Uri.parse(data.data.toString()))


                        if (selectedUris.size > 0) {
                            photosRecyclerView.visibility = View.VISIBLE
                        } else {
                            photosRecyclerView.visibility = View.GONE
                        }

                        rentalAgreementPhotoAdapter.notifyDataSetChanged()

                    } else if (fileType.lowercase(Locale.getDefault())
                            .contains("jpeg")
                        || fileType.lowercase(Locale.getDefault())
                            .contains("png")) {
                        // Picked images go through the same 1200 resize as camera captures before
                        // they join the list.
                        val imageUri = DoorUtilities.resizeImageUri(
                            data.data,
                            1200,
                            this
                        )
                        selectedUris.add(Uri.parse(imageUri.toString()))

                        if (selectedUris.size > 0) {
                            photosRecyclerView.visibility = View.VISIBLE
                        } else {
                            photosRecyclerView.visibility = View.GONE
                        }

                        rentalAgreementPhotoAdapter.notifyDataSetChanged()
                    } else if (fileType.lowercase(Locale.getDefault()).contains("png")) {
                        DoorUtilities.getInstance().showToast(
                            getString(R.string.format_not_supported),
                            this
                        )
                    } else {
                        // Every type that matched neither the PDF nor the JPEG or PNG test ends
                        // here, and nothing is added.
                        DoorUtilities.getInstance()
                            .showToast("Unknown file format(Only .jpeg and .pdf)", this)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Offers camera, gallery or document as the source of a new attachment; each choice either
     * starts its picker or first routes through a permission dialog.
     */
    fun showAddDocumentDialog() {
        val items = arrayOf<CharSequence>(
            "Take Photo",
            "Choose from Library",
            "Attach File", "Cancel"
        )
        val builder = AlertDialog.Builder(
            this
        )
        builder.setTitle("Add Document!")
        // Choices are matched by their label text, so renaming an item in the array also means
        // changing these comparisons.
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Take Photo") {
                dialog.dismiss()



                if (DoorUtilities.getInstance().lacksCameraPermission(this)) {

                    val appPrefCamera = PreferenceStore.getInstance().getBoolean(
                        DoorAppController.getInstance(),
                        "permission_camera",
                        false
                    )
                    val appPrefStorage = PreferenceStore.getInstance().getBoolean(
                        DoorAppController.getInstance(),
                        "permission_gallery",
                        false
                    )
                    // Either stored flag means onRequestPermissionsResult recorded a permanent
                    // denial earlier; the "denied" dialog is shown and no system request is made.
                    if (appPrefCamera || appPrefStorage) {
                        // showDialog ask again

                        val permissionDialogFragment = PermissionDialogFragment()
                        val bundleval2 = Bundle()
                        bundleval2.putString("bundle_key", "denied")
                        bundleval2.putString( "bundleTitleKey" , "permission_camera" )
                        permissionDialogFragment.arguments = bundleval2
                        permissionDialogFragment.show(
                            supportFragmentManager,
                            PermissionDialogFragment::class.java.name
                        )
                        return@setItems
                    }else{

                        // showdialog for begin allow
                        val permissionDialogFragemnt =  PermissionDialogFragment()
                        // The lambda passed to the helper requests the camera permission with
                        // 2201, whose result can lead on to openCamera.
                        permissionDialogFragemnt.setPermissionHelper {
                            DoorUtilities.getInstance().requestCameraPermission(  this, cameraRequestCode   )
                        }
                        val bundleval = Bundle()
                        bundleval.putString("bundle_key", "permission" )
                        bundleval.putString( "bundleTitleKey" , "permission_camera" )
                        permissionDialogFragemnt.arguments = bundleval
                        permissionDialogFragemnt!!.show( supportFragmentManager, PermissionDialogFragment::class.java.name)
                        return@setItems

                    }

                }else{
                    openCamera()
                }

            } else if (items[item] == "Choose from Library") {
                dialog.dismiss()
                // The permission checked depends on the platform: READ_MEDIA_IMAGES on Android 13
                // and later, WRITE_EXTERNAL_STORAGE before that.
                val hasPermission =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        DoorUtilities.hasPermission(
                            this,
                            Manifest.permission.READ_MEDIA_IMAGES
                        )
                    else DoorUtilities.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)


                if (hasPermission)
                {
                    if (items[item] == "Choose from Library") {
                        openImagePicker()
                    } else if ("Attach File" == items[item]) {
                        openDocumentPicker()
                    }

                } else {
                    val appPrefStorage= PreferenceStore.getInstance().getBoolean(
                        DoorAppController.getInstance(),
                        "permission_gallery",
                        false
                    )
                    // The stored storage flag picks the "denied" dialog over a fresh request. The
                    // request below asks for the same permission that the check above looks at.
                    if (appPrefStorage)
                    {// showDialog Go to settings

                        val permissionDialogFragment = PermissionDialogFragment()
                        val bundleval2 = Bundle()
                        bundleval2.putString("bundle_key", "denied")
                        bundleval2.putString("bundleTitleKey", "permission_gallery")
                        permissionDialogFragment.arguments = bundleval2
                        permissionDialogFragment.show(
                            supportFragmentManager,
                            PermissionDialogFragment::class.java.name
                        )

                    }else{

                        // showDialog Allow  Gallery
                        val permissionDialogFragementt =  PermissionDialogFragment()
                        // The request uses 2202, so a grant in onRequestPermissionsResult opens
                        // the image picker straight away.
                        permissionDialogFragementt.setPermissionHelper {
                            DoorUtilities.requestPermission(this, DoorUtilities.storagePermission(), storageRequestCode)
                        }
                        val bundleval = Bundle()
                        bundleval.putString("bundle_key","permission")
                        bundleval.putString("bundleTitleKey", "permission_gallery")
                        permissionDialogFragementt.arguments = bundleval
                        permissionDialogFragementt!!.show(
                            supportFragmentManager,
                            PermissionDialogFragment::class.java.name
                        )
                    }
                }
            } else if ("Attach File" == items[item]) {
                // This path opens the document picker directly, with no permission dialog.
                openDocumentPicker()
            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Nothing happens unless the progress dialog is showing; when it is, the screen closes with
     * RESULT_OK and an empty intent.
     */
    fun dismissProgressAndFinish() {

        if (progressBar.isShowing) {
            progressBar.dismiss()
            setResult(RESULT_OK,Intent())
            finish()
        }
    }


    private fun openDocumentPicker() {
        val mimeTypes = arrayOf("application/pdf")
        val intent = Intent()
        intent.type = "*/*"
        intent.action = Intent.ACTION_GET_CONTENT
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(Intent.createChooser(intent, "Select Document"), 1203)
    }
    /**
     * The capture URI is stored before launch so the result handler and onSaveInstanceState can
     * reach it; if getMediaUri returns null, no camera is started.
     */
    fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        capturedImageUri = DoorUtilities.getMediaUri(this, 1)
        if (capturedImageUri!=null){
            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
            startActivityForResult(intent, 1202)
        }
    }

    /**
     * open image picker
     */
    private fun openImagePicker() {
        val mimeTypes = arrayOf("image/*")
        val intent = Intent()
        intent.type = "*/*"
        intent.action = Intent.ACTION_GET_CONTENT
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1203)
    }

    /**
     * Reads the optional "model" parcelable; without that extra, documentModel stays null and the
     * date fields start empty.
     */
    private fun readIntentModel() {
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra("model")) {
                documentModel = intent.getParcelableExtra("model")
            }
        }
    }


    /**
     * Prefills the dates from an existing model, then builds the list and wires the listeners; the
     * end-date field and the save button depend on state set by the date picker callback.
     */
    private fun setupViews(){
        readIntentModel()
        val formatter = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
        if (documentModel != null) {
            // Formats with the same "dd MMM, yyyy" pattern that onTextResult and the save button
            // later parse, so the prefilled strings can be parsed again.
            startDate = formatter.format(documentModel?.validFrom)
            endDate = formatter.format(documentModel?.validTo)
            edtStartDate.text = startDate
            edtEndDate.text = endDate
            edtStartDate.background = getDrawable(R.drawable.light_grey70_enabled_bg)
            edtEndDate.background = getDrawable(R.drawable.light_grey70_enabled_bg)
            edtStartDate.setTextColor(
                ContextCompat.getColor(
                    this@ActivityAddRentalAgreement,
                    R.color.grey20
                )
            )
            edtEndDate.setTextColor(
                ContextCompat.getColor(
                    this@ActivityAddRentalAgreement,
                    R.color.grey20
                )
            )
        }
        setupPhotoList()
        titleTextView.text = getString(R.string.rental_agreement)

        backImageView.setOnClickListener { finish() }
        edtStartDate.setOnClickListener {
            isPickingStartDate = true
            DoorUtilities.showDatePicker(this, this)
        }
        edtEndDate.setOnClickListener {
            // An end date needs a start date, because onTextResult compares the picked end against
            // the parsed startDate.
            if (startDate.isEmpty()){
                DoorUtilities.getInstance().showToast(getString(R.string.please_select_start_date),this)
            }else{
                isPickingStartDate = false
                DoorUtilities.showDatePicker(this, this)
            }
        }
        tvAddMore.setOnClickListener{
            showAddDocumentDialog()
        }
        btnAddAndSave.setOnClickListener {
            // Converts the stored display strings into the numeric "dd/MM/yyyy" form sent with the
            // upload; targetFormat uses the default locale.
            val originalFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
            val targetFormat = SimpleDateFormat("dd/MM/yyyy")
            // Saving needs both dates and at least one attachment; otherwise the toasts below name
            // the first missing piece.
            if (startDate.isNotEmpty()&&endDate.isNotEmpty()&&selectedUris.isNotEmpty()) {

                val formattedStartDate =  targetFormat.format(originalFormat.parse(startDate))
                val formattedEndDate =  targetFormat.format(originalFormat.parse(endDate))

                val rentalAgreement:RentalAgreement
                // Without a selected apartment or its id, the literal "Empty Id" is sent in the id
                // slot; the person id comes from the stored user in both branches.
                if (DoorUtilities.getInstance().selectedApartment!=null&& DoorUtilities.getInstance().selectedApartment.id!=null){
                    val id = DoorUtilities.getInstance().selectedApartment.id
                    val personId = DoorUtilities.getInstance().getUser(this).person.id
                    // The constructor takes the end date before the start date, matching the order
                    // of its parameters.
                    rentalAgreement =RentalAgreement(
                        id,
                        formattedEndDate,
                        formattedStartDate,
                        personId
                    )
                }else{
                    val personId = DoorUtilities.getInstance().getUser(this).person.id
                    rentalAgreement =   RentalAgreement("Empty Id",formattedEndDate,formattedStartDate,personId)
                }
                // The progress dialog stays up until dismissProgressAndFinish closes it along with
                // the screen.
                progressBar.show()
                DoorUtilities.getInstance().logEventName("save_rental_agreement")

                // Uploads the adapter's list under ApiUrls.ADD_RENTAL_AGREEMENT, together with the
                // dates and ids.
                MultipartUploader(this,
                    ApiUrls.ADD_RENTAL_AGREEMENT,
                    rentalAgreement,
                    rentalAgreementPhotoAdapter.list
                ).upload()


            }else{
                // Messages are checked in order: a missing start date first, then a missing end
                // date, and only with both dates set the request for proof.
                if (startDate.isNotEmpty()) {
                    if (endDate.isNotEmpty()) {
                        DoorUtilities.getInstance().showToast(
                            getString(R.string.add_proof),
                            this@ActivityAddRentalAgreement
                        )
                    }else {
                        DoorUtilities.getInstance().showToast(
                            getString(R.string.please_select_ed),
                            this@ActivityAddRentalAgreement
                        )
                    }
                }
                else{
                    DoorUtilities.getInstance().showToast(
                        getString(R.string.please_select_sd),
                        this@ActivityAddRentalAgreement
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created first because it is lateinit, and the save button and dismissProgressAndFinish
        // use it.
        progressBar = ProgressDialog(this)
        progressBar.setMessage("Please wait...")
        // Restored before setupViews so the adapter is built over the restored list, and a camera
        // result arriving after recreation still finds its capture URI.
        if (savedInstanceState != null) {
            capturedImageUri = savedInstanceState.getParcelable("captured_image_uri")
            savedInstanceState.getParcelableArrayList<Uri>("selected_uris")?.let { selectedUris.addAll(it) }
        }
        setupViews()
        // setupPhotoList does not set visibility, so a list restored with items is made visible
        // here.
        if (selectedUris.isNotEmpty()) {
            photosRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the capture URI across recreation, because the activity can be recreated while the
        // camera app is in front; the attachment list is kept the same way.
        outState.putParcelable("captured_image_uri", capturedImageUri)
        outState.putParcelableArrayList("selected_uris", selectedUris)
    }


    override fun onTextResult(dateToshow: String) {
        // Choosing a new start date clears the end date and shows its field as disabled again, so
        // an end date is never kept without a check against the new start.
        if (isPickingStartDate) {
            edtStartDate.background = getDrawable(R.drawable.light_grey70_enabled_bg)
            startDate= dateToshow
            edtStartDate.text = dateToshow
            edtStartDate.setTextColor(
                ContextCompat.getColor(
                    this@ActivityAddRentalAgreement,
                    R.color.grey20
                )
            )
            // the end date has to be picked again after the start date changes
            endDate = ""
            edtEndDate.background = getDrawable(R.drawable.light_grey70_in_disabled_bg)
            edtEndDate.setTextColor(
                ContextCompat.getColor(
                    this@ActivityAddRentalAgreement,
                    R.color.grey100
                )
            )
            edtEndDate.text = getString(R.string.nothing)

        } else {
            // Both strings are parsed with the display pattern, so text from the picker in any
            // other format throws a ParseException here.
            val sdf = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
            val date1: Date = sdf.parse(startDate)
            val date2: Date = sdf.parse(dateToshow)
            val epoch1 = date1.time
            val epoch2 = date2.time
            // The end must be strictly later: the same day as the start gives equal times and
            // shows the toast instead.
            if (epoch2> epoch1) {
                if (startDate != endDate) {
                    edtEndDate.background = getDrawable(R.drawable.light_grey70_enabled_bg)
                    edtEndDate.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityAddRentalAgreement,
                            R.color.grey20
                        )
                    )
                    endDate = dateToshow
                    edtEndDate.text = dateToshow
                }
            } else {
                DoorUtilities.getInstance().showToast(
                    getString(R.string.end_date_should_be_after_start_date),
                    this@ActivityAddRentalAgreement
                )
            }
        }

    }

    override fun onCallBack(callbackObject: Any?, tag: String?) {

        finish()

    }

    /**
     * Sorts each returned permission into granted, denied for now, or permanently denied, then
     * starts the camera or image picker if the request that was answered allows it.
     */
    override fun onRequestPermissionsResult( requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var allowPermissionPhoto = false
        var allowPermissionStorage = false
        for (permission in permissions) {
            // When the platform would show a rationale, the user denied only this time and can be
            // asked again, so this is logged and no flag is stored.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                AppLogger.log(
                    "denied", permission)
            } else {
                val permissionCheck = ContextCompat.checkSelfPermission(this, permission)
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    AppLogger.log(
                        "allowed", permission)
                    if (permission == Manifest.permission.CAMERA) {
                        allowPermissionPhoto = true
                    } else if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || permission == Manifest.permission.READ_MEDIA_IMAGES) {
                        allowPermissionStorage = true
                    }
                } else {
                    // Not granted and no rationale is treated as "never ask again": the stored
                    // flag makes showAddDocumentDialog show the "denied" dialog next time, not a
                    // fresh request.
                    AppLogger.log(
                        "set to never ask again", permission)
                    if(permission==Manifest.permission.CAMERA)
                    {
                        PreferenceStore.getInstance().setBoolean(this,
                            "permission_camera",true)
                    }
                    else if(permission==Manifest.permission.WRITE_EXTERNAL_STORAGE || permission==Manifest.permission.READ_MEDIA_IMAGES){
                        PreferenceStore.getInstance().setBoolean(this,
                            "permission_gallery",true)
                    }

                }
            }
        }

        // The camera opens only when both CAMERA and a storage permission were granted in this
        // same result under 2201; a result granting CAMERA alone does not open it.
        if (allowPermissionPhoto && allowPermissionStorage && requestCode==cameraRequestCode) {
            openCamera()
        }
        // A storage grant answering the 2202 request opens the image picker directly.
        if (allowPermissionStorage && requestCode==storageRequestCode ){
            openImagePicker()
        }

    }


}
