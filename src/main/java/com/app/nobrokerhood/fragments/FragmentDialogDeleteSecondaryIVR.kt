/*
 * Asks the user to confirm deleting a primary or secondary IVR number in a full-width dialog that
 * touches outside cannot close. The "ivrKind" argument picks which heading and subtitle are shown.
 * Confirming forwards that kind to the host MobileIntercomActivity and closes the dialog.
 */
package com.app.nobrokerhood.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.MobileIntercomActivity

class FragmentDialogDeleteSecondaryIVR : SuperDialogFragment() {
    private var mBtnCancel: Button? = null
    private var mBtnDelete: Button? = null

    private var mImageButtonCloseDialog: ImageButton? = null
    private var mTextViewHeading: TextView? = null
    private var mTextViewHeading1: TextView? = null

    private var ivrKind: String? = null

    /**
     * Set in onAttach; the cast there throws if the host activity is not a MobileIntercomActivity.
     */
    private var mobileInterComAct: MobileIntercomActivity? = null
    private fun changeViewsForPrimaryIVR() {
        mTextViewHeading?.text = "Delete Primary IVR Number"
        mTextViewHeading1?.text = getString(R.string.text_delete_primary_ivr_dialog_sub_title)
    }

    private fun changeViewsForSecondaryIVR() {
        mTextViewHeading?.text = "Delete Secondary IVR Number"
        mTextViewHeading1?.text = getString(R.string.text_delete_secondary_ivr_dialog_sub_title)
    }

    /**
     * ivrKind!! throws if the "ivrKind" argument was never supplied.
     */
    private fun deleteSecondIVRNumber() {
        mobileInterComAct?.deleteIvrNumber(true, ivrKind!!)
        dismiss()
    }

    private fun initViews(view: View) {
        val bundleData: Bundle? = this.arguments
        // Without arguments ivrKind stays null, which later selects the secondary texts.
        ivrKind = bundleData?.getString("ivrKind")
        mImageButtonCloseDialog = view.findViewById(R.id.imageButtonCloseDialog)
        mBtnCancel = view.findViewById(R.id.btnCancel)
        mBtnDelete = view.findViewById(R.id.buttonDelete)
        mTextViewHeading = view.findViewById(R.id.textViewHeading)
        mTextViewHeading1 = view.findViewById(R.id.textViewHeading1)
    }


    override fun dismiss() {
        super.dismiss()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mobileInterComAct = context as MobileIntercomActivity?
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.fragment_dialog_delete_secondary_ivr, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is sized here because it exists once super.onStart has run; this
        // widens it to the full screen width.
        dialog?.let {
            it.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        mBtnDelete?.setOnClickListener { deleteSecondIVRNumber() }
        mBtnCancel?.setOnClickListener { dismiss() }
        mImageButtonCloseDialog?.setOnClickListener { dismiss() }
        // Only the exact string "Primary" selects the primary texts; any other value, including
        // null, shows the secondary ones.
        if (ivrKind == "Primary") {
            changeViewsForPrimaryIVR()
        } else {
            changeViewsForSecondaryIVR()
        }

    }

}
