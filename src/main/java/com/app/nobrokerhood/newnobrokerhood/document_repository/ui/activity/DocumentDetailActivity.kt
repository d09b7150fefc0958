/*
 * Reads the parcelled document from the launching intent, then hosts a FolderFilesFragment in the
 * nav_host_fragment container.
 */
package com.app.nobrokerhood.newnobrokerhood.document_repository.ui.activity

import android.os.Bundle
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.document_repository.model.DocumentList
import app.documentrepository.folderfiles.FolderFilesFragment

class DocumentDetailActivity : DocumentDetailBaseActivity() {
    private var document: DocumentList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_detail)
        loadDocumentFromIntent()
        // Writes the parsed document back under the same key; if the extra was missing, this
        // stores null.
        intent.putExtra("document_data", document)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.nav_host_fragment, FolderFilesFragment.newInstance()).commit()
        }
    }

    private fun loadDocumentFromIntent() {
        intent?.let {
            document = it.getParcelableExtra("document_data")
        }
    }
}
