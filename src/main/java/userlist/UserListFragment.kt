/*
 * Shows the chat users as a paged list and opens a one-to-one chat when a row is tapped.
 * setupViews wires a RecyclerView to a PagingDataAdapter fed from the view model's users flow. A
 * tap goes to startChat in the view model, and the fragment hands the resulting chatRoom to the
 * host activity's ChatRoomNavigator.
 */
package userlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.RoomType
import app.chatroom.ChatRoomFragment
import com.cometchat.pro.models.User
import com.selrezo.chatSdk.R
import com.selrezo.chatSdk.ui.user_list.UserListViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * The chat server's users; tapping one starts a chat with them in the host's chat detail.
 */
class UserListFragment : Hilt_UserListFragment(R.layout.chat_user_list) {

    private val viewModel: UserListViewModel by viewModels()

    /**
     * The adapter is built with the fragment, but its lambda reads viewModel only when a row is
     * clicked, by which time the fragment is attached.
     */
    private val adapter = UserAdapter { viewModel.startChat(it) }

    override fun setupViews() {
        val list = rootView.findViewById<RecyclerView>(R.id.userListRv)
        list.layoutManager = LinearLayoutManager(rootView.context)
        list.adapter = adapter
        // Collection pauses while the fragment is below STARTED, and collectLatest drops a pending
        // submitData when a newer PagingData arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.users.collectLatest { adapter.submitData(it) }
        }
        // If the host activity does not implement ChatRoomNavigator, the safe cast gives null and
        // nothing opens; a user with no name is titled by uid.
        viewModel.chatRoom.observe(this) { (room, user) ->
            (activity as? ChatRoomFragment.ChatRoomNavigator)
                ?.openChatDetail(room.roomId, room.userOrGroupId, user.name ?: user.uid, RoomType.INDIVIDUAL)
        }
    }

    private class UserAdapter(private val onClick: (User) -> Unit) :
        PagingDataAdapter<User, UserAdapter.Holder>(object : DiffUtil.ItemCallback<User>() {
            override fun areItemsTheSame(oldItem: User, newItem: User) = oldItem.uid == newItem.uid
            /**
             * Only the name is compared, so a change in any other field does not rebind a row
             * whose uid and name are unchanged.
             */
            override fun areContentsTheSame(oldItem: User, newItem: User) = oldItem.name == newItem.name
        }) {

        class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.chat_user_item, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            /**
             * getItem gives null for placeholders that are not yet loaded, and such rows are left
             * as they are.
             */
            val user = getItem(position) ?: return
            holder.name.text = user.name ?: user.uid
            holder.name.setOnClickListener { onClick(user) }
        }
    }

    companion object {
        fun newInstance() = UserListFragment()
    }
}
