/*
 * Registers ArtistAlbumNavBridgeHome as a view model in Dagger's lazily keyed class maps. The
 * instance binding in BindsModule is paired with a true flag in KeyModule under the same class
 * key.
 */
package com.garvinor.app.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtistAlbumNavBridgeHome_HiltModules {
  private ArtistAlbumNavBridgeHome_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding it as ViewModel requires ArtistAlbumNavBridgeHome to subclass ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ArtistAlbumNavBridgeHome.class)
    public abstract ViewModel binds(ArtistAlbumNavBridgeHome vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArtistAlbumNavBridgeHome.class)
    public static boolean provide() {
      return true;
    }
  }
}
