package com.garvinor.app.ui.feed;

/**
 * The name must track any rename or move of ArtistAlbumNavBridgeFeed, and it matches the
 * BindsModule key.
 */
public final class ArtistAlbumNavBridgeFeed_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the keyed class type.
  static ArtistAlbumNavBridgeFeed keepFieldType;

  /** Key for {@link ArtistAlbumNavBridgeFeed}. */
  public static String lazyClassKeyName = "com.garvinor.app.ui.feed.ArtistAlbumNavBridgeFeed";
}
