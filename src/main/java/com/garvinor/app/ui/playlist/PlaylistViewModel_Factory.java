/*
 * Builds PlaylistViewModel objects for Dagger from fourteen providers, one per constructor
 * dependency. The constructor is private, so callers must go through create, which only stores the
 * providers. Each get call asks all fourteen providers for an instance and forwards them to
 * newInstance, which runs the view model's constructor. The factory keeps no view model, so it can
 * build any number of them.
 */
package com.garvinor.app.ui.playlist;

import com.garvinor.app.data.artwork.ArtworkRepository;
import com.garvinor.app.data.download.TrackDownloadManager;
import com.garvinor.app.data.generate.GenerateRepository;
import com.garvinor.app.data.generate.GenerationStatus;
import com.garvinor.app.data.localmusic.LocalMusicLibrary;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.playlist.PlaylistExportEvents;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.repository.AuthRepository;
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager;
import com.garvinor.app.data.ytmusic.YtMusicPreferences;
import com.garvinor.app.data.ytmusic.YtMusicSyncManager;
import com.garvinor.app.ui.navigation.AppRouteNavigator;
import com.garvinor.app.util.FileExportHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlaylistViewModel_Factory implements Factory<PlaylistViewModel> {
  /**
   * None of these providers is called until get runs, so creating the factory does not create any
   * repository, manager or helper.
   */
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<GenerateRepository> generateRepositoryProvider;

  private final Provider<ArtworkRepository> artworkRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FileExportHelper> fileExportHelperProvider;

  private final Provider<GenerationStatus> generationStatusProvider;

  private final Provider<PlaylistExportEvents> exportEventsProvider;

  private final Provider<YtMusicPreferences> ytMusicPreferencesProvider;

  private final Provider<YtMusicSyncManager> ytMusicSyncManagerProvider;

  private final Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider;

  private final Provider<TrackDownloadManager> trackDownloadManagerProvider;

  private final Provider<InnerTubeMusicApi> innerTubeApiProvider;

  private final Provider<AppRouteNavigator> routeNavigatorProvider;

  private final Provider<LocalMusicLibrary> localMusicLibraryProvider;

  /**
   * No argument is checked, so a null provider goes unnoticed until get calls it and a
   * NullPointerException is thrown.
   */
  private PlaylistViewModel_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<GenerateRepository> generateRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FileExportHelper> fileExportHelperProvider,
      Provider<GenerationStatus> generationStatusProvider,
      Provider<PlaylistExportEvents> exportEventsProvider,
      Provider<YtMusicPreferences> ytMusicPreferencesProvider,
      Provider<YtMusicSyncManager> ytMusicSyncManagerProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider,
      Provider<TrackDownloadManager> trackDownloadManagerProvider,
      Provider<InnerTubeMusicApi> innerTubeApiProvider,
      Provider<AppRouteNavigator> routeNavigatorProvider,
      Provider<LocalMusicLibrary> localMusicLibraryProvider) {
    // Only the provider references are kept, so the factory gets whatever each provider returns at
    // the moment get is called, not at construction.
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.generateRepositoryProvider = generateRepositoryProvider;
    this.artworkRepositoryProvider = artworkRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.fileExportHelperProvider = fileExportHelperProvider;
    this.generationStatusProvider = generationStatusProvider;
    this.exportEventsProvider = exportEventsProvider;
    this.ytMusicPreferencesProvider = ytMusicPreferencesProvider;
    this.ytMusicSyncManagerProvider = ytMusicSyncManagerProvider;
    this.ytMusicLibraryManagerProvider = ytMusicLibraryManagerProvider;
    this.trackDownloadManagerProvider = trackDownloadManagerProvider;
    this.innerTubeApiProvider = innerTubeApiProvider;
    this.routeNavigatorProvider = routeNavigatorProvider;
    this.localMusicLibraryProvider = localMusicLibraryProvider;
  }

  @Override
  public PlaylistViewModel get() {
    // Arguments are evaluated left to right, so the playlist repository provider is asked first
    // and the local music library provider last. If the fourth provider throws, for example, the
    // remaining ten are never asked and no view model is built.
    return newInstance(playlistRepositoryProvider.get(), generateRepositoryProvider.get(), artworkRepositoryProvider.get(), authRepositoryProvider.get(), fileExportHelperProvider.get(), generationStatusProvider.get(), exportEventsProvider.get(), ytMusicPreferencesProvider.get(), ytMusicSyncManagerProvider.get(), ytMusicLibraryManagerProvider.get(), trackDownloadManagerProvider.get(), innerTubeApiProvider.get(), routeNavigatorProvider.get(), localMusicLibraryProvider.get());
  }

  /**
   * Values move by position through create, the constructor, get and newInstance. A new dependency
   * has to go at the same index in each of their parameter and argument lists.
   */
  public static PlaylistViewModel_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<GenerateRepository> generateRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FileExportHelper> fileExportHelperProvider,
      Provider<GenerationStatus> generationStatusProvider,
      Provider<PlaylistExportEvents> exportEventsProvider,
      Provider<YtMusicPreferences> ytMusicPreferencesProvider,
      Provider<YtMusicSyncManager> ytMusicSyncManagerProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider,
      Provider<TrackDownloadManager> trackDownloadManagerProvider,
      Provider<InnerTubeMusicApi> innerTubeApiProvider,
      Provider<AppRouteNavigator> routeNavigatorProvider,
      Provider<LocalMusicLibrary> localMusicLibraryProvider) {
    return new PlaylistViewModel_Factory(playlistRepositoryProvider, generateRepositoryProvider, artworkRepositoryProvider, authRepositoryProvider, fileExportHelperProvider, generationStatusProvider, exportEventsProvider, ytMusicPreferencesProvider, ytMusicSyncManagerProvider, ytMusicLibraryManagerProvider, trackDownloadManagerProvider, innerTubeApiProvider, routeNavigatorProvider, localMusicLibraryProvider);
  }

  /**
   * Lets code that already holds the fourteen dependencies build a view model without providers.
   * get routes through here, so both paths share one constructor call.
   */
  public static PlaylistViewModel newInstance(PlaylistRepository playlistRepository,
      GenerateRepository generateRepository, ArtworkRepository artworkRepository,
      AuthRepository authRepository, FileExportHelper fileExportHelper,
      GenerationStatus generationStatus, PlaylistExportEvents exportEvents,
      YtMusicPreferences ytMusicPreferences, YtMusicSyncManager ytMusicSyncManager,
      YtMusicLibraryManager ytMusicLibraryManager, TrackDownloadManager trackDownloadManager,
      InnerTubeMusicApi innerTubeApi, AppRouteNavigator routeNavigator,
      LocalMusicLibrary localMusicLibrary) {
    // Each call returns a new PlaylistViewModel, and any sharing of dependencies between view
    // models depends only on what the caller passes in.
    return new PlaylistViewModel(playlistRepository, generateRepository, artworkRepository, authRepository, fileExportHelper, generationStatus, exportEvents, ytMusicPreferences, ytMusicSyncManager, ytMusicLibraryManager, trackDownloadManager, innerTubeApi, routeNavigator, localMusicLibrary);
  }
}
