/*
 * Lists family users with a checkbox each and keeps selectedMembers, the caller's list exposed as
 * a public property, in step with what is ticked. A row is shown ticked when selectedMembers
 * contains its user, so SuggestedUser equality decides the match for both contains and remove. A
 * user can be ticked through the checkbox itself or by a tap anywhere on the row. Both paths add
 * or remove the user and log an event only on selection, and the suppress flag keeps a row tap
 * from being handled twice.
 */
package app.amenities.adapters

import listeners.SelectedUserListener
import analytics.Analytics
import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CheckboxItemBinding
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser

class SuggestedUserAdapter(
    familyUsersList: ArrayList<SuggestedUser>,
    selectedFamilyMembers: ArrayList<SuggestedUser>,
    selectedUserInterface: SelectedUserListener
) :
    RecyclerView.Adapter<SuggestedUserAdapter.SuggestedUserViewHolder>() {

    // Set while a row click changes the checkbox so the checkbox listener ignores that change
    private var suppress = false
    private val familyUsers = familyUsersList
    val selectedMembers = selectedFamilyMembers
    private var selectedUserInterface = selectedUserInterface
    private val eventTracker: Analytics = AnalyticsTracker("Amenities")
    override fun getItemCount(): Int {
        return familyUsers.size
    }

    override fun onBindViewHolder(holder: SuggestedUserViewHolder, position: Int) {
        // The checked state is rebuilt from selectedMembers on every bind, so the list, not the
        // view, is the record of who is selected.
        holder.nameView.text = familyUsers[position].name
        var isChecked = false
        if (selectedMembers.contains(familyUsers[position])) isChecked = true
        holder.checkBox.isChecked = isChecked
        holder.checkBox.setOnCheckedChangeListener { view, isChecked ->
            if (suppress) return@setOnCheckedChangeListener
            // Only a change to checked logs AddUser_SelectFamily; unticking just removes the user.
            if (isChecked) {
                eventTracker.trackEvent("AddUser_SelectFamily")
                selectedMembers.add(familyUsers[position])
            } else
                selectedMembers.remove(familyUsers[position])
        }
        holder.itemView.setOnClickListener {
            // Set before changing isChecked so the checkbox listener skips the change and the user
            // is not added or removed twice. It is reset to false once the change is done.
            suppress = true
            // The tap flips whatever the checkbox currently shows, so the list and the checkbox
            // end in the same state.
            if (holder.checkBox.isChecked) {
                selectedMembers.remove(familyUsers[position])
                holder.checkBox.isChecked = false
            } else {
                eventTracker.trackEvent("AddUser_SelectFamily")
                selectedMembers.add(familyUsers[position])
                holder.checkBox.isChecked = true
            }
            suppress = false

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestedUserViewHolder {
        val itemView =
            CheckboxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SuggestedUserViewHolder(itemView)
    }

    class SuggestedUserViewHolder(private val binding: CheckboxItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.name
        val checkBox: CheckBox = binding.nameCheckbox

    }
}
