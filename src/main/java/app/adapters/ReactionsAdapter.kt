/*
 * Lists reactions, each row showing the reactor's circular profile image, name and emoji icon, in
 * a row layout passed in by the caller. Because the layout comes from outside, it must contain
 * views with the ids ivProfile, tvReactorName and ivReactionsEmoji, which each holder looks up
 * once.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.Reaction
import com.bumptech.glide.Glide

class ReactionsAdapter(private val reactions: List<Reaction>, @LayoutRes private val layoutRes: Int) : RecyclerView.Adapter<ReactionsAdapter.ReactionViewHolder>() {
    override fun getItemCount() = reactions.size
    override fun onBindViewHolder(
        holder: ReactionViewHolder,
        position: Int
    ) {
        holder.bind(reactions[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReactionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return ReactionViewHolder(view)
    }

    inner class ReactionViewHolder(private val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        private var profileView: ImageView = itemView.findViewById(R.id.ivProfile)
        private var senderNameView: TextView = itemView.findViewById(R.id.tvReactorName)
        private var emojiView: ImageView = itemView.findViewById(R.id.ivReactionsEmoji)
        fun bind(reaction: Reaction) {
            // The profile placeholder is also the error image, so a failed load still shows the
            // default avatar and replaces any image left from a recycled row.
            Glide.with(rootView.context)
                .applyDefaultRequestOptions(RequestOptions().placeholder(R.drawable.ic_profile_on_profile).error(R.drawable.ic_profile_on_profile))
                .load(
                    reaction.profile
                ).apply(RequestOptions.circleCropTransform()).into(profileView)
            senderNameView.text = reaction.senderName
            // imageRes must be a drawable resource id, since it is set directly on the view.
            emojiView.setImageResource(reaction.imageRes)
        }

    }
}
