/*
 * Creates PodcastsViewModel objects for Dagger: create keeps providers for the podcast repository
 * and the music player, and every get call pulls one value from each and passes them through
 * newInstance to the constructor.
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
public final class PodcastsViewModel_Factory implements Factory<PodcastsViewModel> {
  private final Provider<PodcastRepository> repositoryProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private PodcastsViewModel_Factory(Provider<PodcastRepository> repositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.musicPlayerProvider = musicPlayerProvider;
  }

  @Override
  public PodcastsViewModel get() {
    // Each call yields a separate view model; whether the repository and player are shared is up
    // to the providers.
    return newInstance(repositoryProvider.get(), musicPlayerProvider.get());
  }

  public static PodcastsViewModel_Factory create(
      Provider<PodcastRepository> repositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider) {
    return new PodcastsViewModel_Factory(repositoryProvider, musicPlayerProvider);
  }

  // Usable directly when the two dependencies are already at hand.
  public static PodcastsViewModel newInstance(PodcastRepository repository,
      MusicPlayer musicPlayer) {
    return new PodcastsViewModel(repository, musicPlayer);
  }
}
