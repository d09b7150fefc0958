/*
 * Lets the user file a complaint or feedback by picking a category and subcategory from popup
 * dropdowns, typing a message and submitting it through ApiRepository. onViewCreated loads the
 * category titles from a cached list and wires the click handlers. Each dropdown click records
 * which list is open in selectedList, and onItemClick uses that to decide whether the picked
 * string becomes the category or the subcategory. Choosing a category clears the subcategory and
 * loads that category's subcategories. A non-null result in onCallBack shows a dialog whose close
 * button also leaves the screen.
 */
package com.app.nobrokerhood.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.AdminFbCategory
import com.app.nobrokerhood.models.User
import com.app.nobrokerhood.utilities.views.HintSpinnerView
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.ItemClickListener
import api.ApiRepository
import app.adapters.SimpleStringAdapter

class FragmentWriteToUs : SuperFragment(), ItemClickListener<Any>, ApiRepository.ResultCallback {
    /**
     * Starts as "CITY", which matches neither branch in onItemClick, so a click there changes no
     * selection until a dropdown has set this to "CATEGORY" or "SUBCATEGORY".
     */
    private var selectedList = "CITY"
    private lateinit var user: User

    lateinit var mainView: View
    private var sp_category: HintSpinnerView? = null
    private var sp_sub_category: HintSpinnerView? = null
    private lateinit var categoryList: ArrayList<AdminFbCategory>
    private var categoryListToShow = ArrayList<String>()
    private var subCategoryListToShow = ArrayList<String>()
    private var selectedCategory: String = ""
    private var selectedSubCategory: String = ""
    private var window: PopupWindow? = null

    private fun dismissPopUp() {
        window?.dismiss()
    }

     fun getCategoryList() {
        // categoryList stays in memory because onItemClick looks up the chosen title in it to find
        // the subcategories. It must therefore be filled before any dropdown item can be picked.
        categoryList = DoorUtilities.getCachedList(activity, "admin_request_category_list", "default_category", AdminFbCategory::class.java) as ArrayList<AdminFbCategory>
        for (c in categoryList) {
            categoryListToShow.add(c.title)
        }
        // Titles are sorted alphabetically here, so the dropdown order does not depend on the
        // cached order.
        categoryListToShow.sort()
    }

    override fun getFragmentName(): String {
        return "FragmentWriteToUs"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_write_to_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view
        getCategoryList()
        initListener(view)
        view.findViewById<TextView>(R.id.txt_title).text = getString(R.string.complaint_and_feedback)
        // The stored user is read only when submit is tapped, so it is set after the listeners
        // without harm.
        user = DoorUtilities.getInstance().getStoredUser(activity)
    }

    fun initListener(view: View) {

        sp_category = view.findViewById(R.id.sp_category)
        sp_sub_category = view.findViewById(R.id.sp_sub_category)
        val btn_submit = view.findViewById<TextView>(R.id.btn_submit)
        val et_text = view.findViewById<EditText>(R.id.et_text)

        sp_category?.getTextInputEditText()?.setOnClickListener {
            selectedList = "CATEGORY"
            showDropDown(it, categoryListToShow)
        }

        sp_sub_category?.getTextInputEditText()?.setOnClickListener {
            selectedList = "SUBCATEGORY"
            // subCategoryListToShow is only filled once a category is chosen in onItemClick, so
            // the dropdown is blocked until then.
            if(!selectedCategory.isBlank()) {
                subCategoryListToShow.sort()
                showDropDown(it, subCategoryListToShow)
            }
            else DoorUtilities.getInstance().showToast(getString(R.string.please_select_category_first),activity)
        }


        btn_submit.setOnClickListener {
            val text = et_text.text
            // All three values must be non-blank, and a message of only spaces counts as blank.
            if(selectedSubCategory.isBlank().not() && selectedCategory.isBlank().not() && text.isBlank().not()) {
                // This fragment is passed as the ResultCallback, so the outcome arrives in
                // onCallBack.
                ApiRepository(context, this, "AdminFeedback").sendMcRequest(fragmentManager, selectedCategory, selectedSubCategory, text.toString().trim(), user)
            }
            else {
                // Only one toast is shown, for the first missing value in the order category,
                // subcategory, message.
                if(selectedCategory.isBlank()) DoorUtilities.getInstance().showToast(getString(R.string.please_select_category),activity)
                else if(selectedSubCategory.isBlank()) DoorUtilities.getInstance().showToast(getString(R.string.please_select_sub_category),activity)
                else if (text.isBlank()) DoorUtilities.getInstance().showToast(getString(R.string.please_enter_your_request),activity)
            }
        }

        view.findViewById<ImageView>(R.id.rl_back).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun showCloseDialog() {
        // The method returns early if the fragment has no context or activity.
        val builder = androidx.appcompat.app.AlertDialog.Builder(context ?: return)
        val inflater = activity?.layoutInflater ?: return
        val dialogLayout = inflater.inflate(R.layout.layout_fb_submitted_dialog, null)
        builder.setView(dialogLayout)
        val alertDialog: androidx.appcompat.app.AlertDialog = builder.create()


        dialogLayout.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
         alertDialog.dismiss()
         activity?.onBackPressed()
        }

        alertDialog.show()
        // Back presses and outside taps cannot close the dialog, so iv_close is the only way out.
        alertDialog.setCancelable(false)
    }

    private fun showDropDown(view: View, list: List<String>) {
        try {
            val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val cl = inflater.inflate(R.layout.tag_dropdown, null)
            // The anchor view is only a placeholder content view; it is replaced by the inflated
            // dropdown layout before the popup is shown.
            val popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The popup is kept so that dismissPopUp can close it after an item is picked.
            window = popup
            val rv_dd_items = cl.findViewById<RecyclerView>(R.id.rv_dd_items)

            val adapter = SimpleStringAdapter(list, activity)
            rv_dd_items.itemAnimator = DefaultItemAnimator()
            rv_dd_items.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
            adapter.setItemClickListener(this)
            rv_dd_items.adapter = adapter

            popup.contentView = cl
            popup.setBackgroundDrawable(activity!!.getDrawable(R.drawable.whitebackround))
            popup.elevation = 2.0f
            popup.isOutsideTouchable = true
            popup.isFocusable = true
            // The popup is made as wide as the field it drops down from.
            popup.width = view.width
            popup.showAsDropDown(view)
        } catch (e: java.lang.Exception) {
            // Any failure here, such as a null activity, is logged and no popup appears.
            AppLogger.e(e)
        }
    }

    override fun onItemClick(item: Any?, view: View?, position: Int) {
        if(item != null) {
            try {
                if(selectedList == "CATEGORY") {
                    selectedCategory = item.toString()
                    // The old subcategory is cleared, so a new category can never be submitted
                    // with a subcategory from another category.
                    selectedSubCategory = ""
                    sp_sub_category?.setText("")
                    sp_category?.setText(item.toString())
                    // Subcategories of the first category whose title matches the selection
                    subCategoryListToShow= (categoryList.filter { k -> k.title == item.toString() })[0].sub_category as ArrayList<String>
                }
                else if(selectedList == "SUBCATEGORY") {
                    selectedSubCategory = item.toString()
                    sp_sub_category?.setText(item.toString())
                }


            } catch (e: java.lang.Exception) {
               // If no category has the picked title, indexing [0] throws. The category text is
               // already set by then, and subCategoryListToShow keeps its previous contents.
               AppLogger.e(e)
            }
            // The popup closes after every non-null pick, even if the selection above failed.
            dismissPopUp()
        }
    }

    override fun onCallBack(o: Any?, msg: String?) {
        // A null result is ignored, so the user stays on the form without a dialog.
        if(o!=null) {
            showCloseDialog()
        }
    }
}
