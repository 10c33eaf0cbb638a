package com.garvinor.app.ui.podcast;

/**
 * Holds the lazy class key name of {@link PodcastsViewModel}; the typed field keeps the class referenced.
 */
public final class PodcastsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Has to stay in step with PodcastsViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.podcast.PodcastsViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static PodcastsViewModel keepFieldType;
}
