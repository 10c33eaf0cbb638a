package com.garvinor.app.ui.podcast;

/**
 * Holds the lazy class key name of {@link PodcastShowViewModel}; the typed field keeps the class referenced.
 */
public final class PodcastShowViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Has to match PodcastShowViewModel's fully qualified name; a rename of the class must update
   * it.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.podcast.PodcastShowViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static PodcastShowViewModel keepFieldType;
}
