/*
 * Holds the class name string that stands for MixLauncherNavBridge's lazy BindsModule map key.
 */
package com.garvinor.app.ui.navigation;

public final class MixLauncherNavBridge_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.navigation.MixLauncherNavBridge";

  static MixLauncherNavBridge keepFieldType;
}
