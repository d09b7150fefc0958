/*
 * Wraps the suspend call of DocumentService in a cold Flow. Each collection emits loading first,
 * then makes exactly one request and emits its result. A new page or search therefore needs a new
 * call and collect.
 */
package documentrepository

import app.support.Resource
import com.app.nobrokerhood.newnobrokerhood.document_repository.model.DocumentList
import document.DocumentService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DocumentRepository(private val documentService: DocumentService) {

    /**
     * Emits loading, then success with the list (or an error with the reply's message).
     */
    fun getDocumentList(
        societyId: String,
        searchText: String?,
        method: String,
        parentId: Int,
        pageNo: Int,
        pageSize: Int
    ): Flow<Resource<List<DocumentList>>> = flow {
        emit(Resource.loading(null))
        try {
            val response = documentService.getDocumentList(method, societyId, searchText, parentId, pageNo, pageSize)
            if (response.sts == 1) {
                emit(Resource.success(response.data))
            } else {
                emit(Resource.error(null, response.msg))
            }
        } catch (e: Exception) {
            // Any exception, a network failure included, becomes an error state; one with no
            // message gets the fixed fallback text.
            emit(Resource.error(null, e.message ?: "Error Occurred!"))
        }
    }
}
