/*
 * Supplies spinner rows for question types, each showing a title and an icon that is either loaded
 * from a URL or chosen from a type name.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.R
import com.app.nobrokerhood.models.QuestionType
import com.bumptech.glide.Glide

class QuestionTypeAdapter(
    private val context: Context,
    private val questions: ArrayList<QuestionType>
) : BaseAdapter() {
    override fun getCount(): Int {
        return questions.size
    }

    override fun getItem(position: Int): Any {
        return questions[position]
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // A new row is inflated on each call, and convertView is never reused.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_question_type_spinner_item, parent, false)
        val icon = view.findViewById<ImageView>(R.id.question_type_icon)
        val title = view.findViewById<TextView>(R.id.question_title)
        val row = questions[position]
        // A non-blank iconUrl that starts with http is fetched with Glide; any other value is
        // treated as a type name.
        if (!row!!.iconUrl.isBlank() && row!!.iconUrl.startsWith("http")) {
            Glide.with(icon).load(row!!.iconUrl).into(icon)
        } else {
            icon.setImageResource(getTypeIconRes(row!!.iconUrl))
        }
        title.text = row!!.title
        return view
    }

    /**
     * Maps "single_choice" to its own icon, while "multiple_choice", null and any other name get
     * the checkbox icon.
     */
    private fun getTypeIconRes(typeName: String?): Int {
        if (typeName == "multiple_choice") {
            return R.drawable.ic_checkbox_type
        } else if (typeName == "single_choice") {
            return R.drawable.ic_single_choice
        }
        return R.drawable.ic_checkbox_type
    }
}
