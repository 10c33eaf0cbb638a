/*
 * Holds the fully qualified SettingsViewModel name that serves as the KeyModule lazy map key.
 */
package com.garvinor.app.ui.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
