package com.app.nobrokerhood.activities

import app.util2.ApiUrls
import com.app.nobrokerhood.models.PollsOption
import com.app.nobrokerhood.models.PostPollRequest
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test

/** A poll as the create-poll screen sends it is created, then updated; one without options is refused. */
class CreatePollTest {

    private fun send(path: String, request: PostPollRequest): Map<*, *> {
        val body = Gson().toJson(request).toRequestBody("application/json".toMediaType())
        return OkHttpClient().newCall(Request.Builder().url(ApiUrls.BASE_URL + path).post(body).build()).execute()
            .use { Gson().fromJson(it.body!!.string(), Map::class.java) }
    }

    @Test
    fun pollIsCreatedAndUpdated() {
        StartFlow.server()
        val options = listOf(PollsOption(option_id = "0", optionType = "Yes"), PollsOption(option_id = "1", optionType = "No"))
        val poll = PostPollRequest("soc1-A-101", "ALL", "", "2030-01-01 23:59", "1", "1", "0", "soc1", options, "0",
            "Paint the gate green?", "", false, 0)
        val created = send("api/v1/secured/polls/create", poll)
        assertEquals(1.0, created["sts"])
        poll.poll_id = created["data"] as String
        poll.question = "Paint the gate blue?"
        assertEquals("Poll updated", send("api/v1/secured/polls/update", poll)["msg"])
        poll.option = listOf(options[0])
        assertEquals(0.0, send("api/v1/secured/polls/create", poll)["sts"])
    }
}
