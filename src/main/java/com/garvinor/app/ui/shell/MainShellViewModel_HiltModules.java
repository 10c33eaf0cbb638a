/*
 * Registers the main shell view model under its class key in two maps. One binding exposes the
 * injected instance as a ViewModel, and the other maps the same key to the constant true.
 */
package com.garvinor.app.ui.shell;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainShellViewModel_HiltModules {
  private MainShellViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MainShellViewModel.class)
    public abstract ViewModel binds(MainShellViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainShellViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
