/*
 * Builds an ExclusiveUsbOutput from a Context. get() resolves the Context provider and passes the
 * result to newInstance, which calls the constructor.
 */
package com.garvinor.app.playback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExclusiveUsbOutput_Factory implements Factory<ExclusiveUsbOutput> {
  private final Provider<Context> contextProvider;

  private ExclusiveUsbOutput_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExclusiveUsbOutput get() {
    // Each call yields a new ExclusiveUsbOutput. Whether one is reused depends on the binding's
    // scope.
    return newInstance(contextProvider.get());
  }

  public static ExclusiveUsbOutput_Factory create(Provider<Context> contextProvider) {
    return new ExclusiveUsbOutput_Factory(contextProvider);
  }

  public static ExclusiveUsbOutput newInstance(Context context) {
    return new ExclusiveUsbOutput(context);
  }
}
