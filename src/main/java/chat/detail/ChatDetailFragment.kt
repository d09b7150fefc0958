/*
 * Shows one chat room's messages in a list stacked from the bottom and sends typed text through
 * ChatDetailViewModel. The create arguments carry the room type, which onAttach reads so that
 * onCreate can build the adapter with it. onViewCreated wires the listeners, the list and the
 * observers, and asks the view model for the room's messages; pages then feeds the adapter.
 * Connection callbacks from the base class watch the messages LiveData for marking seen only while
 * CometChat reports connected, and drop that watcher on disconnect or destroy.
 */
package chat.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cometchat.pro.core.CometChat
import com.selrezo.chatSdk.R
import com.selrezo.chatSdk.ui.chat_detail_screen.ChatDetailViewModel
import databinding.FragmentDetailBinding
import app.message.model.MessageType
import app.chat.model.RoomType
import app.message.db.ChatMessageEntity
import kotlinx.coroutines.launch
import network.NetworkUtil
import image.ImageLoader

class ChatDetailFragment : BaseChatFragment(R.layout.fragment_chat_detail) {

    /**
     * Set only in onAttach from the arguments and read in onCreate, so the fragment must be
     * created with arguments, as create supplies.
     */
    private lateinit var roomType: RoomType

    private val viewModel: ChatDetailViewModel by viewModels()

    private val binding by lazy { FragmentDetailBinding.bind(rootView) }
    private lateinit var messageAdapter: MessageAdapter
    lateinit var messages: LiveData<List<ChatMessageEntity>>

    companion object {
        // The room type is stored by enum name so that onAttach can turn it back with valueOf.
        fun create(localRoomId: String, receiverId: String, userName: String, roomType: RoomType): ChatDetailFragment {
            val args = bundleOf(
                "localRoomId" to localRoomId,
                "receiverId" to receiverId,
                "username" to userName,
                "roomType" to roomType.name
            )
            val fragment = ChatDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // A missing key falls back to GROUP, but a stored name that matches no constant makes
            // valueOf throw IllegalArgumentException.
            val roomTypeStr = it.getString("roomType", RoomType.GROUP.name)
            roomType = RoomType.valueOf(roomTypeStr)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance rather than per view, so the adapter and its list
        // outlive a view being recreated.
        messageAdapter = MessageAdapter(roomType)

    }

    override fun onDestroy() {
        super.onDestroy()
        stopObservingMessages()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle? ) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners()

        // stackFromEnd pins a short conversation to the bottom, next to the input field.
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false).apply {
            stackFromEnd = true
        }

        binding.messagesRv.layoutManager = layoutManager
        binding.messagesRv.apply {
            adapter = messageAdapter
            this.layoutManager = layoutManager
        }

        viewModel.error.observe(viewLifecycleOwner) {
            showToast(it)
        }

        viewModel.getRoomMessages()

        observeMessages()
        observeTypingAndChat()
    }

    private fun bindListeners() {
        binding.sendBtn.setOnClickListener {
            // Whitespace-only input trims to empty and is ignored, and the field keeps its text in
            // that case.
            val message = binding.messageEt.text.toString().trim()
            if (message.isEmpty()) return@setOnClickListener
            binding.messageEt.text?.clear()
            viewModel.saveMessage(message, MessageType.TEXT)
        }

        binding.backBtn.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onConnected() {
        // The status is compared ignoring case, so "Connected" and "CONNECTED" both match.
        if (CometChat.getConnectionStatus().equals("connected", true)) {
            observeMessageSeen()
        }
    }

    private fun observeMessages() {
        // Each emission replaces the adapter's list through its diff callback and jumps to the
        // newest item; for example, 20 messages scroll to position 19. An empty list skips the
        // scroll, which would otherwise ask for position -1.
        viewModel.pages.observe(viewLifecycleOwner) { messageList ->
            messageAdapter.submitList(messageList)
            if (messageList.isNotEmpty()) {
                binding.messagesRv.scrollToPosition(messageList.size - 1)
            }
        }
    }

    private fun observeMessageSeen() {
        // Each emission launches a coroutine on the fragment's lifecycle scope, not the view's. A
        // null activity means the fragment is detached, and that emission is dropped.
        viewModel.messages.observe(viewLifecycleOwner) { seenList ->
            activity?.let { context ->
                lifecycleScope.launch {
                    // Messages are only marked as seen while online; syncing always runs
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (seenList.isNotEmpty()) {
                            viewModel.markAllSeen(seenList)
                        }
                    }
                    viewModel.updateMessageStatusToSeen()
                }
            }
        }
    }

    private fun observeHeader() {
        viewModel.name.observe(viewLifecycleOwner) {
            binding.headerTv.text = it
        }
        // A failed or empty profile image falls back to ic_person.
        viewModel.image.observe(viewLifecycleOwner) { imgUrl ->
            ImageLoader.load(
                imageView = binding.profileIv,
                data = imgUrl,
                errorRes = R.drawable.ic_person
            )
        }
    }

    private fun stopObservingMessages() {
        // Nothing is removed while there is no view; observers on the view owner end with it.
        if (view != null) {
            // Only the messages observer is removed here; the pages, error and header observers
            // stay until the view lifecycle ends.
            viewModel.messages.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * Losing the connection stops the seen-marking started by onConnected or
     * onConnectivityChanged.
     */
    override fun onDisconnected() {
        stopObservingMessages()
    }

    /**
     * Header and error observers are registered again on every change, while messages are watched
     * only when the status reads connected.
     */
    override fun onConnectivityChanged() {
        observeTypingAndChat()
        if (CometChat.getConnectionStatus().equals("connected", true)) {
            observeMessageSeen()
        }
    }

    private fun observeTypingAndChat() {
        observeHeader()
        viewModel.error.observe(viewLifecycleOwner) {

            showToast(it)

        }
    }

}
