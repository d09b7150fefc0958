/*
 * A process-wide singleton of mutable fields that screens write and later screens read, with no
 * locking. Java code reaches the @JvmField fields as static fields, and the rest through
 * AppState.INSTANCE accessors, as NoticeTypeFragment does with flagMap. Two lazy members build the
 * media cache and the event service on first use and then keep that one instance.
 */
package com.app.nobrokerhood.app

import app.di.VerifiedListener
import app.di.VerifyDismissListener
import app.network.api.ApiProvider
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.models.Apartment
import com.app.nobrokerhood.models.AutoLoginModel
import com.app.nobrokerhood.models.Contact
import com.app.nobrokerhood.models.ReviewList
import com.app.nobrokerhood.models.Society
import com.app.nobrokerhood.models.SocietyBlock
import com.app.nobrokerhood.models.ThreadDetails
import com.app.nobrokerhood.newnobrokerhood.eventFramework.data.SendEventRequest
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import java.io.File

/**
 * State shared by the screens for the life of the process: the selected apartment, the values a
 * deep link or push hands to the screen it opens, and the selections of multi-step flows.
 * Nothing here is saved; a new process starts empty.
 */
object AppState {

    /** Sends a tracked event to the given endpoint. */
    interface EventService {
        @POST
        suspend fun sendEvent(@Url url: String, @Body request: SendEventRequest): Response<Any>
    }

    @JvmField
    var currentApartment: Apartment? = null

    /** The society id a forum deep link or notification refers to. */
    @JvmField
    var phoneNumber: String? = null

    @JvmField
    var userId: String? = null

    @JvmField
    var forumId: String? = null

    @JvmField
    var authToken: String? = null

    @JvmField
    var isRegistered = false

    @JvmField
    var lastSyncTime = 0L

    @JvmField
    var installReferrer: String? = null

    @JvmField
    var hybridOpenedAt = 0L

    @JvmField
    var notificationThreadId: String? = null

    @JvmField
    var notificationType: String? = null

    @JvmField
    var notificationUrl: String? = null

    var isForumScrollLogged = false

    /** Whether the notice recipients were picked by "BLOCKS" or by apartment. */
    var lastQuery: String = ""

    /** The notice recipients picked so far, by id. */
    var flagMap: HashMap<String, Boolean> = HashMap()

    var autoLoginModel: AutoLoginModel? = null

    var contactList: ArrayList<Contact>? = ArrayList()

    /**
     * These collections are val, so they are emptied or filled in place, never swapped.
     */
    val societies: ArrayList<Society> = ArrayList()

    val apartments: ArrayList<Apartment> = ArrayList()

    val societyBlocks: ArrayList<SocietyBlock> = ArrayList()

    var isFiltered = false

    var isPremium = false

    /** The visitors screen while it is open, told when the visitor list has been refreshed. */
    var preferences: VerifyDismissListener? = null

    var isHomeLoaded = false

    var deviceToken: String? = null

    var appVersion: String? = null

    /** Ratings of expired visits, by visit id. */
    val reviewMap: HashMap<String, ReviewList> = HashMap()

    var pendingCount = 0

    var pageIndex = 0

    var lastHybridOpenTime = 0L

    var forumQuestion: ForumQuestionModel? = null

    var notificationForumKey: String? = null

    var societyId: String? = null

    var firebaseKey: String? = null

    var forumModel: ForumQuestionModel? = null

    var threadDetails: ArrayList<ThreadDetails> = ArrayList()

    var displayName: String? = null

    var isMultipleMessagesAvailable = false

    var isOnline = false

    /** The approval screen waiting for a verification result; cleared when the request is withdrawn. */
    val authResult: ArrayList<VerifiedListener> = ArrayList()

    /** Media cache in front of the video players' HTTP sources. */
    val fileCache: Cache by lazy {
        // Built on first access, which needs DoorAppController's context. Keeping one lazy
        // instance matters because ExoPlayer allows only one SimpleCache per folder.
        val context = DoorAppController.getAppContext()
        SimpleCache(
            File(context.cacheDir, "media"),
            LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
            ExoDatabaseProvider(context)
        )
    }

    val retrofitService: EventService by lazy {
        // Created on first use with the provider's OkHttp client, then reused for every event.
        ApiProvider.provideRetrofit(ApiProvider.provideOkHttpClient()).create(EventService::class.java)
    }

    /**
     * Read by Kotlin and Java alike, e.g. by CommonUtilties and VehicleListActivity.
     */
    fun getCurrentApartment(): Apartment? = currentApartment

    fun setCurrentApartment(apartment: Apartment?) {
        currentApartment = apartment
    }

    fun getPhoneNumber(): String? = phoneNumber

    fun setPhoneNumber(value: String?) {
        phoneNumber = value
    }

    fun getUserId(): String? = userId

    fun setForumId(value: String?) {
        forumId = value
    }

    fun setAuthToken(value: String?) {
        authToken = value
    }

    fun setRegistered(value: Boolean) {
        isRegistered = value
    }

    fun setLastSyncTime(time: Long) {
        lastSyncTime = time
    }

    fun setInstallReferrer(referrer: String?) {
        installReferrer = referrer
    }

    fun setHybridOpenedAt(time: Long) {
        hybridOpenedAt = time
    }

    fun getNotificationThreadId(): String? = notificationThreadId

    fun getNotificationType(): String? = notificationType

    fun getNotificationUrl(): String? = notificationUrl

    fun setAuthResult(listener: VerifiedListener) {
        // Clearing first means the list holds only the latest listener after this call.
        authResult.clear()
        authResult.add(listener)
    }
}
