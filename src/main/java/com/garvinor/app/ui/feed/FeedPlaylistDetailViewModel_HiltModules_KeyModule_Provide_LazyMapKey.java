package com.garvinor.app.ui.feed;

/**
 * Must match the class's fully qualified name and the BindsModule key string.
 */
public final class FeedPlaylistDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the keyed class type.
  static FeedPlaylistDetailViewModel keepFieldType;

  /** Key for {@link FeedPlaylistDetailViewModel}. */
  public static String lazyClassKeyName = "com.garvinor.app.ui.feed.FeedPlaylistDetailViewModel";
}
