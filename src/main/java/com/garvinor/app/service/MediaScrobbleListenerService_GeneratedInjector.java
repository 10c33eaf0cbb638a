package com.garvinor.app.service;

/**
 * Entry point the service component uses to fill the injected members of the media scrobble
 * listener.
 */
public interface MediaScrobbleListenerService_GeneratedInjector {
  void injectMediaScrobbleListenerService(MediaScrobbleListenerService mediaScrobbleListenerService);
}
