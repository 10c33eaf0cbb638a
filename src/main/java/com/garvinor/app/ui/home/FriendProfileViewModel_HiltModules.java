package com.garvinor.app.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder for the Hilt modules that register FriendProfileViewModel.
 */
public final class FriendProfileViewModel_HiltModules {
  private FriendProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds FriendProfileViewModel to the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FriendProfileViewModel.class)
    public abstract ViewModel binds(FriendProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true; marks FriendProfileViewModel as bound.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FriendProfileViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
