/*
 * Stores GenerateViewModel's class name as a string for the BindsModule lazy map key.
 */
package com.garvinor.app.ui.generate;

public final class GenerateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.generate.GenerateViewModel";

  static GenerateViewModel keepFieldType;
}
