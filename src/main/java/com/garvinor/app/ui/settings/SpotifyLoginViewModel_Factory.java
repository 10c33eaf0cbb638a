/*
 * Creates SpotifyLoginViewModel instances from a single SpotifyPreferences provider. create wraps
 * the provider, and each get call resolves it and passes the value to newInstance, which calls the
 * constructor.
 */
package com.garvinor.app.ui.settings;

import com.garvinor.app.data.spotify.SpotifyPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SpotifyLoginViewModel_Factory implements Factory<SpotifyLoginViewModel> {
  private final Provider<SpotifyPreferences> spotifyPreferencesProvider;

  private SpotifyLoginViewModel_Factory(Provider<SpotifyPreferences> spotifyPreferencesProvider) {
    this.spotifyPreferencesProvider = spotifyPreferencesProvider;
  }

  @Override
  public SpotifyLoginViewModel get() {
    // Builds a new view model on every call. Whether the preferences object is shared between view
    // models depends on its provider.
    return newInstance(spotifyPreferencesProvider.get());
  }

  public static SpotifyLoginViewModel_Factory create(
      Provider<SpotifyPreferences> spotifyPreferencesProvider) {
    return new SpotifyLoginViewModel_Factory(spotifyPreferencesProvider);
  }

  public static SpotifyLoginViewModel newInstance(SpotifyPreferences spotifyPreferences) {
    return new SpotifyLoginViewModel(spotifyPreferences);
  }
}
