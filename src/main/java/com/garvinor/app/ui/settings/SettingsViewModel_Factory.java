/*
 * Builds SettingsViewModel instances for Dagger from one Provider per dependency, thirty in all,
 * and resolves them only when a view model is requested. Callers get the factory through create,
 * which wraps the private constructor, and then call get once for each view model they need. get
 * pulls a value from every provider in a fixed order and passes the values by position to
 * newInstance, which calls the SettingsViewModel constructor. The native audio engine is the
 * exception: it is handed over as a Lazy, so it is not fetched from its provider until the view
 * model asks for it. The factory holds no state beyond its final provider fields, so one instance
 * can serve any number of get calls.
 */
package com.garvinor.app.ui.settings;

import android.content.Context;

import com.garvinor.app.data.backup.BackupRepository;
import com.garvinor.app.data.discover.DiscoverRepository;
import com.garvinor.app.data.download.TrackDownloadManager;
import com.garvinor.app.data.generate.GenerateRepository;
import com.garvinor.app.data.local.EqualizerPreferences;
import com.garvinor.app.data.local.ScrobblerPreferences;
import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.playlist.PlaylistImportManager;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.podcast.PodcastProgressStore;
import com.garvinor.app.data.repository.AuthRepository;
import com.garvinor.app.data.repository.HomeRepository;
import com.garvinor.app.data.repository.LastFmAuthCallbackCoordinator;
import com.garvinor.app.data.repository.ThemeRepository;
import com.garvinor.app.data.spotify.SpotifyPreferences;
import com.garvinor.app.data.update.AppUpdateManager;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager;
import com.garvinor.app.data.ytmusic.YtMusicPreferences;
import com.garvinor.app.data.ytmusic.YtMusicSyncManager;
import com.garvinor.app.playback.LoudnessPrefs;
import com.garvinor.app.playback.MusicPlayer;
import com.garvinor.app.playback.NativeAudioEngine;
import com.garvinor.app.presence.DiscordPresencePreferences;
import com.garvinor.app.util.AppLocaleManager;
import com.garvinor.app.util.FileExportHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implementing Factory lets Dagger use this class as the Provider of SettingsViewModel. Every get
 * call returns a new view model. Whether the injected dependencies are shared across those view
 * models depends on how their own providers are scoped.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Each field below holds a provider, not a resolved value, so storing it creates nothing; the
   * dependency is fetched only inside get. All fields are final and are set once by the
   * constructor.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LastFmAuthCallbackCoordinator> authCallbackProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  /**
   * This provider is never called directly in get. It is wrapped in DoubleCheck.lazy there, so the
   * engine is requested on the view model's first Lazy.get call, and later calls on that same Lazy
   * return the cached instance.
   */
  private final Provider<NativeAudioEngine> audioEngineProvider;

  private final Provider<GenerateRepository> generateRepositoryProvider;

  private final Provider<DiscoverRepository> discoverRepositoryProvider;

  private final Provider<BackupRepository> backupRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<TrackDownloadManager> downloadManagerProvider;

  private final Provider<FileExportHelper> fileExportHelperProvider;

  private final Provider<ScrobblerPreferences> scrobblerPreferencesProvider;

  private final Provider<DiscordPresencePreferences> discordPresencePreferencesProvider;

  private final Provider<EqualizerPreferences> equalizerPreferencesProvider;

  private final Provider<LoudnessPrefs> loudnessPrefsProvider;

  private final Provider<YtMusicAuthManager> ytAuthManagerProvider;

  private final Provider<YtMusicSyncManager> ytMusicSyncManagerProvider;

  private final Provider<YtMusicPreferences> ytMusicPreferencesProvider;

  private final Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider;

  private final Provider<DownloadedTrackDao> downloadedTrackDaoProvider;

  private final Provider<PodcastProgressStore> podcastProgressStoreProvider;

  private final Provider<AppLocaleManager> appLocaleManagerProvider;

  private final Provider<PlaylistImportManager> playlistImportManagerProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<AppUpdateManager> appUpdateManagerProvider;

  private final Provider<SpotifyPreferences> spotifyPreferencesProvider;

  /**
   * The Context is resolved like the other dependencies and passed last, matching the final
   * parameter of newInstance and of the SettingsViewModel constructor.
   */
  private final Provider<Context> contextProvider;

  /**
   * The constructor is private so that create is the only way to build the factory. Its parameter
   * order must match the argument order in create, because arguments are matched by position.
   */
  private SettingsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<LastFmAuthCallbackCoordinator> authCallbackProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<NativeAudioEngine> audioEngineProvider,
      Provider<GenerateRepository> generateRepositoryProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<BackupRepository> backupRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<FileExportHelper> fileExportHelperProvider,
      Provider<ScrobblerPreferences> scrobblerPreferencesProvider,
      Provider<DiscordPresencePreferences> discordPresencePreferencesProvider,
      Provider<EqualizerPreferences> equalizerPreferencesProvider,
      Provider<LoudnessPrefs> loudnessPrefsProvider,
      Provider<YtMusicAuthManager> ytAuthManagerProvider,
      Provider<YtMusicSyncManager> ytMusicSyncManagerProvider,
      Provider<YtMusicPreferences> ytMusicPreferencesProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<PodcastProgressStore> podcastProgressStoreProvider,
      Provider<AppLocaleManager> appLocaleManagerProvider,
      Provider<PlaylistImportManager> playlistImportManagerProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<AppUpdateManager> appUpdateManagerProvider,
      Provider<SpotifyPreferences> spotifyPreferencesProvider, Provider<Context> contextProvider) {
    // These assignments only store the providers and call none of them. Building the factory
    // therefore stays cheap even when some dependencies are costly to create.
    this.authRepositoryProvider = authRepositoryProvider;
    this.authCallbackProvider = authCallbackProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.audioEngineProvider = audioEngineProvider;
    this.generateRepositoryProvider = generateRepositoryProvider;
    this.discoverRepositoryProvider = discoverRepositoryProvider;
    this.backupRepositoryProvider = backupRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.musicPlayerProvider = musicPlayerProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.fileExportHelperProvider = fileExportHelperProvider;
    this.scrobblerPreferencesProvider = scrobblerPreferencesProvider;
    this.discordPresencePreferencesProvider = discordPresencePreferencesProvider;
    this.equalizerPreferencesProvider = equalizerPreferencesProvider;
    this.loudnessPrefsProvider = loudnessPrefsProvider;
    this.ytAuthManagerProvider = ytAuthManagerProvider;
    this.ytMusicSyncManagerProvider = ytMusicSyncManagerProvider;
    this.ytMusicPreferencesProvider = ytMusicPreferencesProvider;
    this.ytMusicLibraryManagerProvider = ytMusicLibraryManagerProvider;
    this.downloadedTrackDaoProvider = downloadedTrackDaoProvider;
    this.podcastProgressStoreProvider = podcastProgressStoreProvider;
    this.appLocaleManagerProvider = appLocaleManagerProvider;
    this.playlistImportManagerProvider = playlistImportManagerProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.appUpdateManagerProvider = appUpdateManagerProvider;
    this.spotifyPreferencesProvider = spotifyPreferencesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call resolves twenty-nine providers and wraps one more in a Lazy, then returns a new
   * SettingsViewModel. If any provider throws, the call ends before the constructor runs, so no
   * partly built view model is returned.
   */
  @Override
  public SettingsViewModel get() {
    // Java evaluates arguments left to right, so the providers are called in the listed order,
    // from the auth repository to the Context. DoubleCheck.lazy makes a new Lazy on every call, so
    // two view models from this factory each hold their own Lazy over the same audio engine
    // provider.
    return newInstance(authRepositoryProvider.get(), authCallbackProvider.get(), homeRepositoryProvider.get(), sessionPreferencesProvider.get(), themeRepositoryProvider.get(), settingsPreferencesProvider.get(), DoubleCheck.lazy(audioEngineProvider), generateRepositoryProvider.get(), discoverRepositoryProvider.get(), backupRepositoryProvider.get(), playlistRepositoryProvider.get(), musicPlayerProvider.get(), downloadManagerProvider.get(), fileExportHelperProvider.get(), scrobblerPreferencesProvider.get(), discordPresencePreferencesProvider.get(), equalizerPreferencesProvider.get(), loudnessPrefsProvider.get(), ytAuthManagerProvider.get(), ytMusicSyncManagerProvider.get(), ytMusicPreferencesProvider.get(), ytMusicLibraryManagerProvider.get(), downloadedTrackDaoProvider.get(), podcastProgressStoreProvider.get(), appLocaleManagerProvider.get(), playlistImportManagerProvider.get(), innerTubeProvider.get(), appUpdateManagerProvider.get(), spotifyPreferencesProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point for wiring the factory. It only forwards its thirty providers to the
   * private constructor and resolves none of them.
   */
  public static SettingsViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LastFmAuthCallbackCoordinator> authCallbackProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<NativeAudioEngine> audioEngineProvider,
      Provider<GenerateRepository> generateRepositoryProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<BackupRepository> backupRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<FileExportHelper> fileExportHelperProvider,
      Provider<ScrobblerPreferences> scrobblerPreferencesProvider,
      Provider<DiscordPresencePreferences> discordPresencePreferencesProvider,
      Provider<EqualizerPreferences> equalizerPreferencesProvider,
      Provider<LoudnessPrefs> loudnessPrefsProvider,
      Provider<YtMusicAuthManager> ytAuthManagerProvider,
      Provider<YtMusicSyncManager> ytMusicSyncManagerProvider,
      Provider<YtMusicPreferences> ytMusicPreferencesProvider,
      Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<PodcastProgressStore> podcastProgressStoreProvider,
      Provider<AppLocaleManager> appLocaleManagerProvider,
      Provider<PlaylistImportManager> playlistImportManagerProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider,
      Provider<AppUpdateManager> appUpdateManagerProvider,
      Provider<SpotifyPreferences> spotifyPreferencesProvider, Provider<Context> contextProvider) {
    // Arguments must stay in the same order as the constructor's parameters, since Java matches
    // them by position.
    return new SettingsViewModel_Factory(authRepositoryProvider, authCallbackProvider, homeRepositoryProvider, sessionPreferencesProvider, themeRepositoryProvider, settingsPreferencesProvider, audioEngineProvider, generateRepositoryProvider, discoverRepositoryProvider, backupRepositoryProvider, playlistRepositoryProvider, musicPlayerProvider, downloadManagerProvider, fileExportHelperProvider, scrobblerPreferencesProvider, discordPresencePreferencesProvider, equalizerPreferencesProvider, loudnessPrefsProvider, ytAuthManagerProvider, ytMusicSyncManagerProvider, ytMusicPreferencesProvider, ytMusicLibraryManagerProvider, downloadedTrackDaoProvider, podcastProgressStoreProvider, appLocaleManagerProvider, playlistImportManagerProvider, innerTubeProvider, appUpdateManagerProvider, spotifyPreferencesProvider, contextProvider);
  }

  /**
   * Builds the view model from values that are already resolved, so it works without any
   * providers, for example with dependencies built by hand. The audio engine must still be
   * supplied as a Lazy<NativeAudioEngine>; the other twenty-nine arguments are passed straight
   * through.
   */
  public static SettingsViewModel newInstance(AuthRepository authRepository,
      LastFmAuthCallbackCoordinator authCallback, HomeRepository homeRepository,
      SessionPreferences sessionPreferences, ThemeRepository themeRepository,
      SettingsPreferences settingsPreferences, Lazy<NativeAudioEngine> audioEngine,
      GenerateRepository generateRepository, DiscoverRepository discoverRepository,
      BackupRepository backupRepository, PlaylistRepository playlistRepository,
      MusicPlayer musicPlayer, TrackDownloadManager downloadManager,
      FileExportHelper fileExportHelper, ScrobblerPreferences scrobblerPreferences,
      DiscordPresencePreferences discordPresencePreferences,
      EqualizerPreferences equalizerPreferences, LoudnessPrefs loudnessPrefs,
      YtMusicAuthManager ytAuthManager, YtMusicSyncManager ytMusicSyncManager,
      YtMusicPreferences ytMusicPreferences, YtMusicLibraryManager ytMusicLibraryManager,
      DownloadedTrackDao downloadedTrackDao, PodcastProgressStore podcastProgressStore,
      AppLocaleManager appLocaleManager, PlaylistImportManager playlistImportManager,
      InnerTubeMusicApi innerTube, AppUpdateManager appUpdateManager,
      SpotifyPreferences spotifyPreferences, Context context) {
    // The argument order mirrors the SettingsViewModel constructor parameter by parameter. Adding,
    // removing or moving a dependency there needs the same change here, in get, in create, and in
    // the constructor and field list above.
    return new SettingsViewModel(authRepository, authCallback, homeRepository, sessionPreferences, themeRepository, settingsPreferences, audioEngine, generateRepository, discoverRepository, backupRepository, playlistRepository, musicPlayer, downloadManager, fileExportHelper, scrobblerPreferences, discordPresencePreferences, equalizerPreferences, loudnessPrefs, ytAuthManager, ytMusicSyncManager, ytMusicPreferences, ytMusicLibraryManager, downloadedTrackDao, podcastProgressStore, appLocaleManager, playlistImportManager, innerTube, appUpdateManager, spotifyPreferences, context);
  }
}
