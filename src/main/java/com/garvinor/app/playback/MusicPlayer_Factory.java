/*
 * Builds MusicPlayer instances from twenty-two dependency providers, and this factory is obtained
 * only through create since its constructor is private. get() resolves nineteen dependencies
 * immediately and wraps three in DoubleCheck.lazy (the native audio engine, the downloaded-track
 * DAO and the song play-stats repository), so those are built only when MusicPlayer first asks for
 * them. All values then pass by position through newInstance, which is also the path for callers
 * that already hold the values and need no providers. The factory keeps no state beyond the stored
 * providers.
 */
package com.garvinor.app.playback;

import android.content.Context;

import com.garvinor.app.data.autoeq.AutoEqController;
import com.garvinor.app.data.discover.DiscoverRepository;
import com.garvinor.app.data.local.EqualizerPreferences;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.lossless.LosslessMusicApi;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.plugin.ModuleDrmFactory;
import com.garvinor.app.data.plugin.ModuleManager;
import com.garvinor.app.data.plugin.ModuleOfflineLicense;
import com.garvinor.app.data.plugin.SegmentedDashBridge;
import com.garvinor.app.data.podcast.PodcastProgressStore;
import com.garvinor.app.data.repository.RelatedGraphRepository;
import com.garvinor.app.data.repository.SongPlayStatsRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class MusicPlayer_Factory implements Factory<MusicPlayer> {
  /**
   * The twenty-two provider fields mirror the MusicPlayer constructor parameters one for one.
   * Adding a dependency means adding a field here plus a constructor parameter, a create
   * parameter, a get() argument and a newInstance parameter, all at the same position.
   */
  private final Provider<Context> contextProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<RelatedGraphRepository> relatedGraphProvider;

  private final Provider<LosslessMusicApi> losslessMusicApiProvider;

  private final Provider<ModuleDrmFactory> moduleDrmFactoryProvider;

  private final Provider<ModuleManager> moduleManagerProvider;

  private final Provider<ModuleOfflineLicense> offlineLicenseProvider;

  private final Provider<SegmentedDashBridge> segBridgeProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<EqualizerPreferences> equalizerPreferencesProvider;

  private final Provider<DiscoverRepository> discoverRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  /**
   * Held as a plain Provider even though MusicPlayer receives a Lazy. The wrapping happens on each
   * call to get(), not once at construction.
   */
  private final Provider<NativeAudioEngine> nativeAudioEngineProvider;

  private final Provider<AudioEffectsEngine> audioEffectsEngineProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<DownloadedTrackDao> downloadedTrackDaoProvider;

  private final Provider<UsbDacMonitor> usbDacMonitorProvider;

  private final Provider<ExclusiveUsbOutput> exclusiveUsbOutputProvider;

  private final Provider<SongPlayStatsRepository> songPlayStatsRepositoryProvider;

  private final Provider<InternalDirectOutput> internalDirectOutputProvider;

  private final Provider<PodcastProgressStore> podcastProgressStoreProvider;

  private final Provider<AutoEqController> autoEqControllerProvider;

  /**
   * Stores references only. No provider is invoked here, so building the factory is cheap and
   * cannot fail because a dependency fails to construct.
   */
  private MusicPlayer_Factory(Provider<Context> contextProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider,
      Provider<LosslessMusicApi> losslessMusicApiProvider,
      Provider<ModuleDrmFactory> moduleDrmFactoryProvider,
      Provider<ModuleManager> moduleManagerProvider,
      Provider<ModuleOfflineLicense> offlineLicenseProvider,
      Provider<SegmentedDashBridge> segBridgeProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<EqualizerPreferences> equalizerPreferencesProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<NativeAudioEngine> nativeAudioEngineProvider,
      Provider<AudioEffectsEngine> audioEffectsEngineProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<UsbDacMonitor> usbDacMonitorProvider,
      Provider<ExclusiveUsbOutput> exclusiveUsbOutputProvider,
      Provider<SongPlayStatsRepository> songPlayStatsRepositoryProvider,
      Provider<InternalDirectOutput> internalDirectOutputProvider,
      Provider<PodcastProgressStore> podcastProgressStoreProvider,
      Provider<AutoEqController> autoEqControllerProvider) {
    this.contextProvider = contextProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.relatedGraphProvider = relatedGraphProvider;
    this.losslessMusicApiProvider = losslessMusicApiProvider;
    this.moduleDrmFactoryProvider = moduleDrmFactoryProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.offlineLicenseProvider = offlineLicenseProvider;
    this.segBridgeProvider = segBridgeProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.equalizerPreferencesProvider = equalizerPreferencesProvider;
    this.discoverRepositoryProvider = discoverRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.nativeAudioEngineProvider = nativeAudioEngineProvider;
    this.audioEffectsEngineProvider = audioEffectsEngineProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.downloadedTrackDaoProvider = downloadedTrackDaoProvider;
    this.usbDacMonitorProvider = usbDacMonitorProvider;
    this.exclusiveUsbOutputProvider = exclusiveUsbOutputProvider;
    this.songPlayStatsRepositoryProvider = songPlayStatsRepositoryProvider;
    this.internalDirectOutputProvider = internalDirectOutputProvider;
    this.podcastProgressStoreProvider = podcastProgressStoreProvider;
    this.autoEqControllerProvider = autoEqControllerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are queried in parameter order from
   * context through autoEqController, and an exception from any eager get() aborts before a
   * MusicPlayer is built. The three lazy arguments call no provider here. DoubleCheck.lazy returns
   * a wrapper that runs the provider on its first get(), caches the result under synchronized
   * double-checked access and returns that same object afterwards. Each call to this method makes
   * fresh wrappers, so the caching holds per MusicPlayer, not across players, unless the
   * underlying provider itself returns a shared instance.
   */
  @Override
  public MusicPlayer get() {
    return newInstance(contextProvider.get(), innerTubeProvider.get(), relatedGraphProvider.get(), losslessMusicApiProvider.get(), moduleDrmFactoryProvider.get(), moduleManagerProvider.get(), offlineLicenseProvider.get(), segBridgeProvider.get(), settingsPreferencesProvider.get(), equalizerPreferencesProvider.get(), discoverRepositoryProvider.get(), playlistRepositoryProvider.get(), DoubleCheck.lazy(nativeAudioEngineProvider), audioEffectsEngineProvider.get(), applicationScopeProvider.get(), DoubleCheck.lazy(downloadedTrackDaoProvider), usbDacMonitorProvider.get(), exclusiveUsbOutputProvider.get(), DoubleCheck.lazy(songPlayStatsRepositoryProvider), internalDirectOutputProvider.get(), podcastProgressStoreProvider.get(), autoEqControllerProvider.get());
  }

  /**
   * Static entry point paired with the private constructor, passing the providers through
   * unchanged and in the same order. A null provider is not caught here and surfaces as an
   * exception only when get() reaches it.
   */
  public static MusicPlayer_Factory create(Provider<Context> contextProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<RelatedGraphRepository> relatedGraphProvider,
      Provider<LosslessMusicApi> losslessMusicApiProvider,
      Provider<ModuleDrmFactory> moduleDrmFactoryProvider,
      Provider<ModuleManager> moduleManagerProvider,
      Provider<ModuleOfflineLicense> offlineLicenseProvider,
      Provider<SegmentedDashBridge> segBridgeProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<EqualizerPreferences> equalizerPreferencesProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<NativeAudioEngine> nativeAudioEngineProvider,
      Provider<AudioEffectsEngine> audioEffectsEngineProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<UsbDacMonitor> usbDacMonitorProvider,
      Provider<ExclusiveUsbOutput> exclusiveUsbOutputProvider,
      Provider<SongPlayStatsRepository> songPlayStatsRepositoryProvider,
      Provider<InternalDirectOutput> internalDirectOutputProvider,
      Provider<PodcastProgressStore> podcastProgressStoreProvider,
      Provider<AutoEqController> autoEqControllerProvider) {
    return new MusicPlayer_Factory(contextProvider, innerTubeProvider, relatedGraphProvider, losslessMusicApiProvider, moduleDrmFactoryProvider, moduleManagerProvider, offlineLicenseProvider, segBridgeProvider, settingsPreferencesProvider, equalizerPreferencesProvider, discoverRepositoryProvider, playlistRepositoryProvider, nativeAudioEngineProvider, audioEffectsEngineProvider, applicationScopeProvider, downloadedTrackDaoProvider, usbDacMonitorProvider, exclusiveUsbOutputProvider, songPlayStatsRepositoryProvider, internalDirectOutputProvider, podcastProgressStoreProvider, autoEqControllerProvider);
  }

  /**
   * Takes values that are already resolved, with Lazy handles where MusicPlayer expects deferred
   * access, and forwards them straight to the MusicPlayer constructor. Every parameter has a
   * distinct type, the Lazy ones through their type arguments, so a misordered argument fails to
   * compile instead of wiring the wrong object. Setup code can call this directly with its own
   * Lazy values.
   */
  public static MusicPlayer newInstance(Context context, InnerTubeMusicApi innerTube,
      RelatedGraphRepository relatedGraph, LosslessMusicApi losslessMusicApi,
      ModuleDrmFactory moduleDrmFactory, ModuleManager moduleManager,
      ModuleOfflineLicense offlineLicense, SegmentedDashBridge segBridge,
      SettingsPreferences settingsPreferences, EqualizerPreferences equalizerPreferences,
      DiscoverRepository discoverRepository, PlaylistRepository playlistRepository,
      Lazy<NativeAudioEngine> nativeAudioEngine, AudioEffectsEngine audioEffectsEngine,
      CoroutineScope applicationScope, Lazy<DownloadedTrackDao> downloadedTrackDao,
      UsbDacMonitor usbDacMonitor, ExclusiveUsbOutput exclusiveUsbOutput,
      Lazy<SongPlayStatsRepository> songPlayStatsRepository, InternalDirectOutput internalDirectOutput,
      PodcastProgressStore podcastProgressStore, AutoEqController autoEqController) {
    // Each call constructs a new MusicPlayer and nothing here caches the result, so any
    // single-instance behaviour has to come from how this factory is bound.
    return new MusicPlayer(context, innerTube, relatedGraph, losslessMusicApi, moduleDrmFactory, moduleManager, offlineLicense, segBridge, settingsPreferences, equalizerPreferences, discoverRepository, playlistRepository, nativeAudioEngine, audioEffectsEngine, applicationScope, downloadedTrackDao, usbDacMonitor, exclusiveUsbOutput, songPlayStatsRepository, internalDirectOutput, podcastProgressStore, autoEqController);
  }
}
