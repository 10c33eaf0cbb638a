/*
 * Registers StartMixMenuViewModel with Hilt. BindsModule puts it into the ViewModel map under its
 * class-name key, and KeyModule puts true into a Boolean map under the same key.
 */
package com.garvinor.app.ui.common;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StartMixMenuViewModel_HiltModules {
  private StartMixMenuViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * The constructor is private because this abstract module only declares its binding.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StartMixMenuViewModel.class)
    public abstract ViewModel binds(StartMixMenuViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StartMixMenuViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
