/*
 * Registers HomeSectionsViewModel under its class in two map multibindings. BindsModule
 * contributes the instance as a ViewModel, and KeyModule contributes a constant true flag.
 */
package com.garvinor.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomeSectionsViewModel_HiltModules {
  private HomeSectionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body, because the binding only exposes the injected HomeSectionsViewModel as a
     * ViewModel in the map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HomeSectionsViewModel.class)
    public abstract ViewModel binds(HomeSectionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HomeSectionsViewModel.class)
    public static boolean provide() {
      // Constant, so the presence of this class key is the only information added.
      return true;
    }
  }
}
