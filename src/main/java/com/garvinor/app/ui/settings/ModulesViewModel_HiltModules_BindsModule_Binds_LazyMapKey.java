/*
 * Holds the fully qualified name of ModulesViewModel as BindsModule's string class key.
 */
package com.garvinor.app.ui.settings;

public final class ModulesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ModulesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.ModulesViewModel";
}
