/*
 * Holds the main shell view model's class-name key for the key-module map, keeping that class
 * referenced.
 */
package com.garvinor.app.ui.shell;

public final class MainShellViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainShellViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.shell.MainShellViewModel";
}
