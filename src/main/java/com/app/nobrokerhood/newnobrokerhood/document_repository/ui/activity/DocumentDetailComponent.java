/*
 * The single injection call that DocumentDetailBaseActivity makes on its component.
 */
package com.app.nobrokerhood.newnobrokerhood.document_repository.ui.activity;

public interface DocumentDetailComponent {
  void injectDocumentDetailActivity(DocumentDetailActivity activity);
}
