/*
 * Builds GenreRowViewModel for Dagger from a genre resolver provider. create keeps the provider.
 * Each get call fetches a resolver and passes it to newInstance, which calls the constructor, so
 * every call returns a new view model.
 */
package com.garvinor.app.ui.common;

import com.garvinor.app.data.genre.GenreResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GenreRowViewModel_Factory implements Factory<GenreRowViewModel> {
  private final Provider<GenreResolver> genreResolverProvider;

  private GenreRowViewModel_Factory(Provider<GenreResolver> genreResolverProvider) {
    this.genreResolverProvider = genreResolverProvider;
  }

  @Override
  public GenreRowViewModel get() {
    return newInstance(genreResolverProvider.get());
  }

  public static GenreRowViewModel_Factory create(Provider<GenreResolver> genreResolverProvider) {
    return new GenreRowViewModel_Factory(genreResolverProvider);
  }

  public static GenreRowViewModel newInstance(GenreResolver genreResolver) {
    return new GenreRowViewModel(genreResolver);
  }
}
