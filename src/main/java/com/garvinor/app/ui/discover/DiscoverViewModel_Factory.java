/*
 * Builds DiscoverViewModel instances from four providers, for the discover, playlist and artwork
 * repositories and the auth manager. create stores the providers, and each get call pulls one
 * value from every provider and hands them to newInstance, which runs the view model's
 * constructor. Callers that already hold the four objects can call newInstance directly and skip
 * the providers.
 */
package com.garvinor.app.ui.discover;

import com.garvinor.app.data.artwork.ArtworkRepository;
import com.garvinor.app.data.discover.DiscoverRepository;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiscoverViewModel_Factory implements Factory<DiscoverViewModel> {
  private final Provider<DiscoverRepository> repositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<ArtworkRepository> artworkRepositoryProvider;

  private final Provider<YtMusicAuthManager> ytMusicAuthProvider;

  /**
   * Private, so create is the only way to build the factory. The providers are stored without null
   * checks, so a null provider fails with a NullPointerException only when get runs, not here.
   */
  private DiscoverViewModel_Factory(Provider<DiscoverRepository> repositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<YtMusicAuthManager> ytMusicAuthProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.artworkRepositoryProvider = artworkRepositoryProvider;
    this.ytMusicAuthProvider = ytMusicAuthProvider;
  }

  @Override
  public DiscoverViewModel get() {
    // Each call reads every provider once, left to right in constructor order, and builds a new
    // view model. The argument order must match newInstance's parameters.
    return newInstance(repositoryProvider.get(), playlistRepositoryProvider.get(), artworkRepositoryProvider.get(), ytMusicAuthProvider.get());
  }

  public static DiscoverViewModel_Factory create(
      Provider<DiscoverRepository> repositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<YtMusicAuthManager> ytMusicAuthProvider) {
    return new DiscoverViewModel_Factory(repositoryProvider, playlistRepositoryProvider, artworkRepositoryProvider, ytMusicAuthProvider);
  }

  public static DiscoverViewModel newInstance(DiscoverRepository repository,
      PlaylistRepository playlistRepository, ArtworkRepository artworkRepository,
      YtMusicAuthManager ytMusicAuth) {
    return new DiscoverViewModel(repository, playlistRepository, artworkRepository, ytMusicAuth);
  }
}
