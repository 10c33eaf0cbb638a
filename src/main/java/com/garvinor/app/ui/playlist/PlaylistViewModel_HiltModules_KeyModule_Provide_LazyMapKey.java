package com.garvinor.app.ui.playlist;

/**
 * Holds the lazy class key name of {@link PlaylistViewModel}; the typed field keeps the class referenced.
 */
public final class PlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This string must match the fully qualified class name of PlaylistViewModel, or the lazy key
   * lookup will not find the entry.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.playlist.PlaylistViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static PlaylistViewModel keepFieldType;
}
