/*
 * Builds ArtistAlbumNavBridgeHome from a single ArtistAlbumNavigator provider. create wraps the
 * provider in a new factory, and get fetches a navigator, then passes it to newInstance.
 */
package com.garvinor.app.ui.home;

import com.garvinor.app.ui.navigation.ArtistAlbumNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArtistAlbumNavBridgeHome_Factory implements Factory<ArtistAlbumNavBridgeHome> {
  private final Provider<ArtistAlbumNavigator> navigatorProvider;

  private ArtistAlbumNavBridgeHome_Factory(Provider<ArtistAlbumNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ArtistAlbumNavBridgeHome get() {
    // A new bridge is built on every call, though the navigator it receives depends on how its
    // provider is scoped.
    return newInstance(navigatorProvider.get());
  }

  public static ArtistAlbumNavBridgeHome_Factory create(
      Provider<ArtistAlbumNavigator> navigatorProvider) {
    return new ArtistAlbumNavBridgeHome_Factory(navigatorProvider);
  }

  public static ArtistAlbumNavBridgeHome newInstance(ArtistAlbumNavigator navigator) {
    return new ArtistAlbumNavBridgeHome(navigator);
  }
}
