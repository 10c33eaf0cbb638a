package com.garvinor.app.ui.artist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules registering {@link ArtistViewModel} in the lazily keyed view model map.
 */
public final class ArtistViewModel_HiltModules {
  private ArtistViewModel_HiltModules() {
  }

  /**
   * Binds ArtistViewModel into the ViewModel map under its class key.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArtistViewModel.class)
    public abstract ViewModel binds(ArtistViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true entry under the same key records that ArtistViewModel has a binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ArtistViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
