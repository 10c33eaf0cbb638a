/*
 * Builds RecommendationExclusionMenuViewModel instances for dependency injection. create wraps a
 * DiscoverRepository provider. Each get call pulls a repository from that provider and passes it
 * to newInstance, which calls the view model constructor.
 */
package com.garvinor.app.ui.common;

import com.garvinor.app.data.discover.DiscoverRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecommendationExclusionMenuViewModel_Factory implements Factory<RecommendationExclusionMenuViewModel> {
  /**
   * This provider is queried on every get call, so each new view model receives whatever
   * repository the provider hands out at that moment.
   */
  private final Provider<DiscoverRepository> discoverRepositoryProvider;

  private RecommendationExclusionMenuViewModel_Factory(
      Provider<DiscoverRepository> discoverRepositoryProvider) {
    this.discoverRepositoryProvider = discoverRepositoryProvider;
  }

  @Override
  public RecommendationExclusionMenuViewModel get() {
    return newInstance(discoverRepositoryProvider.get());
  }

  public static RecommendationExclusionMenuViewModel_Factory create(
      Provider<DiscoverRepository> discoverRepositoryProvider) {
    return new RecommendationExclusionMenuViewModel_Factory(discoverRepositoryProvider);
  }

  public static RecommendationExclusionMenuViewModel newInstance(
      DiscoverRepository discoverRepository) {
    return new RecommendationExclusionMenuViewModel(discoverRepository);
  }
}
