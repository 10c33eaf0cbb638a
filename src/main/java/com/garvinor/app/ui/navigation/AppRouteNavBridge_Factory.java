/*
 * Builds AppRouteNavBridge instances for Dagger, pulling an AppRouteNavigator from the held
 * provider on each get() and passing it to the constructor.
 */
package com.garvinor.app.ui.navigation;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppRouteNavBridge_Factory implements Factory<AppRouteNavBridge> {
  private final Provider<AppRouteNavigator> rNavigatorProvider;

  private AppRouteNavBridge_Factory(Provider<AppRouteNavigator> rNavigatorProvider) {
    this.rNavigatorProvider = rNavigatorProvider;
  }

  @Override
  public AppRouteNavBridge get() {
    // Each call asks the provider again and constructs a new bridge, so any sharing of the
    // navigator depends on what the provider returns.
    return newInstance(rNavigatorProvider.get());
  }

  public static AppRouteNavBridge_Factory create(Provider<AppRouteNavigator> rNavigatorProvider) {
    return new AppRouteNavBridge_Factory(rNavigatorProvider);
  }

  public static AppRouteNavBridge newInstance(AppRouteNavigator rNavigator) {
    return new AppRouteNavBridge(rNavigator);
  }
}
