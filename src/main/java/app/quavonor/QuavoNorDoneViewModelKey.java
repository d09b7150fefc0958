package app.quavonor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Provides the formatted key for QuavoNorDoneViewModel through the Provider interface.
 */
public final class QuavoNorDoneViewModelKey implements Provider {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(QuavoNorDoneViewModelName.getClassName());
    }

    public QuavoNorDoneViewModelKey() {
    }

    @Override
    public String get() {
        return getKey();
    }
}
