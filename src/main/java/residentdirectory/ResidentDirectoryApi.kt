/*
 * Retrofit declaration of one paged GET search. pageSize is sent under the query name "length",
 * and activeOccupancies as true or false. The whole Response is returned so the caller can check
 * the status and body.
 */
package residentdirectory

import com.app.nobrokerhood.models.ResidentResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The society's resident directory, searched by name or flat.
 */
interface ResidentDirectoryApi {
    @GET("api/v1/secured/resident/directory/search")
    suspend fun getResidentDirectory(
        @Query("societyId") societyId: String,
        @Query("page") page: String,
        @Query("length") pageSize: String,
        @Query("query") query: String,
        @Query("activeOccupancies") activeOccupancies: Boolean
    ): Response<ResidentResponse?>
}
