/*
 * Builds FeedPlaylistDetailViewModel instances from five providers: an API client, the music
 * player, the playlist import manager, and the playlist and feed repositories. create keeps the
 * providers, and each get call reads one value from each and forwards them in constructor order to
 * newInstance, which runs the constructor. Callers that already hold the five objects can call
 * newInstance directly.
 */
package com.garvinor.app.ui.feed;

import com.garvinor.app.data.feed.FeedRepository;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.playlist.PlaylistImportManager;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.playback.MusicPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeedPlaylistDetailViewModel_Factory implements Factory<FeedPlaylistDetailViewModel> {
  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<PlaylistImportManager> importManagerProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  /**
   * Private, so instances come only from create. The providers are stored unchecked, so a null one
   * surfaces as a NullPointerException in get rather than here.
   */
  private FeedPlaylistDetailViewModel_Factory(Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<PlaylistImportManager> importManagerProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider) {
    this.innerTubeProvider = innerTubeProvider;
    this.musicPlayerProvider = musicPlayerProvider;
    this.importManagerProvider = importManagerProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
  }

  @Override
  public FeedPlaylistDetailViewModel get() {
    // Java evaluates these provider reads left to right, so the inner-tube provider is asked first
    // and the feed repository provider last. Every call produces a new view model.
    return newInstance(innerTubeProvider.get(), musicPlayerProvider.get(), importManagerProvider.get(), playlistRepositoryProvider.get(), feedRepositoryProvider.get());
  }

  public static FeedPlaylistDetailViewModel_Factory create(
      Provider<InnerTubeMusicApi> innerTubeProvider, Provider<MusicPlayer> musicPlayerProvider,
      Provider<PlaylistImportManager> importManagerProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider) {
    return new FeedPlaylistDetailViewModel_Factory(innerTubeProvider, musicPlayerProvider, importManagerProvider, playlistRepositoryProvider, feedRepositoryProvider);
  }

  public static FeedPlaylistDetailViewModel newInstance(InnerTubeMusicApi innerTube,
      MusicPlayer musicPlayer, PlaylistImportManager importManager,
      PlaylistRepository playlistRepository, FeedRepository feedRepository) {
    return new FeedPlaylistDetailViewModel(innerTube, musicPlayer, importManager, playlistRepository, feedRepository);
  }
}
