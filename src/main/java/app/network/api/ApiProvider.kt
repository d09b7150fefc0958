package app.network.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import chat.CometChatApiClient
import app.support.HeaderInterceptor
import com.app.nobrokerhood.trainingfeedback.BarcodeApi
import forum.ForumApi
import homescreen.HomeScreenApi
import homescreen.TagCountApi
import app.quavonor.QuavoNorApi as QuavoNorApis
import app.nps.NpsApi as NPSApi
import app.noticeboard.NoticeBoardApi
import app.notification.network.NotificationSettingsApi
import app.notification.data.NotificationSettingsApi as NotificationDataApi
import app.location.StateCityApiClient
import postapproval.PostApprovalCardApi
import promotion.PromotionApi
import residentdirectory.ResidentDirectoryApi
import moveinconfiguration.MoveInConfigurationApis
import amenity.booking.AmenityApprovalApis
import amenity.subscription.AmenitySubscriptionApis
import approval.ApprovalReminderApi
import ticket.repository.CreateTicketApis
import document.DocumentService
import app.util2.ApiUrls
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Provides Retrofit-based API service instances used across the app.
 */
object ApiProvider {

    /**
     * Sends requests for the hard-coded outside hosts (the chat service's REST API, the *.example
     * hosts) to the host of [ApiUrls.BASE_URL], the one setting, keeping the path and query.
     */
    private val baseHostInterceptor = Interceptor { chain ->
        val request = chain.request()
        val base = ApiUrls.BASE_URL.toHttpUrl()
        val host = request.url.host
        if (host == base.host || !(host.endsWith(".cometchat.io") || host.endsWith(".example"))) {
            chain.proceed(request)
        } else {
            val url = base.newBuilder()
                .encodedPath(base.encodedPath + request.url.encodedPath.removePrefix("/"))
                .encodedQuery(request.url.encodedQuery)
                .build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }

    /**
     * Returns a [Retrofit] configured with the base endpoint, the converter factory
     * and the provided [okHttpClient].
     */
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // The endpoint ends in "/" so relative request paths resolve beneath it; without the
        // slash, standard URL resolution would replace the last path segment instead of appending
        // to it.
        return Retrofit.Builder()
            .baseUrl(ApiUrls.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * Returns a [OkHttpClient] with a [HeaderInterceptor] and
     * 60-second connect/read/write timeouts.
     */
    fun provideOkHttpClient(): OkHttpClient {
        // Every call builds a separate client with its own connection pool and thread dispatcher,
        // so callers should create one instance and reuse it.
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(baseHostInterceptor)
            .build()
    }

    /** Returns an [NotificationSettingsApi] backed by the provided [retrofit]. */
    fun provideNotificationSettingsApi(retrofit: Retrofit): NotificationSettingsApi =
        retrofit.create(NotificationSettingsApi::class.java)

    /** Returns a [ForumApi] backed by the provided [retrofit]. */
    fun provideForumApi(retrofit: Retrofit): ForumApi =
        retrofit.create(ForumApi::class.java)

    /** Returns a [NotificationDataApi] backed by the provided [retrofit]. */
    fun provideNotificationDataApi(retrofit: Retrofit): NotificationDataApi =
        retrofit.create(NotificationDataApi::class.java)

    /** Returns a [TagCountApi] backed by the provided [retrofit]. */
    fun provideTagCountApi(retrofit: Retrofit): TagCountApi =
        retrofit.create(TagCountApi::class.java)

    /** Returns a [HomeScreenApi] backed by the provided [retrofit]. */
    fun provideHomeScreenApi(retrofit: Retrofit): HomeScreenApi =
            retrofit.create(HomeScreenApi::class.java)

    /** Returns a [DocumentService] backed by the provided [retrofit]. */
    fun provideDocumentApi(retrofit: Retrofit): DocumentService =
            retrofit.create(DocumentService::class.java)

    /** Returns an [NPSApi] backed by the provided [retrofit]. */
    fun provideNpsApi(retrofit: Retrofit): NPSApi =
            retrofit.create(NPSApi::class.java)

    /** Returns a [NoticeBoardApi] backed by the provided [retrofit]. */
    fun provideNoticeBoardApi(retrofit: Retrofit): NoticeBoardApi =
            retrofit.create(NoticeBoardApi::class.java)

    /** Returns an [AmenityApprovalApis] backed by the provided [retrofit]. */
    fun provideAmenityApprovalApi(retrofit: Retrofit): AmenityApprovalApis =
            retrofit.create(AmenityApprovalApis::class.java)

    /** Returns a [MoveInConfigurationApis] backed by the provided [retrofit]. */
    fun provideMoveInConfigurationApi(retrofit: Retrofit): MoveInConfigurationApis =
            retrofit.create(MoveInConfigurationApis::class.java)

    /** Returns an [AmenitySubscriptionApis] backed by the provided [retrofit]. */
    fun provideAmenitySubscriptionApi(retrofit: Retrofit): AmenitySubscriptionApis =
            retrofit.create(AmenitySubscriptionApis::class.java)

    /** Returns a [QuavoNorApis] backed by the provided [retrofit]. */
    fun provideQuavoNorApi(retrofit: Retrofit): QuavoNorApis =
            retrofit.create(QuavoNorApis::class.java)

    /** Returns a [CreateTicketApis] backed by the provided [retrofit]. */
    fun provideCreateTicketApi(retrofit: Retrofit): CreateTicketApis =
            retrofit.create(CreateTicketApis::class.java)

    /** Returns a [ResidentDirectoryApi] backed by the provided [retrofit]. */
    fun provideResidentDirectoryApi(retrofit: Retrofit): ResidentDirectoryApi =
        retrofit.create(ResidentDirectoryApi::class.java)

    /** Returns a [BarcodeApi] backed by the provided [retrofit]. */
    fun provideBarcodeApi(retrofit: Retrofit): BarcodeApi = retrofit.create(
        BarcodeApi::class.java)

    /** Returns a [PromotionApi] backed by the provided [retrofit]. */
    fun providePromotionApi(retrofit: Retrofit): PromotionApi =
        retrofit.create(PromotionApi::class.java)

    /** Returns a [PostApprovalCardApi] backed by the provided [retrofit]. */
    fun providePostApprovalCardApi(retrofit: Retrofit): PostApprovalCardApi =
        retrofit.create(PostApprovalCardApi::class.java)

    /** Returns an [ApprovalReminderApi] backed by the provided [retrofit]. */
    fun provideApprovalReminderApi(retrofit: Retrofit): ApprovalReminderApi =
        retrofit.create(ApprovalReminderApi::class.java)

    /** Returns a [StateCityApiClient] backed by the provided [retrofit]. */
    fun provideStateCityApi(retrofit: Retrofit): StateCityApiClient =
        retrofit.create(StateCityApiClient::class.java)

    /** Returns a [CometChatApiClient] using the CometChat endpoint (no header interceptor). */
    fun provideCometChatApi(): CometChatApiClient {
        // No client is passed here, so these calls skip HeaderInterceptor and the 60-second
        // timeouts and use default client settings.
        return Retrofit.Builder()
            .baseUrl("https://YOUR_APP_ID.api-eu.cometchat.io/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(baseHostInterceptor).build())
            .build()
            .create(CometChatApiClient::class.java)
    }
}
