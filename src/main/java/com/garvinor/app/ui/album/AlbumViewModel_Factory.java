package com.garvinor.app.ui.album;

import android.content.Context;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.repository.AlbumRepository;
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
public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AlbumRepository> albumRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  // Holds providers only; nothing is resolved until get() is called.
  private AlbumViewModel_Factory(Provider<Context> contextProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.musicPlayerProvider = musicPlayerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  @Override
  public AlbumViewModel get() {
    return newInstance(contextProvider.get(), albumRepositoryProvider.get(), playlistRepositoryProvider.get(), musicPlayerProvider.get(), settingsPreferencesProvider.get());
  }

  // The argument order must match the constructor's parameter list.
  public static AlbumViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AlbumRepository> albumRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new AlbumViewModel_Factory(contextProvider, albumRepositoryProvider, playlistRepositoryProvider, musicPlayerProvider, settingsPreferencesProvider);
  }

  // Creates the view model straight from given instances, skipping the providers.
  public static AlbumViewModel newInstance(Context context,
      AlbumRepository albumRepository,
      PlaylistRepository playlistRepository,
      MusicPlayer musicPlayer,
      SettingsPreferences settingsPreferences) {
    return new AlbumViewModel(context, albumRepository, playlistRepository, musicPlayer, settingsPreferences);
  }
}
