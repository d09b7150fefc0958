/*
 * Fills in the create-poll screen with a question, a description and two options, sends it, and
 * checks the stored poll and that the screen closes. The server returned by the resident sign-in
 * holds the polls table, whose latest entry is parsed as JSON.
 */
package com.app.nobrokerhood.activities

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A resident fills in the create-poll screen and sends it: the server keeps the poll and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class CreatePollTest {

    @Test
    fun pollIsCreated() {
        val server = IntercomFlow.resident("person-poll")
        val screen = Robolectric.buildActivity(ActivityCreatePolls::class.java).setup().get()
        StartFlow.type(screen, R.id.title_edit_text, "Paint the gate green?")
        StartFlow.type(screen, R.id.et_description, "For the new year")
        val options = screen.findViewById<RecyclerView>(R.id.rv_option)
        // The option list builds its rows asynchronously, so the second row must exist before both
        // are filled in.
        StartFlow.await { options.getChildAt(1) }
        listOf("Yes", "No").forEachIndexed { i, text -> options.getChildAt(i).findViewById<EditText>(R.id.search_input).setText(text) }
        StartFlow.tap(screen.findViewById(R.id.txt_create_poll))

        // Polls are stored as JSON text. The latest entry is awaited because the send finishes
        // asynchronously.
        val poll = JsonParser.parseString(StartFlow.await { server.table("polls").values.lastOrNull() } as String).asJsonObject
        assertEquals("Paint the gate green?", poll["question"].asString)
        assertEquals(listOf("Yes", "No"), poll["option"].asJsonArray.map { it.asJsonObject["optionType"].asString })
        // takeIf turns false into null, so await keeps waiting until the screen is finishing.
        assertTrue(StartFlow.await { screen.isFinishing.takeIf { it } } == true)
    }
}
