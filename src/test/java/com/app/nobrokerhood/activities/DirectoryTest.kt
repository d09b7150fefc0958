/*
 * Drives the resident directory screen under Robolectric. Each test seeds a signed-in resident on
 * the backend through IntercomFlow, builds ResidentDirectoryActivity, filters the list by a flat
 * number and acts on the single row that is left. The call and chat tests also wrap the backend in
 * a calling setup, and its undo runnable must run in finally so that later tests get the backend
 * back unchanged. raviRow is shared by both of those tests, so every tap lands on a row after the
 * filter has narrowed the list to one resident.
 */
package com.app.nobrokerhood.activities

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.cometchat.pro.core.ChatServer
import com.cometchat.pro.core.CometChat
import com.taltefen.service.CometRingingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The resident directory, searched by flat, shows who lives there; from their row a resident is called and messaged. */
@RunWith(RobolectricTestRunner::class)
class DirectoryTest {

    @Test
    fun residentFoundByFlat() {
        IntercomFlow.resident("person-dir")
        val screen = Robolectric.buildActivity(ResidentDirectoryActivity::class.java).setup().get()
        StartFlow.type(screen, R.id.directory_list_search, "B-201")
        val list = screen.findViewById<RecyclerView>(R.id.directory_list_recycler)
        // The block yields the names only when they are exactly the expected single row, so a list
        // that is still unfiltered or half filtered is never taken as the answer.
        val names = StartFlow.await {
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.residentName).text.toString() }
                .takeIf { it == listOf("Ravi Kumar") }
        }
        assertEquals(listOf("Ravi Kumar"), names)
    }

    @Test
    fun residentIsCalledAndRingsAtOnce() {
        val app = RuntimeEnvironment.getApplication()
        val server = IntercomFlow.resident("person-dircall")
        // Registers the chat user whose uid the placed call is expected to target, before the
        // directory screen is built.
        IntercomFlow.chatUser("person2", "Ravi Kumar")
        val undo = IntercomFlow.callingSociety(server, "person-dircall")
        try {
            // RECORD_AUDIO is granted before the tap, so the call goes ahead as if the user had
            // already allowed the microphone.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            val row = raviRow(Robolectric.buildActivity(ResidentDirectoryActivity::class.java).setup().get())
            StartFlow.tap(row.findViewById(R.id.accessIv))
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            // The active call appears only after the confirmation click is handled. A status of
            // initiated means it has been placed but not yet answered.
            val call = StartFlow.await { CometChat.getActiveCall() }
            assertEquals("person2", call.receiverUid)
            assertEquals("initiated", call.callStatus)
            val ringing = StartFlow.await {
                // nextStartedService pops one started service at a time. generateSequence keeps
                // popping until it gets null, and firstOrNull skips any other service started
                // before the ringing one.
                generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == CometRingingService::class.java.name }
            }
            assertEquals(CometRingingService::class.java.name, ringing?.component?.className)
            // Rejecting the call on the chat server ends it, so no active call is left behind for
            // the finally block or for later tests.
            ChatServer.getInstance().rejectCall("person2", call.sessionId, "rejected")
        } finally {
            // Runs even when an assertion fails, so the calling setup is always removed from the
            // shared server.
            undo.run()
        }
    }

    @Test
    fun residentIsMessagedOneToOne() {
        val server = IntercomFlow.resident("person-dirchat")
        val undo = IntercomFlow.callingSociety(server, "person-dirchat")
        try {
            val screen = Robolectric.buildActivity(ResidentDirectoryActivity::class.java).setup().get()
            StartFlow.tap(raviRow(screen).findViewById(R.id.chatIv))
            // The safe cast and the isShowing check make the block wait for a confirmation dialog
            // that is actually on screen, not an older dismissed one.
            val ask = StartFlow.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            ask!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            // The chat screen is built from the intent the directory started, so its title and
            // thread come from the extras the directory put there.
            val chat = Robolectric.buildActivity(ChatActivity::class.java, StartFlow.nextStarted(screen)).setup().get()
            assertEquals("Ravi Kumar", chat.findViewById<TextView>(R.id.chatThreadTitle).text.toString())
            StartFlow.type(chat, R.id.chatThreadInput, "Hello Ravi")
            StartFlow.tap(chat.findViewById(R.id.chatThreadSend))
            val messages = chat.findViewById<RecyclerView>(R.id.chatThreadMessages)
            // Exactly two rows are expected: the thread's creation notice first, then the sent
            // message. The block waits until the adapter holds two.
            assertEquals(listOf("Chat created", "Hello Ravi"), StartFlow.await {
                GateFlow.rowTexts(messages, R.id.chatMessageText).takeIf { it.size == 2 }
            })

            // Ravi is one of the user's chat contacts now
            val contacts = Robolectric.buildActivity(SelectContactActivity::class.java).setup().get()
            assertEquals(listOf("Ravi Kumar"), GateFlow.rowTexts(contacts.findViewById(R.id.selectContactList), R.id.threadName))
        } finally {
            undo.run()
        }
    }

    /** Ravi Kumar's row, found by his flat, once the list shows it. */
    private fun raviRow(screen: ResidentDirectoryActivity): View {
        StartFlow.type(screen, R.id.directory_list_search, "B-201")
        val list = screen.findViewById<RecyclerView>(R.id.directory_list_recycler)
        return StartFlow.await<View> {
            // getChildAt(0) is null while the list is empty. The row is returned only when the
            // filter has left exactly one child and that child carries the expected name.
            list.getChildAt(0)?.takeIf {
                list.childCount == 1 && it.findViewById<TextView>(R.id.residentName).text.toString() == "Ravi Kumar"
            }
        }
    }
}
