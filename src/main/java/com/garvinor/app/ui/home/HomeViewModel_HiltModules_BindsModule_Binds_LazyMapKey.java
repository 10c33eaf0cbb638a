/*
 * Holds the class name string behind HomeViewModel's lazy BindsModule map key.
 */
package com.garvinor.app.ui.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
