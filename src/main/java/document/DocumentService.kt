package document

import com.app.nobrokerhood.newnobrokerhood.document_repository.model.DocumentResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The society's document repository: folders and their files.
 */
interface DocumentService {
    /**
     * method names the listing, e.g. "view-folder-files-resident"; parentId 0 is the top level.
     */
    @GET("api/v1/secured/document-repository/{method}")
    suspend fun getDocumentList(
        @Path("method") method: String,
        @Query("societyId") societyId: String,
        @Query("searchText") searchText: String?,
        @Query("parentId") parentId: Int,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): DocumentResponse
}
