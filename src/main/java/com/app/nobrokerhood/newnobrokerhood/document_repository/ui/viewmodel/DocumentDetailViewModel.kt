/*
 * Fetches a page of documents from DocumentRepository and exposes each emitted Resource through
 * LiveData. Callers pass society, search, method, paging and folder arguments to
 * getDocumentListNew, then observe documents. Each call starts its own collection, so overlapping
 * calls all post into the same LiveData.
 */
package com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.nobrokerhood.newnobrokerhood.document_repository.model.DocumentList
import documentrepository.DocumentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.support.Resource

class DocumentDetailViewModel(
    private val documentRepository: DocumentRepository
) : ViewModel() {

    /**
     * Only this class writes here; observers get the read-only documents view of the same object.
     */
    private val _documents = MutableLiveData<Resource<List<DocumentList>>>()
    val documents: LiveData<Resource<List<DocumentList>>> get() = _documents

    fun getDocumentListNew(
        societyId: String,
        searchText: String?,
        method: String,
        pageNumber: Int,
        pageSize: Int,
        folderId: Int
    ) {
        // Runs the repository call and collection off the main thread, and the job is cancelled
        // when the ViewModel is cleared. postValue keeps only the latest pending value, so quick
        // successive emissions can reach observers as one.
        viewModelScope.launch(Dispatchers.IO) {
            documentRepository.getDocumentList(
                societyId,
                searchText,
                method,
                pageNumber,
                pageSize,
                folderId
            ).collect { result ->
                // Collected on the IO dispatcher, so the value is posted to the main thread
                _documents.postValue(result)
            }
        }
    }
}
