/*
 * Builds ArtistAlbumNavBridgeFeed objects from one ArtistAlbumNavigator provider. create stores
 * the provider, and get pulls a navigator from it on each call and passes it to newInstance, which
 * runs the constructor.
 */
package com.garvinor.app.ui.feed;

import com.garvinor.app.ui.navigation.ArtistAlbumNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArtistAlbumNavBridgeFeed_Factory implements Factory<ArtistAlbumNavBridgeFeed> {
  private final Provider<ArtistAlbumNavigator> navigatorProvider;

  private ArtistAlbumNavBridgeFeed_Factory(
      Provider<ArtistAlbumNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ArtistAlbumNavBridgeFeed get() {
    // Each call constructs a new ArtistAlbumNavBridgeFeed around whatever navigator the provider
    // returns.
    return newInstance(navigatorProvider.get());
  }

  public static ArtistAlbumNavBridgeFeed_Factory create(
      Provider<ArtistAlbumNavigator> navigatorProvider) {
    return new ArtistAlbumNavBridgeFeed_Factory(navigatorProvider);
  }

  public static ArtistAlbumNavBridgeFeed newInstance(ArtistAlbumNavigator navigator) {
    return new ArtistAlbumNavBridgeFeed(navigator);
  }
}
