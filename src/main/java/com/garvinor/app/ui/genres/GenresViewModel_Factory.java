/*
 * Builds GenresViewModel instances from five providers: the genres, generation and playlist
 * repositories, a GenreExplorer and the MusicPlayer. create stores the providers in a new factory.
 * get pulls one value from each, in constructor order, and passes them to newInstance, which calls
 * the constructor. Code that already holds the objects can call newInstance directly.
 */
package com.garvinor.app.ui.genres;

import com.garvinor.app.data.generate.GenerateRepository;
import com.garvinor.app.data.generate.GenresRepository;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.playback.MusicPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GenresViewModel_Factory implements Factory<GenresViewModel> {
  private final Provider<GenresRepository> genresRepositoryProvider;

  private final Provider<GenerateRepository> generateRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<GenreExplorer> genreExplorerProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private GenresViewModel_Factory(Provider<GenresRepository> genresRepositoryProvider,
      Provider<GenerateRepository> generateRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<GenreExplorer> genreExplorerProvider, Provider<MusicPlayer> musicPlayerProvider) {
    this.genresRepositoryProvider = genresRepositoryProvider;
    this.generateRepositoryProvider = generateRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.genreExplorerProvider = genreExplorerProvider;
    this.musicPlayerProvider = musicPlayerProvider;
  }

  @Override
  public GenresViewModel get() {
    // Each call builds a separate view model. The provider calls run left to right, so if one
    // throws, the later providers are never asked and no view model is returned.
    return newInstance(genresRepositoryProvider.get(), generateRepositoryProvider.get(), playlistRepositoryProvider.get(), genreExplorerProvider.get(), musicPlayerProvider.get());
  }

  /**
   * Returns a new factory each time, unlike the dependency-free factories in this package, which
   * reuse a single instance.
   */
  public static GenresViewModel_Factory create(
      Provider<GenresRepository> genresRepositoryProvider,
      Provider<GenerateRepository> generateRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<GenreExplorer> genreExplorerProvider, Provider<MusicPlayer> musicPlayerProvider) {
    return new GenresViewModel_Factory(genresRepositoryProvider, generateRepositoryProvider, playlistRepositoryProvider, genreExplorerProvider, musicPlayerProvider);
  }

  /**
   * Constructor arguments must keep this order.
   */
  public static GenresViewModel newInstance(GenresRepository genresRepository,
      GenerateRepository generateRepository, PlaylistRepository playlistRepository,
      GenreExplorer genreExplorer, MusicPlayer musicPlayer) {
    return new GenresViewModel(genresRepository, generateRepository, playlistRepository, genreExplorer, musicPlayer);
  }
}
