/*
 * Fills the dependency fields of a LastWaveApplication instance from eleven providers that are
 * stored when the injector is built. create builds the injector, and injectMembers then passes
 * each dependency to a matching static setter. Ten of the providers are wrapped in
 * DoubleCheck.lazy, so each of those objects is built only on the first Lazy.get() and the same
 * object is returned afterwards. Only the CoroutineScope is obtained immediately with get(). The
 * injector keeps no state of its own apart from the providers, so it can be reused for any number
 * of instances.
 */
package com.garvinor.app;

import com.garvinor.app.data.download.TrackDownloadManager;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.music.YouTubeStreamExtractor;
import com.garvinor.app.data.playlist.LikedSongsManager;
import com.garvinor.app.data.repository.ThemeRepository;
import com.garvinor.app.data.ytmusic.YtMusicHistorySyncManager;
import com.garvinor.app.data.ytmusic.YtMusicSyncManager;
import com.garvinor.app.presence.DiscordPresenceManager;
import com.garvinor.app.util.AppLocaleManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LastWaveApplication_MembersInjector implements MembersInjector<LastWaveApplication> {
  // The providers are held unchanged for the injector's lifetime, and each injectMembers call asks
  // them again rather than reusing earlier results.
  private final Provider<ThemeRepository> themeRepositoryProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<YouTubeStreamExtractor> streamExtractorProvider;

  private final Provider<InnerTubeMusicApi> innerTubeMusicApiProvider;

  private final Provider<YtMusicSyncManager> ytMusicSyncManagerProvider;

  private final Provider<YtMusicHistorySyncManager> ytMusicHistorySyncManagerProvider;

  private final Provider<LikedSongsManager> likedSongsManagerProvider;

  private final Provider<TrackDownloadManager> trackDownloadManagerProvider;

  private final Provider<DiscordPresenceManager> discordPresenceManagerProvider;

  private final Provider<AppLocaleManager> appLocaleManagerProvider;

  // The constructor is private, so create is the only way to obtain an injector. Arguments are
  // stored as given, without null checks, and a null provider would surface only when
  // injectMembers uses it.
  private LastWaveApplication_MembersInjector(Provider<ThemeRepository> themeRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<YouTubeStreamExtractor> streamExtractorProvider,
      Provider<InnerTubeMusicApi> innerTubeMusicApiProvider,
      Provider<YtMusicSyncManager> ytMusicSyncManagerProvider,
      Provider<YtMusicHistorySyncManager> ytMusicHistorySyncManagerProvider,
      Provider<LikedSongsManager> likedSongsManagerProvider,
      Provider<TrackDownloadManager> trackDownloadManagerProvider,
      Provider<DiscordPresenceManager> discordPresenceManagerProvider,
      Provider<AppLocaleManager> appLocaleManagerProvider) {
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.streamExtractorProvider = streamExtractorProvider;
    this.innerTubeMusicApiProvider = innerTubeMusicApiProvider;
    this.ytMusicSyncManagerProvider = ytMusicSyncManagerProvider;
    this.ytMusicHistorySyncManagerProvider = ytMusicHistorySyncManagerProvider;
    this.likedSongsManagerProvider = likedSongsManagerProvider;
    this.trackDownloadManagerProvider = trackDownloadManagerProvider;
    this.discordPresenceManagerProvider = discordPresenceManagerProvider;
    this.appLocaleManagerProvider = appLocaleManagerProvider;
  }

  // The field order does not matter here, because each step writes a different field and none of
  // them reads another injected field.
  @Override
  public void injectMembers(LastWaveApplication instance) {
    // DoubleCheck.lazy makes a new Lazy on every call, so two injected instances each get their
    // own wrapper, and no provider is called until the field's get() is used.
    injectThemeRepository(instance, DoubleCheck.lazy(themeRepositoryProvider));
    // The scope is the one eager dependency: applicationScopeProvider.get() runs during injection,
    // so any error while creating the scope is thrown here rather than later.
    injectApplicationScope(instance, applicationScopeProvider.get());
    injectOkHttpClient(instance, DoubleCheck.lazy(okHttpClientProvider));
    injectStreamExtractor(instance, DoubleCheck.lazy(streamExtractorProvider));
    injectInnerTubeMusicApi(instance, DoubleCheck.lazy(innerTubeMusicApiProvider));
    injectYtMusicSyncManager(instance, DoubleCheck.lazy(ytMusicSyncManagerProvider));
    injectYtMusicHistorySyncManager(instance, DoubleCheck.lazy(ytMusicHistorySyncManagerProvider));
    injectLikedSongsManager(instance, DoubleCheck.lazy(likedSongsManagerProvider));
    injectTrackDownloadManager(instance, DoubleCheck.lazy(trackDownloadManagerProvider));
    injectDiscordPresenceManager(instance, DoubleCheck.lazy(discordPresenceManagerProvider));
    injectAppLocaleManager(instance, DoubleCheck.lazy(appLocaleManagerProvider));
  }

  // This takes the providers in the same order as the constructor, so swapping two providers of
  // the same type would silently assign the wrong dependency.
  public static MembersInjector<LastWaveApplication> create(
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<YouTubeStreamExtractor> streamExtractorProvider,
      Provider<InnerTubeMusicApi> innerTubeMusicApiProvider,
      Provider<YtMusicSyncManager> ytMusicSyncManagerProvider,
      Provider<YtMusicHistorySyncManager> ytMusicHistorySyncManagerProvider,
      Provider<LikedSongsManager> likedSongsManagerProvider,
      Provider<TrackDownloadManager> trackDownloadManagerProvider,
      Provider<DiscordPresenceManager> discordPresenceManagerProvider,
      Provider<AppLocaleManager> appLocaleManagerProvider) {
    return new LastWaveApplication_MembersInjector(themeRepositoryProvider, applicationScopeProvider, okHttpClientProvider, streamExtractorProvider, innerTubeMusicApiProvider, ytMusicSyncManagerProvider, ytMusicHistorySyncManagerProvider, likedSongsManagerProvider, trackDownloadManagerProvider, discordPresenceManagerProvider, appLocaleManagerProvider);
  }

  // Each setter only assigns a field, so the target field must be reachable from this package. A
  // call can also replace a dependency on an instance that was already injected.
  public static void injectThemeRepository(LastWaveApplication instance,
      Lazy<ThemeRepository> themeRepository) {
    instance.themeRepository = themeRepository;
  }

  // Unlike the other setters, this one takes the object itself, so the instance holds the scope
  // directly and not a Lazy.
  public static void injectApplicationScope(LastWaveApplication instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }

  public static void injectOkHttpClient(LastWaveApplication instance,
      Lazy<OkHttpClient> okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectStreamExtractor(LastWaveApplication instance,
      Lazy<YouTubeStreamExtractor> streamExtractor) {
    instance.streamExtractor = streamExtractor;
  }

  public static void injectInnerTubeMusicApi(LastWaveApplication instance,
      Lazy<InnerTubeMusicApi> innerTubeMusicApi) {
    instance.innerTubeMusicApi = innerTubeMusicApi;
  }

  public static void injectYtMusicSyncManager(LastWaveApplication instance,
      Lazy<YtMusicSyncManager> ytMusicSyncManager) {
    instance.ytMusicSyncManager = ytMusicSyncManager;
  }

  public static void injectYtMusicHistorySyncManager(LastWaveApplication instance,
      Lazy<YtMusicHistorySyncManager> ytMusicHistorySyncManager) {
    instance.ytMusicHistorySyncManager = ytMusicHistorySyncManager;
  }

  public static void injectLikedSongsManager(LastWaveApplication instance,
      Lazy<LikedSongsManager> likedSongsManager) {
    instance.likedSongsManager = likedSongsManager;
  }

  public static void injectTrackDownloadManager(LastWaveApplication instance,
      Lazy<TrackDownloadManager> trackDownloadManager) {
    instance.trackDownloadManager = trackDownloadManager;
  }

  public static void injectDiscordPresenceManager(LastWaveApplication instance,
      Lazy<DiscordPresenceManager> discordPresenceManager) {
    instance.discordPresenceManager = discordPresenceManager;
  }

  public static void injectAppLocaleManager(LastWaveApplication instance,
      Lazy<AppLocaleManager> appLocaleManager) {
    instance.appLocaleManager = appLocaleManager;
  }
}
