/*
 * Runs the society documents screen under Robolectric for a signed-in resident and reads the file
 * names off its list. It then taps the second row and builds the detail screen from the intent
 * that tap started. Both screens are read through the same titles helper, which collects the text
 * of each attached row's name view and hands the list back once at least one row exists.
 */
package com.app.nobrokerhood.newnobrokerhood.document_repository

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.IntercomFlow
import com.app.nobrokerhood.activities.StartFlow
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.SocietyDocumentsActivity
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.activity.DocumentDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The society's documents: the top level shows, and a tap on the folder opens its files. */
@RunWith(RobolectricTestRunner::class)
class SocietyDocumentsTest {

    /**
     * Only rows attached as children are read, so the names come in on-screen order; an empty
     * result becomes null so that await does not accept a list whose rows are not laid out yet.
     */
    private fun titles(list: RecyclerView) = StartFlow.await {
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvFileName).text.toString() }.ifEmpty { null }
    }!!

    @Test
    fun folderOpensItsFiles() {
        IntercomFlow.resident("person-docs")
        // Granted before the screen is built, so its setup already runs with the image permission
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val screen = Robolectric.buildActivity(SocietyDocumentsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.resultsList)
        assertEquals(listOf("Parking plan.pdf", "Society rules"), titles(list))

        // Index 1 is "Society rules", the folder, as the assertion above fixes the order; its card
        // is what opens the folder.
        StartFlow.tap(list.getChildAt(1).findViewById(R.id.cardMain))
        // nextStarted(screen) yields the intent the tap started, so the detail screen is built
        // with that folder's extras.
        val folder = Robolectric.buildActivity(DocumentDetailActivity::class.java, StartFlow.nextStarted(screen)).setup().get()
        assertEquals(listOf("Bye-laws.pdf"), titles(folder.findViewById(R.id.folder_files_list)))
    }
}
