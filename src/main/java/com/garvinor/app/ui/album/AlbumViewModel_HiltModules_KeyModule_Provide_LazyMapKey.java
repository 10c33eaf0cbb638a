package com.garvinor.app.ui.album;

/**
 * Holds the lazy class key name of {@link AlbumViewModel}; the typed field keeps the class referenced.
 */
public final class AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Has to stay in step with AlbumViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.album.AlbumViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static AlbumViewModel keepFieldType;
}
