/*
 * Adds PlayerViewModel to two Dagger map multibindings keyed lazily by its class. BindsModule
 * enters the view model under the ViewModel value type, and KeyModule enters a true flag under the
 * same key in a map of booleans.
 */
package com.garvinor.app.ui.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayerViewModel.class)
    public abstract ViewModel binds(PlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
