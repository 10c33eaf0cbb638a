/*
 * Registers MixLauncherNavBridge with Dagger as a ViewModel through two class-keyed map
 * contributions, one binding the instance and one adding a marker.
 */
package com.garvinor.app.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MixLauncherNavBridge_HiltModules {
  private MixLauncherNavBridge_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MixLauncherNavBridge.class)
    public abstract ViewModel binds(MixLauncherNavBridge vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so only the key's presence in the map distinguishes entries.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MixLauncherNavBridge.class)
    public static boolean provide() {
      return true;
    }
  }
}
