/*
 * Builds AppLocaleManager instances for Dagger from three providers: an application Context,
 * SettingsPreferences and a CoroutineScope. The create method stores the providers. The get method
 * pulls one value from each, in that order, and passes them to newInstance, which calls the
 * constructor directly.
 */
package com.garvinor.app.util;

import android.content.Context;

import com.garvinor.app.data.local.SettingsPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AppLocaleManager_Factory implements Factory<AppLocaleManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  // Private, so instances come only through create.
  private AppLocaleManager_Factory(Provider<Context> appContextProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.appContextProvider = appContextProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public AppLocaleManager get() {
    // Each call asks all three providers again and builds a new AppLocaleManager; this factory
    // caches nothing.
    return newInstance(appContextProvider.get(), settingsPreferencesProvider.get(), applicationScopeProvider.get());
  }

  public static AppLocaleManager_Factory create(Provider<Context> appContextProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new AppLocaleManager_Factory(appContextProvider, settingsPreferencesProvider, applicationScopeProvider);
  }

  // Lets a caller that already holds the three dependencies build an instance without providers.
  public static AppLocaleManager newInstance(Context appContext,
      SettingsPreferences settingsPreferences, CoroutineScope applicationScope) {
    return new AppLocaleManager(appContext, settingsPreferences, applicationScope);
  }
}
