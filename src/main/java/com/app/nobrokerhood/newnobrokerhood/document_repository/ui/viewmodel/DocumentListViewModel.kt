/*
 * Loads a filtered, paged document list from DocumentRepository and republishes every Resource the
 * repository flow emits as LiveData. The UI calls getDocumentList, which may be called repeatedly,
 * for example per page, and watches documents. No earlier request is cancelled, so results from
 * separate calls interleave in one stream.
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

class DocumentListViewModel(
    private val documentRepository: DocumentRepository
) : ViewModel() {

    /**
     * Mutable source behind documents; the public getter hands out the same object typed as
     * LiveData.
     */
    private val _documents = MutableLiveData<Resource<List<DocumentList>>>()
    val documents: LiveData<Resource<List<DocumentList>>> get() = _documents

    fun getDocumentList(
        societyId: String,
        searchText: String?,
        method: String,
        pageNumber: Int,
        pageSize: Int,
        folderId: Int
    ) {
        // Collection runs on the IO dispatcher inside viewModelScope and stops when the ViewModel
        // is cleared. If emissions arrive faster than the main thread drains them, postValue
        // delivers only the newest.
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
