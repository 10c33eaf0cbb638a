/*
 * Supplies GenerateRepository objects by keeping a Provider for each of its ten constructor
 * dependencies. These are a LastFmApiService, session preferences, three DAOs, the playlist and
 * related-graph repositories, viewing profile state and the InnerTube music API. create stores the
 * providers, get resolves each of them once per call and passes the results to newInstance, and
 * newInstance is the only call into the GenerateRepository constructor. Nothing is resolved when
 * the factory is built, so DAOs and API services are obtained only when a repository is actually
 * requested.
 */
package com.garvinor.app.data.generate;

import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.local.db.RecommendationExclusionDao;
import com.garvinor.app.data.local.db.SongPlayStatsDao;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.network.LastFmApiService;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.repository.RelatedGraphRepository;
import com.garvinor.app.data.repository.ViewingProfileState;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GenerateRepository_Factory implements Factory<GenerateRepository> {
  private final Provider<LastFmApiService> apiProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  private final Provider<RecommendationExclusionDao> recommendationExclusionDaoProvider;

  // FeedRepository and GenresRepository also take a TasteProfileProvider. Whether they all receive
  // one shared instance depends on the provider bound here, not on this factory.
  private final Provider<TasteProfileProvider> tasteProfileProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<ViewingProfileState> viewingProfileStateProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<RelatedGraphRepository> relatedGraphProvider;

  private final Provider<SongPlayStatsDao> songPlayStatsDaoProvider;

  private final Provider<DownloadedTrackDao> downloadedTrackDaoProvider;

  // Only stores the providers, so building the factory cannot fail because a dependency is not yet
  // available.
  private GenerateRepository_Factory(Provider<LastFmApiService> apiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<RecommendationExclusionDao> recommendationExclusionDaoProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<ViewingProfileState> viewingProfileStateProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider,
      Provider<SongPlayStatsDao> songPlayStatsDaoProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider) {
    this.apiProvider = apiProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.recommendationExclusionDaoProvider = recommendationExclusionDaoProvider;
    this.tasteProfileProvider = tasteProfileProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.viewingProfileStateProvider = viewingProfileStateProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.relatedGraphProvider = relatedGraphProvider;
    this.songPlayStatsDaoProvider = songPlayStatsDaoProvider;
    this.downloadedTrackDaoProvider = downloadedTrackDaoProvider;
  }

  // Java evaluates arguments left to right, so the ten providers are resolved strictly in the
  // listed order. An exception from any provider stops the call before later providers run and
  // before a GenerateRepository exists. Every successful call returns a new repository object.
  @Override
  public GenerateRepository get() {
    return newInstance(apiProvider.get(), sessionPreferencesProvider.get(), recommendationExclusionDaoProvider.get(), tasteProfileProvider.get(), playlistRepositoryProvider.get(), viewingProfileStateProvider.get(), innerTubeProvider.get(), relatedGraphProvider.get(), songPlayStatsDaoProvider.get(), downloadedTrackDaoProvider.get());
  }

  // All ten provider types differ, so passing them in the wrong order fails to compile rather than
  // silently crossing dependencies.
  public static GenerateRepository_Factory create(Provider<LastFmApiService> apiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<RecommendationExclusionDao> recommendationExclusionDaoProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<ViewingProfileState> viewingProfileStateProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider,
      Provider<SongPlayStatsDao> songPlayStatsDaoProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider) {
    return new GenerateRepository_Factory(apiProvider, sessionPreferencesProvider, recommendationExclusionDaoProvider, tasteProfileProvider, playlistRepositoryProvider, viewingProfileStateProvider, innerTubeProvider, relatedGraphProvider, songPlayStatsDaoProvider, downloadedTrackDaoProvider);
  }

  // Direct construction path that needs no providers, for use when all ten dependencies are
  // already at hand. It adds no checks of its own.
  public static GenerateRepository newInstance(LastFmApiService api,
      SessionPreferences sessionPreferences,
      RecommendationExclusionDao recommendationExclusionDao,
      TasteProfileProvider tasteProfileProvider, PlaylistRepository playlistRepository,
      ViewingProfileState viewingProfileState, InnerTubeMusicApi innerTube,
      RelatedGraphRepository relatedGraph, SongPlayStatsDao songPlayStatsDao,
      DownloadedTrackDao downloadedTrackDao) {
    return new GenerateRepository(api, sessionPreferences, recommendationExclusionDao, tasteProfileProvider, playlistRepository, viewingProfileState, innerTube, relatedGraph, songPlayStatsDao, downloadedTrackDao);
  }
}
