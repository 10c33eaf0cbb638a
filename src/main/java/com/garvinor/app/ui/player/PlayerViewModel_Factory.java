/*
 * Builds PlayerViewModel objects for Dagger from twelve providers, one per constructor dependency.
 * The constructor is private, so a factory comes only from create, and creating one just stores
 * the providers. Each get call asks every provider for an instance and passes the results to
 * newInstance, which calls the constructor. One factory can therefore build any number of view
 * models.
 */
package com.garvinor.app.ui.player;

import com.garvinor.app.data.canvas.CanvasRepository;
import com.garvinor.app.data.download.TrackDownloadManager;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.lyrics.LyricsRepository;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.playlist.TrackLikeController;
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager;
import com.garvinor.app.playback.MusicPlayer;
import com.garvinor.app.ui.generate.MixLauncher;
import com.garvinor.app.ui.genres.GenreExplorer;
import com.garvinor.app.ui.navigation.AppRouteNavigator;
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  /**
   * Each provider is read only in get and never at construction, so no dependency is created until
   * a view model is requested.
   */
  private final Provider<MusicPlayer> playerProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<LyricsRepository> lyricsRepositoryProvider;

  private final Provider<CanvasRepository> canvasRepositoryProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<ArtistAlbumNavigator> navigatorProvider;

  private final Provider<GenreExplorer> genreExplorerProvider;

  private final Provider<MixLauncher> mixLauncherProvider;

  private final Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider;

  private final Provider<TrackLikeController> trackLikeControllerProvider;

  private final Provider<TrackDownloadManager> downloadManagerProvider;

  private final Provider<AppRouteNavigator> routeNavigatorProvider;

  /**
   * Stores the providers without checking them, so a null provider only shows up as a
   * NullPointerException when get calls it.
   */
  private PlayerViewModel_Factory(Provider<MusicPlayer> playerProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<LyricsRepository> lyricsRepositoryProvider,
      Provider<CanvasRepository> canvasRepositoryProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<ArtistAlbumNavigator> navigatorProvider,
      Provider<GenreExplorer> genreExplorerProvider,
      Provider<MixLauncher> mixLauncherProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider,
      Provider<TrackLikeController> trackLikeControllerProvider,
      Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<AppRouteNavigator> routeNavigatorProvider) {
    this.playerProvider = playerProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.lyricsRepositoryProvider = lyricsRepositoryProvider;
    this.canvasRepositoryProvider = canvasRepositoryProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.navigatorProvider = navigatorProvider;
    this.genreExplorerProvider = genreExplorerProvider;
    this.mixLauncherProvider = mixLauncherProvider;
    this.ytMusicLibraryManagerProvider = ytMusicLibraryManagerProvider;
    this.trackLikeControllerProvider = trackLikeControllerProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.routeNavigatorProvider = routeNavigatorProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in parameter order,
    // player first and route navigator last. Any work a provider does on get happens in that
    // order, and a provider that throws stops the later ones from being asked.
    return newInstance(playerProvider.get(), playlistRepositoryProvider.get(), lyricsRepositoryProvider.get(), canvasRepositoryProvider.get(), settingsPreferencesProvider.get(), navigatorProvider.get(), genreExplorerProvider.get(), mixLauncherProvider.get(), ytMusicLibraryManagerProvider.get(), trackLikeControllerProvider.get(), downloadManagerProvider.get(), routeNavigatorProvider.get());
  }

  /**
   * Values are passed by position here, in the constructor, in get and in newInstance. A new
   * dependency must go at the same position in every one of those lists.
   */
  public static PlayerViewModel_Factory create(Provider<MusicPlayer> playerProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<LyricsRepository> lyricsRepositoryProvider,
      Provider<CanvasRepository> canvasRepositoryProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<ArtistAlbumNavigator> navigatorProvider,
      Provider<GenreExplorer> genreExplorerProvider,
      Provider<MixLauncher> mixLauncherProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider,
      Provider<TrackLikeController> trackLikeControllerProvider,
      Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<AppRouteNavigator> routeNavigatorProvider) {
    return new PlayerViewModel_Factory(playerProvider, playlistRepositoryProvider, lyricsRepositoryProvider, canvasRepositoryProvider, settingsPreferencesProvider, navigatorProvider, genreExplorerProvider, mixLauncherProvider, ytMusicLibraryManagerProvider, trackLikeControllerProvider, downloadManagerProvider, routeNavigatorProvider);
  }

  /**
   * Builds a view model straight from ready-made dependencies without any providers. get delegates
   * here, so both paths run the same constructor call.
   */
  public static PlayerViewModel newInstance(MusicPlayer player,
      PlaylistRepository playlistRepository, LyricsRepository lyricsRepository,
      CanvasRepository canvasRepository, SettingsPreferences settingsPreferences,
      ArtistAlbumNavigator navigator, GenreExplorer genreExplorer, MixLauncher mixLauncher,
      YtMusicLibraryManager ytMusicLibraryManager, TrackLikeController trackLikeController,
      TrackDownloadManager downloadManager, AppRouteNavigator routeNavigator) {
    // A new PlayerViewModel is created on every call, and whoever supplies the dependencies
    // decides whether view models share them.
    return new PlayerViewModel(player, playlistRepository, lyricsRepository, canvasRepository, settingsPreferences, navigator, genreExplorer, mixLauncher, ytMusicLibraryManager, trackLikeController, downloadManager, routeNavigator);
  }
}
