/*
 * Supplies MixLauncher objects, which need no dependencies: create always returns one shared
 * factory from InstanceHolder, yet each get builds a fresh MixLauncher.
 */
package com.garvinor.app.ui.generate;

import dagger.internal.Factory;

public final class MixLauncher_Factory implements Factory<MixLauncher> {
  @Override
  public MixLauncher get() {
    return newInstance();
  }

  public static MixLauncher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MixLauncher newInstance() {
    return new MixLauncher();
  }

  private static final class InstanceHolder {
    static final MixLauncher_Factory INSTANCE = new MixLauncher_Factory();
  }
}
