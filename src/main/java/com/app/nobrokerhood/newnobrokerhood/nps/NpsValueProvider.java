/*
 * Supplies the String from ApiCallbackHolder.provideValue on every get and throws if that value is
 * null.
 */
package com.app.nobrokerhood.newnobrokerhood.nps;

import javax.inject.Provider;

public final class NpsValueProvider implements Provider<String> {
  @Override
  public String get() {
    return getValue();
  }

  public static String getValue() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiCallbackHolder.provideValue());
  }
}
