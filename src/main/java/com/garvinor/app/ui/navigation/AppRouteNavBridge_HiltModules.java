/*
 * Registers AppRouteNavBridge with Dagger as a ViewModel through two class-keyed map
 * contributions, one binding the instance and one adding a marker.
 */
package com.garvinor.app.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppRouteNavBridge_HiltModules {
  private AppRouteNavBridge_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppRouteNavBridge.class)
    public abstract ViewModel binds(AppRouteNavBridge vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so only the presence of the key in the map distinguishes entries.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AppRouteNavBridge.class)
    public static boolean provide() {
      return true;
    }
  }
}
