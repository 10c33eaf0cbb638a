/*
 * Registers ArtistAlbumNavBridgeFeed in class-keyed maps. BindsModule binds it as a ViewModel
 * entry, and KeyModule puts a true flag under the same class key. The private constructors keep
 * the holder and module classes from being instantiated.
 */
package com.garvinor.app.ui.feed;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtistAlbumNavBridgeFeed_HiltModules {
  private ArtistAlbumNavBridgeFeed_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArtistAlbumNavBridgeFeed.class)
    public abstract ViewModel binds(ArtistAlbumNavBridgeFeed vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArtistAlbumNavBridgeFeed.class)
    public static boolean provide() {
      return true;
    }
  }
}
