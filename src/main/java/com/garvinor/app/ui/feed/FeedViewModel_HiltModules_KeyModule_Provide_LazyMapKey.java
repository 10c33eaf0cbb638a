package com.garvinor.app.ui.feed;

/**
 * Tracks FeedViewModel's fully qualified name, matching the BindsModule key.
 */
public final class FeedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the keyed class type.
  static FeedViewModel keepFieldType;

  /** Key for {@link FeedViewModel}. */
  public static String lazyClassKeyName = "com.garvinor.app.ui.feed.FeedViewModel";
}
