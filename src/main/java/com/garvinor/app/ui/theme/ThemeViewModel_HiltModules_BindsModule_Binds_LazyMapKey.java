/*
 * Names the ThemeViewModel class as a string for the bound ViewModel's lazy map key.
 */
package com.garvinor.app.ui.theme;

public final class ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ThemeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.theme.ThemeViewModel";
}
