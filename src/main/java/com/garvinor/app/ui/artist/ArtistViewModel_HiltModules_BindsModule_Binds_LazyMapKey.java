package com.garvinor.app.ui.artist;

/**
 * Holds the lazy class key name of {@link ArtistViewModel}; the typed field keeps the class referenced.
 */
public final class ArtistViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the fully qualified name of ArtistViewModel, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.artist.ArtistViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static ArtistViewModel keepFieldType;
}
