/*
 * Builds FriendProfileViewModel instances from five providers: an Android Context, the home
 * repository, settings, the music player and the mix launcher. create stores the providers. Each
 * get reads one value from every provider in constructor order and forwards them to newInstance,
 * which calls the constructor. Other code can call newInstance with objects it already has.
 */
package com.garvinor.app.ui.home;

import android.content.Context;

import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.repository.HomeRepository;
import com.garvinor.app.playback.MusicPlayer;
import com.garvinor.app.ui.generate.MixLauncher;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FriendProfileViewModel_Factory implements Factory<FriendProfileViewModel> {
  /**
   * Supplies the Context passed first to the view model, where the constructor parameter is named
   * appContext.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<MixLauncher> mixLauncherProvider;

  private FriendProfileViewModel_Factory(Provider<Context> appContextProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<MusicPlayer> musicPlayerProvider, Provider<MixLauncher> mixLauncherProvider) {
    this.appContextProvider = appContextProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.musicPlayerProvider = musicPlayerProvider;
    this.mixLauncherProvider = mixLauncherProvider;
  }

  @Override
  public FriendProfileViewModel get() {
    // Each call yields a distinct view model built from freshly requested dependencies, asked for
    // left to right.
    return newInstance(appContextProvider.get(), homeRepositoryProvider.get(), settingsPreferencesProvider.get(), musicPlayerProvider.get(), mixLauncherProvider.get());
  }

  public static FriendProfileViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<HomeRepository> homeRepositoryProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<MusicPlayer> musicPlayerProvider, Provider<MixLauncher> mixLauncherProvider) {
    return new FriendProfileViewModel_Factory(appContextProvider, homeRepositoryProvider, settingsPreferencesProvider, musicPlayerProvider, mixLauncherProvider);
  }

  /**
   * Argument order must match FriendProfileViewModel's constructor exactly.
   */
  public static FriendProfileViewModel newInstance(Context appContext,
      HomeRepository homeRepository, SettingsPreferences settingsPreferences,
      MusicPlayer musicPlayer, MixLauncher mixLauncher) {
    return new FriendProfileViewModel(appContext, homeRepository, settingsPreferences, musicPlayer, mixLauncher);
  }
}
