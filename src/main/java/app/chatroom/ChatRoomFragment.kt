/*
 * Shows the chat room list and hands navigation to its host. onAttach captures the host as
 * ChatRoomNavigator, and setupViews binds the layout, attaches the long-lived adapter, starts
 * collecting viewModel.roomState into it and wires the buttons. A load-state listener on the
 * adapter switches between the spinner, the empty view and the list. Row clicks pass from the
 * adapter's callback through onRoomItemClick to the host, and the new-chat button reaches the host
 * through openNewChat.
 */
package app.chatroom

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.selrezo.chatSdk.R
import com.selrezo.chatSdk.ui.chat_room.ChatRoomViewModel
import com.selrezo.chatSdk.ui.main.NbChatMainActivity
import databinding.FragmentChatRoomBinding
import app.chat.model.RoomType

/**
 * ChatRoomFragment shows the list of chat rooms.
 * It integrates with [ChatRoomViewModel] to populate the room list using the Paging Library.
 * The UI represents rooms via a [ChatRoomAdapter], and navigation actions are delegated
 * to the implementing Activity via the [ChatRoomNavigator] interface.
 */
class ChatRoomFragment : BaseFragment(R.layout.chat_room_fragment) {

    /**
     * Binding to the Fragment's layout.
     */
    private lateinit var binding: FragmentChatRoomBinding

    /**
     * Listener to open chat detail or start a new chat, set when the host Context implements it.
     */
    private lateinit var openChatDetailFragment: ChatRoomNavigator

    /**
     * ViewModel instance used for managing chat room data.
     */
    private val viewModel: ChatRoomViewModel by viewModels()

    /**
     * Adapter used by the RecyclerView to display the paged chat room data.
     * Clicking on an item triggers navigation using the closure passed during construction.
     */
    private val adapter: ChatRoomAdapter = ChatRoomAdapter(onItemClick = this::onRoomItemClick)

    /**
     * Callbacks exposed to the parent Activity (or hosting class) to handle navigation events requested by this fragment.
     */
    interface ChatRoomNavigator {
        /**
         * Opens the specific chat room details user interface.
         *
         * @param roomId The identifier of the room to open.
         * @param chatWithId The ID of the secondary entity in the chat.
         * @param roomName The friendly display name for the chat/group.
         * @param type The [RoomType] of the chat room.
         */
        fun openChatDetail(
            roomId: String,
            chatWithId: String,
            roomName: String,
            type: RoomType,
        )

        /**
         * Initializes the workflow to select contacts for a new chat.
         */
        fun navigateToNewChat()
    }

    /**
     * Standard lifecycle method called when the Fragment attaches to its Activity/Context.
     */
    override fun onAttach(context: Context) {
        // Hosts must implement ChatRoomNavigator. The field is lateinit and read on every click,
        // so if the host does not implement it, the field stays unset and a click throws
        // UninitializedPropertyAccessException.
        super.onAttach(context)
        // Resolve the parent activity working as the navigator listener if applicable
        if (context is ChatRoomNavigator) {
            openChatDetailFragment = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Configures the core layout elements of this Fragment.
     * Assigns adapter to RecyclerView, configures click listeners for controls,
     * and kick-starts the conversation data observer.
     */
    override fun setupViews() {
        // The binding wraps the already inflated rootView instead of inflating a second layout.
        binding = FragmentChatRoomBinding.bind(rootView)
        // The adapter is created once per fragment instance, so the same adapter and its loaded
        // data are reattached to each new RecyclerView.
        binding.chatRoomRv.adapter = adapter

        // Observing starts before the buttons are wired, so the spinner state is set as soon as
        // the view is set up.
        observeConversationData()

        binding.newChatButton.setOnClickListener { onNewChatClick(it) }
        binding.backButton.setOnClickListener { onBackButtonClick(it) }
    }

    /**
     * Updates the visibility of the empty view, loading spinner, and room list based on state parameters.
     *
     * @param showEmpty True if the empty view should be shown.
     * @param showProgress True if the loading spinner should be shown.
     * @param showRoomList True if the room list should be shown.
     */
    private fun setStateVisibility(showEmpty: Boolean, showProgress: Boolean, showRoomList: Boolean) {
        // The three flags are independent; each caller passes the combination it needs.
        binding.emptyChatView.isVisible = showEmpty
        binding.progressCircular.isVisible = showProgress
        binding.chatRoomRv.isVisible = showRoomList
    }

    /**
     * Pipeline the Paging stream from the ViewModel to the adapter.
     * Implements a load state listener that shows the empty view or the list
     * depending on the presence of list data.
     */
    private fun observeConversationData() {
        // The starting state shows only the spinner until the first load-state callback arrives.
        setStateVisibility(showEmpty = false, showProgress = true, showRoomList = false)

        // Collection pauses while the lifecycle is below STARTED; null values from roomState are
        // skipped, so the adapter keeps its previous data.
        lifecycleScope.launchWhenStarted {
            viewModel.roomState.collect {
                if (it != null) {
                    adapter.submitData(it)
                }
            }
        }

        // While more pages may still arrive, the list is shown even if it has no items yet. Only
        // after append reports the end of pagination does the item count choose between the empty
        // view and the list. For example, a source with no rows ends with itemCount 0, so the
        // empty view is shown. Both branches hide the spinner.
        adapter.addLoadStateListener { loadState ->
            val isEndOfPaginationReached = loadState.append.endOfPaginationReached
            if (!isEndOfPaginationReached) {
                setStateVisibility(showEmpty = false, showProgress = false, showRoomList = true)
            } else {
                val isEmpty = adapter.itemCount == 0
                setStateVisibility(
                    showEmpty = isEmpty,
                    showProgress = false,
                    showRoomList = !isEmpty
                )
            }
        }
    }

    /**
     * Delegates the click state down to the active event listener within the host app.
     *
     * @param roomId Active identification code of the chat room selected.
     * @param chatWithId Secondary entity's id in the room.
     * @param roomName Text identifier defining the title of the room.
     * @param type Type of the selected chat room.
     */
    private fun onRoomItemClick(roomId: String, chatWithId: String, roomName: String, type: RoomType) {
        // The argument order matches ChatRoomAdapter's callback; the row's userName arrives here
        // as roomName.
        openChatDetailFragment.openChatDetail(roomId, chatWithId, roomName, type)
    }

    /**
     * Asks the host to start a new chat.
     */
    private fun openNewChat() {
        // The host decides how the new-chat flow is shown.
        openChatDetailFragment.navigateToNewChat()
    }

    /**
     * Invoked when the "New Chat" button is tapped by the end user.
     */
    private fun onNewChatClick(view: View?) {
        // The tapped view is not used; the tap only forwards to openNewChat.
        openNewChat()
    }

    /**
     * Invoked when the "Back" button is tapped; uses the main activity's back handling
     * or otherwise the activity's back press dispatcher.
     */
    private fun onBackButtonClick(view: View?) {
        (activity as? NbChatMainActivity)?.onBackPressed() ?: activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
