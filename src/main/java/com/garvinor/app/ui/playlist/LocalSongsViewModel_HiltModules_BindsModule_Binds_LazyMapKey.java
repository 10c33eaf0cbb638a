/*
 * Records LocalSongsViewModel's fully qualified class name as the lazy key name for the
 * binds-module map entry.
 */
package com.garvinor.app.ui.playlist;

public final class LocalSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.playlist.LocalSongsViewModel";

  static LocalSongsViewModel keepFieldType;
}
