package app.quavonor;

import javax.inject.Provider;

import di.ViewModelKeyFormatter;

/**
 * Provides the formatted key for QuavoNorDoneViewModel through the Provider interface.
 */
public final class QuavoNorDoneViewModelKey implements Provider {
    public static String getKey() {
        return ViewModelKeyFormatter.format(QuavoNorDoneViewModelName.getClassName());
    }

    public QuavoNorDoneViewModelKey() {
    }

    @Override
    public String get() {
        return getKey();
    }
}
