/*
 * An Android screen for creating or editing a poll. It collects a title, a description, an expiry
 * date and time, a question type, answer-count spinners, a visibility target, option rows and
 * several flags. onCreate builds the spinners, the option list, the default expiry and the
 * listeners before reading the intent, because the edit path fills adapters that must already
 * exist. On submit, the inputs are checked and the expiry text is parsed back to epoch seconds.
 * The option rows are then copied into a PostPollRequest and sent through ApiRepository, whose
 * callback closes the screen and broadcasts a POLL_CREATE event a second later.
 */
package com.app.nobrokerhood.activities

import org.greenrobot.eventbus.EventBus
import org.apache.commons.lang3.time.DateUtils
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.EditPollresponse
import com.app.nobrokerhood.models.MyEvent
import com.app.nobrokerhood.models.PollOptionsItem
import com.app.nobrokerhood.models.PollVisibilityOptions
import com.app.nobrokerhood.models.PollsOption
import com.app.nobrokerhood.models.PostPollRequest
import com.app.nobrokerhood.models.QuestionType
import api.ApiRepository
import app.adapters.PollOptionsAdapter
import app.adapters.QuestionTypeAdapter
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import prefs.PreferenceStore
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as the ApiRepository result callback and as the option-removal listener of its own
 * PollOptionsAdapter, so removals can shrink the max-count spinner.
 */
class ActivityCreatePolls : PromotionBaseActivity(),
    ApiRepository.ResultCallback,
    PollOptionsAdapter.OnOptionRemovedListener {
    /**
     * Each view is looked up lazily on first access, so none of these may be read before the
     * layout from getLayoutResourceId is in place.
     */
    val backImageView: ImageView by lazy { findViewById<ImageView>(R.id.toolbar_back_icon) }
    val titleTextView: TextView by lazy { findViewById<TextView>(R.id.toolbar_title_label) }
    val cbNonAnonymousPoll: CheckBox by lazy { findViewById<CheckBox>(R.id.cb_non_anonymous_poll) }
    val spMax: Spinner by lazy { findViewById<Spinner>(R.id.sp_max) }
    val titleEditText: EditText by lazy { findViewById<EditText>(R.id.title_edit_text) }
    val spMinAnswer: Spinner by lazy { findViewById<Spinner>(R.id.sp_min_answer) }
    val spQuestionType: Spinner by lazy { findViewById<Spinner>(R.id.sp_question_type) }
    val rvOption: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_option) }
    val groupMore: Group by lazy { findViewById<Group>(R.id.group_more) }
    val mainLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.main_layout) }
    val edtCalender: EditText by lazy { findViewById<EditText>(R.id.edt_calender) }
    val groupOptionsCount: Group by lazy { findViewById<Group>(R.id.group_options_count) }
    val spinnerVisiblityTarget: Spinner by lazy { findViewById<Spinner>(R.id.spinner_visiblity_target) }
    val txtCreatePoll: TextView by lazy { findViewById<TextView>(R.id.txt_create_poll) }
    val viewAddMore: View by lazy { findViewById<View>(R.id.view_add_more) }
    val descriptionEditText: EditText by lazy { findViewById<EditText>(R.id.et_description) }
    val cbKeepPollResultSecret: CheckBox by lazy { findViewById<CheckBox>(R.id.cb_keep_poll_result_secret) }
    val cbResponsePerFlat: CheckBox by lazy { findViewById<CheckBox>(R.id.cb_response_per_flat) }
    val showResultsCreatorOnlyCheckBox: CheckBox by lazy { findViewById<CheckBox>(R.id.show_results_creator_only_check_box) }
    /**
     * Assigned only when the intent carries the jsonString extra; populateEditData,
     * disableEditableFields and an edit-mode submit all read it.
     */
    private lateinit var editPollresponse: EditPollresponse
    /**
     * Created in setDefaultDate and reused to format the edit-mode expiry and every date chosen in
     * the picker.
     */
    private lateinit var df: DateFormat
    /**
     * Replaced with a fresh Calendar each time the picker opens; the date and time dialogs write
     * into it in turn.
     */
    lateinit var date: Calendar
    private var nonAnonymousPollFlag: Boolean? = null
    /**
     * Backs the max-count spinner. It starts as "2", gains the current option count on each added
     * row and loses its last entry on each removal.
     */
    private lateinit var max_count_array: ArrayList<String>
    private var visibilityOptions = ArrayList<PollVisibilityOptions>()
    /**
     * Option rows handed to PollOptionsAdapter; reassigned from adapterOption.getOptionItems()
     * before validation and before building the request.
     */
    private var options = ArrayList<PollOptionsItem>()
    private var questionTypes = ArrayList<QuestionType>()
    private var pollOptions = ArrayList<PollsOption>()
    private var jsonString = ""
    /**
     * 12-hour clock with an AM/PM marker. The same pattern formats the field and parses it on
     * submit, so any text written to edtCalender must follow it.
     */
    private val dateFormatPattern = "dd-MM-yyyy hh:mm a"
    /**
     * Compared with R.string.multiple on submit to decide whether the count spinners are used;
     * replaced whenever a question type is selected.
     */
    private var questionTypeTitle = "Multiple choices"
    /**
     * Sent as the poll's audience; overwritten with the key of the selected visibility option.
     */
    private var visibilityKey = "RESIDENT"
    private lateinit var adapter: QuestionTypeAdapter
    private lateinit var adapterVisiblityTarget: ArrayAdapter<String>
    private lateinit var adapterMinValue: ArrayAdapter<String>
    private lateinit var adapterMaxValue: ArrayAdapter<String>
    private lateinit var adapterOption: PollOptionsAdapter
    private var isEdit = false
    override fun getActivityName(): String {
        return "ActivityCreatePolls"
    }

    /**
     * Runs last in onCreate because both branches touch adapterOption, and the edit branch also
     * uses df and the count adapters.
     */
    private fun readIntentExtras() {
        intent = intent
        if (intent != null) {
            if (intent.hasExtra("bundle_is_edit")) {
                isEdit = intent.getBooleanExtra("bundle_is_edit", false)
            }
            val hasJsonExtra = intent.hasExtra("jsonString")
            if (hasJsonExtra) {
                // toString() on a missing string extra gives the text "null", which Gson then
                // parses.
                jsonString = intent.getStringExtra("jsonString").toString()
                editPollresponse =
                    Gson().fromJson(jsonString, EditPollresponse::class.java)
                AppLogger.log("isEditAll", editPollresponse.is_editable_all)
            }

            // Edit mode logs an UpdatePolls page open and fills the form from the parsed response
            // instead of seeding rows.
            if (isEdit) {
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "UpdatePolls",
                    HashMap()
                )
                populateEditData()
            } else {
                DoorUtilities.getInstance().logEventName("polls_createpoll")
                DoorUtilities.getInstance().logEventAsync(
                    "PageOpen",
                    "CreatePoll",
                    HashMap()
                )
                // A new poll starts with two blank rows. These share their flags, unlike rows from
                // the add-more button, which pass true as the seventh argument.
                options.add(
                    PollOptionsItem(
                        "",
                        "",
                        "",
                        "",
                        "",
                        true,
                        false,
                        null
                    )
                )
                options.add(
                    PollOptionsItem(
                        "",
                        "",
                        "",
                        "",
                        "",
                        true,
                        false,
                        null
                    )
                )
                // Refreshes the list so the two seeded rows appear.
                adapterOption.notifyDataSetChanged()
            }
        }
    }

    private fun setupListeners() {
        backImageView.setOnClickListener { view: View? -> onBackClicked(view) }
        viewAddMore.setOnClickListener { view: View? -> onAddMoreClicked(view) }
        txtCreatePoll.setOnClickListener { view: View? -> onSubmitClicked(view) }
        edtCalender.setOnTouchListener { view: View?, event: MotionEvent ->
            onCalendarTouched(
                view,
                event
            )
        }
        edtCalender.setOnClickListener { view: View? -> onCalendarClicked(view) }
        // Stores the chosen title. Only the "single" and "multiple" titles toggle the count group;
        // any other title leaves its visibility as it was.
        spQuestionType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                view: AdapterView<*>?,
                view1: View?,
                i1: Int,
                l1: Long
            ) {
                questionTypeTitle = questionTypes[i1].title
                if (questionTypes[i1].title.contentEquals(getString(R.string.single))) {
                    groupOptionsCount.visibility = View.GONE
                } else if (questionTypes[i1].title.contentEquals(getString(R.string.multiple))) {
                    groupOptionsCount.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(view: AdapterView<*>?) {
                // Do nothing
            }
        }
        spinnerVisiblityTarget.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                view: AdapterView<*>?,
                view1: View?,
                i1: Int,
                l1: Long
            ) {
                // Finds the one option whose display value matches the tapped one and keeps its
                // key; if two options shared a value, single would throw.
                visibilityKey = visibilityOptions.single {
                    it.value.equals(visibilityOptions[i1].value)
                }.key
            }

            override fun onNothingSelected(view: AdapterView<*>?) {
                // Do nothing
            }
        }

        // Lets the multi-line description scroll inside its own box.
        descriptionEditText.setOnTouchListener { view: View, event: MotionEvent ->
            onDescriptionTouched(
                view,
                event
            )
        }
        // Checking this box runs onNonAnonymousToggled, which clears and locks the keep-secret
        // box.
        showResultsCreatorOnlyCheckBox.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean -> onNonAnonymousToggled(compoundButton, b) }
    }
    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onAddMoreClicked(view: View?) {
        // The check is made before adding, so with 30 rows it still passes and the list can reach
        // 31 rows before the toast appears.
        if (options.size <= 30) {
            options.add(PollOptionsItem("", "", "", "", "", true, true, null))
            adapterOption.notifyDataSetChanged()
            // Appends the new row count to the max spinner; for example, going from two to three
            // rows adds "3".
            updateMaxCountAdapter(0, false)
        } else {
            DoorUtilities.getInstance().showToast(getString(R.string.max_30_options_allowed), this)
        }
    }

    private fun onSubmitClicked(view: View?) {
        // Same pattern as the displayed text, so the parse below reverses df.format.
        val formatter = SimpleDateFormat(
            dateFormatPattern
        )
        val validate = validateInputs()
        if (validate) {
            // The field is filled only by setDefaultDate, populateEditData or the picker, all
            // using dateFormatPattern.
            val date: Date = formatter.parse(edtCalender.text.toString())
            // Converts milliseconds to whole seconds, e.g. 1700000000123 becomes 1700000000.
            val timestamp = date.time / 1000

            // Checkbox states are sent as "1" or "0" strings, except nonAnonymous, which stays
            // Boolean.
            val allowMultiple = if (cbResponsePerFlat.isChecked) 1 else 0
            val hideResults = if (cbKeepPollResultSecret.isChecked) 1 else 0
            val nonAnonymous = cbNonAnonymousPoll.isChecked
            val showResultsCreatorOnly = if (showResultsCreatorOnlyCheckBox.isChecked) 1 else 0
            AppLogger.log("pollsPosting1", nonAnonymous.toString())
            // Rebuilt from scratch each submit. Each entry's first field is its list position, so
            // rows are numbered "0", "1", "2" in on-screen order.
            pollOptions = ArrayList()
            options = adapterOption.getOptionItems()
            for ((i, value) in options.withIndex()) {
                pollOptions.add(
                    PollsOption(
                        "$i",
                        value.option_id,
                        value.optionType,
                        value.poll_id,
                        value.totalAns
                    )
                )
            }
            val choicesCount: String
            val selectedOptions: String
            // Only multiple-choice polls read the spinners; every other type is sent as exactly
            // one choice with one required answer.
            if (questionTypeTitle.equals(getString(R.string.multiple))) {
                choicesCount = spMax.selectedItem.toString()
                selectedOptions = spMinAnswer.selectedItem.toString()
            } else {
                choicesCount = "1"
                selectedOptions = "1"
            }
            // For example, a max of "4" with three options shows a toast and sends nothing.
            if (choicesCount.toInt() > pollOptions.size) {
                DoorUtilities.getInstance()
                    .showToast(getString(R.string.less_than_option_item), this)
                return
            }
            // An empty id marks a new poll; editing reuses the existing q_id.
            val pollId = if (isEdit) editPollresponse.q_id else ""
            val pollRequest = PostPollRequest(
                DoorUtilities.getInstance().selectedApartment.id,
                visibilityKey,
                descriptionEditText.text.toString(),
                timestamp.toString(),
                choicesCount,
                selectedOptions,
                allowMultiple.toString(),
                DoorUtilities.getInstance().getSocietyId(this),
                pollOptions,
                hideResults.toString(),
                titleEditText.text.toString(),
                pollId,
                nonAnonymous,
                showResultsCreatorOnly
            )
            val apiRepository = ApiRepository(
                this,
                this,
                "Polls Create"
            )
            // onCallBack below receives the outcome of postPoll.
            apiRepository.setCallback(this)
            apiRepository.postPoll(supportFragmentManager, pollRequest, isEdit)
        }
    }

    // A tap released on the end drawable opens the date picker
    private fun onCalendarTouched(view: View?, event: MotionEvent): Boolean {
        // compoundDrawables[2] is the end drawable. Only an ACTION_UP whose x lies within that
        // drawable's width of the field's right edge opens the picker. Returning true consumes the
        // event.
        if (event.action == MotionEvent.ACTION_UP &&
            event.x >= edtCalender.width -
            edtCalender.compoundDrawables[2].bounds.width()
        ) {
            showDatePicker()
            return true
        }
        return false
    }
    /**
     * A plain click on the field also opens the picker, alongside the end-drawable touch handler.
     */
    private fun onCalendarClicked(view: View?) {
        showDatePicker()
    }
    @SuppressLint("ClickableViewAccessibility")
    private fun onDescriptionTouched(view: View, event: MotionEvent): Boolean {
        // While a finger is down the parent may not steal the gesture; on ACTION_UP that is
        // released. Returning false still lets the EditText handle the touch itself.
        if (view.id == R.id.et_description) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            val action = event.action and MotionEvent.ACTION_MASK
            if (action == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }
    /**
     * When checked, keep-secret is forced off, disabled and greyed; unchecking re-enables it but
     * leaves it unchecked.
     */
    private fun onNonAnonymousToggled(compoundButton: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            cbKeepPollResultSecret.isChecked = false
            cbKeepPollResultSecret.isEnabled = false
            cbKeepPollResultSecret.setTextColor(ContextCompat.getColor(this, R.color.gray_hidden))
        } else {
            cbKeepPollResultSecret.isEnabled = true
            cbKeepPollResultSecret.setTextColor(ContextCompat.getColor(this, R.color.labelTxt))
        }
    }

    /**
     * The checks run in order and the first failure shows its toast and returns false. A blank max
     * value fails without any message.
     */
    private fun validateInputs(): Boolean {
        val title = titleEditText.text
        val description = descriptionEditText.text
        val choicesCount = if (spMax.selectedItem == null) "1" else spMax.selectedItem.toString()
        val maxAnswer = if (spMinAnswer == null) "1" else spMinAnswer.selectedItem.toString()
        options = adapterOption.getOptionItems()

        return when {
            title.isBlank() -> {
                DoorUtilities.getInstance().showToast(getString(R.string.enter_poll_title), this)
                false
            }
            description.isBlank() -> {
                DoorUtilities.getInstance().showToast(getString(R.string.poll_desc), this)
                false
            }
            choicesCount.isBlank() -> {
                false
            }
            // The minimum answers may not exceed the maximum; for example, a minimum of "2" with a
            // maximum of "1" is rejected, while "2" and "2" pass.
            maxAnswer.toInt() > choicesCount.toInt() -> {
                DoorUtilities.getInstance().showToast(getString(R.string.min_max_error), this)
                false
            }
            else -> {
                // Despite the name, one blank option text is enough to reject the form.
                val allEmpty = options.any { it.optionType.isBlank() }
                if (allEmpty) {
                    DoorUtilities.getInstance()
                        .showToast(getString(R.string.poll_empty_option), this)
                    false
                } else {
                    true
                }
            }
        }
    }

    /**
     * Adding appends the current row count; removing always drops the last entry, whatever row
     * went. For example, two rows give ["2"], adding a row gives ["2","3"] and removing one gives
     * ["2"] again.
     */
    private fun updateMaxCountAdapter(i: Int, isRemove: Boolean) {
        if (!isRemove) {
            max_count_array.add("" + options.size)
            adapterMaxValue.notifyDataSetChanged()
        } else {
            max_count_array.removeAt(max_count_array.size - 1)
            adapterMaxValue.notifyDataSetChanged()
        }
    }


    /**
     * Tells EventBus subscribers that a poll was created or updated.
     */
    private fun onPollCreated() {
        val myEvent = MyEvent()
        myEvent.key = "POLL_CREATE"
        EventBus.getDefault().post(myEvent)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_create_polls
    }

    /**
     * Keeps the max-count spinner in step with the option list when the adapter removes a row.
     */
    override fun onOptionRemoved(newValue: Int, valueRemoved: Boolean) {
        updateMaxCountAdapter(newValue, valueRemoved)
    }

    /**
     * Reacts the same way to any response. It finishes the screen at once and posts the event
     * about one second later on the current thread's looper.
     */
    override fun onCallBack(response: Any?, message: String?) {
        Handler().postDelayed({ onPollCreated() }, 1000)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preference defaults to true; only an explicit false hides the non-anonymous
        // checkbox.
        val value = PreferenceStore.getInstance().getBoolean(this, "NON_ANONYMOUS_POLL", true)
        nonAnonymousPollFlag = value
        if (nonAnonymousPollFlag != null && nonAnonymousPollFlag == false) {
            cbNonAnonymousPoll.visibility = View.GONE
        }
        backImageView.setImageResource(R.drawable.ic_back_arrow)
        titleTextView.text = getString(R.string.create_poll)

        // Loads the visibility and question-type lists before the spinners that display them are
        // built.
        visibilityOptions = DoorUtilities.getPollsVisibility(this)
        questionTypes = DoorUtilities.getQuestionType(this)
        // The min and max spinners must exist before setupQuestionTypeSpinner selects their
        // defaults.
        setupMinCountSpinner()
        setupMaxCountSpinner()
        setupQuestionTypeSpinner()
        setupVisibilitySpinner()
        setupRecyclerView()
        setDefaultDate()
        setupListeners()
        // Reads the intent last, after every adapter, df and listener is ready.
        readIntentExtras()
    }

    private fun setupRecyclerView() {
        // Passes this activity as the removal listener so onOptionRemoved is called.
        adapterOption = PollOptionsAdapter(this, options, this)
        rvOption.itemAnimator = DefaultItemAnimator()
        rvOption.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvOption.adapter = adapterOption
    }
    /**
     * Defaults the expiry to the last moment of tomorrow. At 10:15 today, adding a day gives 10:15
     * tomorrow; the ceiling gives midnight after tomorrow, and subtracting 1 ms gives
     * 23:59:59.999, shown as 11:59 PM tomorrow.
     */
    private fun setDefaultDate() {
        df = SimpleDateFormat(dateFormatPattern)
        val calendar = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val date = calendar.time
        edtCalender.text =
            Editable.Factory.getInstance()
                .newEditable(df.format(DateUtils.addMilliseconds(DateUtils.ceiling(date, Calendar.DATE), -1)))
    }


    /**
     * Any exception is logged and stops the fill, leaving the remaining fields at their defaults
     * and skipping disableEditableFields.
     */
    private fun populateEditData() {
        titleTextView.text = getString(R.string.edit_poll)
        txtCreatePoll.text = getString(R.string.update_poll)
        try {
            titleEditText.text =
                Editable.Factory.getInstance().newEditable(editPollresponse.q_title)
            descriptionEditText.text =
                Editable.Factory.getInstance().newEditable(editPollresponse.description)
            edtCalender.text = Editable.Factory.getInstance().newEditable(
                String.format(
                    df.format(Date(editPollresponse.expire_date.toLong() * 1000))
                )
            )

            // Only the exact value "1" passes true as each row's sixth argument.
            val isEditAll: Boolean = editPollresponse.is_editable_all.equals("1")
            if (editPollresponse.option_data != null) {
                for (i in editPollresponse.option_data!!.indices) {
                    options.add(
                        PollOptionsItem(
                            "" + editPollresponse.option_data!![i],
                            editPollresponse.option_data!![i].option_id,
                            editPollresponse.option_data!![i].optionType,
                            editPollresponse.option_data!![i].poll_id,
                            editPollresponse.option_data!![i].totalAns,
                            isEditAll,
                            false,
                            null
                        )
                    )
                }
                adapterOption.notifyDataSetChanged()
            }

            // Adds the stored maximum to the max spinner so getPosition can find it; "3" gives
            // ["2","3"], and "2" gives a duplicate whose first copy is selected.
            max_count_array.add(editPollresponse.max_option)
            adapterMaxValue.notifyDataSetChanged()

            spMax.setSelection(adapterMaxValue.getPosition(editPollresponse.max_option))
            spMinAnswer.setSelection(adapterMinValue.getPosition(editPollresponse.min_option))

            // single throws if no option or several options have this key, which ends the fill
            // through the catch below.
            val selectedVisibility = visibilityOptions.single {
                it.key.equals(editPollresponse.applicable_to)
            }
            spinnerVisiblityTarget.setSelection(
                adapterVisiblityTarget.getPosition(
                    selectedVisibility.value
                )
            )
            // Selects position 1 of the question-type list for a one-answer poll and position 0
            // otherwise.
            if (editPollresponse.max_option.toInt() == 1) {
                spQuestionType.setSelection(1)
            } else {
                spQuestionType.setSelection(0)
            }

            // A show_results value of "1" checks the keep-secret box.
            cbKeepPollResultSecret.isChecked =
                editPollresponse.show_results == "1"
            cbResponsePerFlat.isChecked = editPollresponse.multiple_vote == "1"
            cbNonAnonymousPoll.isChecked = editPollresponse.non_anonymous_poll == "1"
            showResultsCreatorOnlyCheckBox.isChecked =
                editPollresponse.show_results_creator_only == "1"
            disableEditableFields()
        } catch (ex: Exception) {
            AppLogger.logException(ex)
        }
    }

    /**
     * editEnum holds view tags. setEditEnum fills it when it is null, and each tag is looked up
     * inside mainLayout.
     */
    private fun disableEditableFields() {
        try {
            if (editPollresponse.editEnum == null) {
                editPollresponse.setEditEnum()
            }
            for (i in editPollresponse.editEnum!!) {
                // Matching text fields are disabled, faded to half opacity and given a click
                // handler that shows a message.
                if (mainLayout.findViewWithTag<View?>(i) is EditText) {
                    val editText = mainLayout.findViewWithTag<EditText>(i)
                    editText.isEnabled = false
                    editText.alpha = 0.5f
                    editText.setOnClickListener { view2: View? ->
                        showNotEditableMessage(
                            view2
                        )
                    }
                }

                // Matching spinners are faded and made non-clickable.
                if (mainLayout.findViewWithTag<View?>(i) is Spinner) {
                    val spinner = mainLayout.findViewWithTag<Spinner>(i)
                    spinner.alpha = 0.5f
                    spinner.isClickable = false
                }
                if (mainLayout.findViewWithTag<View?>(i) is CheckBox) {
                    mainLayout.findViewWithTag<CheckBox>(i).isClickable = false
                    // Any matched checkbox also locks the non-anonymous checkbox.
                    cbNonAnonymousPoll.isClickable = false
                }
                // The ADD_MORE tag hides the add-more group so no rows can be added.
                if (i == "ADD_MORE") {
                    groupMore.visibility = View.GONE
                }
            }
        } catch (ex: Exception) {
            AppLogger.logException(ex)
        }
    }


    private fun showNotEditableMessage(v: View?) {
        DoorUtilities.getInstance().showToast("This field is not editable", this)
    }

    private fun setupMaxCountSpinner() {
        try {
            // Starts at "2" because a new poll begins with two option rows.
            max_count_array = ArrayList()
            max_count_array.add("2")
            adapterMaxValue =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, max_count_array)
            adapterMaxValue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spMax.adapter = adapterMaxValue
        } catch (ex: Exception) {
            AppLogger.logException(ex)
        }
    }
    private fun setupMinCountSpinner() {
        // The minimum is fixed to "1" or "2" whatever the number of options.
        val minAdapter = arrayOf("1", "2")
        adapterMinValue = ArrayAdapter(this, android.R.layout.simple_spinner_item, minAdapter)
        adapterMinValue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spMinAnswer.adapter = adapterMinValue
    }
    private fun setupQuestionTypeSpinner() {
        adapter = QuestionTypeAdapter(this, questionTypes)
        spQuestionType.adapter = adapter
        // Defaults to a minimum of one answer and a maximum of two.
        spMinAnswer.setSelection(adapterMinValue.getPosition("1"))
        spMax.setSelection(adapterMaxValue.getPosition("2"))
    }
    private fun setupVisibilitySpinner() {
        // Lists display values in the same order as visibilityOptions, so a spinner position
        // matches the list index used by the selection listener.
        val visibiltiyAdapter: MutableList<String> = ArrayList()
        try {
            for (visibilityOption in visibilityOptions) {
                visibiltiyAdapter.add(visibilityOption.value)
            }
            adapterVisiblityTarget =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, visibiltiyAdapter)
            adapterVisiblityTarget.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerVisiblityTarget.adapter = adapterVisiblityTarget
        } catch (ex: Exception) {
            AppLogger.logException(ex)
        }
    }

    /**
     * Hides the keyboard on every touch while a view has focus, including touches on the text
     * fields, then dispatches the event as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            if (currentFocus != null) {
                DoorUtilities.hideKeyboard(this)
            }
        } catch (ex: Exception) {
            AppLogger.logException(ex)
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showDatePicker() {
        val currentCalendar = Calendar.getInstance()
        date = Calendar.getInstance()
        try {
            val datePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    date[year, monthOfYear] = dayOfMonth
                    TimePickerDialog(
                        this@ActivityCreatePolls,
                        { view, hourOfDay, minute ->
                            date[Calendar.HOUR_OF_DAY] = hourOfDay
                            date[Calendar.MINUTE] = minute
                            if (date.after(currentCalendar)) {
                                edtCalender.text = Editable.Factory.getInstance()
                                    .newEditable(df.format(date.time))
                            } else {
                                DoorUtilities.getInstance().showToast(
                                    "Date should be more than current date",
                                    this@ActivityCreatePolls
                                )
                            }
                        },
                        currentCalendar[Calendar.HOUR_OF_DAY],
                        currentCalendar[Calendar.MINUTE],
                        false
                    ).show()
                },
                currentCalendar[Calendar.YEAR],
                currentCalendar[Calendar.MONTH],
                currentCalendar[Calendar.DATE]
            )
            // Allows today by setting the minimum one second before now; the time check still
            // rejects past times today.
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
            datePickerDialog.show()
        } catch (ex: Exception) {
            AppLogger.logException(ex)
        }
    }

}
