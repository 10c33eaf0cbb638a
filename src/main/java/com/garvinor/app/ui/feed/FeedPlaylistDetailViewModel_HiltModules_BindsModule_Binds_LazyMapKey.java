package com.garvinor.app.ui.feed;

/**
 * This must equal the fully qualified name of FeedPlaylistDetailViewModel, and renaming or moving
 * the class breaks the lookup.
 */
public final class FeedPlaylistDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the keyed class type.
  static FeedPlaylistDetailViewModel keepFieldType;

  /** Key for {@link FeedPlaylistDetailViewModel}. */
  public static String lazyClassKeyName = "com.garvinor.app.ui.feed.FeedPlaylistDetailViewModel";
}
