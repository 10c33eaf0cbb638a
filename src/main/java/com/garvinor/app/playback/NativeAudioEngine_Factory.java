/*
 * Creates a NativeAudioEngine from settings preferences, equalizer preferences and a coroutine
 * scope, resolving all three from providers on each get() call and passing them to the constructor
 * through newInstance.
 */
package com.garvinor.app.playback;

import com.garvinor.app.data.local.EqualizerPreferences;
import com.garvinor.app.data.local.SettingsPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class NativeAudioEngine_Factory implements Factory<NativeAudioEngine> {
  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<EqualizerPreferences> equalizerPreferencesProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * Private and reached only through create. The providers are stored without being evaluated.
   */
  private NativeAudioEngine_Factory(
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<EqualizerPreferences> equalizerPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.equalizerPreferencesProvider = equalizerPreferencesProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  /**
   * Returns a new engine on every call. When this factory backs the Provider<NativeAudioEngine>
   * that MusicPlayer_Factory wraps in DoubleCheck.lazy, this runs only at that Lazy's first get().
   */
  @Override
  public NativeAudioEngine get() {
    return newInstance(settingsPreferencesProvider.get(), equalizerPreferencesProvider.get(), applicationScopeProvider.get());
  }

  public static NativeAudioEngine_Factory create(
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<EqualizerPreferences> equalizerPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new NativeAudioEngine_Factory(settingsPreferencesProvider, equalizerPreferencesProvider, applicationScopeProvider);
  }

  public static NativeAudioEngine newInstance(SettingsPreferences settingsPreferences,
      EqualizerPreferences equalizerPreferences, CoroutineScope applicationScope) {
    return new NativeAudioEngine(settingsPreferences, equalizerPreferences, applicationScope);
  }
}
