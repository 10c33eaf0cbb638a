/*
 * Supplies TasteProfileProvider objects from providers for LastFmApiService, session preferences,
 * the InnerTube music API and YtMusicAuthManager. The providers stay unresolved until get, which
 * resolves each one per call and passes them to newInstance, the only call into the constructor.
 * FeedRepository, GenerateRepository and GenresRepository each take a TasteProfileProvider, so
 * these four dependencies are also pulled in when those are built through a provider backed by
 * this factory.
 */
package com.garvinor.app.data.generate;

import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.network.LastFmApiService;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TasteProfileProvider_Factory implements Factory<TasteProfileProvider> {
  private final Provider<LastFmApiService> apiProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<YtMusicAuthManager> ytMusicAuthProvider;

  private TasteProfileProvider_Factory(Provider<LastFmApiService> apiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<YtMusicAuthManager> ytMusicAuthProvider) {
    this.apiProvider = apiProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.ytMusicAuthProvider = ytMusicAuthProvider;
  }

  // Returns a new TasteProfileProvider on each call. If any of the four providers throws, the
  // later ones are not queried.
  @Override
  public TasteProfileProvider get() {
    return newInstance(apiProvider.get(), sessionPreferencesProvider.get(), innerTubeProvider.get(), ytMusicAuthProvider.get());
  }

  public static TasteProfileProvider_Factory create(Provider<LastFmApiService> apiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<YtMusicAuthManager> ytMusicAuthProvider) {
    return new TasteProfileProvider_Factory(apiProvider, sessionPreferencesProvider, innerTubeProvider, ytMusicAuthProvider);
  }

  // Builds directly from resolved dependencies. The four parameter types differ, so misordered
  // arguments do not compile.
  public static TasteProfileProvider newInstance(LastFmApiService api,
      SessionPreferences sessionPreferences, InnerTubeMusicApi innerTube,
      YtMusicAuthManager ytMusicAuth) {
    return new TasteProfileProvider(api, sessionPreferences, innerTube, ytMusicAuth);
  }
}
