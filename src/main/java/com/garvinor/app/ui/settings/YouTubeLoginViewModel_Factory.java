/*
 * Builds YouTubeLoginViewModel instances from five providers, for YtMusicAuthManager,
 * InnerTubeMusicApi, YtMusicSyncManager, SessionPreferences and YtMusicPreferences. create wraps
 * the private constructor, which only stores the providers. Each later get call resolves all five
 * in that order and passes them to newInstance, which calls the constructor. No dependency is
 * wrapped in a Lazy here, so every get call obtains all five values immediately.
 */
package com.garvinor.app.ui.settings;

import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;
import com.garvinor.app.data.ytmusic.YtMusicPreferences;
import com.garvinor.app.data.ytmusic.YtMusicSyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class YouTubeLoginViewModel_Factory implements Factory<YouTubeLoginViewModel> {
  private final Provider<YtMusicAuthManager> ytAuthManagerProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<YtMusicSyncManager> syncManagerProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  private final Provider<YtMusicPreferences> ytMusicPreferencesProvider;

  private YouTubeLoginViewModel_Factory(Provider<YtMusicAuthManager> ytAuthManagerProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<YtMusicSyncManager> syncManagerProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<YtMusicPreferences> ytMusicPreferencesProvider) {
    this.ytAuthManagerProvider = ytAuthManagerProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.ytMusicPreferencesProvider = ytMusicPreferencesProvider;
  }

  @Override
  public YouTubeLoginViewModel get() {
    // Each call returns a new view model. Arguments are evaluated left to right, so if a provider
    // throws, the later providers are not called and the constructor does not run.
    return newInstance(ytAuthManagerProvider.get(), innerTubeProvider.get(), syncManagerProvider.get(), sessionPreferencesProvider.get(), ytMusicPreferencesProvider.get());
  }

  public static YouTubeLoginViewModel_Factory create(
      Provider<YtMusicAuthManager> ytAuthManagerProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<YtMusicSyncManager> syncManagerProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<YtMusicPreferences> ytMusicPreferencesProvider) {
    return new YouTubeLoginViewModel_Factory(ytAuthManagerProvider, innerTubeProvider, syncManagerProvider, sessionPreferencesProvider, ytMusicPreferencesProvider);
  }

  public static YouTubeLoginViewModel newInstance(YtMusicAuthManager ytAuthManager,
      InnerTubeMusicApi innerTube, YtMusicSyncManager syncManager,
      SessionPreferences sessionPreferences, YtMusicPreferences ytMusicPreferences) {
    // Parameters are matched to the constructor by position, so their order here must follow any
    // change to YouTubeLoginViewModel's parameters.
    return new YouTubeLoginViewModel(ytAuthManager, innerTube, syncManager, sessionPreferences, ytMusicPreferences);
  }
}
