package app.quavonor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Provides the formatted key for QuavoNorViewModel through the Provider interface.
 */
public final class QuavoNorViewModelKey implements Provider {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(QuavoNorViewModelName.getClassName());
    }

    public QuavoNorViewModelKey() {
    }

    @Override
    public String get() {
        return getKey();
    }
}
