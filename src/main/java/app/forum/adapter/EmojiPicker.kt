/*
 * RecyclerView adapter showing one cell per distinct emoji type, inflating the given layout for
 * every cell. The constructor list is cut to the first emoji of each emojiType before any binding.
 * With showCounts on, each holder also looks up a count view, and the cell whose type is "count"
 * shows the adapter-wide count instead of its image. With it off, clicking a cell passes the emoji
 * and the adapter's current selected flag to listener.
 */
package app.forum.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.features.forum.models.Emoji

class EmojiPicker(
    private var emojis: List<Emoji>,
    private val itemLayoutRes: Int,
    private val showCounts: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * show is always false when called from bind, because clicks are only wired when counts are
     * off.
     */
    fun interface EmojiClickListener { fun onEmojiSelected(emoji: Emoji, show: Boolean, selected: Boolean) }

    companion object {
        // Keeps the first emoji of each type
        fun distinctByType(list: List<Emoji>): List<Emoji> = list.distinctBy { it.emojiType }.toMutableList()
    }

    init {
        // Keeps the first emoji of each type, so positions index the reduced list.
        emojis = emojis.distinctBy { it.emojiType }.toMutableList()
        Log.e("EmojiAdapter", "init : ${emojis.toString()}")
    }

    var listener: EmojiClickListener? = null
    private var spanCount = 0
    private var compact = false

    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    fun setCompact(compact: Boolean) {
        this.compact = compact
    }
    /**
     * count and selected are shared by all cells: count is read when the count cell binds and
     * selected when a cell is clicked.
     */
    var count = 0
    var selected = false

    override fun getItemCount(): Int = emojis.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bind(emojis[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val emojiImage: ImageView = view.findViewById(R.id.ivEmoji)
        /**
         * Looked up only in counter mode, so layouts used without counts need no emojiCount view.
         */
        private var emojiCount: TextView? = if (showCounts) view.findViewById(R.id.emojiCount) else null

        fun bind(emoji: Emoji) {
            Log.e("EmojiAdapter", "bind: ${emoji.toString()}")
            emojiImage.setImageResource(emoji.resImage)

            if (showCounts) {
                // Counter mode: the "count" cell shows the number instead of an image
                if (emoji.emojiType == "count") {
                    emojiCount?.visibility = View.VISIBLE
                    emojiCount?.text = count.toString()
                    // INVISIBLE keeps the image's space, so the count cell keeps the same size as
                    // the others.
                    emojiImage.visibility = View.INVISIBLE
                } else {
                    emojiCount?.visibility = View.GONE
                    emojiImage.visibility = View.VISIBLE
                }
            } else {
                // Selection mode: forward clicks to the listener
                view.setOnClickListener {
                    Log.e("EmojiAdapter", "bind: ${emoji.toString()}")
                    listener?.onEmojiSelected(emoji, showCounts, selected)
                }
            }
        }
    }
}
