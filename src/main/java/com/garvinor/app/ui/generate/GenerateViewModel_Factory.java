/*
 * Builds GenerateViewModel instances for Dagger from five dependency providers. A caller gets the
 * factory only through create, which stores the providers. Each get call then asks every provider
 * for a value and hands the five results, in constructor order, to newInstance. newInstance can
 * also be called directly with objects the caller already holds, which skips the providers
 * entirely.
 */
package com.garvinor.app.ui.generate;

import com.garvinor.app.data.artwork.ArtworkRepository;
import com.garvinor.app.data.generate.GenerateRepository;
import com.garvinor.app.data.generate.GenerationStatus;
import com.garvinor.app.data.playlist.PlaylistRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GenerateViewModel_Factory implements Factory<GenerateViewModel> {
  private final Provider<GenerateRepository> repositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<ArtworkRepository> artworkRepositoryProvider;

  private final Provider<GenerationStatus> generationStatusProvider;

  private final Provider<MixLauncher> mixLauncherProvider;

  private GenerateViewModel_Factory(Provider<GenerateRepository> repositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<GenerationStatus> generationStatusProvider,
      Provider<MixLauncher> mixLauncherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.artworkRepositoryProvider = artworkRepositoryProvider;
    this.generationStatusProvider = generationStatusProvider;
    this.mixLauncherProvider = mixLauncherProvider;
  }

  @Override
  public GenerateViewModel get() {
    // Every call queries all five providers again and constructs a new view model, so two calls
    // never return the same instance. Whether the dependencies inside are shared is up to each
    // provider.
    return newInstance(repositoryProvider.get(), playlistRepositoryProvider.get(), artworkRepositoryProvider.get(), generationStatusProvider.get(), mixLauncherProvider.get());
  }

  /**
   * Returns a fresh factory per call, holding the providers exactly as given.
   */
  public static GenerateViewModel_Factory create(
      Provider<GenerateRepository> repositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<GenerationStatus> generationStatusProvider,
      Provider<MixLauncher> mixLauncherProvider) {
    return new GenerateViewModel_Factory(repositoryProvider, playlistRepositoryProvider, artworkRepositoryProvider, generationStatusProvider, mixLauncherProvider);
  }

  /**
   * Parameter order mirrors the GenerateViewModel constructor, and get passes values in this same
   * order.
   */
  public static GenerateViewModel newInstance(GenerateRepository repository,
      PlaylistRepository playlistRepository, ArtworkRepository artworkRepository,
      GenerationStatus generationStatus, MixLauncher mixLauncher) {
    return new GenerateViewModel(repository, playlistRepository, artworkRepository, generationStatus, mixLauncher);
  }
}
