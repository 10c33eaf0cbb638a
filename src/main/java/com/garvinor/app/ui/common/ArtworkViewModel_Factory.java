/*
 * Builds ArtworkViewModel for Dagger from an artwork repository provider. create keeps the
 * provider. Each get call fetches a repository from it and passes it to newInstance, which calls
 * the constructor, so every call yields a new view model.
 */
package com.garvinor.app.ui.common;

import com.garvinor.app.data.artwork.ArtworkRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArtworkViewModel_Factory implements Factory<ArtworkViewModel> {
  private final Provider<ArtworkRepository> repositoryProvider;

  private ArtworkViewModel_Factory(Provider<ArtworkRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ArtworkViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ArtworkViewModel_Factory create(Provider<ArtworkRepository> repositoryProvider) {
    return new ArtworkViewModel_Factory(repositoryProvider);
  }

  public static ArtworkViewModel newInstance(ArtworkRepository repository) {
    return new ArtworkViewModel(repository);
  }
}
