/*
 * Builds NewReleasesViewModel objects for Dagger from two providers, one for the repository and
 * one for the music player. The constructor is private, so a factory can only come from create.
 * Each get call asks both providers for an instance and hands them to newInstance, which calls the
 * view model's constructor.
 */
package com.garvinor.app.ui.newreleases;

import com.garvinor.app.data.newreleases.NewReleasesRepository;
import com.garvinor.app.playback.MusicPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewReleasesViewModel_Factory implements Factory<NewReleasesViewModel> {
  private final Provider<NewReleasesRepository> repositoryProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private NewReleasesViewModel_Factory(Provider<NewReleasesRepository> repositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.musicPlayerProvider = musicPlayerProvider;
  }

  @Override
  public NewReleasesViewModel get() {
    // Each call builds a new view model, and the providers decide whether the repository and
    // player are shared between calls.
    return newInstance(repositoryProvider.get(), musicPlayerProvider.get());
  }

  public static NewReleasesViewModel_Factory create(
      Provider<NewReleasesRepository> repositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider) {
    return new NewReleasesViewModel_Factory(repositoryProvider, musicPlayerProvider);
  }

  /**
   * Code that already holds both dependencies can call this directly and skip the providers.
   */
  public static NewReleasesViewModel newInstance(NewReleasesRepository repository,
      MusicPlayer musicPlayer) {
    return new NewReleasesViewModel(repository, musicPlayer);
  }
}
