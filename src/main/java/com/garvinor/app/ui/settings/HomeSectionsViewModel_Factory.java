/*
 * Builds HomeSectionsViewModel for dependency injection from one SettingsPreferences provider. get
 * resolves that provider on each call and passes the result to newInstance, which calls the
 * constructor.
 */
package com.garvinor.app.ui.settings;

import com.garvinor.app.data.local.SettingsPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeSectionsViewModel_Factory implements Factory<HomeSectionsViewModel> {
  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private HomeSectionsViewModel_Factory(
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  @Override
  public HomeSectionsViewModel get() {
    // Produces a new ViewModel per call, and the preferences object it gets depends on how the
    // provider is scoped.
    return newInstance(settingsPreferencesProvider.get());
  }

  public static HomeSectionsViewModel_Factory create(
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new HomeSectionsViewModel_Factory(settingsPreferencesProvider);
  }

  public static HomeSectionsViewModel newInstance(SettingsPreferences settingsPreferences) {
    return new HomeSectionsViewModel(settingsPreferences);
  }
}
