/*
 * Supplies the fully qualified class name of the document detail view model as a string.
 */
package app.documentrepository.viewmodel;

public final class DocumentDetailViewModelName {

  public static String getViewModelClassName() {
    return "com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel.DocumentDetailViewModel";
  }
}
