/*
 * Holds the playlist-import view model's class-name key for the key-module map, with a field that
 * keeps that class referenced.
 */
package com.garvinor.app.ui.settings;

public final class YouTubePlaylistImportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static YouTubePlaylistImportViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.YouTubePlaylistImportViewModel";
}
