package com.garvinor.app.service;

import com.garvinor.app.data.local.ScrobblerPreferences;
import com.garvinor.app.data.repository.ScrobbleRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Dagger members injector that fills the dependency fields of MediaScrobbleListenerService after
 * the system has constructed it.
 */
public final class MediaScrobbleListenerService_MembersInjector implements MembersInjector<MediaScrobbleListenerService> {
  private final Provider<ScrobbleRepository> scrobbleRepositoryProvider;

  private final Provider<ScrobblerPreferences> scrobblerPreferencesProvider;

  private MediaScrobbleListenerService_MembersInjector(
      Provider<ScrobbleRepository> scrobbleRepositoryProvider,
      Provider<ScrobblerPreferences> scrobblerPreferencesProvider) {
    this.scrobbleRepositoryProvider = scrobbleRepositoryProvider;
    this.scrobblerPreferencesProvider = scrobblerPreferencesProvider;
  }

  public static MembersInjector<MediaScrobbleListenerService> create(
      Provider<ScrobbleRepository> scrobbleRepositoryProvider,
      Provider<ScrobblerPreferences> scrobblerPreferencesProvider) {
    return new MediaScrobbleListenerService_MembersInjector(scrobbleRepositoryProvider, scrobblerPreferencesProvider);
  }

  @Override
  public void injectMembers(MediaScrobbleListenerService instance) {
    injectScrobbleRepository(instance, scrobbleRepositoryProvider.get());
    injectScrobblerPreferences(instance, scrobblerPreferencesProvider.get());
  }

  public static void injectScrobbleRepository(MediaScrobbleListenerService instance,
      ScrobbleRepository scrobbleRepository) {
    instance.scrobbleRepository = scrobbleRepository;
  }

  public static void injectScrobblerPreferences(MediaScrobbleListenerService instance,
      ScrobblerPreferences scrobblerPreferences) {
    instance.scrobblerPreferences = scrobblerPreferences;
  }
}
