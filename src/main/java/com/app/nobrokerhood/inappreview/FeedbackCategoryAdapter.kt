/*
 * Feeds feedback categories to a spinner through HintArrayAdapter, with a fixed category prompt as
 * the hint.
 */
package com.app.nobrokerhood.inappreview

import android.content.Context
import app.adapters.HintArrayAdapter
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.FeedbackCategory

class FeedbackCategoryAdapter internal constructor(context: Context, list: MutableList<FeedbackCategory>) :
    HintArrayAdapter<FeedbackCategory>(context, R.layout.layout_spinner_view, list, "Please Select Category") {

    override fun getDisplayText(category: FeedbackCategory?): String {
        // A null category shows as blank text instead of failing.
        return category?.value ?: ""
    }


}
