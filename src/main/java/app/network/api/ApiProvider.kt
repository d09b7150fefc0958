package app.network.api

import Nh.G_2
import Ph.a_2
import chat.CometChatApiClient
import app.support.HeaderInterceptor
import com.app.nobrokerhood.trainingfeedback.BarcodeApi
import forum.ForumApi
import homescreen.HomeScreenApi
import homescreen.TagCountApi
import quavonor.QuavoNorApis
import nps.NPSApi
import app.noticeboard.NoticeBoardApi
import notificationsettings.NotificationSettingsApi
import notificationdata.NotificationDataApi
import app.location.StateCityApiClient
import postapproval.PostApprovalCardApi
import promotion.PromotionApi
import residentdirectory.ResidentDirectoryApi
import moveinconfiguration.MoveInConfigurationApis
import amenityapproval.AmenityApprovalApis
import amenitysubscription.AmenitySubscriptionApis
import approvalreminder.ApprovalReminderApi
import createticket.CreateTicketApis
import document.DocumentService
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Provides Retrofit-based API service instances used across the app.
 */
object ApiProvider {

    /**
     * Returns a [G_2] configured with the base endpoint, the converter factory
     * and the provided [okHttpClient].
     */
    fun provideRetrofit(okHttpClient: OkHttpClient): G_2 {
        // The endpoint ends in "/" so relative request paths resolve beneath it; without the
        // slash, standard URL resolution would replace the last path segment instead of appending
        // to it.
        return G_2.b_2()
            .c("https://www.residentia.example/")
            .b(a_2.f())
            .g(okHttpClient)
            .e()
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
            .build()
    }

    /** Returns an [NotificationSettingsApi] backed by the provided [retrofit]. */
    fun provideNotificationSettingsApi(retrofit: G_2): NotificationSettingsApi =
        retrofit.b(NotificationSettingsApi::class.java)

    /** Returns a [ForumApi] backed by the provided [retrofit]. */
    fun provideForumApi(retrofit: G_2): ForumApi =
        retrofit.b(ForumApi::class.java)

    /** Returns a [NotificationDataApi] backed by the provided [retrofit]. */
    fun provideNotificationDataApi(retrofit: G_2): NotificationDataApi =
        retrofit.b(NotificationDataApi::class.java)

    /** Returns a [TagCountApi] backed by the provided [retrofit]. */
    fun provideTagCountApi(retrofit: G_2): TagCountApi =
        retrofit.b(TagCountApi::class.java)

    /** Returns a [HomeScreenApi] backed by the provided [retrofit]. */
    fun provideHomeScreenApi(retrofit: G_2): HomeScreenApi =
            retrofit.b(HomeScreenApi::class.java)

    /** Returns a [DocumentService] backed by the provided [retrofit]. */
    fun provideDocumentApi(retrofit: G_2): DocumentService =
            retrofit.b(DocumentService::class.java)

    /** Returns an [NPSApi] backed by the provided [retrofit]. */
    fun provideNpsApi(retrofit: G_2): NPSApi =
            retrofit.b(NPSApi::class.java)

    /** Returns a [NoticeBoardApi] backed by the provided [retrofit]. */
    fun provideNoticeBoardApi(retrofit: G_2): NoticeBoardApi =
            retrofit.b(NoticeBoardApi::class.java)

    /** Returns an [AmenityApprovalApis] backed by the provided [retrofit]. */
    fun provideAmenityApprovalApi(retrofit: G_2): AmenityApprovalApis =
            retrofit.b(AmenityApprovalApis::class.java)

    /** Returns a [MoveInConfigurationApis] backed by the provided [retrofit]. */
    fun provideMoveInConfigurationApi(retrofit: G_2): MoveInConfigurationApis =
            retrofit.b(MoveInConfigurationApis::class.java)

    /** Returns an [AmenitySubscriptionApis] backed by the provided [retrofit]. */
    fun provideAmenitySubscriptionApi(retrofit: G_2): AmenitySubscriptionApis =
            retrofit.b(AmenitySubscriptionApis::class.java)

    /** Returns a [QuavoNorApis] backed by the provided [retrofit]. */
    fun provideQuavoNorApi(retrofit: G_2): QuavoNorApis =
            retrofit.b(QuavoNorApis::class.java)

    /** Returns a [CreateTicketApis] backed by the provided [retrofit]. */
    fun provideCreateTicketApi(retrofit: G_2): CreateTicketApis =
            retrofit.b(CreateTicketApis::class.java)

    /** Returns a [ResidentDirectoryApi] backed by the provided [retrofit]. */
    fun provideResidentDirectoryApi(retrofit: G_2): ResidentDirectoryApi =
        retrofit.b(ResidentDirectoryApi::class.java)

    /** Returns a [BarcodeApi] backed by the provided [retrofit]. */
    fun provideBarcodeApi(retrofit: G_2): BarcodeApi = retrofit.b(
        BarcodeApi::class.java)

    /** Returns a [PromotionApi] backed by the provided [retrofit]. */
    fun providePromotionApi(retrofit: G_2): PromotionApi =
        retrofit.b(PromotionApi::class.java)

    /** Returns a [PostApprovalCardApi] backed by the provided [retrofit]. */
    fun providePostApprovalCardApi(retrofit: G_2): PostApprovalCardApi =
        retrofit.b(PostApprovalCardApi::class.java)

    /** Returns an [ApprovalReminderApi] backed by the provided [retrofit]. */
    fun provideApprovalReminderApi(retrofit: G_2): ApprovalReminderApi =
        retrofit.b(ApprovalReminderApi::class.java)

    /** Returns a [StateCityApiClient] backed by the provided [retrofit]. */
    fun provideStateCityApi(retrofit: G_2): StateCityApiClient =
        retrofit.b(StateCityApiClient::class.java)

    /** Returns a [CometChatApiClient] using the CometChat endpoint (no header interceptor). */
    fun provideCometChatApi(): CometChatApiClient {
        // No client is passed here, so these calls skip HeaderInterceptor and the 60-second
        // timeouts and use default client settings.
        return G_2.b_2()
            .c("https://YOUR_APP_ID.api-eu.cometchat.io/")
            .b(a_2.f())
            .e()
            .b(CometChatApiClient::class.java)
    }
}
