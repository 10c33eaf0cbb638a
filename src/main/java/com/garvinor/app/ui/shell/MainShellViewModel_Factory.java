/*
 * Builds the main shell view model from a single app update manager provider, which it reads
 * afresh on every get call. create is the public way to wrap a provider, since the constructor is
 * private. newInstance builds the view model from a manager the caller already holds.
 */
package com.garvinor.app.ui.shell;

import com.garvinor.app.data.update.AppUpdateManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainShellViewModel_Factory implements Factory<MainShellViewModel> {
  private final Provider<AppUpdateManager> appUpdateManagerProvider;

  private MainShellViewModel_Factory(Provider<AppUpdateManager> appUpdateManagerProvider) {
    this.appUpdateManagerProvider = appUpdateManagerProvider;
  }

  @Override
  public MainShellViewModel get() {
    return newInstance(appUpdateManagerProvider.get());
  }

  public static MainShellViewModel_Factory create(
      Provider<AppUpdateManager> appUpdateManagerProvider) {
    return new MainShellViewModel_Factory(appUpdateManagerProvider);
  }

  public static MainShellViewModel newInstance(AppUpdateManager appUpdateManager) {
    return new MainShellViewModel(appUpdateManager);
  }
}
