/*
 * Holds the fully qualified name of DownloadsViewModel as the string form of KeyModule's class
 * key.
 */
package com.garvinor.app.ui.settings;

public final class DownloadsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DownloadsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.DownloadsViewModel";
}
