/*
 * Creates SearchViewModel objects for Dagger from three providers, for the search repository, the
 * search history repository and the music player. create stores them, each get call takes one
 * value from every provider, and newInstance passes the three values to the constructor.
 */
package com.garvinor.app.ui.search;

import com.garvinor.app.data.search.SearchHistoryRepository;
import com.garvinor.app.data.search.SearchRepository;
import com.garvinor.app.playback.MusicPlayer;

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
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> repositoryProvider;

  private final Provider<SearchHistoryRepository> historyRepositoryProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  // Private, so instances come only through create.
  private SearchViewModel_Factory(Provider<SearchRepository> repositoryProvider,
      Provider<SearchHistoryRepository> historyRepositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.musicPlayerProvider = musicPlayerProvider;
  }

  @Override
  public SearchViewModel get() {
    // Values are fetched in constructor parameter order, search repository, history repository,
    // then player; a new view model results from each call.
    return newInstance(repositoryProvider.get(), historyRepositoryProvider.get(), musicPlayerProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<SearchRepository> repositoryProvider,
      Provider<SearchHistoryRepository> historyRepositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider) {
    return new SearchViewModel_Factory(repositoryProvider, historyRepositoryProvider, musicPlayerProvider);
  }

  // Static, so a caller holding all three dependencies can skip the providers.
  public static SearchViewModel newInstance(SearchRepository repository,
      SearchHistoryRepository historyRepository, MusicPlayer musicPlayer) {
    return new SearchViewModel(repository, historyRepository, musicPlayer);
  }
}
