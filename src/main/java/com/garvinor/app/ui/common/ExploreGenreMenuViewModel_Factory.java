/*
 * Creates ExploreGenreMenuViewModel for Dagger from a genre explorer provider. create stores the
 * provider, and get asks it for an explorer on every call before passing it to newInstance, which
 * calls the constructor. No instance is cached, so each get returns a new view model.
 */
package com.garvinor.app.ui.common;

import com.garvinor.app.ui.genres.GenreExplorer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExploreGenreMenuViewModel_Factory implements Factory<ExploreGenreMenuViewModel> {
  private final Provider<GenreExplorer> genreExplorerProvider;

  private ExploreGenreMenuViewModel_Factory(Provider<GenreExplorer> genreExplorerProvider) {
    this.genreExplorerProvider = genreExplorerProvider;
  }

  @Override
  public ExploreGenreMenuViewModel get() {
    return newInstance(genreExplorerProvider.get());
  }

  public static ExploreGenreMenuViewModel_Factory create(
      Provider<GenreExplorer> genreExplorerProvider) {
    return new ExploreGenreMenuViewModel_Factory(genreExplorerProvider);
  }

  public static ExploreGenreMenuViewModel newInstance(GenreExplorer genreExplorer) {
    return new ExploreGenreMenuViewModel(genreExplorer);
  }
}
