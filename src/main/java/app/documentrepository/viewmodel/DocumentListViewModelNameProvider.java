/*
 * Exposes the document list view model's class name as a Dagger string Provider, which fails fast
 * on null.
 */
package app.documentrepository.viewmodel;

import javax.inject.Provider;

public final class DocumentListViewModelNameProvider implements Provider<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    // checkNotNullFromProvides throws a NullPointerException if the name is null, and get simply
    // delegates to this method.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DocumentListViewModelName.getViewModelClassName());
  }
}
