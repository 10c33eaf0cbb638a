/*
 * Registers ExcludedSongsViewModel under its class in two map multibindings. BindsModule
 * contributes the ViewModel itself, and KeyModule contributes a constant true flag.
 */
package com.garvinor.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExcludedSongsViewModel_HiltModules {
  private ExcludedSongsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body, because the binding only upcasts the injected instance to ViewModel
     * for the map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExcludedSongsViewModel.class)
    public abstract ViewModel binds(ExcludedSongsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExcludedSongsViewModel.class)
    public static boolean provide() {
      // A constant value, so the map entry's existence is all this contributes.
      return true;
    }
  }
}
