package com.garvinor.app.service;

import android.service.notification.NotificationListenerService;
import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of the media scrobble listener: fills the service's fields once, in onCreate before
 * the service's own setup, from a service component the application's component builds.
 */
public abstract class Hilt_MediaScrobbleListenerService extends NotificationListenerService implements GeneratedComponentManager<Object> {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MediaScrobbleListenerService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MediaScrobbleListenerService_GeneratedInjector) this.generatedComponent()).injectMediaScrobbleListenerService(UnsafeCasts.<MediaScrobbleListenerService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }
}
