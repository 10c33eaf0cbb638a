package com.garvinor.app.ui.artist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules registering {@link ArtistDetailGenreBridge} in the lazily keyed view model map.
 */
public final class ArtistDetailGenreBridge_HiltModules {
  private ArtistDetailGenreBridge_HiltModules() {
  }

  /**
   * Binds ArtistDetailGenreBridge into the ViewModel map under its class key.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArtistDetailGenreBridge.class)
    public abstract ViewModel binds(ArtistDetailGenreBridge vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true entry under the same key records that ArtistDetailGenreBridge has a binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ArtistDetailGenreBridge.class)
    public static boolean provide() {
      return true;
    }
  }
}
