/*
 * Registers LaunchGateViewModel with Dagger as a ViewModel, contributing both its instance binding
 * and a marker entry to maps keyed by its class.
 */
package com.garvinor.app.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LaunchGateViewModel_HiltModules {
  private LaunchGateViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the body, exposing the LaunchGateViewModel binding as a ViewModel map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LaunchGateViewModel.class)
    public abstract ViewModel binds(LaunchGateViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LaunchGateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
