/*
 * Builds TrackDetailsViewModel instances from ten injected dependencies. create stores one
 * provider per dependency. Each get call asks every provider for a value and passes the ten
 * results to newInstance, which calls the view model constructor. The factory holds providers
 * rather than values, so nothing is resolved until get runs, and every get call resolves all ten
 * again.
 */
package com.garvinor.app.ui.common;

import android.content.Context;

import com.garvinor.app.data.download.TrackDownloadManager;
import com.garvinor.app.data.genre.GenreResolver;
import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.network.LastFmApiService;
import com.garvinor.app.data.plugin.ModulePlaybackResolver;
import com.garvinor.app.playback.MusicPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class TrackDetailsViewModel_Factory implements Factory<TrackDetailsViewModel> {
  /**
   * There is one provider per constructor parameter, kept in constructor order. Each field is read
   * only in get.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<MusicPlayer> playerProvider;

  private final Provider<ModulePlaybackResolver> moduleResolverProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<DownloadedTrackDao> downloadedTrackDaoProvider;

  private final Provider<TrackDownloadManager> downloadManagerProvider;

  private final Provider<LastFmApiService> lastFmApiProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  private final Provider<GenreResolver> genreResolverProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The constructor is private, so create is the only way to build this factory; it passes its
   * arguments through unchanged and in the same order.
   */
  private TrackDetailsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<MusicPlayer> playerProvider,
      Provider<ModulePlaybackResolver> moduleResolverProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<LastFmApiService> lastFmApiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<GenreResolver> genreResolverProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.appContextProvider = appContextProvider;
    this.playerProvider = playerProvider;
    this.moduleResolverProvider = moduleResolverProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.downloadedTrackDaoProvider = downloadedTrackDaoProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.lastFmApiProvider = lastFmApiProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.genreResolverProvider = genreResolverProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public TrackDetailsViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in field order, from
    // the context first to the OkHttpClient last. A provider that throws stops the build before
    // the constructor runs and before the later providers are asked.
    return newInstance(appContextProvider.get(), playerProvider.get(), moduleResolverProvider.get(), innerTubeProvider.get(), downloadedTrackDaoProvider.get(), downloadManagerProvider.get(), lastFmApiProvider.get(), sessionPreferencesProvider.get(), genreResolverProvider.get(), okHttpClientProvider.get());
  }

  public static TrackDetailsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<MusicPlayer> playerProvider,
      Provider<ModulePlaybackResolver> moduleResolverProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<LastFmApiService> lastFmApiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<GenreResolver> genreResolverProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new TrackDetailsViewModel_Factory(appContextProvider, playerProvider, moduleResolverProvider, innerTubeProvider, downloadedTrackDaoProvider, downloadManagerProvider, lastFmApiProvider, sessionPreferencesProvider, genreResolverProvider, okHttpClientProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model without providers. Adding
   * or reordering a constructor parameter means changing this method, create, get and the fields
   * together.
   */
  public static TrackDetailsViewModel newInstance(Context appContext, MusicPlayer player,
      ModulePlaybackResolver moduleResolver, InnerTubeMusicApi innerTube,
      DownloadedTrackDao downloadedTrackDao, TrackDownloadManager downloadManager,
      LastFmApiService lastFmApi, SessionPreferences sessionPreferences,
      GenreResolver genreResolver, OkHttpClient okHttpClient) {
    return new TrackDetailsViewModel(appContext, player, moduleResolver, innerTube, downloadedTrackDao, downloadManager, lastFmApi, sessionPreferences, genreResolver, okHttpClient);
  }
}
