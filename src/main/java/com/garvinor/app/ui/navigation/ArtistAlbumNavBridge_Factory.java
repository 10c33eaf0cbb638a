/*
 * Builds ArtistAlbumNavBridge instances for Dagger, taking an ArtistAlbumNavigator from the held
 * provider on each get() and passing it to the constructor.
 */
package com.garvinor.app.ui.navigation;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ArtistAlbumNavBridge_Factory implements Factory<ArtistAlbumNavBridge> {
  private final Provider<ArtistAlbumNavigator> navigatorProvider;

  private ArtistAlbumNavBridge_Factory(Provider<ArtistAlbumNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ArtistAlbumNavBridge get() {
    // The provider is consulted anew per call, so two bridges share a navigator only if the
    // provider returns the same one.
    return newInstance(navigatorProvider.get());
  }

  public static ArtistAlbumNavBridge_Factory create(
      Provider<ArtistAlbumNavigator> navigatorProvider) {
    return new ArtistAlbumNavBridge_Factory(navigatorProvider);
  }

  public static ArtistAlbumNavBridge newInstance(ArtistAlbumNavigator navigator) {
    return new ArtistAlbumNavBridge(navigator);
  }
}
