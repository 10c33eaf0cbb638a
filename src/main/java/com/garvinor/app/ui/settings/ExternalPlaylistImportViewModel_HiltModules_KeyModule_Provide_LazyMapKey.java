/*
 * Holds the fully qualified name of ExternalPlaylistImportViewModel as the string form of
 * KeyModule's class key.
 */
package com.garvinor.app.ui.settings;

public final class ExternalPlaylistImportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExternalPlaylistImportViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.ExternalPlaylistImportViewModel";
}
