/*
 * Builds LocalSongsViewModel objects for Dagger from a single local-music-library provider. A
 * factory can only be obtained through create, and each get call reads the provider and passes the
 * library to newInstance.
 */
package com.garvinor.app.ui.playlist;

import com.garvinor.app.data.localmusic.LocalMusicLibrary;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalSongsViewModel_Factory implements Factory<LocalSongsViewModel> {
  private final Provider<LocalMusicLibrary> libraryProvider;

  private LocalSongsViewModel_Factory(Provider<LocalMusicLibrary> libraryProvider) {
    this.libraryProvider = libraryProvider;
  }

  @Override
  public LocalSongsViewModel get() {
    // Every call constructs a new view model, and the provider decides whether the library is
    // shared.
    return newInstance(libraryProvider.get());
  }

  public static LocalSongsViewModel_Factory create(Provider<LocalMusicLibrary> libraryProvider) {
    return new LocalSongsViewModel_Factory(libraryProvider);
  }

  public static LocalSongsViewModel newInstance(LocalMusicLibrary library) {
    return new LocalSongsViewModel(library);
  }
}
