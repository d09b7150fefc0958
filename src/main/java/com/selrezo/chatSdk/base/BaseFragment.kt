/*
 * Base fragment that inflates a fixed layout into rootView, lets subclasses build and tear down
 * views through setupViews and releaseViews, and turns two app broadcasts into overridable
 * callbacks. Receivers are created and registered on the host activity in onActivityCreated and
 * unregistered in onDestroy, so they outlive the view and live as long as the fragment.
 */
package com.selrezo.chatSdk.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment(@LayoutRes private val layoutId: Int) : Fragment() {

    /**
     * Set only when the host is a BaseActivity, so it stays null under any other host; onDetach
     * clears it.
     */
    private var activity: BaseActivity? = null
    protected lateinit var rootView: View

    private var connectivityReceiver: BroadcastReceiver? = null
    private var cometChatReceiver: BroadcastReceiver? = null

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? BaseActivity)?.let {
            activity = it
        }
    }


    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    open fun onConnected() {
        // Override in subclasses as needed
    }

    open fun onDisconnected() {
        // Override in subclasses as needed
    }

    open fun onConnectivityChanged() {
        // Override in subclasses as needed
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Guarding on both fields keeps a second onActivityCreated call from registering a new
        // pair while the first pair is still registered.
        if (connectivityReceiver == null && cometChatReceiver == null) {
            registerReceivers()
        }
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // rootView must be assigned before setupViews runs, because subclass overrides read it;
        // inflating with attachToRoot false lets the fragment manager add the view to container.
        rootView = inflater.inflate(layoutId, container, false)
        setupViews()
        return rootView
    }

    protected fun showToast(message: String) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Unregistering goes through getActivity(), so if the fragment is no longer attached at this
     * point the calls are skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unregister receivers for connectivity
        connectivityReceiver?.let {
            getActivity()?.unregisterReceiver(it)
        }

        // Unregister receivers for CometChat connection
        cometChatReceiver?.let {
            getActivity()?.unregisterReceiver(it)
        }
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base cleanup, so releaseViews still sees rootView, which is a lateinit
        // field and is not cleared here.
        releaseViews()
    }

    open fun setupViews() {}
    open fun releaseViews() {}

    @CallSuper
    override fun onDetach() {
        activity = null
        super.onDetach()
    }

    /**
     * onActivityCreated calls this only while no receivers are held, so the pair it registers is
     * the one onDestroy unregisters.
     */
    fun registerReceivers() {
        // Connectivity change receiver
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                onConnectivityChanged()
            }
        }

        // CometChat connection state receiver
        cometChatReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing intent or a missing isConnected extra both count as disconnected, so
                // onDisconnected is called in either case.
                val isConnected = intent?.getBooleanExtra("isConnected", false) ?: false
                if (isConnected) {
                    onConnected()
                } else {
                    onDisconnected()
                }
            }
        }

        // Register both receivers
        getActivity()?.registerReceiver(connectivityReceiver, IntentFilter("com.selrezo.chatSdk.CONNECTIVITY_CHANGE"))
        // Both receivers filter on app-specific action strings, so only broadcasts carrying
        // exactly these actions reach the callbacks.
        getActivity()?.registerReceiver(cometChatReceiver, IntentFilter("com.selrezo.chatSdk.COMET_CHAT_CONNECTED"))
    }
}
