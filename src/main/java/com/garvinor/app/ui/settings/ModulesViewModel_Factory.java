/*
 * Builds ModulesViewModel for dependency injection from providers of the module manager, settings
 * preferences and NativeSecrets. get resolves all three on each call and passes them to
 * newInstance, which calls the constructor. create only wraps the providers.
 */
package com.garvinor.app.ui.settings;

import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.lossless.NativeSecrets;
import com.garvinor.app.data.plugin.ModuleManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ModulesViewModel_Factory implements Factory<ModulesViewModel> {
  /**
   * Providers stay unresolved until get runs, so constructing the factory fetches no dependencies.
   */
  private final Provider<ModuleManager> moduleManagerProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<NativeSecrets> nativeSecretsProvider;

  private ModulesViewModel_Factory(Provider<ModuleManager> moduleManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<NativeSecrets> nativeSecretsProvider) {
    this.moduleManagerProvider = moduleManagerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.nativeSecretsProvider = nativeSecretsProvider;
  }

  @Override
  public ModulesViewModel get() {
    // Every call returns a new ViewModel, and whether the three dependencies are shared depends on
    // how their providers are scoped.
    return newInstance(moduleManagerProvider.get(), settingsPreferencesProvider.get(), nativeSecretsProvider.get());
  }

  public static ModulesViewModel_Factory create(Provider<ModuleManager> moduleManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<NativeSecrets> nativeSecretsProvider) {
    return new ModulesViewModel_Factory(moduleManagerProvider, settingsPreferencesProvider, nativeSecretsProvider);
  }

  /**
   * Direct construction path for callers that already hold all three values.
   */
  public static ModulesViewModel newInstance(ModuleManager moduleManager,
      SettingsPreferences settingsPreferences, NativeSecrets nativeSecrets) {
    return new ModulesViewModel(moduleManager, settingsPreferences, nativeSecrets);
  }
}
