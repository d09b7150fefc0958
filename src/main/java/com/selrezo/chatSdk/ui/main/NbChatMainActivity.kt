/*
 * Hosts the chat screens and ties the chat service's connection to local message sync. onCreate
 * registers a network receiver and a connection listener, connects, clears the store through the
 * view model, and shows the room list. Each time the connection reports connected, the activity
 * reattaches two LiveData observers and starts a remote fetch. On disconnect it removes those
 * observers. Callbacks from the room list push the detail and new-chat fragments on top of the
 * list.
 */
package com.selrezo.chatSdk.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.chat.model.RoomType
import app.chatroom.ChatRoomFragment
import app.message.db.ChatMessageEntity
import chat.detail.ChatDetailFragment
import com.cometchat.pro.core.CometChat
import com.selrezo.chatSdk.R
import com.selrezo.chatSdk.base.BaseActivity
import com.selrezo.chatSdk.util.NbChatUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkUtil
import userlist.UserListFragment

internal class NbChatMainActivity : BaseActivity(R.layout.nb_chat_activity_main), ChatRoomFragment.ChatRoomNavigator {


    lateinit var receivedObserver: Observer<List<ChatMessageEntity>>
    private val viewModel: MainViewModel by viewModels()
    /**
     * Null until onCreate registers it; onDestroy unregisters it only when it is set.
     */
    private var connectivityReceiver: BroadcastReceiver? = null
    lateinit var messagesObserver: Observer<List<ChatMessageEntity>>

    override fun initViews() {

    }

    override fun onBackPressed() {
        // With one entry, the room list added in onCreate is the only screen, so the activity
        // closes instead of popping it.
        if(supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is added before connect() so the callback from this connection attempt
        // reaches it.
        registerConnectivityReceiver()
        registerConnectionListener()
        CometChat.connect()
        // Clears the local campaign store through the view model before any observer is attached.
        startSync()
        addFragment(ChatRoomFragment(), "ChatRoomFragment", "XYZ")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the whole store through stopSync, then drops the connection and the receiver.
        viewModel.stopSync()
        CometChat.disconnect()
        connectivityReceiver?.let { unregisterReceiver(it) }
    }

    override fun onStart() {
        super.onStart()
        NbChatUtility.setForeground(true)
    }

    override fun onStop() {
        super.onStop()
        NbChatUtility.setForeground(false)
    }

    private fun registerConnectionListener() {
        val listener = object : CometChat.ConnectionListener {
            override fun onConnected() {
                broadcastConnectionState(true)
                // Checks the status string again before attaching observers and fetching.
                if (CometChat.getConnectionStatus()
                        .equals("connected", ignoreCase = true)
                ) {
                    // Attaches the outgoing observer, then starts the async fetch, then attaches
                    // the received observer. Each observe call first drops any earlier observer,
                    // so repeated connects leave exactly one of each.
                    observeMessages()
                    viewModel.fetchDataFromRemote()
                    observeReceivedMessages()
                }
            }

            override fun onConnecting() {

            }

            // Detaching the observers means nothing is saved or marked delivered while offline;
            // the next onConnected reattaches them.
            override fun onDisconnected() {
                removeObservers()
                broadcastConnectionState(false)
            }

            override fun onFeatureThrottled() {

            }
        }
        CometChat.addConnectionListener("MyListener", listener)
        // The app's sign-in may have connected already, and connect() then reports nothing.
        if (CometChat.getConnectionStatus().equals("connected", ignoreCase = true)) listener.onConnected()
    }

    private fun registerConnectivityReceiver() {
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Acts only when a network is available: it reconnects, broadcasts the change, and
                // asks for a sync, which the view model ignores if one is already running.
                if (NetworkUtil.isNetworkAvailable(context!!)) {
                    CometChat.connect()
                    val actionIntent = Intent().apply {
                        action = "com.selrezo.chatSdk.CONNECTIVITY_CHANGE"
                    }
                    sendBroadcast(actionIntent)
                    viewModel.fetchDataFromRemote()
                }
            }
        }

        val intentFilter = IntentFilter().apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
        }
        registerReceiver(connectivityReceiver, intentFilter)
    }


    private fun observeReceivedMessages() {
        // Removes every observer this activity has on that LiveData, so the new observer replaces
        // the old one instead of adding to it.
        if (::receivedObserver.isInitialized) viewModel.receivedMessagesLive.removeObservers(this)

        // Marks a nonempty list as delivered, but only while the network is up; empty lists and
        // offline updates are ignored.
        receivedObserver = Observer<List<ChatMessageEntity>> {  message ->
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (message.isNotEmpty()) {
                    // Mark messages as delivered off the main thread
                    lifecycleScope.launch(Dispatchers.IO) {
                        viewModel.markDelivered(message)
                    }
                }
            }
        }
        viewModel.receivedMessagesLive.observe(this, receivedObserver)
    }

    private fun observeMessages() {
        // Remove existing observers if they exist
        if (::messagesObserver.isInitialized) viewModel.messages.removeObservers(this)

        // Uses the same gating as the received observer, but passes the nonempty list to
        // saveMessages directly on the main thread.
        messagesObserver = Observer<List<ChatMessageEntity>> { message ->
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (message.isNotEmpty()) {
                    viewModel.saveMessages(message)
                }
            }
        }
        viewModel.messages.observe(this, messagesObserver)
    }

    private fun removeObservers() {
        if (::receivedObserver.isInitialized) viewModel.receivedMessagesLive.removeObservers(this)
        if (::messagesObserver.isInitialized) viewModel.messages.removeObservers(this)
    }

    /**
     * Other components can listen for this action and read the isConnected extra.
     */
    private fun broadcastConnectionState(isConnected: Boolean) {
        val intent = Intent().apply {
            action = "com.selrezo.chatSdk.COMET_CHAT_CONNECTED"
            putExtra("isConnected", isConnected)
        }
        sendBroadcast(intent)
    }

    private fun startSync() {
        viewModel.startSync()
    }

    /**
     * The fragment is added with the back-stack name ChatRoomFragment, so Back returns to the room
     * list.
     */
    override fun openChatDetail(roomId: String, receiverId: String, userName: String, roomType: RoomType) {
        val fragmentTag = "ChatDetailFragment"
        addFragment(
            fragment = ChatDetailFragment.create(
                roomId, receiverId, userName, roomType
            ),
            fragmentTag = fragmentTag, addToBackStack = "ChatRoomFragment"
        )
    }

    /**
     * Stacked above the room list in the same way as the detail screen.
     */
    override fun navigateToNewChat() {
        addFragment(
            fragment = UserListFragment.newInstance(),
            fragmentTag = "UserListFragment", addToBackStack = "ChatRoomFragment"
        )
    }
}
