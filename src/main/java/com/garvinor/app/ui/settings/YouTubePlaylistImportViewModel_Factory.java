/*
 * Builds playlist-import view models for dependency injection. Five providers are stored at
 * construction, and each get call pulls one value from every provider and passes them to
 * newInstance in constructor order. Because the constructor is private, the static create method
 * is the only way to obtain a factory. newInstance builds the view model directly from
 * dependencies the caller already holds.
 */
package com.garvinor.app.ui.settings;

import android.content.Context;

import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.playlist.PlaylistImportManager;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class YouTubePlaylistImportViewModel_Factory implements Factory<YouTubePlaylistImportViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<PlaylistImportManager> importManagerProvider;

  private final Provider<YtMusicAuthManager> ytAuthManagerProvider;

  private final Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider;

  /**
   * Private, so create is the entry point for wrapping providers.
   */
  private YouTubePlaylistImportViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<PlaylistImportManager> importManagerProvider,
      Provider<YtMusicAuthManager> ytAuthManagerProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.importManagerProvider = importManagerProvider;
    this.ytAuthManagerProvider = ytAuthManagerProvider;
    this.ytMusicLibraryManagerProvider = ytMusicLibraryManagerProvider;
  }

  @Override
  public YouTubePlaylistImportViewModel get() {
    // The providers are queried on every call, so whether a dependency is shared or new each time
    // depends on that provider's own scoping. The argument order must match the view model
    // constructor.
    return newInstance(appContextProvider.get(), innerTubeProvider.get(), importManagerProvider.get(), ytAuthManagerProvider.get(), ytMusicLibraryManagerProvider.get());
  }

  public static YouTubePlaylistImportViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<PlaylistImportManager> importManagerProvider,
      Provider<YtMusicAuthManager> ytAuthManagerProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider) {
    return new YouTubePlaylistImportViewModel_Factory(appContextProvider, innerTubeProvider, importManagerProvider, ytAuthManagerProvider, ytMusicLibraryManagerProvider);
  }

  /**
   * Bypasses the providers entirely, so it suits callers that already hold all five dependencies.
   */
  public static YouTubePlaylistImportViewModel newInstance(Context appContext,
      InnerTubeMusicApi innerTube, PlaylistImportManager importManager,
      YtMusicAuthManager ytAuthManager, YtMusicLibraryManager ytMusicLibraryManager) {
    return new YouTubePlaylistImportViewModel(appContext, innerTube, importManager, ytAuthManager, ytMusicLibraryManager);
  }
}
