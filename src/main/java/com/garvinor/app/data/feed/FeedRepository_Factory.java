/*
 * Builds FeedRepository objects for the dagger dependency graph by keeping one Provider per
 * constructor dependency and resolving them only when an instance is asked for. create wires the
 * eight providers into a factory. get pulls one value from each provider in constructor order and
 * passes them to newInstance, which is the only place that calls the FeedRepository constructor.
 * The factory holds nothing but those final provider references, so it can serve any number of get
 * calls.
 */
package com.garvinor.app.data.feed;

import com.garvinor.app.data.generate.TasteProfileProvider;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.podcast.PodcastRepository;
import com.garvinor.app.data.repository.HomeRepository;
import com.garvinor.app.data.repository.RelatedGraphRepository;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeedRepository_Factory implements Factory<FeedRepository> {
  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<RelatedGraphRepository> relatedGraphProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<TasteProfileProvider> tasteProfileProvider;

  private final Provider<YtMusicAuthManager> ytAuthProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<PodcastRepository> podcastRepositoryProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  // Private, so instances come only through create. The providers are stored as given, with no
  // null check, and none is queried until get runs.
  private FeedRepository_Factory(Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<YtMusicAuthManager> ytAuthProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.innerTubeProvider = innerTubeProvider;
    this.relatedGraphProvider = relatedGraphProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.tasteProfileProvider = tasteProfileProvider;
    this.ytAuthProvider = ytAuthProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.podcastRepositoryProvider = podcastRepositoryProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  // Each call queries all eight providers left to right in parameter order and builds a new
  // FeedRepository. Whether the dependencies are shared or fresh depends on what each provider
  // returns. If one provider throws, the later ones are not queried and no repository is made.
  @Override
  public FeedRepository get() {
    return newInstance(innerTubeProvider.get(), relatedGraphProvider.get(), homeRepositoryProvider.get(), tasteProfileProvider.get(), ytAuthProvider.get(), playlistRepositoryProvider.get(), podcastRepositoryProvider.get(), settingsPreferencesProvider.get());
  }

  // All eight provider types differ, so passing them in the wrong order fails to compile rather
  // than crossing dependencies.
  public static FeedRepository_Factory create(Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<YtMusicAuthManager> ytAuthProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new FeedRepository_Factory(innerTubeProvider, relatedGraphProvider, homeRepositoryProvider, tasteProfileProvider, ytAuthProvider, playlistRepositoryProvider, podcastRepositoryProvider, settingsPreferencesProvider);
  }

  // Builds a FeedRepository from dependencies that are already resolved, with no providers
  // involved. The argument order here must match the FeedRepository constructor exactly.
  public static FeedRepository newInstance(InnerTubeMusicApi innerTube,
      RelatedGraphRepository relatedGraph, HomeRepository homeRepository,
      TasteProfileProvider tasteProfileProvider, YtMusicAuthManager ytAuth,
      PlaylistRepository playlistRepository, PodcastRepository podcastRepository,
      SettingsPreferences settingsPreferences) {
    return new FeedRepository(innerTube, relatedGraph, homeRepository, tasteProfileProvider, ytAuth, playlistRepository, podcastRepository, settingsPreferences);
  }
}
