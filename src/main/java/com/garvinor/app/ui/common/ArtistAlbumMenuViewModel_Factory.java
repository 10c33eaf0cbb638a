/*
 * Creates ArtistAlbumMenuViewModel for Dagger from one navigator provider. create stores the
 * provider, and get asks it for a navigator on each call and passes it to newInstance, which calls
 * the constructor. Every get returns a new view model; nothing is cached.
 */
package com.garvinor.app.ui.common;

import com.garvinor.app.ui.navigation.ArtistAlbumNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArtistAlbumMenuViewModel_Factory implements Factory<ArtistAlbumMenuViewModel> {
  private final Provider<ArtistAlbumNavigator> navigatorProvider;

  private ArtistAlbumMenuViewModel_Factory(Provider<ArtistAlbumNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ArtistAlbumMenuViewModel get() {
    return newInstance(navigatorProvider.get());
  }

  public static ArtistAlbumMenuViewModel_Factory create(
      Provider<ArtistAlbumNavigator> navigatorProvider) {
    return new ArtistAlbumMenuViewModel_Factory(navigatorProvider);
  }

  public static ArtistAlbumMenuViewModel newInstance(ArtistAlbumNavigator navigator) {
    return new ArtistAlbumMenuViewModel(navigator);
  }
}
