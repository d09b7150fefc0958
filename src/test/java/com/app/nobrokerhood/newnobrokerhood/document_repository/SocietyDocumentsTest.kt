package com.app.nobrokerhood.newnobrokerhood.document_repository

import app.network.api.ApiProvider
import app.support.ResourceStatus
import com.app.nobrokerhood.activities.StartFlow
import documentrepository.DocumentRepository
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test

/** The society's documents: the top level, then the files of a folder, as the two screens ask for them. */
class SocietyDocumentsTest {

    @Test
    fun topLevelThenFolderFiles() = runBlocking {
        StartFlow.server()
        val repository = DocumentRepository(ApiProvider.provideDocumentApi(ApiProvider.provideRetrofit(OkHttpClient())))

        val top = repository.getDocumentList("soc1", null, "view-folder-files-resident", 0, 1, 10).toList()
        assertEquals(ResourceStatus.LOADING, top.first().status)
        val documents = top.last().data!!
        assertEquals(listOf("Parking plan.pdf", "Society rules"), documents.map { it.doc_title })

        val folder = documents.single { it.doc_type == "FOLDER" }
        val files = repository.getDocumentList("soc1", "", "view-folder-files-resident", folder.doc_repo_id!!.toInt(), 1, 30).toList().last()
        assertEquals(listOf("Bye-laws.pdf"), files.data!!.map { it.doc_title })
    }
}
