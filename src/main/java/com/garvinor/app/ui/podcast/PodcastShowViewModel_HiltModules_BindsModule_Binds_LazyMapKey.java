package com.garvinor.app.ui.podcast;

/**
 * Holds the lazy class key name of {@link PodcastShowViewModel}; the typed field keeps the class referenced.
 */
public final class PodcastShowViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the fully qualified name of PodcastShowViewModel for the lazy key to resolve.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.podcast.PodcastShowViewModel";

  /**
   * The typed field keeps PodcastShowViewModel referenced so it is not dropped while the key is
   * only a string.
   */
  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static PodcastShowViewModel keepFieldType;
}
