/*
 * Robolectric tests of the forum. A post written to the realtime database under the society's
 * forum path is read back as a ForumQuestionModel and then sent for a nudge through the app's
 * Retrofit API. The rejection sheet is checked across an activity recreate.
 */
package app.forum

import androidx.appcompat.app.AppCompatActivity
import app.network.api.ApiProvider
import com.app.nobrokerhood.activities.StartFlow
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.fragments.ForumRejectionBottomSheetDialog
import com.app.nobrokerhood.fragments.SubmitClickCallback
import com.app.nobrokerhood.newnobrokerhood.forum.data.model.ForumNudgeRequestModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import repository.ForumRepository

/** A post written as the new-discussion screen writes it is read back as the forum reads it; the nudge is asked for. */
@RunWith(RobolectricTestRunner::class)
class ForumTest {

    @Test
    fun postIsStoredAndNudgeAnswered() = runBlocking {
        StartFlow.server()
        val question = ForumQuestionModel()
        question.title = "Garden party"
        question.description = "Who joins on Sunday?"
        question.userId = "user1"
        // Status is stored as a JSON string inside a text field, not as a nested object.
        question.status = "{\"status\":\"ACTIVE\"}"
        val forum = FirebaseDatabase.getInstance().reference.child("chat/soc1").child("forum")
        // push builds a unique child key on the client; Kotlin sees key as nullable, hence the !!.
        val key = forum.push().key!!
        forum.child(key).setValue(question)

        // Set from the listener and polled by await until it is non-null.
        var read: ForumQuestionModel? = null
        forum.child(key).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                read = snapshot.getValue(ForumQuestionModel::class.java)
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        StartFlow.await { read }
        assertEquals("Garden party", read!!.title)
        // updatedOn is never set on the written model, so the Long read back is filled in along
        // the write path.
        assertTrue(read!!.updatedOn is Long)

        // The repository is built on a plain OkHttpClient through the same provider calls the app
        // uses.
        val repository = ForumRepository(ApiProvider.provideForumApi(ApiProvider.provideRetrofit(OkHttpClient())))
        val nudge = repository.postForumToGetNudge(ForumNudgeRequestModel(key, "Garden party", "Who joins on Sunday?", "soc1"))
        assertNotNull(nudge)
        // The nudge's metaData carries the forum id that was sent in the request.
        assertEquals(key, nudge!!.metaData["forumId"])
    }

    /** The screen turned while the rejection sheet shows: it turns, and the sheet, restored without its listener, closes. */
    @Test
    fun rejectionSheetClosesWhenTheScreenTurns() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ForumRejectionBottomSheetDialog(SubmitClickCallback { }).show(screen.get().supportFragmentManager, "reject")
        // Waiting for the sheet's view makes sure it is shown before the recreate.
        StartFlow.await { screen.get().supportFragmentManager.findFragmentByTag("reject")?.view }
        screen.recreate()
        // The supplier returns true once no fragment has the tag, and null until then.
        assertTrue(StartFlow.await { if (screen.get().supportFragmentManager.findFragmentByTag("reject") == null) true else null })
    }
}
