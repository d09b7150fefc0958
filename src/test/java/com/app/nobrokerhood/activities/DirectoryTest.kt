package com.app.nobrokerhood.activities

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The resident directory, searched by flat, shows who lives there. */
@RunWith(RobolectricTestRunner::class)
class DirectoryTest {

    @Test
    fun residentFoundByFlat() {
        IntercomFlow.resident("person-dir")
        val screen = Robolectric.buildActivity(ResidentDirectoryActivity::class.java).setup().get()
        StartFlow.type(screen, R.id.directory_list_search, "B-201")
        val list = screen.findViewById<RecyclerView>(R.id.directory_list_recycler)
        val names = StartFlow.await {
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.residentName).text.toString() }
                .takeIf { it == listOf("Ravi Kumar") }
        }
        assertEquals(listOf("Ravi Kumar"), names)
    }
}
