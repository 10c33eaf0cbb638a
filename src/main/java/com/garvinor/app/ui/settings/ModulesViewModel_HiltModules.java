/*
 * Registers ModulesViewModel in two class-keyed map multibindings. BindsModule adds the instance
 * typed as ViewModel, and KeyModule adds a constant true under the same key.
 */
package com.garvinor.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ModulesViewModel_HiltModules {
  private ModulesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ModulesViewModel.class)
    public abstract ViewModel binds(ModulesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ModulesViewModel.class)
    public static boolean provide() {
      // Always true, so only the entry's presence under this key carries meaning.
      return true;
    }
  }
}
