/*
 * Builds DownloadMenuViewModel for Dagger from providers of a download manager, settings
 * preferences and a route navigator. create stores the three providers. get draws one value from
 * each and hands them to newInstance, which calls the constructor directly. Each get call queries
 * every provider again and returns a new view model.
 */
package com.garvinor.app.ui.common;

import com.garvinor.app.data.download.TrackDownloadManager;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.ui.navigation.AppRouteNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadMenuViewModel_Factory implements Factory<DownloadMenuViewModel> {
  private final Provider<TrackDownloadManager> downloadManagerProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<AppRouteNavigator> routeNavigatorProvider;

  /**
   * Private so that instances come only from create; the providers are kept as given, without null
   * checks.
   */
  private DownloadMenuViewModel_Factory(Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AppRouteNavigator> routeNavigatorProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.routeNavigatorProvider = routeNavigatorProvider;
  }

  @Override
  public DownloadMenuViewModel get() {
    // Argument order must match the constructor: download manager, then settings preferences, then
    // route navigator.
    return newInstance(downloadManagerProvider.get(), settingsPreferencesProvider.get(), routeNavigatorProvider.get());
  }

  public static DownloadMenuViewModel_Factory create(
      Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AppRouteNavigator> routeNavigatorProvider) {
    return new DownloadMenuViewModel_Factory(downloadManagerProvider, settingsPreferencesProvider, routeNavigatorProvider);
  }

  public static DownloadMenuViewModel newInstance(TrackDownloadManager downloadManager,
      SettingsPreferences settingsPreferences, AppRouteNavigator routeNavigator) {
    return new DownloadMenuViewModel(downloadManager, settingsPreferences, routeNavigator);
  }
}
