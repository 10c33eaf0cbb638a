/*
 * Creates an AudioEffectsEngine from equalizer preferences, settings preferences, an application
 * CoroutineScope and LoudnessPrefs. The four providers are stored when the factory is built and
 * resolved only inside get(). get() forwards the values to newInstance, which passes them to the
 * constructor in the same order.
 */
package com.garvinor.app.playback;

import com.garvinor.app.data.local.EqualizerPreferences;
import com.garvinor.app.data.local.SettingsPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AudioEffectsEngine_Factory implements Factory<AudioEffectsEngine> {
  private final Provider<EqualizerPreferences> equalizerPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  /**
   * This is a plain CoroutineScope provider. Which scope is bound is decided by the graph that
   * supplies it, not by this class.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * LoudnessPrefs has its own factory, which takes a Context and a CoroutineScope. Resolving this
   * provider can therefore pull in those dependencies too.
   */
  private final Provider<LoudnessPrefs> loudnessPrefsProvider;

  private AudioEffectsEngine_Factory(Provider<EqualizerPreferences> equalizerPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<LoudnessPrefs> loudnessPrefsProvider) {
    this.equalizerPreferencesProvider = equalizerPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.loudnessPrefsProvider = loudnessPrefsProvider;
  }

  @Override
  public AudioEffectsEngine get() {
    // Each call builds a new engine. The argument order here must match the parameters of
    // newInstance.
    return newInstance(equalizerPreferencesProvider.get(), settingsPreferencesProvider.get(), applicationScopeProvider.get(), loudnessPrefsProvider.get());
  }

  public static AudioEffectsEngine_Factory create(
      Provider<EqualizerPreferences> equalizerPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<LoudnessPrefs> loudnessPrefsProvider) {
    return new AudioEffectsEngine_Factory(equalizerPreferencesProvider, settingsPreferencesProvider, applicationScopeProvider, loudnessPrefsProvider);
  }

  public static AudioEffectsEngine newInstance(EqualizerPreferences equalizerPreferences,
      SettingsPreferences settingsPreferences, CoroutineScope applicationScope,
      LoudnessPrefs loudnessPrefs) {
    return new AudioEffectsEngine(equalizerPreferences, settingsPreferences, applicationScope, loudnessPrefs);
  }
}
