/*
 * Holds the class name string that stands for LaunchGateViewModel's lazy BindsModule map key.
 */
package com.garvinor.app.ui.navigation;

public final class LaunchGateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.navigation.LaunchGateViewModel";

  static LaunchGateViewModel keepFieldType;
}
