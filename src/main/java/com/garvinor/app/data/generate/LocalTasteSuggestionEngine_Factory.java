/*
 * Supplies LocalTasteSuggestionEngine objects from five providers: the song play stats and
 * recommendation exclusion DAOs, the playlist repository, the InnerTube music API and the
 * related-graph repository. The flow matches the other factories in this package: create keeps the
 * providers, get resolves each one once per call in parameter order, and newInstance runs the
 * constructor. Unlike GenerateRepository, the engine takes no preferences, no viewing profile
 * state and no LastFmApiService.
 */
package com.garvinor.app.data.generate;

import com.garvinor.app.data.local.db.RecommendationExclusionDao;
import com.garvinor.app.data.local.db.SongPlayStatsDao;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.repository.RelatedGraphRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LocalTasteSuggestionEngine_Factory implements Factory<LocalTasteSuggestionEngine> {
  private final Provider<SongPlayStatsDao> songPlayStatsDaoProvider;

  private final Provider<RecommendationExclusionDao> recommendationExclusionDaoProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<RelatedGraphRepository> relatedGraphProvider;

  // Only stores the providers. Nothing is looked up until get, so creating this factory cannot
  // fail on a dependency that is not yet available.
  private LocalTasteSuggestionEngine_Factory(Provider<SongPlayStatsDao> songPlayStatsDaoProvider,
      Provider<RecommendationExclusionDao> recommendationExclusionDaoProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider) {
    this.songPlayStatsDaoProvider = songPlayStatsDaoProvider;
    this.recommendationExclusionDaoProvider = recommendationExclusionDaoProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.relatedGraphProvider = relatedGraphProvider;
  }

  // Makes a new engine on every call. The song play stats provider is asked first and the
  // related-graph provider last, and an exception from one leaves the rest unasked.
  @Override
  public LocalTasteSuggestionEngine get() {
    return newInstance(songPlayStatsDaoProvider.get(), recommendationExclusionDaoProvider.get(), playlistRepositoryProvider.get(), innerTubeProvider.get(), relatedGraphProvider.get());
  }

  public static LocalTasteSuggestionEngine_Factory create(
      Provider<SongPlayStatsDao> songPlayStatsDaoProvider,
      Provider<RecommendationExclusionDao> recommendationExclusionDaoProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider) {
    return new LocalTasteSuggestionEngine_Factory(songPlayStatsDaoProvider, recommendationExclusionDaoProvider, playlistRepositoryProvider, innerTubeProvider, relatedGraphProvider);
  }

  // Argument order must follow the engine's constructor. All five types differ, so a mix-up is a
  // compile error rather than a crossed dependency.
  public static LocalTasteSuggestionEngine newInstance(SongPlayStatsDao songPlayStatsDao,
      RecommendationExclusionDao recommendationExclusionDao,
      PlaylistRepository playlistRepository, InnerTubeMusicApi innerTube,
      RelatedGraphRepository relatedGraph) {
    return new LocalTasteSuggestionEngine(songPlayStatsDao, recommendationExclusionDao, playlistRepository, innerTube, relatedGraph);
  }
}
