/*
 * Injection provider for the fixed ViewModel class name from ViewModelNames; Dagger's provides
 * check throws NullPointerException if that name is null.
 */
package viewmodels;

import javax.inject.Provider;

/** Provides the ViewModel name. */
public final class ViewModelNameProvider implements Provider {

    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ViewModelNames.getViewModelClassName());
    }

    @Override
    public Object get() {
        return getViewModelName();
    }
}
