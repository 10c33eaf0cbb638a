/*
 * Registers the AutoEq view model under its class key in two maps. One binding exposes the
 * injected instance as a ViewModel, and the other maps the same key to the constant true.
 */
package com.garvinor.app.ui.settings.autoeq;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AutoEqViewModel_HiltModules {
  private AutoEqViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AutoEqViewModel.class)
    public abstract ViewModel binds(AutoEqViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AutoEqViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
