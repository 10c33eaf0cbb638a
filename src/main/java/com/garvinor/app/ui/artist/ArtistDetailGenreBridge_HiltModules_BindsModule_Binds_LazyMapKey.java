package com.garvinor.app.ui.artist;

/**
 * Holds the lazy class key name of {@link ArtistDetailGenreBridge}; the typed field keeps the class referenced.
 */
public final class ArtistDetailGenreBridge_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the fully qualified name of ArtistDetailGenreBridge, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.artist.ArtistDetailGenreBridge";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static ArtistDetailGenreBridge keepFieldType;
}
