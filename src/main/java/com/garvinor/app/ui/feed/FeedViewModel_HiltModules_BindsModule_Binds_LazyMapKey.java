package com.garvinor.app.ui.feed;

/**
 * This string must equal the fully qualified name of FeedViewModel, or the lazy key lookup fails.
 */
public final class FeedViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the keyed class type.
  static FeedViewModel keepFieldType;

  /** Key for {@link FeedViewModel}. */
  public static String lazyClassKeyName = "com.garvinor.app.ui.feed.FeedViewModel";
}
