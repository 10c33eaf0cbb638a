/*
 * Builds HomeViewModel instances from eight dependency providers covering home data, local
 * statistics, taste profile, session and settings preferences, theme, the viewing-profile state
 * and scrobbling. create is the only way to obtain a factory, since the constructor is private,
 * and it simply stores the providers. Each get asks every provider once, in constructor order, and
 * passes the eight values to newInstance, which invokes the HomeViewModel constructor. Callers
 * that already hold the objects can use newInstance directly and skip the providers.
 */
package com.garvinor.app.ui.home;

import com.garvinor.app.data.generate.TasteProfileProvider;
import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.repository.HomeRepository;
import com.garvinor.app.data.repository.LocalStatsRepository;
import com.garvinor.app.data.repository.ScrobbleRepository;
import com.garvinor.app.data.repository.ThemeRepository;
import com.garvinor.app.data.repository.ViewingProfileState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<LocalStatsRepository> localStatsRepositoryProvider;

  /**
   * Despite lacking the Provider suffix, this field is a Provider whose get yields a
   * TasteProfileProvider, so one get call returns the dependency itself.
   */
  private final Provider<TasteProfileProvider> tasteProfileProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  private final Provider<ViewingProfileState> viewingProfileStateProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<ScrobbleRepository> scrobbleRepositoryProvider;

  /**
   * Providers are stored without checks, so a null provider would surface only when get is called.
   */
  private HomeViewModel_Factory(Provider<HomeRepository> homeRepositoryProvider,
      Provider<LocalStatsRepository> localStatsRepositoryProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<ViewingProfileState> viewingProfileStateProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<ScrobbleRepository> scrobbleRepositoryProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.localStatsRepositoryProvider = localStatsRepositoryProvider;
    this.tasteProfileProvider = tasteProfileProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.viewingProfileStateProvider = viewingProfileStateProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.scrobbleRepositoryProvider = scrobbleRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // The eight provider calls run left to right, so if one throws, the later providers are not
    // queried and no view model is built. Every successful call returns a new HomeViewModel.
    return newInstance(homeRepositoryProvider.get(), localStatsRepositoryProvider.get(), tasteProfileProvider.get(), sessionPreferencesProvider.get(), themeRepositoryProvider.get(), viewingProfileStateProvider.get(), settingsPreferencesProvider.get(), scrobbleRepositoryProvider.get());
  }

  /**
   * Returns a fresh factory per call, holding the given providers.
   */
  public static HomeViewModel_Factory create(Provider<HomeRepository> homeRepositoryProvider,
      Provider<LocalStatsRepository> localStatsRepositoryProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<ViewingProfileState> viewingProfileStateProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<ScrobbleRepository> scrobbleRepositoryProvider) {
    return new HomeViewModel_Factory(homeRepositoryProvider, localStatsRepositoryProvider, tasteProfileProvider, sessionPreferencesProvider, themeRepositoryProvider, viewingProfileStateProvider, settingsPreferencesProvider, scrobbleRepositoryProvider);
  }

  /**
   * Parameter order matches the HomeViewModel constructor and the order get uses.
   */
  public static HomeViewModel newInstance(HomeRepository homeRepository,
      LocalStatsRepository localStatsRepository, TasteProfileProvider tasteProfileProvider,
      SessionPreferences sessionPreferences, ThemeRepository themeRepository,
      ViewingProfileState viewingProfileState, SettingsPreferences settingsPreferences,
      ScrobbleRepository scrobbleRepository) {
    return new HomeViewModel(homeRepository, localStatsRepository, tasteProfileProvider, sessionPreferences, themeRepository, viewingProfileState, settingsPreferences, scrobbleRepository);
  }
}
