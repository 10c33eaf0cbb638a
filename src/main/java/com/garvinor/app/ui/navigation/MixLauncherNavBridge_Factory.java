/*
 * Builds MixLauncherNavBridge instances for Dagger, taking a MixLauncher from the held provider on
 * each get() and passing it to the constructor.
 */
package com.garvinor.app.ui.navigation;

import com.garvinor.app.ui.generate.MixLauncher;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MixLauncherNavBridge_Factory implements Factory<MixLauncherNavBridge> {
  private final Provider<MixLauncher> launcherProvider;

  private MixLauncherNavBridge_Factory(Provider<MixLauncher> launcherProvider) {
    this.launcherProvider = launcherProvider;
  }

  @Override
  public MixLauncherNavBridge get() {
    // Each call resolves the provider again and builds a fresh bridge; newInstance() lets callers
    // that already hold a launcher skip the provider.
    return newInstance(launcherProvider.get());
  }

  public static MixLauncherNavBridge_Factory create(Provider<MixLauncher> launcherProvider) {
    return new MixLauncherNavBridge_Factory(launcherProvider);
  }

  public static MixLauncherNavBridge newInstance(MixLauncher launcher) {
    return new MixLauncherNavBridge(launcher);
  }
}
