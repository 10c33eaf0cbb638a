/*
 * Builds StartMixMenuViewModel instances. create stores a MixLauncher provider, and each get call
 * pulls a launcher from it and hands it to newInstance, which calls the constructor.
 */
package com.garvinor.app.ui.common;

import com.garvinor.app.ui.generate.MixLauncher;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartMixMenuViewModel_Factory implements Factory<StartMixMenuViewModel> {
  private final Provider<MixLauncher> mixLauncherProvider;

  /**
   * The constructor is private, so create is the only way to obtain this factory.
   */
  private StartMixMenuViewModel_Factory(Provider<MixLauncher> mixLauncherProvider) {
    this.mixLauncherProvider = mixLauncherProvider;
  }

  @Override
  public StartMixMenuViewModel get() {
    return newInstance(mixLauncherProvider.get());
  }

  public static StartMixMenuViewModel_Factory create(Provider<MixLauncher> mixLauncherProvider) {
    return new StartMixMenuViewModel_Factory(mixLauncherProvider);
  }

  public static StartMixMenuViewModel newInstance(MixLauncher mixLauncher) {
    return new StartMixMenuViewModel(mixLauncher);
  }
}
