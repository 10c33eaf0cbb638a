/*
 * Holds the class name string that stands for GenreExplorerNavBridge's lazy BindsModule map key.
 */
package com.garvinor.app.ui.navigation;

public final class GenreExplorerNavBridge_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.navigation.GenreExplorerNavBridge";

  static GenreExplorerNavBridge keepFieldType;
}
