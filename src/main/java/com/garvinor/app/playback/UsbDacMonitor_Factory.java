/*
 * Creates a UsbDacMonitor from a Context and a coroutine scope, fetching both from providers when
 * get() runs and building it through newInstance, which also accepts the two values directly.
 */
package com.garvinor.app.playback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UsbDacMonitor_Factory implements Factory<UsbDacMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private UsbDacMonitor_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.contextProvider = contextProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  /**
   * Builds a new monitor on every call. MusicPlayer_Factory calls its Provider<UsbDacMonitor>
   * eagerly, so if this factory backs that provider, a monitor is built with each MusicPlayer.
   */
  @Override
  public UsbDacMonitor get() {
    return newInstance(contextProvider.get(), applicationScopeProvider.get());
  }

  public static UsbDacMonitor_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new UsbDacMonitor_Factory(contextProvider, applicationScopeProvider);
  }

  public static UsbDacMonitor newInstance(Context context, CoroutineScope applicationScope) {
    return new UsbDacMonitor(context, applicationScope);
  }
}
