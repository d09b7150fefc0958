/*
 * The injection entry point that SocietyDocumentsActivityBase casts its component to and calls
 * once.
 */
package com.app.nobrokerhood.newnobrokerhood.document_repository.ui;

public interface SocietyDocumentsComponent {
  void injectSocietyDocumentsActivity(SocietyDocumentsActivity activity);
}
