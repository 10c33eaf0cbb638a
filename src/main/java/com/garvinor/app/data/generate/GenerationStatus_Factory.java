/*
 * Supplies GenerationStatus objects, which need no dependencies. create always returns one shared
 * factory, while each get or newInstance call makes a new GenerationStatus.
 */
package com.garvinor.app.data.generate;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GenerationStatus_Factory implements Factory<GenerationStatus> {
  @Override
  public GenerationStatus get() {
    return newInstance();
  }

  public static GenerationStatus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GenerationStatus newInstance() {
    return new GenerationStatus();
  }

  // The holder class is loaded only when create first reads INSTANCE, which defers making the
  // shared factory until then.
  private static final class InstanceHolder {
    static final GenerationStatus_Factory INSTANCE = new GenerationStatus_Factory();
  }
}
