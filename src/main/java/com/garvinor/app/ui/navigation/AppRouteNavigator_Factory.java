/*
 * Supplies AppRouteNavigator to Dagger through a single shared factory whose get() calls the
 * no-argument constructor.
 */
package com.garvinor.app.ui.navigation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppRouteNavigator_Factory implements Factory<AppRouteNavigator> {
  @Override
  public AppRouteNavigator get() {
    // Each get() returns a new navigator, because newInstance() always calls the constructor.
    return newInstance();
  }

  public static AppRouteNavigator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppRouteNavigator newInstance() {
    return new AppRouteNavigator();
  }

  private static final class InstanceHolder {
    static final AppRouteNavigator_Factory INSTANCE = new AppRouteNavigator_Factory();
  }
}
