/*
 * Builds FeedViewModel instances from ten providers: a Context, the feed, home, discover and
 * related-graph repositories, session and settings preferences, the music player, the API client
 * and the auth manager. create stores the providers unchanged, and each get call reads one value
 * from every provider and passes all ten to newInstance, which calls the FeedViewModel
 * constructor. newInstance also serves callers that already hold the ten objects. The final
 * provider fields are the factory's only state and never change after construction.
 */
package com.garvinor.app.ui.feed;

import android.content.Context;

import com.garvinor.app.data.discover.DiscoverRepository;
import com.garvinor.app.data.feed.FeedRepository;
import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.repository.HomeRepository;
import com.garvinor.app.data.repository.RelatedGraphRepository;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;
import com.garvinor.app.playback.MusicPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeedViewModel_Factory implements Factory<FeedViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<RelatedGraphRepository> relatedGraphProvider;

  private final Provider<YtMusicAuthManager> ytAuthProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<DiscoverRepository> discoverRepositoryProvider;

  /**
   * Private, so create is the single entry point. The ten providers are kept without null checks,
   * so a missing one fails only when get dereferences it.
   */
  private FeedViewModel_Factory(Provider<Context> appContextProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<MusicPlayer> musicPlayerProvider, Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider,
      Provider<YtMusicAuthManager> ytAuthProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.repositoryProvider = repositoryProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.musicPlayerProvider = musicPlayerProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.relatedGraphProvider = relatedGraphProvider;
    this.ytAuthProvider = ytAuthProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.discoverRepositoryProvider = discoverRepositoryProvider;
  }

  @Override
  public FeedViewModel get() {
    // Every call reads each provider once, left to right in constructor order, and builds a new
    // FeedViewModel. Adding a dependency means changing this call, the fields, the constructor,
    // create and newInstance together, with one order across all of them.
    return newInstance(appContextProvider.get(), repositoryProvider.get(), sessionPreferencesProvider.get(), settingsPreferencesProvider.get(), musicPlayerProvider.get(), innerTubeProvider.get(), relatedGraphProvider.get(), ytAuthProvider.get(), homeRepositoryProvider.get(), discoverRepositoryProvider.get());
  }

  /**
   * Arguments are stored by position, so two providers of the same type could be swapped silently.
   * Here all ten provider types differ, so a wrong order fails to compile.
   */
  public static FeedViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<MusicPlayer> musicPlayerProvider, Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider,
      Provider<YtMusicAuthManager> ytAuthProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider) {
    return new FeedViewModel_Factory(appContextProvider, repositoryProvider, sessionPreferencesProvider, settingsPreferencesProvider, musicPlayerProvider, innerTubeProvider, relatedGraphProvider, ytAuthProvider, homeRepositoryProvider, discoverRepositoryProvider);
  }

  /**
   * Calls the constructor directly with ready instances and no provider lookups. The arguments
   * pass through unchanged and in the same order.
   */
  public static FeedViewModel newInstance(Context appContext, FeedRepository repository,
      SessionPreferences sessionPreferences, SettingsPreferences settingsPreferences,
      MusicPlayer musicPlayer, InnerTubeMusicApi innerTube, RelatedGraphRepository relatedGraph,
      YtMusicAuthManager ytAuth, HomeRepository homeRepository,
      DiscoverRepository discoverRepository) {
    return new FeedViewModel(appContext, repository, sessionPreferences, settingsPreferences, musicPlayer, innerTube, relatedGraph, ytAuth, homeRepository, discoverRepository);
  }
}
