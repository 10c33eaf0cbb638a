package com.garvinor.app.ui.artist;

import com.garvinor.app.ui.genres.GenreExplorer;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ArtistDetailGenreBridge_Factory implements Factory<ArtistDetailGenreBridge> {
  private final Provider<GenreExplorer> genreExplorerProvider;

  // Holds providers only; nothing is resolved until get() is called.
  private ArtistDetailGenreBridge_Factory(Provider<GenreExplorer> genreExplorerProvider) {
    this.genreExplorerProvider = genreExplorerProvider;
  }

  @Override
  public ArtistDetailGenreBridge get() {
    return newInstance(genreExplorerProvider.get());
  }

  // The argument order must match the constructor's parameter list.
  public static ArtistDetailGenreBridge_Factory create(Provider<GenreExplorer> genreExplorerProvider) {
    return new ArtistDetailGenreBridge_Factory(genreExplorerProvider);
  }

  // Creates the view model straight from given instances, skipping the providers.
  public static ArtistDetailGenreBridge newInstance(GenreExplorer genreExplorer) {
    return new ArtistDetailGenreBridge(genreExplorer);
  }
}
