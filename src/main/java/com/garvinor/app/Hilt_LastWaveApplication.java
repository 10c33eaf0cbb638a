package com.garvinor.app;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of the application: owns the singleton component (built on first use from
 * DaggerLastWaveApplication_HiltComponents_SingletonC) and fills the application's fields once,
 * in onCreate before the application's own start-up work.
 */
public abstract class Hilt_LastWaveApplication extends Application implements GeneratedComponentManager<Object> {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerLastWaveApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_LastWaveApplication.this))
          .build());

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((LastWaveApplication_GeneratedInjector) generatedComponent()).injectLastWaveApplication(UnsafeCasts.<LastWaveApplication>unsafeCast(this));
    }
  }
}
