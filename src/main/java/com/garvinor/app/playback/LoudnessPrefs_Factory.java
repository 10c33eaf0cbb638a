/*
 * Creates LoudnessPrefs from a Context and an application CoroutineScope. Both providers are
 * resolved in get() and handed to newInstance, which calls the constructor in the same order.
 */
package com.garvinor.app.playback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class LoudnessPrefs_Factory implements Factory<LoudnessPrefs> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private LoudnessPrefs_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.contextProvider = contextProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public LoudnessPrefs get() {
    // Returns a new instance on every call. AudioEffectsEngine_Factory receives LoudnessPrefs
    // through a provider, so whether the two share one instance depends on scoping outside these
    // classes.
    return newInstance(contextProvider.get(), applicationScopeProvider.get());
  }

  public static LoudnessPrefs_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new LoudnessPrefs_Factory(contextProvider, applicationScopeProvider);
  }

  public static LoudnessPrefs newInstance(Context context, CoroutineScope applicationScope) {
    return new LoudnessPrefs(context, applicationScope);
  }
}
