/*
 * Builds TrackDownloadManager objects for Dagger from fifteen dependency providers. create records
 * the providers in fields. Each get call then reads every provider once, in declared order, and
 * passes the values to newInstance, which invokes the TrackDownloadManager constructor with the
 * same fifteen arguments. Two of the inputs, AudioTagWriter and ModuleFlacTranscoder, are the
 * types built by the other factories in this package. The SegmentedDashBridge type also feeds
 * ModuleFlacTranscoder, so one bridge provider can serve both.
 */
package com.garvinor.app.data.download;

import android.content.Context;

import com.garvinor.app.data.artwork.ArtworkRepository;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.lossless.LosslessMusicApi;
import com.garvinor.app.data.lyrics.LyricsRepository;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.plugin.ModuleManager;
import com.garvinor.app.data.plugin.ModuleOfflineLicense;
import com.garvinor.app.data.plugin.ModulePlaybackResolver;
import com.garvinor.app.data.plugin.SegmentedDashBridge;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

public final class TrackDownloadManager_Factory implements Factory<TrackDownloadManager> {
  /**
   * Each provider field below is read only inside get. None is queried at construction time, so no
   * dependency is resolved until a manager is actually requested.
   */
  private final Provider<Context> contextProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<ArtworkRepository> artworkRepositoryProvider;

  private final Provider<LyricsRepository> lyricsRepositoryProvider;

  /**
   * Delivers an AudioTagWriter, the type AudioTagWriter_Factory builds from its own OkHttpClient
   * provider. okHttpClientProvider below supplies the same client type directly to the manager.
   */
  private final Provider<AudioTagWriter> audioTagWriterProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<DownloadedTrackDao> downloadedTrackDaoProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  /**
   * Supplies the CoroutineScope passed as the applicationScope argument; the factory itself never
   * launches anything in it.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<ModulePlaybackResolver> moduleResolverProvider;

  /**
   * This is the same SegmentedDashBridge type that ModuleFlacTranscoder_Factory consumes. Whether
   * the two receive one instance depends on how this provider is bound.
   */
  private final Provider<SegmentedDashBridge> segBridgeProvider;

  private final Provider<ModuleOfflineLicense> offlineLicenseProvider;

  private final Provider<ModuleManager> moduleManagerProvider;

  /**
   * Delivers a ModuleFlacTranscoder, the type ModuleFlacTranscoder_Factory builds. Constructing a
   * manager may therefore also construct a transcoder and read that factory's three providers.
   */
  private final Provider<ModuleFlacTranscoder> flacTranscoderProvider;

  private final Provider<LosslessMusicApi> losslessMusicApiProvider;

  /**
   * The constructor is private, so construction goes through create. The assignments keep each
   * provider in the field of the same name, with no null checks.
   */
  private TrackDownloadManager_Factory(Provider<Context> contextProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<LyricsRepository> lyricsRepositoryProvider,
      Provider<AudioTagWriter> audioTagWriterProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<ModulePlaybackResolver> moduleResolverProvider,
      Provider<SegmentedDashBridge> segBridgeProvider,
      Provider<ModuleOfflineLicense> offlineLicenseProvider,
      Provider<ModuleManager> moduleManagerProvider,
      Provider<ModuleFlacTranscoder> flacTranscoderProvider,
      Provider<LosslessMusicApi> losslessMusicApiProvider) {
    this.contextProvider = contextProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.artworkRepositoryProvider = artworkRepositoryProvider;
    this.lyricsRepositoryProvider = lyricsRepositoryProvider;
    this.audioTagWriterProvider = audioTagWriterProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.downloadedTrackDaoProvider = downloadedTrackDaoProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.moduleResolverProvider = moduleResolverProvider;
    this.segBridgeProvider = segBridgeProvider;
    this.offlineLicenseProvider = offlineLicenseProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.flacTranscoderProvider = flacTranscoderProvider;
    this.losslessMusicApiProvider = losslessMusicApiProvider;
  }

  @Override
  public TrackDownloadManager get() {
    // The order of the get calls matches the newInstance parameter list. The fifteen types are all
    // distinct, so a misplaced argument fails to compile instead of wiring the wrong dependency.
    // Every call produces a new TrackDownloadManager.
    return newInstance(contextProvider.get(), innerTubeProvider.get(), artworkRepositoryProvider.get(), lyricsRepositoryProvider.get(), audioTagWriterProvider.get(), okHttpClientProvider.get(), downloadedTrackDaoProvider.get(), settingsPreferencesProvider.get(), applicationScopeProvider.get(), moduleResolverProvider.get(), segBridgeProvider.get(), offlineLicenseProvider.get(), moduleManagerProvider.get(), flacTranscoderProvider.get(), losslessMusicApiProvider.get());
  }

  public static TrackDownloadManager_Factory create(Provider<Context> contextProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<LyricsRepository> lyricsRepositoryProvider,
      Provider<AudioTagWriter> audioTagWriterProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<ModulePlaybackResolver> moduleResolverProvider,
      Provider<SegmentedDashBridge> segBridgeProvider,
      Provider<ModuleOfflineLicense> offlineLicenseProvider,
      Provider<ModuleManager> moduleManagerProvider,
      Provider<ModuleFlacTranscoder> flacTranscoderProvider,
      Provider<LosslessMusicApi> losslessMusicApiProvider) {
    // Arguments pass straight to the private constructor in the same order; no provider is read
    // here.
    return new TrackDownloadManager_Factory(contextProvider, innerTubeProvider, artworkRepositoryProvider, lyricsRepositoryProvider, audioTagWriterProvider, okHttpClientProvider, downloadedTrackDaoProvider, settingsPreferencesProvider, applicationScopeProvider, moduleResolverProvider, segBridgeProvider, offlineLicenseProvider, moduleManagerProvider, flacTranscoderProvider, losslessMusicApiProvider);
  }

  public static TrackDownloadManager newInstance(Context context, InnerTubeMusicApi innerTube,
      ArtworkRepository artworkRepository, LyricsRepository lyricsRepository,
      AudioTagWriter audioTagWriter, OkHttpClient okHttpClient,
      DownloadedTrackDao downloadedTrackDao, SettingsPreferences settingsPreferences,
      CoroutineScope applicationScope, ModulePlaybackResolver moduleResolver,
      SegmentedDashBridge segBridge, ModuleOfflineLicense offlineLicense,
      ModuleManager moduleManager, ModuleFlacTranscoder flacTranscoder,
      LosslessMusicApi losslessMusicApi) {
    // Can be called without providers by passing the fifteen dependencies directly. It does no
    // validation and only calls the constructor.
    return new TrackDownloadManager(context, innerTube, artworkRepository, lyricsRepository, audioTagWriter, okHttpClient, downloadedTrackDao, settingsPreferences, applicationScope, moduleResolver, segBridge, offlineLicense, moduleManager, flacTranscoder, losslessMusicApi);
  }
}
