/*
 * Shows up to 50 CometChat call-category messages in a list. onCreate inflates the layout, wires
 * the back button, attaches an adapter over the still-empty list, then starts an asynchronous
 * fetch. On a non-empty result the callback replaces messageList and builds a new adapter over it.
 * Errors are only logged, and an empty result leaves the empty list on screen.
 */
package com.taltefen.activities

import app.calllog.adapter.CallLogAdapter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.BaseActivity
import com.cometchat.pro.core.CometChat
import com.cometchat.pro.core.MessagesRequest
import com.cometchat.pro.exceptions.CometChatException
import com.cometchat.pro.models.BaseMessage

class CometCallLogsActivity : BaseActivity() {

    private var messagesRequest: MessagesRequest? = null
    private var messageList: ArrayList<BaseMessage> = ArrayList()
    private var adapter: CallLogAdapter? = null


    private fun onBackClicked(view: View?) {
        onBackPressed()
    }

    private fun fetchCallLogs() {
        // The request is built once and reused. The builder limits each fetch to the call category
        // and 50 messages.
        if (messagesRequest == null) {
            messagesRequest = MessagesRequest.MessagesRequestBuilder().setCategories(listOf("call")).setLimit(50).build()
        }
        messagesRequest!!.fetchPrevious(object : CometChat.CallbackListener<List<BaseMessage>>() {
            override fun onSuccess(messages: List<BaseMessage>) {
                if (messages.isNotEmpty()) {
                    Log.d("CometCallLogsActivity", messages.toString())
                    // The list is replaced, not appended, so the adapter created in onCreate still
                    // holds the old empty list. setupRecyclerView must run next to show the new
                    // data.
                    setMessageList(messages as ArrayList<BaseMessage>)
                    setupRecyclerView()
                }
            }

            override fun onError(e: CometChatException) {
                Log.d("CometCallLogsActivity", "exception " + e.message)
            }
        })

    }

    private fun setupRecyclerView() {
        val recyclerView: RecyclerView = findViewById(R.id.call_recyclerView)
        adapter = CallLogAdapter(this, messageList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun getActivityName() = "CometCallLogsActivity"

    fun setMessageList(messageList: ArrayList<BaseMessage>) {
        this.messageList = messageList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_logs)

        val title: TextView = findViewById(R.id.comet_chat_title)
        val back: ImageView = findViewById(R.id.back_button)

        title.text = getString(R.string.call_logs)
        back.setOnClickListener { v: View? -> onBackClicked(v) }
        // Attaching an adapter before the fetch returns gives the RecyclerView something to bind
        // to while the list is still empty.
        setupRecyclerView()
        fetchCallLogs()
    }

}
