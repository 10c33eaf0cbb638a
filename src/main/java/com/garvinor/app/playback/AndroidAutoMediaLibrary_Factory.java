/*
 * Constructs an AndroidAutoMediaLibrary from a Context, the playlist and search repositories, the
 * YtMusicLibraryManager and the DownloadedTrackDao. Each dependency is held as a provider and
 * resolved only when get() runs. get() then passes the values to newInstance, which calls the
 * constructor directly. The constructor, create and newInstance all take the arguments in the same
 * order, so adding or reordering a dependency means changing all three together.
 */
package com.garvinor.app.playback;

import android.content.Context;

import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.search.SearchRepository;
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidAutoMediaLibrary_Factory implements Factory<AndroidAutoMediaLibrary> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider;

  private final Provider<DownloadedTrackDao> downloadedTrackDaoProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private AndroidAutoMediaLibrary_Factory(Provider<Context> contextProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.ytMusicLibraryManagerProvider = ytMusicLibraryManagerProvider;
    this.downloadedTrackDaoProvider = downloadedTrackDaoProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public AndroidAutoMediaLibrary get() {
    // Every call resolves all five providers and builds a new AndroidAutoMediaLibrary. Nothing
    // here keeps the instance, so any single-instance behaviour must come from how the binding is
    // scoped.
    return newInstance(contextProvider.get(), playlistRepositoryProvider.get(), ytMusicLibraryManagerProvider.get(), downloadedTrackDaoProvider.get(), searchRepositoryProvider.get());
  }

  public static AndroidAutoMediaLibrary_Factory create(Provider<Context> contextProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    return new AndroidAutoMediaLibrary_Factory(contextProvider, playlistRepositoryProvider, ytMusicLibraryManagerProvider, downloadedTrackDaoProvider, searchRepositoryProvider);
  }

  /**
   * Lets code that already holds the five dependencies build the library without going through
   * providers or a factory.
   */
  public static AndroidAutoMediaLibrary newInstance(Context context,
      PlaylistRepository playlistRepository, YtMusicLibraryManager ytMusicLibraryManager,
      DownloadedTrackDao downloadedTrackDao, SearchRepository searchRepository) {
    return new AndroidAutoMediaLibrary(context, playlistRepository, ytMusicLibraryManager, downloadedTrackDao, searchRepository);
  }
}
