/*
 * Builds DownloadsViewModel instances for dependency injection from six providers: a Context, the
 * downloaded-track DAO, the track download manager, the music player, settings preferences and the
 * network monitor. create wraps the providers in a factory. get pulls one value from each provider
 * and passes them to newInstance, which calls the constructor with values already in hand. The
 * factory keeps no state beyond the provider references.
 */
package com.garvinor.app.ui.settings;

import android.content.Context;

import com.garvinor.app.data.download.TrackDownloadManager;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.network.NetworkMonitor;
import com.garvinor.app.playback.MusicPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadsViewModel_Factory implements Factory<DownloadsViewModel> {
  /**
   * Providers are stored unresolved, so nothing is fetched until get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DownloadedTrackDao> downloadedTrackDaoProvider;

  private final Provider<TrackDownloadManager> downloadManagerProvider;

  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  /**
   * Private so that instances come only through create, and no null checks are made on the
   * providers.
   */
  private DownloadsViewModel_Factory(Provider<Context> contextProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.contextProvider = contextProvider;
    this.downloadedTrackDaoProvider = downloadedTrackDaoProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.musicPlayerProvider = musicPlayerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public DownloadsViewModel get() {
    // Each call asks all six providers again and builds a new ViewModel, so whether dependencies
    // are shared between ViewModels depends on how those providers are scoped, not on this
    // factory.
    return newInstance(contextProvider.get(), downloadedTrackDaoProvider.get(), downloadManagerProvider.get(), musicPlayerProvider.get(), settingsPreferencesProvider.get(), networkMonitorProvider.get());
  }

  public static DownloadsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DownloadedTrackDao> downloadedTrackDaoProvider,
      Provider<TrackDownloadManager> downloadManagerProvider,
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new DownloadsViewModel_Factory(contextProvider, downloadedTrackDaoProvider, downloadManagerProvider, musicPlayerProvider, settingsPreferencesProvider, networkMonitorProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold every dependency.
   */
  public static DownloadsViewModel newInstance(Context context, DownloadedTrackDao downloadedTrackDao,
      TrackDownloadManager downloadManager, MusicPlayer musicPlayer,
      SettingsPreferences settingsPreferences, NetworkMonitor networkMonitor) {
    return new DownloadsViewModel(context, downloadedTrackDao, downloadManager, musicPlayer, settingsPreferences, networkMonitor);
  }
}
