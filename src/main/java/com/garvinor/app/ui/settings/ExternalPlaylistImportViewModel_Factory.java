/*
 * Builds ExternalPlaylistImportViewModel for dependency injection from four providers: the
 * playlist import manager, the Spotify and Apple Music playlist importers, and Spotify
 * preferences. create stores the providers. get resolves each one once per call and forwards them,
 * and newInstance calls the constructor with values already in hand. No state is kept besides the
 * provider references.
 */
package com.garvinor.app.ui.settings;

import com.garvinor.app.data.playlist.AppleMusicPlaylistImporter;
import com.garvinor.app.data.playlist.PlaylistImportManager;
import com.garvinor.app.data.playlist.SpotifyPlaylistImporter;
import com.garvinor.app.data.spotify.SpotifyPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExternalPlaylistImportViewModel_Factory implements Factory<ExternalPlaylistImportViewModel> {
  /**
   * Held as providers rather than values, so resolution waits until get runs.
   */
  private final Provider<PlaylistImportManager> importManagerProvider;

  private final Provider<SpotifyPlaylistImporter> spotifyPlaylistImporterProvider;

  private final Provider<AppleMusicPlaylistImporter> appleMusicPlaylistImporterProvider;

  private final Provider<SpotifyPreferences> spotifyPreferencesProvider;

  /**
   * Private, so callers go through create, which performs no null checks.
   */
  private ExternalPlaylistImportViewModel_Factory(
      Provider<PlaylistImportManager> importManagerProvider,
      Provider<SpotifyPlaylistImporter> spotifyPlaylistImporterProvider,
      Provider<AppleMusicPlaylistImporter> appleMusicPlaylistImporterProvider,
      Provider<SpotifyPreferences> spotifyPreferencesProvider) {
    this.importManagerProvider = importManagerProvider;
    this.spotifyPlaylistImporterProvider = spotifyPlaylistImporterProvider;
    this.appleMusicPlaylistImporterProvider = appleMusicPlaylistImporterProvider;
    this.spotifyPreferencesProvider = spotifyPreferencesProvider;
  }

  @Override
  public ExternalPlaylistImportViewModel get() {
    // Resolves all four providers in parameter order on every call, so each call yields a new
    // ViewModel.
    return newInstance(importManagerProvider.get(), spotifyPlaylistImporterProvider.get(), appleMusicPlaylistImporterProvider.get(), spotifyPreferencesProvider.get());
  }

  public static ExternalPlaylistImportViewModel_Factory create(
      Provider<PlaylistImportManager> importManagerProvider,
      Provider<SpotifyPlaylistImporter> spotifyPlaylistImporterProvider,
      Provider<AppleMusicPlaylistImporter> appleMusicPlaylistImporterProvider,
      Provider<SpotifyPreferences> spotifyPreferencesProvider) {
    return new ExternalPlaylistImportViewModel_Factory(importManagerProvider, spotifyPlaylistImporterProvider, appleMusicPlaylistImporterProvider, spotifyPreferencesProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the ViewModel without providers.
   */
  public static ExternalPlaylistImportViewModel newInstance(PlaylistImportManager importManager,
      SpotifyPlaylistImporter spotifyPlaylistImporter,
      AppleMusicPlaylistImporter appleMusicPlaylistImporter,
      SpotifyPreferences spotifyPreferences) {
    return new ExternalPlaylistImportViewModel(importManager, spotifyPlaylistImporter, appleMusicPlaylistImporter, spotifyPreferences);
  }
}
