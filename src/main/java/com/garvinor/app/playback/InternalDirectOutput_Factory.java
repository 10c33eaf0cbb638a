/*
 * Creates an InternalDirectOutput from a Context. get() resolves the Context provider on each call
 * and hands it to newInstance, which calls the constructor.
 */
package com.garvinor.app.playback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InternalDirectOutput_Factory implements Factory<InternalDirectOutput> {
  private final Provider<Context> contextProvider;

  private InternalDirectOutput_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InternalDirectOutput get() {
    // Nothing is stored between calls. Every get() returns a newly constructed output object.
    return newInstance(contextProvider.get());
  }

  public static InternalDirectOutput_Factory create(Provider<Context> contextProvider) {
    return new InternalDirectOutput_Factory(contextProvider);
  }

  public static InternalDirectOutput newInstance(Context context) {
    return new InternalDirectOutput(context);
  }
}
