package com.garvinor.app.ui.album;

/**
 * Holds the lazy class key name of {@link AlbumViewModel}; the typed field keeps the class referenced.
 */
public final class AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the fully qualified name of AlbumViewModel, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.album.AlbumViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static AlbumViewModel keepFieldType;
}
