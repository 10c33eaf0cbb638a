package com.garvinor.app.ui.artist;

/**
 * Holds the lazy class key name of {@link ArtistViewModel}; the typed field keeps the class referenced.
 */
public final class ArtistViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Has to stay in step with ArtistViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.artist.ArtistViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static ArtistViewModel keepFieldType;
}
