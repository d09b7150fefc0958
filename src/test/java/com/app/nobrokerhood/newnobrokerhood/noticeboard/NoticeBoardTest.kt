package com.app.nobrokerhood.newnobrokerhood.noticeboard

import app.network.api.ApiProvider
import app.noticeboard.NoticeBoardRepository
import app.util2.ApiUrls
import com.app.nobrokerhood.activities.StartFlow
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** An admin posts a notice to block A; a resident of A-101 lists it, reads it and saves it. */
class NoticeBoardTest {

    @Test
    fun postedNoticeIsListedReadAndSaved() = runBlocking {
        StartFlow.server()
        val client = OkHttpClient()
        val form = FormBody.Builder().add("subject", "Lift service").add("text", "Lift B is off on Monday")
            .add("noticeType", "MAINTENANCE").add("societyId", "soc1").add("audience", "{\"blocks\":[\"soc1-A\"]}").build()
        client.newCall(Request.Builder().url(ApiUrls.POST_NOTICE).post(form).build()).execute().close()
        val repository = NoticeBoardRepository(ApiProvider.provideNoticeBoardApi(ApiProvider.provideRetrofit(client)))

        val list = repository.getAllNotices("soc1", 1, "10", "soc1-A-101", "lift", false, false, "[MAINTENANCE]")
        val notice = list.NoticeBoardList.single()
        assertEquals("Lift service", notice.subject)
        assertEquals(false, notice.isRead)
        assertTrue(repository.getAllNotices("soc1", 1, "10", "soc1-B-201", "lift", false, false, "null").NoticeBoardList.isEmpty())

        assertEquals(1, repository.markNoticeRead(notice.id!!).sts)
        assertTrue(repository.getAllNotices("soc1", 1, "10", "soc1-A-101", "lift", true, false, "null").NoticeBoardList.isEmpty())
        repository.saveNotice(notice.id, true)
        val saved = repository.getAllNotices("soc1", 1, "10", "soc1-A-101", "", false, true, "null")
        assertEquals(listOf("Lift service"), saved.NoticeBoardList.map { it.subject })
        assertEquals(1, saved.totalSavedCount)
    }
}
