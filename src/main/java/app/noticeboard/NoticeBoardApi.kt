/*
 * Retrofit endpoints for notices: paged lookup, filter enums, marking read and saving. Retrofit
 * leaves out any @Query argument passed as null, so the nullable parameters act as optional
 * filters.
 */
package app.noticeboard

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.NoticeFilterResponse
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.NoticeResponse

interface NoticeBoardApi {

    /**
     * Page size goes out as text because the parameter is a String. For example, getNotices("s1",
     * 0, "20", null, null, null, null, null) sends only societyId, page and size.
     */
    @GET("api/v1/notice-board/secured/v3/get")
    suspend fun getNotices(
        @Query("societyId") societyId: String?,
        @Query("page") page: Int,
        @Query("size") size: String,
        @Query("apartmentId") apartmentId: String?,
        @Query("search") search: String?,
        @Query("isUnreadNotices") isUnreadNotices: Boolean?,
        @Query("isSavedNotices") isSavedNotices: Boolean?,
        @Query("noticeType") noticeType: String?,
    ): NoticeResponse

    @GET("api/v1/notice-board/secured/v2/notice/enums")
    suspend fun getNoticeFilters(): NoticeFilterResponse

    @POST("api/v1/notice-board/secured/mark/read")
    suspend fun markNoticeRead(
        @Query("noticeId") noticeId: String,
    ): Response

    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * in the base URL. Both query values are left out when null.
     */
    @GET("/api/v1/notice-board/secured/save/notice")
    suspend fun saveNotice(
        @Query("noticeId") noticeId: String?,
        @Query("isSave") isSave: Boolean?,
    ): Response
}
