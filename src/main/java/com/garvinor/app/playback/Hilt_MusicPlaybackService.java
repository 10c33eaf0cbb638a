package com.garvinor.app.playback;

import androidx.annotation.CallSuper;
import androidx.media3.session.MediaLibraryService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of the playback service: fills the service's fields once, in onCreate before the
 * service's own setup, from a service component the application's component builds.
 */
public abstract class Hilt_MusicPlaybackService extends MediaLibraryService implements GeneratedComponentManager<Object> {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MusicPlaybackService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  protected void inject() {
    // The flag keeps a repeated onCreate from injecting the fields again.
    if (!injected) {
      injected = true;
      ((MusicPlaybackService_GeneratedInjector) this.generatedComponent()).injectMusicPlaybackService(UnsafeCasts.<MusicPlaybackService>unsafeCast(this));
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
