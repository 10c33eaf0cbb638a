/*
 * Holds the class name string that stands for AppRouteNavBridge's lazy BindsModule map key.
 */
package com.garvinor.app.ui.navigation;

public final class AppRouteNavBridge_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.navigation.AppRouteNavBridge";

  static AppRouteNavBridge keepFieldType;
}
