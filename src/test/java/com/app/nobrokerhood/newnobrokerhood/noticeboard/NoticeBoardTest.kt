/*
 * Writes one notice straight into the backend's notices table and opens the notice board as a
 * resident, checking that the first row shows its subject. The test taps save on that row and
 * waits for a notice_state entry with save set. It then taps the row's header, builds the details
 * screen from the started intent, and waits for an entry marked isRead. The state map captured
 * after saving is reused at the end to check that reading updated that same entry.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.IntercomFlow
import com.app.nobrokerhood.activities.NoticeBoardDetailsActivity
import com.app.nobrokerhood.activities.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/** A notice to block A shows on the board of A-101; the resident saves it and opens it, which marks it read. */
@RunWith(RobolectricTestRunner::class)
class NoticeBoardTest {

    @Test
    fun noticeIsListedSavedAndRead() {
        val server = IntercomFlow.resident("person-notice")
        // The notice exists only on the server, so the screen must fetch it; the audience "soc1-A"
        // is what places it on the resident's block.
        server.table("notices")["notice-lift"] = BackendServer.map("id", "notice-lift", "societyId", "soc1",
            "subject", "Lift service", "text", "Lift B is off on Monday", "noticeType", "MAINTENANCE",
            "createdOn", System.currentTimeMillis(), "status", true, "attachments", listOf<Any>(), "audience", listOf("soc1-A"))
        val screen = Robolectric.buildActivity(NoticeBoardActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.notice_board_recycler)
        val row = StartFlow.await { list.getChildAt(0) }!!
        assertEquals("Lift service", row.findViewById<TextView>(R.id.tv_notice_header).text.toString())

        StartFlow.tap(row.findViewById(R.id.tv_save_button))
        // Keys of notice_state end in "|notice-lift"; the part before the bar is not fixed by this
        // test, so only the suffix is matched.
        val state = StartFlow.await { server.table("notice_state").entries.firstOrNull { it.key.endsWith("|notice-lift") }?.value as Map<*, *>? }!!
        // The entry can appear before its save field is filled in, so the field itself is waited
        // for.
        assertEquals(true, StartFlow.await { state["save"] })
        StartFlow.tap(row.findViewById(R.id.header_RL))
        Robolectric.buildActivity(NoticeBoardDetailsActivity::class.java, StartFlow.nextStarted(screen)).setup()
        val read = StartFlow.await { server.table("notice_state").filter { it.key.endsWith("|notice-lift") && (it.value as Map<*, *>)["isRead"] == true }.ifEmpty { null } }
        // Every entry for the notice that is marked read must equal the map captured after saving,
        // so reading has to update that entry; the table's text is the failure message.
        assertEquals(server.table("notice_state").toString(), setOf(state), read?.values?.toSet())
    }
}
