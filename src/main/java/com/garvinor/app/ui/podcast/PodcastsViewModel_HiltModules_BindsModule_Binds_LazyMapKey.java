package com.garvinor.app.ui.podcast;

/**
 * Holds the lazy class key name of {@link PodcastsViewModel}; the typed field keeps the class referenced.
 */
public final class PodcastsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the fully qualified name of PodcastsViewModel, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.podcast.PodcastsViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static PodcastsViewModel keepFieldType;
}
