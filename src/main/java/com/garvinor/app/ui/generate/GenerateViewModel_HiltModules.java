/*
 * Registers GenerateViewModel in two Dagger maps keyed lazily by its class: BindsModule adds it as
 * a ViewModel value, and KeyModule adds a true flag under the same key.
 */
package com.garvinor.app.ui.generate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GenerateViewModel_HiltModules {
  private GenerateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding it as ViewModel requires GenerateViewModel to extend ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GenerateViewModel.class)
    public abstract ViewModel binds(GenerateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GenerateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
