/*
 * Holds the fully qualified name of ExcludedSongsViewModel as the string form of KeyModule's class
 * key.
 */
package com.garvinor.app.ui.settings;

public final class ExcludedSongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExcludedSongsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.ExcludedSongsViewModel";
}
