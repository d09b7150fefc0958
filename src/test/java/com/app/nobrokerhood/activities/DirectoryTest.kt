package com.app.nobrokerhood.activities

import app.network.api.ApiProvider
import app.util2.ApiUrls
import com.app.nobrokerhood.models.ResidentResponse
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import repository.ResidentDirectorySearchRepo

/** The resident directory found by flat, a block and unblock, and the emergency numbers by name. */
class DirectoryTest {

    private val client = OkHttpClient()

    private fun post(url: String, vararg params: Pair<String, String>): String {
        val form = FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
        return client.newCall(Request.Builder().url(url).post(form).build()).execute().use { it.body!!.string() }
    }

    @Test
    fun searchBlockAndEmergency() = runBlocking {
        StartFlow.server()
        val repo = ResidentDirectorySearchRepo(ApiProvider.provideResidentDirectoryApi(ApiProvider.provideRetrofit(client)))
        val found = repo.getResidentDirectory("soc1", "1", "20", "B-201", true)
        assertEquals(listOf("Ravi Kumar"), found.data!!.data.map { it.person.name })

        post(ApiUrls.BLOCK_USER, "societyId" to "soc1", "sourcePersonId" to "person1", "destPersonId" to "person2")
        val blocked = client.newCall(Request.Builder().url(ApiUrls.BASE_URL + "api/v1/secured/resident/blocked?personId=person1&societyId=soc1").build())
            .execute().use { it.body!!.string() }
        assertEquals(listOf("person2"), Gson().fromJson(blocked, Map::class.java)["data"])
        post(ApiUrls.UNBLOCK_USER, "societyId" to "soc1", "sourcePersonId" to "person1", "destPersonId" to "person2")

        val emergency = client.newCall(Request.Builder().url(ApiUrls.EMERGENCY_DIRECTORY + "societyId=soc1&page=1&length=10&query=fire").build())
            .execute().use { Gson().fromJson(it.body!!.string(), ResidentResponse::class.java) }
        assertEquals(listOf("101"), emergency.data.map { it.phone })
    }
}
