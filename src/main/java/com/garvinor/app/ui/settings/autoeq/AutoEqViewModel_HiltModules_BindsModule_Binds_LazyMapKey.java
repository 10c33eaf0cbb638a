/*
 * Holds the AutoEq view model's class-name key for the binds map, with a field keeping that class
 * referenced.
 */
package com.garvinor.app.ui.settings.autoeq;

public final class AutoEqViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AutoEqViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.autoeq.AutoEqViewModel";
}
