package com.garvinor.app.ui.artist;

/**
 * Holds the lazy class key name of {@link ArtistDetailGenreBridge}; the typed field keeps the class referenced.
 */
public final class ArtistDetailGenreBridge_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Has to stay in step with ArtistDetailGenreBridge's fully qualified name.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.artist.ArtistDetailGenreBridge";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static ArtistDetailGenreBridge keepFieldType;
}
