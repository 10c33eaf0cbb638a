package com.garvinor.app.ui.artist;

import android.content.Context;
import com.garvinor.app.data.canvas.CanvasRepository;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.repository.ArtistRepository;
import com.garvinor.app.playback.MusicPlayer;
import com.garvinor.app.ui.generate.MixLauncher;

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
public final class ArtistViewModel_Factory implements Factory<ArtistViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ArtistRepository> repositoryProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<MixLauncher> mixLauncherProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<CanvasRepository> canvasRepositoryProvider;

  // Holds providers only; nothing is resolved until get() is called.
  private ArtistViewModel_Factory(Provider<Context> contextProvider,
      Provider<ArtistRepository> repositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<MixLauncher> mixLauncherProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<CanvasRepository> canvasRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.musicPlayerProvider = musicPlayerProvider;
    this.mixLauncherProvider = mixLauncherProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.canvasRepositoryProvider = canvasRepositoryProvider;
  }

  @Override
  public ArtistViewModel get() {
    return newInstance(contextProvider.get(), repositoryProvider.get(), musicPlayerProvider.get(), mixLauncherProvider.get(), settingsPreferencesProvider.get(), canvasRepositoryProvider.get());
  }

  // The argument order must match the constructor's parameter list.
  public static ArtistViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ArtistRepository> repositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<MixLauncher> mixLauncherProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<CanvasRepository> canvasRepositoryProvider) {
    return new ArtistViewModel_Factory(contextProvider, repositoryProvider, musicPlayerProvider, mixLauncherProvider, settingsPreferencesProvider, canvasRepositoryProvider);
  }

  // Creates the view model straight from given instances, skipping the providers.
  public static ArtistViewModel newInstance(Context context,
      ArtistRepository repository,
      MusicPlayer musicPlayer,
      MixLauncher mixLauncher,
      SettingsPreferences settingsPreferences,
      CanvasRepository canvasRepository) {
    return new ArtistViewModel(context, repository, musicPlayer, mixLauncher, settingsPreferences, canvasRepository);
  }
}
