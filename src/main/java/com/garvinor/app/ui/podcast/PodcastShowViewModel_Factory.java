/*
 * Builds PodcastShowViewModel instances for Dagger: create stores a repository provider and a
 * music player provider, and each get asks both for a value and hands them to newInstance, which
 * calls the constructor.
 */
package com.garvinor.app.ui.podcast;

import com.garvinor.app.data.podcast.PodcastRepository;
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
public final class PodcastShowViewModel_Factory implements Factory<PodcastShowViewModel> {
  private final Provider<PodcastRepository> repositoryProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private PodcastShowViewModel_Factory(Provider<PodcastRepository> repositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.musicPlayerProvider = musicPlayerProvider;
  }

  @Override
  public PodcastShowViewModel get() {
    // Makes a new view model on every call; the repository is fetched before the music player,
    // matching constructor order.
    return newInstance(repositoryProvider.get(), musicPlayerProvider.get());
  }

  public static PodcastShowViewModel_Factory create(
      Provider<PodcastRepository> repositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider) {
    return new PodcastShowViewModel_Factory(repositoryProvider, musicPlayerProvider);
  }

  // Static so code already holding both dependencies can build one without providers.
  public static PodcastShowViewModel newInstance(PodcastRepository repository,
      MusicPlayer musicPlayer) {
    return new PodcastShowViewModel(repository, musicPlayer);
  }
}
