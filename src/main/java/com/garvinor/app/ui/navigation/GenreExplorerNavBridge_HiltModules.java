/*
 * Registers GenreExplorerNavBridge with Dagger as a ViewModel via two map contributions keyed by
 * its class: the instance binding and a marker entry.
 */
package com.garvinor.app.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GenreExplorerNavBridge_HiltModules {
  private GenreExplorerNavBridge_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GenreExplorerNavBridge.class)
    public abstract ViewModel binds(GenreExplorerNavBridge vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true; what matters is that GenreExplorerNavBridge appears as a key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GenreExplorerNavBridge.class)
    public static boolean provide() {
      return true;
    }
  }
}
