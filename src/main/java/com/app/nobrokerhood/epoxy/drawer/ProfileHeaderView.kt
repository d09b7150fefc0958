/*
 * Epoxy model that shows a user's name: VH finds the name view once in bindView, and bind copies
 * user?.person?.name into it.
 */
package com.app.nobrokerhood.epoxy.drawer

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.User

abstract class ProfileHeaderView  : EpoxyModelWithHolder<ProfileHeaderView.VH>(){
    /**
     * Set this before binding; if it is null, the name text is set to null and shows empty.
     */
    var user:User?=null
    class VH : EpoxyHolder(){
        lateinit var nameTextView:TextView
        override fun bindView(itemView: View) {
            nameTextView = itemView.findViewById(R.id.nameTextView)
        }
    }
    override fun bind(holder:VH)
    {
        super.bind(holder)
        holder.nameTextView.text = user?.person?.name
    }
}
