/*
 * Builds DiscoverRepository objects for Dagger from four dependency providers. A factory is
 * obtained only through create, which keeps the providers. Each get call then asks every provider
 * for a value and hands the values, in constructor order, to newInstance, which constructs a new
 * repository. newInstance can also be called directly with ready-made dependencies, and then no
 * provider is involved.
 */
package com.garvinor.app.data.discover;

import com.garvinor.app.data.generate.GenerateRepository;
import com.garvinor.app.data.generate.TasteProfileProvider;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiscoverRepository_Factory implements Factory<DiscoverRepository> {
  private final Provider<GenerateRepository> generateRepositoryProvider;

  private final Provider<TasteProfileProvider> tasteProfileProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<YtMusicAuthManager> ytAuthProvider;

  /**
   * The constructor is private, so instances come only from create. The providers are stored here
   * but are not queried until get runs.
   */
  private DiscoverRepository_Factory(Provider<GenerateRepository> generateRepositoryProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider, Provider<YtMusicAuthManager> ytAuthProvider) {
    this.generateRepositoryProvider = generateRepositoryProvider;
    this.tasteProfileProvider = tasteProfileProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.ytAuthProvider = ytAuthProvider;
  }

  @Override
  public DiscoverRepository get() {
    // The providers are queried left to right on every call, so each get builds a new
    // DiscoverRepository. Whether the four dependencies are shared between calls depends on how
    // each provider is bound.
    return newInstance(generateRepositoryProvider.get(), tasteProfileProvider.get(), innerTubeProvider.get(), ytAuthProvider.get());
  }

  public static DiscoverRepository_Factory create(
      Provider<GenerateRepository> generateRepositoryProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<YtMusicAuthManager> ytAuthProvider) {
    return new DiscoverRepository_Factory(generateRepositoryProvider, tasteProfileProvider, innerTubeProvider, ytAuthProvider);
  }

  public static DiscoverRepository newInstance(GenerateRepository generateRepository,
      TasteProfileProvider tasteProfileProvider, InnerTubeMusicApi innerTube,
      YtMusicAuthManager ytAuth) {
    return new DiscoverRepository(generateRepository, tasteProfileProvider, innerTube, ytAuth);
  }
}
