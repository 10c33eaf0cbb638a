package com.garvinor.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.garvinor.app.data.artwork.ArtworkRepository;
import com.garvinor.app.data.artwork.ITunesArtworkProvider;
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider;
import com.garvinor.app.data.autoeq.AutoEqCatalog;
import com.garvinor.app.data.autoeq.AutoEqController;
import com.garvinor.app.data.autoeq.AutoEqTargets;
import com.garvinor.app.data.backup.BackupRepository;
import com.garvinor.app.data.canvas.CanvasRepository;
import com.garvinor.app.data.canvas.SpotifyCanvas;
import com.garvinor.app.data.discover.DiscoverRepository;
import com.garvinor.app.data.download.AudioTagWriter;
import com.garvinor.app.data.download.DownloadCancelReceiver;
import com.garvinor.app.data.download.DownloadCancelReceiver_MembersInjector;
import com.garvinor.app.data.download.ModuleFlacTranscoder;
import com.garvinor.app.data.download.TrackDownloadManager;
import com.garvinor.app.data.feed.FeedRepository;
import com.garvinor.app.data.generate.GenerateRepository;
import com.garvinor.app.data.generate.GenerationStatus;
import com.garvinor.app.data.generate.GenresRepository;
import com.garvinor.app.data.generate.TasteProfileProvider;
import com.garvinor.app.data.genre.GenreResolver;
import com.garvinor.app.data.local.EqualizerPreferences;
import com.garvinor.app.data.local.ScrobblerPreferences;
import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.local.ThemePreferences;
import com.garvinor.app.data.local.db.AppDatabase;
import com.garvinor.app.data.local.db.ArtworkCacheDao;
import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.local.db.RecommendationExclusionDao;
import com.garvinor.app.data.local.db.RelatedGraphDao;
import com.garvinor.app.data.local.db.SavedPlaylistDao;
import com.garvinor.app.data.local.db.SongPlayStatsDao;
import com.garvinor.app.data.localmusic.LocalMusicLibrary;
import com.garvinor.app.data.lossless.LosslessMusicApi;
import com.garvinor.app.data.lossless.NativeSecrets;
import com.garvinor.app.data.lyrics.AppleMusicLyricsApi;
import com.garvinor.app.data.lyrics.BetterLyricsApi;
import com.garvinor.app.data.lyrics.BiniLyricsApi;
import com.garvinor.app.data.lyrics.GeniusLyricsApi;
import com.garvinor.app.data.lyrics.KugouLyricsApi;
import com.garvinor.app.data.lyrics.LastWaveLyricsApi;
import com.garvinor.app.data.lyrics.LrcRedLyricsApi;
import com.garvinor.app.data.lyrics.LrclibLyricsApi;
import com.garvinor.app.data.lyrics.LyricsPlusLyricsApi;
import com.garvinor.app.data.lyrics.LyricsRepository;
import com.garvinor.app.data.lyrics.MegalobizLyricsApi;
import com.garvinor.app.data.lyrics.MusixmatchLyricsApi;
import com.garvinor.app.data.lyrics.SimpMusicLyricsApi;
import com.garvinor.app.data.lyrics.SpotifyLyricsApi;
import com.garvinor.app.data.lyrics.UnisonLyricsApi;
import com.garvinor.app.data.lyrics.YouTubeLyricsApi;
import com.garvinor.app.data.music.InnerTubeMusicApi;
import com.garvinor.app.data.music.InnerTubeXStreamExtractor;
import com.garvinor.app.data.music.YouTubeStreamExtractor;
import com.garvinor.app.data.network.LastFmApiService;
import com.garvinor.app.data.network.LastFmRateGuard;
import com.garvinor.app.data.network.NetworkMonitor;
import com.garvinor.app.data.newreleases.NewReleasesRepository;
import com.garvinor.app.data.playlist.AppleMusicPlaylistImporter;
import com.garvinor.app.data.playlist.CsvPlaylistImporter;
import com.garvinor.app.data.playlist.LikedSongsManager;
import com.garvinor.app.data.playlist.PlaylistExportEvents;
import com.garvinor.app.data.playlist.PlaylistImportManager;
import com.garvinor.app.data.playlist.PlaylistPublicMirror;
import com.garvinor.app.data.playlist.PlaylistRepository;
import com.garvinor.app.data.playlist.SpotifyPlaylistImporter;
import com.garvinor.app.data.playlist.TrackLikeController;
import com.garvinor.app.data.plugin.ModuleCrypto;
import com.garvinor.app.data.plugin.ModuleDrmFactory;
import com.garvinor.app.data.plugin.ModuleManager;
import com.garvinor.app.data.plugin.ModuleOfflineLicense;
import com.garvinor.app.data.plugin.ModulePlaybackResolver;
import com.garvinor.app.data.plugin.SegmentedDashBridge;
import com.garvinor.app.data.podcast.PodcastProgressDao;
import com.garvinor.app.data.podcast.PodcastProgressStore;
import com.garvinor.app.data.podcast.PodcastRepository;
import com.garvinor.app.data.repository.AlbumRepository;
import com.garvinor.app.data.repository.ArtistRepository;
import com.garvinor.app.data.repository.AuthRepository;
import com.garvinor.app.data.repository.HomeRepository;
import com.garvinor.app.data.repository.LastFmAuthCallbackCoordinator;
import com.garvinor.app.data.repository.LiveTelemetryRepository;
import com.garvinor.app.data.repository.LocalStatsRepository;
import com.garvinor.app.data.repository.NowPlayingPaletteExtractor;
import com.garvinor.app.data.repository.RelatedGraphRepository;
import com.garvinor.app.data.repository.ScrobbleRepository;
import com.garvinor.app.data.repository.SongPlayStatsRepository;
import com.garvinor.app.data.repository.ThemeRepository;
import com.garvinor.app.data.repository.ViewingProfileState;
import com.garvinor.app.data.search.SearchHistoryRepository;
import com.garvinor.app.data.search.SearchRepository;
import com.garvinor.app.data.spotify.SpotifyAuthRepository;
import com.garvinor.app.data.spotify.SpotifyPreferences;
import com.garvinor.app.data.update.AppUpdateManager;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;
import com.garvinor.app.data.ytmusic.YtMusicHistorySyncManager;
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager;
import com.garvinor.app.data.ytmusic.YtMusicPreferences;
import com.garvinor.app.data.ytmusic.YtMusicSyncManager;
import com.garvinor.app.di.AppModule_ProvideApplicationScopeFactory;
import com.garvinor.app.di.DataStoreModule_ProvidePreferencesDataStoreFactory;
import com.garvinor.app.di.DatabaseModule_ProvideAppDatabaseFactory;
import com.garvinor.app.di.DatabaseModule_ProvideArtworkCacheDaoFactory;
import com.garvinor.app.di.DatabaseModule_ProvideDownloadedTrackDaoFactory;
import com.garvinor.app.di.DatabaseModule_ProvidePodcastProgressDaoFactory;
import com.garvinor.app.di.DatabaseModule_ProvideRecommendationExclusionDaoFactory;
import com.garvinor.app.di.DatabaseModule_ProvideRelatedGraphDaoFactory;
import com.garvinor.app.di.DatabaseModule_ProvideSavedPlaylistDaoFactory;
import com.garvinor.app.di.DatabaseModule_ProvideSongPlayStatsDaoFactory;
import com.garvinor.app.di.NetworkModule_ProvideLastFmApiServiceFactory;
import com.garvinor.app.di.NetworkModule_ProvideOkHttpClientFactory;
import com.garvinor.app.di.NetworkModule_ProvideRetrofitFactory;
import com.garvinor.app.playback.AndroidAutoMediaLibrary;
import com.garvinor.app.playback.AudioEffectsEngine;
import com.garvinor.app.playback.ExclusiveUsbOutput;
import com.garvinor.app.playback.InternalDirectOutput;
import com.garvinor.app.playback.LinkPlaybackResolver;
import com.garvinor.app.playback.LoudnessPrefs;
import com.garvinor.app.playback.MusicPlaybackService;
import com.garvinor.app.service.MediaScrobbleListenerService;
import com.garvinor.app.service.MediaScrobbleListenerService_MembersInjector;
import com.garvinor.app.playback.MusicPlaybackService_MembersInjector;
import com.garvinor.app.playback.MusicPlayer;
import com.garvinor.app.playback.NativeAudioEngine;
import com.garvinor.app.playback.UsbDacMonitor;
import com.garvinor.app.presence.DiscordPresenceManager;
import com.garvinor.app.presence.DiscordPresencePreferences;
import com.garvinor.app.ui.album.AlbumViewModel;
import com.garvinor.app.ui.album.AlbumViewModel_HiltModules;
import com.garvinor.app.ui.album.AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.album.AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.artist.ArtistDetailGenreBridge;
import com.garvinor.app.ui.artist.ArtistDetailGenreBridge_HiltModules;
import com.garvinor.app.ui.artist.ArtistDetailGenreBridge_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.artist.ArtistDetailGenreBridge_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.artist.ArtistViewModel;
import com.garvinor.app.ui.artist.ArtistViewModel_HiltModules;
import com.garvinor.app.ui.artist.ArtistViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.artist.ArtistViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.auth.AuthViewModel;
import com.garvinor.app.ui.auth.AuthViewModel_HiltModules;
import com.garvinor.app.ui.auth.AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.auth.AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.common.ArtistAlbumMenuViewModel;
import com.garvinor.app.ui.common.ArtistAlbumMenuViewModel_HiltModules;
import com.garvinor.app.ui.common.ArtistAlbumMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.common.ArtistAlbumMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.common.ArtworkViewModel;
import com.garvinor.app.ui.common.ArtworkViewModel_HiltModules;
import com.garvinor.app.ui.common.ArtworkViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.common.ArtworkViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.common.DownloadMenuViewModel;
import com.garvinor.app.ui.common.DownloadMenuViewModel_HiltModules;
import com.garvinor.app.ui.common.DownloadMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.common.DownloadMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.common.ExploreGenreMenuViewModel;
import com.garvinor.app.ui.common.ExploreGenreMenuViewModel_HiltModules;
import com.garvinor.app.ui.common.ExploreGenreMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.common.ExploreGenreMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.common.GenreRowViewModel;
import com.garvinor.app.ui.common.GenreRowViewModel_HiltModules;
import com.garvinor.app.ui.common.GenreRowViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.common.GenreRowViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.common.RecommendationExclusionMenuViewModel;
import com.garvinor.app.ui.common.RecommendationExclusionMenuViewModel_HiltModules;
import com.garvinor.app.ui.common.RecommendationExclusionMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.common.RecommendationExclusionMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.common.StartMixMenuViewModel;
import com.garvinor.app.ui.common.StartMixMenuViewModel_HiltModules;
import com.garvinor.app.ui.common.StartMixMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.common.StartMixMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.common.TrackDetailsViewModel;
import com.garvinor.app.ui.common.TrackDetailsViewModel_HiltModules;
import com.garvinor.app.ui.common.TrackDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.common.TrackDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.discover.DiscoverViewModel;
import com.garvinor.app.ui.discover.DiscoverViewModel_HiltModules;
import com.garvinor.app.ui.discover.DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.discover.DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.feed.ArtistAlbumNavBridgeFeed;
import com.garvinor.app.ui.feed.ArtistAlbumNavBridgeFeed_HiltModules;
import com.garvinor.app.ui.feed.ArtistAlbumNavBridgeFeed_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.feed.ArtistAlbumNavBridgeFeed_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.feed.FeedPlaylistDetailViewModel;
import com.garvinor.app.ui.feed.FeedPlaylistDetailViewModel_HiltModules;
import com.garvinor.app.ui.feed.FeedPlaylistDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.feed.FeedPlaylistDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.feed.FeedViewModel;
import com.garvinor.app.ui.feed.FeedViewModel_HiltModules;
import com.garvinor.app.ui.feed.FeedViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.feed.FeedViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.generate.GenerateViewModel;
import com.garvinor.app.ui.generate.GenerateViewModel_HiltModules;
import com.garvinor.app.ui.generate.GenerateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.generate.GenerateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.generate.MixLauncher;
import com.garvinor.app.ui.genres.GenreExplorer;
import com.garvinor.app.ui.genres.GenresViewModel;
import com.garvinor.app.ui.genres.GenresViewModel_HiltModules;
import com.garvinor.app.ui.genres.GenresViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.genres.GenresViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.home.ArtistAlbumNavBridgeHome;
import com.garvinor.app.ui.home.ArtistAlbumNavBridgeHome_HiltModules;
import com.garvinor.app.ui.home.ArtistAlbumNavBridgeHome_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.home.ArtistAlbumNavBridgeHome_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.home.FriendProfileViewModel;
import com.garvinor.app.ui.home.FriendProfileViewModel_HiltModules;
import com.garvinor.app.ui.home.FriendProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.home.FriendProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.home.HomeViewModel;
import com.garvinor.app.ui.home.HomeViewModel_HiltModules;
import com.garvinor.app.ui.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.navigation.AppRouteNavBridge;
import com.garvinor.app.ui.navigation.AppRouteNavBridge_HiltModules;
import com.garvinor.app.ui.navigation.AppRouteNavBridge_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.navigation.AppRouteNavBridge_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.navigation.AppRouteNavigator;
import com.garvinor.app.ui.navigation.ArtistAlbumNavBridge;
import com.garvinor.app.ui.navigation.ArtistAlbumNavBridge_HiltModules;
import com.garvinor.app.ui.navigation.ArtistAlbumNavBridge_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.navigation.ArtistAlbumNavBridge_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator;
import com.garvinor.app.ui.navigation.GenreExplorerNavBridge;
import com.garvinor.app.ui.navigation.GenreExplorerNavBridge_HiltModules;
import com.garvinor.app.ui.navigation.GenreExplorerNavBridge_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.navigation.GenreExplorerNavBridge_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.navigation.LaunchGateViewModel;
import com.garvinor.app.ui.navigation.LaunchGateViewModel_HiltModules;
import com.garvinor.app.ui.navigation.LaunchGateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.navigation.LaunchGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.navigation.MixLauncherNavBridge;
import com.garvinor.app.ui.navigation.MixLauncherNavBridge_HiltModules;
import com.garvinor.app.ui.navigation.MixLauncherNavBridge_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.navigation.MixLauncherNavBridge_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.newreleases.NewReleasesViewModel;
import com.garvinor.app.ui.newreleases.NewReleasesViewModel_HiltModules;
import com.garvinor.app.ui.newreleases.NewReleasesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.newreleases.NewReleasesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.player.PlayerViewModel;
import com.garvinor.app.ui.player.PlayerViewModel_HiltModules;
import com.garvinor.app.ui.player.PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.player.PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.playlist.LocalSongsViewModel;
import com.garvinor.app.ui.playlist.LocalSongsViewModel_HiltModules;
import com.garvinor.app.ui.playlist.LocalSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.playlist.LocalSongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.playlist.PlaylistViewModel;
import com.garvinor.app.ui.playlist.PlaylistViewModel_HiltModules;
import com.garvinor.app.ui.playlist.PlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.playlist.PlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.podcast.PodcastShowViewModel;
import com.garvinor.app.ui.podcast.PodcastShowViewModel_HiltModules;
import com.garvinor.app.ui.podcast.PodcastShowViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.podcast.PodcastShowViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.podcast.PodcastsViewModel;
import com.garvinor.app.ui.podcast.PodcastsViewModel_HiltModules;
import com.garvinor.app.ui.podcast.PodcastsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.podcast.PodcastsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.search.SearchViewModel;
import com.garvinor.app.ui.search.SearchViewModel_HiltModules;
import com.garvinor.app.ui.search.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.search.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.DownloadsViewModel;
import com.garvinor.app.ui.settings.DownloadsViewModel_HiltModules;
import com.garvinor.app.ui.settings.DownloadsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.DownloadsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.ExcludedSongsViewModel;
import com.garvinor.app.ui.settings.ExcludedSongsViewModel_HiltModules;
import com.garvinor.app.ui.settings.ExcludedSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.ExcludedSongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.ExternalPlaylistImportViewModel;
import com.garvinor.app.ui.settings.ExternalPlaylistImportViewModel_HiltModules;
import com.garvinor.app.ui.settings.ExternalPlaylistImportViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.ExternalPlaylistImportViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.HomeSectionsViewModel;
import com.garvinor.app.ui.settings.HomeSectionsViewModel_HiltModules;
import com.garvinor.app.ui.settings.HomeSectionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.HomeSectionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.ModulesViewModel;
import com.garvinor.app.ui.settings.ModulesViewModel_HiltModules;
import com.garvinor.app.ui.settings.ModulesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.ModulesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.SettingsViewModel;
import com.garvinor.app.ui.settings.SettingsViewModel_HiltModules;
import com.garvinor.app.ui.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.SpotifyLoginViewModel;
import com.garvinor.app.ui.settings.SpotifyLoginViewModel_HiltModules;
import com.garvinor.app.ui.settings.SpotifyLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.SpotifyLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.YouTubeLoginViewModel;
import com.garvinor.app.ui.settings.YouTubeLoginViewModel_HiltModules;
import com.garvinor.app.ui.settings.YouTubeLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.YouTubeLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.YouTubePlaylistImportViewModel;
import com.garvinor.app.ui.settings.YouTubePlaylistImportViewModel_HiltModules;
import com.garvinor.app.ui.settings.YouTubePlaylistImportViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.YouTubePlaylistImportViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.settings.autoeq.AutoEqViewModel;
import com.garvinor.app.ui.settings.autoeq.AutoEqViewModel_HiltModules;
import com.garvinor.app.ui.settings.autoeq.AutoEqViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.settings.autoeq.AutoEqViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.shell.MainShellViewModel;
import com.garvinor.app.ui.shell.MainShellViewModel_HiltModules;
import com.garvinor.app.ui.shell.MainShellViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.shell.MainShellViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.ui.theme.ThemeViewModel;
import com.garvinor.app.ui.theme.ThemeViewModel_HiltModules;
import com.garvinor.app.ui.theme.ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garvinor.app.ui.theme.ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garvinor.app.util.AppLocaleManager;
import com.garvinor.app.util.FileExportHelper;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerLastWaveApplication_HiltComponents_SingletonC {
  private DaggerLastWaveApplication_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * A null module throws a NullPointerException right away, before build() is reached.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * build() throws an IllegalStateException if applicationContextModule was never set. Every
     * Context in the graph comes from this module.
     */
    public LastWaveApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  private static final class ViewWithFragmentCBuilder implements LastWaveApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null View is rejected here. build() also rejects a View that was never set.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public LastWaveApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  private static final class ViewCBuilder implements LastWaveApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public LastWaveApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  private static final class ViewModelCBuilder implements LastWaveApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public LastWaveApplication_HiltComponents.ViewModelC build() {
      // Both the handle and the lifecycle must be set before build(). A missing one throws an
      // IllegalStateException naming its class.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  private static final class ActivityCBuilder implements LastWaveApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public LastWaveApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  private static final class FragmentCBuilder implements LastWaveApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public LastWaveApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  private static final class ServiceCBuilder implements LastWaveApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public LastWaveApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  private static final class ActivityRetainedCBuilder implements LastWaveApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public LastWaveApplication_HiltComponents.ActivityRetainedC build() {
      // The holder is mandatory, and build() fails if it was not set.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  private static final class ViewWithFragmentCImpl extends LastWaveApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The View argument is required by the builder but is not stored here.
     */
    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  private static final class ViewCImpl extends LastWaveApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    /**
     * As in ViewWithFragmentCImpl, the View is accepted but not kept.
     */
    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * This component is created per ViewModel. Its SavedStateHandle and lifecycle are required by
   * the builder but no binding here reads them.
   */
  private static final class ViewModelCImpl extends LastWaveApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    Provider<AlbumViewModel> albumViewModelProvider;

    Provider<AppRouteNavBridge> appRouteNavBridgeProvider;

    Provider<ArtistAlbumMenuViewModel> artistAlbumMenuViewModelProvider;

    Provider<ArtistAlbumNavBridgeFeed> artistAlbumNavBridgeFeedProvider;

    Provider<ArtistAlbumNavBridgeHome> artistAlbumNavBridgeHomeProvider;

    Provider<ArtistAlbumNavBridge> artistAlbumNavBridgeProvider;

    Provider<ArtistDetailGenreBridge> artistDetailGenreBridgeProvider;

    Provider<ArtistViewModel> artistViewModelProvider;

    Provider<ArtworkViewModel> artworkViewModelProvider;

    Provider<AuthViewModel> authViewModelProvider;

    Provider<AutoEqViewModel> autoEqViewModelProvider;

    Provider<DiscoverViewModel> discoverViewModelProvider;

    Provider<DownloadMenuViewModel> downloadMenuViewModelProvider;

    Provider<DownloadsViewModel> downloadsViewModelProvider;

    Provider<ExcludedSongsViewModel> excludedSongsViewModelProvider;

    Provider<ExploreGenreMenuViewModel> exploreGenreMenuViewModelProvider;

    Provider<ExternalPlaylistImportViewModel> externalPlaylistImportViewModelProvider;

    Provider<FeedPlaylistDetailViewModel> feedPlaylistDetailViewModelProvider;

    Provider<FeedViewModel> feedViewModelProvider;

    Provider<FriendProfileViewModel> friendProfileViewModelProvider;

    Provider<GenerateViewModel> generateViewModelProvider;

    Provider<GenreExplorerNavBridge> genreExplorerNavBridgeProvider;

    Provider<GenreRowViewModel> genreRowViewModelProvider;

    Provider<GenresViewModel> genresViewModelProvider;

    Provider<HomeSectionsViewModel> homeSectionsViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<LaunchGateViewModel> launchGateViewModelProvider;

    Provider<LocalSongsViewModel> localSongsViewModelProvider;

    Provider<MainShellViewModel> mainShellViewModelProvider;

    Provider<MixLauncherNavBridge> mixLauncherNavBridgeProvider;

    Provider<ModulesViewModel> modulesViewModelProvider;

    Provider<NewReleasesViewModel> newReleasesViewModelProvider;

    Provider<PlayerViewModel> playerViewModelProvider;

    Provider<PlaylistViewModel> playlistViewModelProvider;

    Provider<PodcastShowViewModel> podcastShowViewModelProvider;

    Provider<PodcastsViewModel> podcastsViewModelProvider;

    Provider<RecommendationExclusionMenuViewModel> recommendationExclusionMenuViewModelProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<SpotifyLoginViewModel> spotifyLoginViewModelProvider;

    Provider<StartMixMenuViewModel> startMixMenuViewModelProvider;

    Provider<ThemeViewModel> themeViewModelProvider;

    Provider<TrackDetailsViewModel> trackDetailsViewModelProvider;

    Provider<YouTubeLoginViewModel> youTubeLoginViewModelProvider;

    Provider<YouTubePlaylistImportViewModel> youTubePlaylistImportViewModelProvider;

    /**
     * initialize fills the providers for ids 0 to 24 and initialize2 fills ids 25 to 44. Both must
     * finish before getHiltViewModelMap is read, because the map stores these provider fields.
     */
    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    ImmutableMap hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder() {
      ImmutableMap.Builder<String, Provider<ViewModel>> provider = ImmutableMap.builderWithExpectedSize(45);
      provider.put(AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) albumViewModelProvider));
      provider.put(AppRouteNavBridge_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) appRouteNavBridgeProvider));
      provider.put(ArtistAlbumMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistAlbumMenuViewModelProvider));
      provider.put(ArtistAlbumNavBridgeFeed_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistAlbumNavBridgeFeedProvider));
      provider.put(ArtistAlbumNavBridgeHome_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistAlbumNavBridgeHomeProvider));
      provider.put(ArtistAlbumNavBridge_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistAlbumNavBridgeProvider));
      provider.put(ArtistDetailGenreBridge_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistDetailGenreBridgeProvider));
      provider.put(ArtistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistViewModelProvider));
      provider.put(ArtworkViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artworkViewModelProvider));
      provider.put(AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) authViewModelProvider));
      provider.put(AutoEqViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) autoEqViewModelProvider));
      provider.put(DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) discoverViewModelProvider));
      provider.put(DownloadMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) downloadMenuViewModelProvider));
      provider.put(DownloadsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) downloadsViewModelProvider));
      provider.put(ExcludedSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) excludedSongsViewModelProvider));
      provider.put(ExploreGenreMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) exploreGenreMenuViewModelProvider));
      provider.put(ExternalPlaylistImportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) externalPlaylistImportViewModelProvider));
      provider.put(FeedPlaylistDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) feedPlaylistDetailViewModelProvider));
      provider.put(FeedViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) feedViewModelProvider));
      provider.put(FriendProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) friendProfileViewModelProvider));
      provider.put(GenerateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) generateViewModelProvider));
      provider.put(GenreExplorerNavBridge_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) genreExplorerNavBridgeProvider));
      provider.put(GenreRowViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) genreRowViewModelProvider));
      provider.put(GenresViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) genresViewModelProvider));
      provider.put(HomeSectionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeSectionsViewModelProvider));
      provider.put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider));
      provider.put(LaunchGateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) launchGateViewModelProvider));
      provider.put(LocalSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) localSongsViewModelProvider));
      provider.put(MainShellViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainShellViewModelProvider));
      provider.put(MixLauncherNavBridge_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mixLauncherNavBridgeProvider));
      provider.put(ModulesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) modulesViewModelProvider));
      provider.put(NewReleasesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newReleasesViewModelProvider));
      provider.put(PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) playerViewModelProvider));
      provider.put(PlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) playlistViewModelProvider));
      provider.put(PodcastShowViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) podcastShowViewModelProvider));
      provider.put(PodcastsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) podcastsViewModelProvider));
      provider.put(RecommendationExclusionMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) recommendationExclusionMenuViewModelProvider));
      provider.put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchViewModelProvider));
      provider.put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider));
      provider.put(SpotifyLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) spotifyLoginViewModelProvider));
      provider.put(StartMixMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) startMixMenuViewModelProvider));
      provider.put(ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) themeViewModelProvider));
      provider.put(TrackDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) trackDetailsViewModelProvider));
      provider.put(YouTubeLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) youTubeLoginViewModelProvider));
      provider.put(YouTubePlaylistImportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) youTubePlaylistImportViewModelProvider));
      return provider.build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // These providers are deliberately not wrapped in DoubleCheck. Each get() constructs a new
      // ViewModel, and caching is left to the ViewModelStore. The ids must match the cases in
      // SwitchingProvider.get.
      this.albumViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.appRouteNavBridgeProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.artistAlbumMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.artistAlbumNavBridgeFeedProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.artistAlbumNavBridgeHomeProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.artistAlbumNavBridgeProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.artistDetailGenreBridgeProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.artistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.artworkViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.authViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.autoEqViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.discoverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.downloadMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.downloadsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.excludedSongsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.exploreGenreMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.externalPlaylistImportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.feedPlaylistDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.feedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.friendProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.generateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.genreExplorerNavBridgeProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.genreRowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.genresViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.homeSectionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.launchGateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.localSongsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.mainShellViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.mixLauncherNavBridgeProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.modulesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.newReleasesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.playerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.playlistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.podcastShowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.podcastsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.recommendationExclusionMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.spotifyLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.startMixMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.themeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.trackDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.youTubeLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.youTubePlaylistImportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // LazyClassKeyMap lets callers look up by Class while the underlying map is keyed by class
      // name.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // The map is empty because no ViewModel here uses assisted injection.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * This provider maps ViewModel ids 0 to 44 to constructors. It reads its dependencies from
     * singletonCImpl, so every ViewModel shares the application singletons.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // An id outside 0 to 44 reaches the default branch and throws.
        switch (id) {
          case 0: // com.garvinor.app.ui.album.AlbumViewModel 
          return (T) new AlbumViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.albumRepositoryProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.musicPlayerProvider.get(), singletonCImpl.settingsPreferencesProvider.get());

          case 1: // com.garvinor.app.ui.navigation.AppRouteNavBridge 
          return (T) new AppRouteNavBridge(singletonCImpl.appRouteNavigatorProvider.get());

          case 2: // com.garvinor.app.ui.common.ArtistAlbumMenuViewModel 
          return (T) new ArtistAlbumMenuViewModel(singletonCImpl.artistAlbumNavigatorProvider.get());

          case 3: // com.garvinor.app.ui.feed.ArtistAlbumNavBridgeFeed 
          return (T) new ArtistAlbumNavBridgeFeed(singletonCImpl.artistAlbumNavigatorProvider.get());

          case 4: // com.garvinor.app.ui.home.ArtistAlbumNavBridgeHome 
          return (T) new ArtistAlbumNavBridgeHome(singletonCImpl.artistAlbumNavigatorProvider.get());

          case 5: // com.garvinor.app.ui.navigation.ArtistAlbumNavBridge 
          return (T) new ArtistAlbumNavBridge(singletonCImpl.artistAlbumNavigatorProvider.get());

          case 6: // com.garvinor.app.ui.artist.ArtistDetailGenreBridge 
          return (T) new ArtistDetailGenreBridge(singletonCImpl.genreExplorerProvider.get());

          case 7: // com.garvinor.app.ui.artist.ArtistViewModel 
          return (T) new ArtistViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.artistRepositoryProvider.get(), singletonCImpl.musicPlayerProvider.get(), singletonCImpl.mixLauncherProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.canvasRepositoryProvider.get());

          case 8: // com.garvinor.app.ui.common.ArtworkViewModel 
          return (T) new ArtworkViewModel(singletonCImpl.artworkRepositoryProvider.get());

          case 9: // com.garvinor.app.ui.auth.AuthViewModel 
          return (T) new AuthViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.lastFmAuthCallbackCoordinatorProvider.get(), singletonCImpl.backupRepositoryProvider.get(), singletonCImpl.sessionPreferencesProvider.get());

          case 10: // com.garvinor.app.ui.settings.autoeq.AutoEqViewModel 
          return (T) new AutoEqViewModel(singletonCImpl.autoEqControllerProvider.get(), singletonCImpl.autoEqCatalogProvider.get());

          case 11: // com.garvinor.app.ui.discover.DiscoverViewModel 
          return (T) new DiscoverViewModel(singletonCImpl.discoverRepositoryProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.artworkRepositoryProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get());

          case 12: // com.garvinor.app.ui.common.DownloadMenuViewModel 
          return (T) new DownloadMenuViewModel(singletonCImpl.trackDownloadManagerProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.appRouteNavigatorProvider.get());

          case 13: // com.garvinor.app.ui.settings.DownloadsViewModel 
          return (T) new DownloadsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDownloadedTrackDaoProvider.get(), singletonCImpl.trackDownloadManagerProvider.get(), singletonCImpl.musicPlayerProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.networkMonitorProvider.get());

          case 14: // com.garvinor.app.ui.settings.ExcludedSongsViewModel 
          return (T) new ExcludedSongsViewModel(singletonCImpl.generateRepositoryProvider.get());

          case 15: // com.garvinor.app.ui.common.ExploreGenreMenuViewModel 
          return (T) new ExploreGenreMenuViewModel(singletonCImpl.genreExplorerProvider.get());

          case 16: // com.garvinor.app.ui.settings.ExternalPlaylistImportViewModel 
          return (T) new ExternalPlaylistImportViewModel(singletonCImpl.playlistImportManagerProvider.get(), singletonCImpl.spotifyPlaylistImporterProvider.get(), singletonCImpl.appleMusicPlaylistImporterProvider.get(), singletonCImpl.spotifyPreferencesProvider.get());

          case 17: // com.garvinor.app.ui.feed.FeedPlaylistDetailViewModel 
          return (T) new FeedPlaylistDetailViewModel(singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.musicPlayerProvider.get(), singletonCImpl.playlistImportManagerProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.feedRepositoryProvider.get());

          case 18: // com.garvinor.app.ui.feed.FeedViewModel 
          return (T) new FeedViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.feedRepositoryProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.musicPlayerProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.relatedGraphRepositoryProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get(), singletonCImpl.homeRepositoryProvider.get(), singletonCImpl.discoverRepositoryProvider.get());

          case 19: // com.garvinor.app.ui.home.FriendProfileViewModel 
          return (T) new FriendProfileViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.homeRepositoryProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.musicPlayerProvider.get(), singletonCImpl.mixLauncherProvider.get());

          case 20: // com.garvinor.app.ui.generate.GenerateViewModel 
          return (T) new GenerateViewModel(singletonCImpl.generateRepositoryProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.artworkRepositoryProvider.get(), singletonCImpl.generationStatusProvider.get(), singletonCImpl.mixLauncherProvider.get());

          case 21: // com.garvinor.app.ui.navigation.GenreExplorerNavBridge 
          return (T) new GenreExplorerNavBridge(singletonCImpl.genreExplorerProvider.get());

          case 22: // com.garvinor.app.ui.common.GenreRowViewModel 
          return (T) new GenreRowViewModel(singletonCImpl.genreResolverProvider.get());

          case 23: // com.garvinor.app.ui.genres.GenresViewModel 
          return (T) new GenresViewModel(singletonCImpl.genresRepositoryProvider.get(), singletonCImpl.generateRepositoryProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.genreExplorerProvider.get(), singletonCImpl.musicPlayerProvider.get());

          case 24: // com.garvinor.app.ui.settings.HomeSectionsViewModel 
          return (T) new HomeSectionsViewModel(singletonCImpl.settingsPreferencesProvider.get());

          case 25: // com.garvinor.app.ui.home.HomeViewModel 
          return (T) new HomeViewModel(singletonCImpl.homeRepositoryProvider.get(), singletonCImpl.localStatsRepositoryProvider.get(), singletonCImpl.tasteProfileProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.themeRepositoryProvider.get(), singletonCImpl.viewingProfileStateProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.scrobbleRepositoryProvider.get());

          case 26: // com.garvinor.app.ui.navigation.LaunchGateViewModel 
          return (T) new LaunchGateViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get());

          case 27: // com.garvinor.app.ui.playlist.LocalSongsViewModel 
          return (T) new LocalSongsViewModel(singletonCImpl.localMusicLibraryProvider.get());

          case 28: // com.garvinor.app.ui.shell.MainShellViewModel 
          return (T) new MainShellViewModel(singletonCImpl.appUpdateManagerProvider.get());

          case 29: // com.garvinor.app.ui.navigation.MixLauncherNavBridge 
          return (T) new MixLauncherNavBridge(singletonCImpl.mixLauncherProvider.get());

          case 30: // com.garvinor.app.ui.settings.ModulesViewModel 
          return (T) new ModulesViewModel(singletonCImpl.moduleManagerProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.nativeSecretsProvider.get());

          case 31: // com.garvinor.app.ui.newreleases.NewReleasesViewModel 
          return (T) new NewReleasesViewModel(singletonCImpl.newReleasesRepositoryProvider.get(), singletonCImpl.musicPlayerProvider.get());

          case 32: // com.garvinor.app.ui.player.PlayerViewModel 
          return (T) new PlayerViewModel(singletonCImpl.musicPlayerProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.lyricsRepositoryProvider.get(), singletonCImpl.canvasRepositoryProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.artistAlbumNavigatorProvider.get(), singletonCImpl.genreExplorerProvider.get(), singletonCImpl.mixLauncherProvider.get(), singletonCImpl.ytMusicLibraryManagerProvider.get(), singletonCImpl.trackLikeControllerProvider.get(), singletonCImpl.trackDownloadManagerProvider.get(), singletonCImpl.appRouteNavigatorProvider.get());

          case 33: // com.garvinor.app.ui.playlist.PlaylistViewModel 
          return (T) new PlaylistViewModel(singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.generateRepositoryProvider.get(), singletonCImpl.artworkRepositoryProvider.get(), singletonCImpl.authRepositoryProvider.get(), singletonCImpl.fileExportHelperProvider.get(), singletonCImpl.generationStatusProvider.get(), singletonCImpl.playlistExportEventsProvider.get(), singletonCImpl.ytMusicPreferencesProvider.get(), singletonCImpl.ytMusicSyncManagerProvider.get(), singletonCImpl.ytMusicLibraryManagerProvider.get(), singletonCImpl.trackDownloadManagerProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.appRouteNavigatorProvider.get(), singletonCImpl.localMusicLibraryProvider.get());

          case 34: // com.garvinor.app.ui.podcast.PodcastShowViewModel 
          return (T) new PodcastShowViewModel(singletonCImpl.podcastRepositoryProvider.get(), singletonCImpl.musicPlayerProvider.get());

          case 35: // com.garvinor.app.ui.podcast.PodcastsViewModel 
          return (T) new PodcastsViewModel(singletonCImpl.podcastRepositoryProvider.get(), singletonCImpl.musicPlayerProvider.get());

          case 36: // com.garvinor.app.ui.common.RecommendationExclusionMenuViewModel 
          return (T) new RecommendationExclusionMenuViewModel(singletonCImpl.discoverRepositoryProvider.get());

          case 37: // com.garvinor.app.ui.search.SearchViewModel 
          return (T) new SearchViewModel(singletonCImpl.searchRepositoryProvider.get(), singletonCImpl.searchHistoryRepositoryProvider.get(), singletonCImpl.musicPlayerProvider.get());

          case 38: // com.garvinor.app.ui.settings.SettingsViewModel 
          // NativeAudioEngine is passed lazily, so opening settings does not create the engine.
          // The application Context is passed last, in keeping with the constructor's parameter
          // order.
          return (T) new SettingsViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.lastFmAuthCallbackCoordinatorProvider.get(), singletonCImpl.homeRepositoryProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.themeRepositoryProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), DoubleCheck.lazy(singletonCImpl.nativeAudioEngineProvider), singletonCImpl.generateRepositoryProvider.get(), singletonCImpl.discoverRepositoryProvider.get(), singletonCImpl.backupRepositoryProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.musicPlayerProvider.get(), singletonCImpl.trackDownloadManagerProvider.get(), singletonCImpl.fileExportHelperProvider.get(), singletonCImpl.scrobblerPreferencesProvider.get(), singletonCImpl.discordPresencePreferencesProvider.get(), singletonCImpl.equalizerPreferencesProvider.get(), singletonCImpl.loudnessPrefsProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get(), singletonCImpl.ytMusicSyncManagerProvider.get(), singletonCImpl.ytMusicPreferencesProvider.get(), singletonCImpl.ytMusicLibraryManagerProvider.get(), singletonCImpl.provideDownloadedTrackDaoProvider.get(), singletonCImpl.podcastProgressStoreProvider.get(), singletonCImpl.appLocaleManagerProvider.get(), singletonCImpl.playlistImportManagerProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.appUpdateManagerProvider.get(), singletonCImpl.spotifyPreferencesProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 39: // com.garvinor.app.ui.settings.SpotifyLoginViewModel 
          return (T) new SpotifyLoginViewModel(singletonCImpl.spotifyPreferencesProvider.get());

          case 40: // com.garvinor.app.ui.common.StartMixMenuViewModel 
          return (T) new StartMixMenuViewModel(singletonCImpl.mixLauncherProvider.get());

          case 41: // com.garvinor.app.ui.theme.ThemeViewModel 
          return (T) new ThemeViewModel(singletonCImpl.themeRepositoryProvider.get());

          case 42: // com.garvinor.app.ui.common.TrackDetailsViewModel 
          return (T) new TrackDetailsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.musicPlayerProvider.get(), singletonCImpl.modulePlaybackResolverProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.provideDownloadedTrackDaoProvider.get(), singletonCImpl.trackDownloadManagerProvider.get(), singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.genreResolverProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 43: // com.garvinor.app.ui.settings.YouTubeLoginViewModel 
          return (T) new YouTubeLoginViewModel(singletonCImpl.ytMusicAuthManagerProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.ytMusicSyncManagerProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.ytMusicPreferencesProvider.get());

          case 44: // com.garvinor.app.ui.settings.YouTubePlaylistImportViewModel 
          return (T) new YouTubePlaylistImportViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.playlistImportManagerProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get(), singletonCImpl.ytMusicLibraryManagerProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The retained component outlives configuration changes. The SavedStateHandleHolder is accepted
   * but nothing here reads it.
   */
  private static final class ActivityRetainedCImpl extends LastWaveApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes this lifecycle a single instance per retained component, so every lookup
      // within one retained scope returns the same object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * This provider covers only id 0. Any other id throws an AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  private static final class ServiceCImpl extends LastWaveApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    /**
     * The Service argument is required by the builder but is not kept.
     */
    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectMusicPlaybackService(MusicPlaybackService musicPlaybackService) {
      injectMusicPlaybackService2(musicPlaybackService);
    }

    @Override
    public void injectMediaScrobbleListenerService(
        MediaScrobbleListenerService mediaScrobbleListenerService) {
      MediaScrobbleListenerService_MembersInjector.injectScrobbleRepository(mediaScrobbleListenerService, singletonCImpl.scrobbleRepositoryProvider.get());
      MediaScrobbleListenerService_MembersInjector.injectScrobblerPreferences(mediaScrobbleListenerService, singletonCImpl.scrobblerPreferencesProvider.get());
    }

    /**
     * Every field is fetched eagerly. Injecting the service builds MusicPlayer and the other
     * singletons if they do not exist yet.
     */
    private MusicPlaybackService injectMusicPlaybackService2(MusicPlaybackService instance) {
      MusicPlaybackService_MembersInjector.injectMusicPlayer(instance, singletonCImpl.musicPlayerProvider.get());
      MusicPlaybackService_MembersInjector.injectScrobbleRepository(instance, singletonCImpl.scrobbleRepositoryProvider.get());
      MusicPlaybackService_MembersInjector.injectScrobblerPreferences(instance, singletonCImpl.scrobblerPreferencesProvider.get());
      MusicPlaybackService_MembersInjector.injectThemeRepository(instance, singletonCImpl.themeRepositoryProvider.get());
      MusicPlaybackService_MembersInjector.injectArtworkRepository(instance, singletonCImpl.artworkRepositoryProvider.get());
      MusicPlaybackService_MembersInjector.injectAndroidAutoLibrary(instance, singletonCImpl.androidAutoMediaLibraryProvider.get());
      MusicPlaybackService_MembersInjector.injectTrackLikeController(instance, singletonCImpl.trackLikeControllerProvider.get());
      MusicPlaybackService_MembersInjector.injectLiveTelemetryRepository(instance, singletonCImpl.liveTelemetryRepositoryProvider.get());
      return instance;
    }
  }

  private static final class FragmentCImpl extends LastWaveApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Fragments reuse the activity's factory, so they see the same set of injectable ViewModels.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  private static final class ActivityCImpl extends LastWaveApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * This map must hold the same 45 class-name keys as the ViewModel provider map. It decides
     * which classes the Hilt factory will create through injection.
     */
    ImmutableMap keySetMapOfClassOfAndBooleanBuilder() {
      ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(45);
      builder.put(AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AlbumViewModel_HiltModules.KeyModule.provide());
      builder.put(AppRouteNavBridge_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppRouteNavBridge_HiltModules.KeyModule.provide());
      builder.put(ArtistAlbumMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistAlbumMenuViewModel_HiltModules.KeyModule.provide());
      builder.put(ArtistAlbumNavBridgeFeed_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistAlbumNavBridgeFeed_HiltModules.KeyModule.provide());
      builder.put(ArtistAlbumNavBridgeHome_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistAlbumNavBridgeHome_HiltModules.KeyModule.provide());
      builder.put(ArtistAlbumNavBridge_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistAlbumNavBridge_HiltModules.KeyModule.provide());
      builder.put(ArtistDetailGenreBridge_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistDetailGenreBridge_HiltModules.KeyModule.provide());
      builder.put(ArtistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistViewModel_HiltModules.KeyModule.provide());
      builder.put(ArtworkViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtworkViewModel_HiltModules.KeyModule.provide());
      builder.put(AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AuthViewModel_HiltModules.KeyModule.provide());
      builder.put(AutoEqViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AutoEqViewModel_HiltModules.KeyModule.provide());
      builder.put(DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DiscoverViewModel_HiltModules.KeyModule.provide());
      builder.put(DownloadMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DownloadMenuViewModel_HiltModules.KeyModule.provide());
      builder.put(DownloadsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DownloadsViewModel_HiltModules.KeyModule.provide());
      builder.put(ExcludedSongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExcludedSongsViewModel_HiltModules.KeyModule.provide());
      builder.put(ExploreGenreMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExploreGenreMenuViewModel_HiltModules.KeyModule.provide());
      builder.put(ExternalPlaylistImportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExternalPlaylistImportViewModel_HiltModules.KeyModule.provide());
      builder.put(FeedPlaylistDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FeedPlaylistDetailViewModel_HiltModules.KeyModule.provide());
      builder.put(FeedViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FeedViewModel_HiltModules.KeyModule.provide());
      builder.put(FriendProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FriendProfileViewModel_HiltModules.KeyModule.provide());
      builder.put(GenerateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GenerateViewModel_HiltModules.KeyModule.provide());
      builder.put(GenreExplorerNavBridge_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GenreExplorerNavBridge_HiltModules.KeyModule.provide());
      builder.put(GenreRowViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GenreRowViewModel_HiltModules.KeyModule.provide());
      builder.put(GenresViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GenresViewModel_HiltModules.KeyModule.provide());
      builder.put(HomeSectionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeSectionsViewModel_HiltModules.KeyModule.provide());
      builder.put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide());
      builder.put(LaunchGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LaunchGateViewModel_HiltModules.KeyModule.provide());
      builder.put(LocalSongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocalSongsViewModel_HiltModules.KeyModule.provide());
      builder.put(MainShellViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainShellViewModel_HiltModules.KeyModule.provide());
      builder.put(MixLauncherNavBridge_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MixLauncherNavBridge_HiltModules.KeyModule.provide());
      builder.put(ModulesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ModulesViewModel_HiltModules.KeyModule.provide());
      builder.put(NewReleasesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewReleasesViewModel_HiltModules.KeyModule.provide());
      builder.put(PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlayerViewModel_HiltModules.KeyModule.provide());
      builder.put(PlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlaylistViewModel_HiltModules.KeyModule.provide());
      builder.put(PodcastShowViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PodcastShowViewModel_HiltModules.KeyModule.provide());
      builder.put(PodcastsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PodcastsViewModel_HiltModules.KeyModule.provide());
      builder.put(RecommendationExclusionMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecommendationExclusionMenuViewModel_HiltModules.KeyModule.provide());
      builder.put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide());
      builder.put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide());
      builder.put(SpotifyLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SpotifyLoginViewModel_HiltModules.KeyModule.provide());
      builder.put(StartMixMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StartMixMenuViewModel_HiltModules.KeyModule.provide());
      builder.put(ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ThemeViewModel_HiltModules.KeyModule.provide());
      builder.put(TrackDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TrackDetailsViewModel_HiltModules.KeyModule.provide());
      builder.put(YouTubeLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, YouTubeLoginViewModel_HiltModules.KeyModule.provide());
      builder.put(YouTubePlaylistImportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, YouTubePlaylistImportViewModel_HiltModules.KeyModule.provide());
      return builder.build();
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * A new ViewModelCBuilder is created on each call, so each ViewModel gets its own ViewModelC.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * LinkPlaybackResolver, AppRouteNavigator and TrackDownloadManager are lazy, so creating
     * MainActivity does not build MusicPlayer through LinkPlaybackResolver. SettingsPreferences,
     * AppLocaleManager and the auth callback are fetched eagerly.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectLastFmAuthCallback(instance, singletonCImpl.lastFmAuthCallbackCoordinatorProvider.get());
      MainActivity_MembersInjector.injectLinkPlaybackResolver(instance, DoubleCheck.lazy(singletonCImpl.linkPlaybackResolverProvider));
      MainActivity_MembersInjector.injectAppRouteNavigator(instance, DoubleCheck.lazy(singletonCImpl.appRouteNavigatorProvider));
      MainActivity_MembersInjector.injectSettingsPreferences(instance, singletonCImpl.settingsPreferencesProvider.get());
      MainActivity_MembersInjector.injectAppLocaleManager(instance, singletonCImpl.appLocaleManagerProvider.get());
      MainActivity_MembersInjector.injectTrackDownloadManager(instance, DoubleCheck.lazy(singletonCImpl.trackDownloadManagerProvider));
      return instance;
    }
  }

  private static final class SingletonCImpl extends LastWaveApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    Provider<AlbumRepository> albumRepositoryProvider;

    Provider<AndroidAutoMediaLibrary> androidAutoMediaLibraryProvider;

    Provider<AppLocaleManager> appLocaleManagerProvider;

    Provider<AppRouteNavigator> appRouteNavigatorProvider;

    Provider<AppUpdateManager> appUpdateManagerProvider;

    Provider<AppleMusicLyricsApi> appleMusicLyricsApiProvider;

    Provider<AppleMusicPlaylistImporter> appleMusicPlaylistImporterProvider;

    Provider<ArtistAlbumNavigator> artistAlbumNavigatorProvider;

    Provider<ArtistRepository> artistRepositoryProvider;

    Provider<ArtworkRepository> artworkRepositoryProvider;

    Provider<AudioEffectsEngine> audioEffectsEngineProvider;

    Provider<AudioTagWriter> audioTagWriterProvider;

    Provider<AuthRepository> authRepositoryProvider;

    Provider<AutoEqCatalog> autoEqCatalogProvider;

    Provider<AutoEqController> autoEqControllerProvider;

    Provider<AutoEqTargets> autoEqTargetsProvider;

    Provider<BackupRepository> backupRepositoryProvider;

    Provider<BetterLyricsApi> betterLyricsApiProvider;

    Provider<BiniLyricsApi> biniLyricsApiProvider;

    Provider<CanvasRepository> canvasRepositoryProvider;

    Provider<CsvPlaylistImporter> csvPlaylistImporterProvider;

    Provider<DiscordPresenceManager> discordPresenceManagerProvider;

    Provider<DiscordPresencePreferences> discordPresencePreferencesProvider;

    Provider<DiscoverRepository> discoverRepositoryProvider;

    Provider<EqualizerPreferences> equalizerPreferencesProvider;

    Provider<ExclusiveUsbOutput> exclusiveUsbOutputProvider;

    Provider<FeedRepository> feedRepositoryProvider;

    Provider<FileExportHelper> fileExportHelperProvider;

    Provider<GenerateRepository> generateRepositoryProvider;

    Provider<GenerationStatus> generationStatusProvider;

    Provider<GeniusLyricsApi> geniusLyricsApiProvider;

    Provider<GenreExplorer> genreExplorerProvider;

    Provider<GenreResolver> genreResolverProvider;

    Provider<GenresRepository> genresRepositoryProvider;

    Provider<HomeRepository> homeRepositoryProvider;

    Provider<ITunesArtworkProvider> iTunesArtworkProvider;

    Provider<InnerTubeMusicApi> innerTubeMusicApiProvider;

    Provider<InnerTubeXStreamExtractor> innerTubeXStreamExtractorProvider;

    Provider<InternalDirectOutput> internalDirectOutputProvider;

    Provider<KugouLyricsApi> kugouLyricsApiProvider;

    Provider<LastFmAuthCallbackCoordinator> lastFmAuthCallbackCoordinatorProvider;

    Provider<LastFmRateGuard> lastFmRateGuardProvider;

    Provider<LastFmTrackInfoProvider> lastFmTrackInfoProvider;

    Provider<LastWaveLyricsApi> lastWaveLyricsApiProvider;

    Provider<LikedSongsManager> likedSongsManagerProvider;

    Provider<LinkPlaybackResolver> linkPlaybackResolverProvider;

    Provider<LiveTelemetryRepository> liveTelemetryRepositoryProvider;

    Provider<LocalMusicLibrary> localMusicLibraryProvider;

    Provider<LocalStatsRepository> localStatsRepositoryProvider;

    Provider<LosslessMusicApi> losslessMusicApiProvider;

    Provider<LoudnessPrefs> loudnessPrefsProvider;

    Provider<LrcRedLyricsApi> lrcRedLyricsApiProvider;

    Provider<LrclibLyricsApi> lrclibLyricsApiProvider;

    Provider<LyricsPlusLyricsApi> lyricsPlusLyricsApiProvider;

    Provider<LyricsRepository> lyricsRepositoryProvider;

    Provider<MegalobizLyricsApi> megalobizLyricsApiProvider;

    Provider<MixLauncher> mixLauncherProvider;

    Provider<ModuleCrypto> moduleCryptoProvider;

    Provider<ModuleDrmFactory> moduleDrmFactoryProvider;

    Provider<ModuleFlacTranscoder> moduleFlacTranscoderProvider;

    Provider<ModuleManager> moduleManagerProvider;

    Provider<ModuleOfflineLicense> moduleOfflineLicenseProvider;

    Provider<ModulePlaybackResolver> modulePlaybackResolverProvider;

    Provider<MusicPlayer> musicPlayerProvider;

    Provider<MusixmatchLyricsApi> musixmatchLyricsApiProvider;

    Provider<NativeAudioEngine> nativeAudioEngineProvider;

    Provider<NativeSecrets> nativeSecretsProvider;

    Provider<NetworkMonitor> networkMonitorProvider;

    Provider<NewReleasesRepository> newReleasesRepositoryProvider;

    Provider<NowPlayingPaletteExtractor> nowPlayingPaletteExtractorProvider;

    Provider<PlaylistExportEvents> playlistExportEventsProvider;

    Provider<PlaylistImportManager> playlistImportManagerProvider;

    Provider<PlaylistPublicMirror> playlistPublicMirrorProvider;

    Provider<PlaylistRepository> playlistRepositoryProvider;

    Provider<PodcastProgressStore> podcastProgressStoreProvider;

    Provider<PodcastRepository> podcastRepositoryProvider;

    Provider<AppDatabase> provideAppDatabaseProvider;

    Provider<CoroutineScope> provideApplicationScopeProvider;

    Provider<ArtworkCacheDao> provideArtworkCacheDaoProvider;

    Provider<DownloadedTrackDao> provideDownloadedTrackDaoProvider;

    Provider<LastFmApiService> provideLastFmApiServiceProvider;

    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<PodcastProgressDao> providePodcastProgressDaoProvider;

    Provider<DataStore<Preferences>> providePreferencesDataStoreProvider;

    Provider<RecommendationExclusionDao> provideRecommendationExclusionDaoProvider;

    Provider<RelatedGraphDao> provideRelatedGraphDaoProvider;

    Provider<Retrofit> provideRetrofitProvider;

    Provider<SavedPlaylistDao> provideSavedPlaylistDaoProvider;

    Provider<SongPlayStatsDao> provideSongPlayStatsDaoProvider;

    Provider<RelatedGraphRepository> relatedGraphRepositoryProvider;

    Provider<ScrobbleRepository> scrobbleRepositoryProvider;

    Provider<ScrobblerPreferences> scrobblerPreferencesProvider;

    Provider<SearchHistoryRepository> searchHistoryRepositoryProvider;

    Provider<SearchRepository> searchRepositoryProvider;

    Provider<SegmentedDashBridge> segmentedDashBridgeProvider;

    Provider<SessionPreferences> sessionPreferencesProvider;

    Provider<SettingsPreferences> settingsPreferencesProvider;

    Provider<SimpMusicLyricsApi> simpMusicLyricsApiProvider;

    Provider<SongPlayStatsRepository> songPlayStatsRepositoryProvider;

    Provider<SpotifyAuthRepository> spotifyAuthRepositoryProvider;

    Provider<SpotifyCanvas> spotifyCanvasProvider;

    Provider<SpotifyLyricsApi> spotifyLyricsApiProvider;

    Provider<SpotifyPlaylistImporter> spotifyPlaylistImporterProvider;

    Provider<SpotifyPreferences> spotifyPreferencesProvider;

    Provider<TasteProfileProvider> tasteProfileProvider;

    Provider<ThemePreferences> themePreferencesProvider;

    Provider<ThemeRepository> themeRepositoryProvider;

    Provider<TrackDownloadManager> trackDownloadManagerProvider;

    Provider<TrackLikeController> trackLikeControllerProvider;

    Provider<UnisonLyricsApi> unisonLyricsApiProvider;

    Provider<UsbDacMonitor> usbDacMonitorProvider;

    Provider<ViewingProfileState> viewingProfileStateProvider;

    Provider<YouTubeLyricsApi> youTubeLyricsApiProvider;

    Provider<YouTubeStreamExtractor> youTubeStreamExtractorProvider;

    Provider<YtMusicAuthManager> ytMusicAuthManagerProvider;

    Provider<YtMusicHistorySyncManager> ytMusicHistorySyncManagerProvider;

    Provider<YtMusicLibraryManager> ytMusicLibraryManagerProvider;

    Provider<YtMusicPreferences> ytMusicPreferencesProvider;

    Provider<YtMusicSyncManager> ytMusicSyncManagerProvider;

    /**
     * The five initialize methods only assign provider fields. Splitting them keeps each method
     * small, and they may run in any order, because no provider is called until construction has
     * finished.
     */
    SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;

      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
      initialize3(applicationContextModuleParam);
      initialize4(applicationContextModuleParam);
      initialize5(applicationContextModuleParam);

    }

    /**
     * Every binding here is wrapped in DoubleCheck.provider, so each type is built at most once
     * per component and then reused. That is what makes them application singletons. The order of
     * assignments inside these methods does not matter, because wrapping a provider builds
     * nothing. The ids are not in field order, so always look up the case by its id and not by
     * position.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // All preference classes share this single DataStore instance. androidx DataStore does not
      // allow two active instances for the same file, so it must stay wrapped in DoubleCheck.
      this.providePreferencesDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 2));
      this.themePreferencesProvider = DoubleCheck.provider(new SwitchingProvider<ThemePreferences>(singletonCImpl, 1));
      this.settingsPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SettingsPreferences>(singletonCImpl, 3));
      this.nowPlayingPaletteExtractorProvider = DoubleCheck.provider(new SwitchingProvider<NowPlayingPaletteExtractor>(singletonCImpl, 4));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 7));
      this.provideArtworkCacheDaoProvider = DoubleCheck.provider(new SwitchingProvider<ArtworkCacheDao>(singletonCImpl, 6));
      this.lastFmRateGuardProvider = DoubleCheck.provider(new SwitchingProvider<LastFmRateGuard>(singletonCImpl, 12));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 11));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 10));
      this.provideLastFmApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<LastFmApiService>(singletonCImpl, 9));
      this.provideApplicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 14));
      this.sessionPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SessionPreferences>(singletonCImpl, 13));
      this.lastFmTrackInfoProvider = DoubleCheck.provider(new SwitchingProvider<LastFmTrackInfoProvider>(singletonCImpl, 8));
      this.iTunesArtworkProvider = DoubleCheck.provider(new SwitchingProvider<ITunesArtworkProvider>(singletonCImpl, 15));
      this.youTubeStreamExtractorProvider = DoubleCheck.provider(new SwitchingProvider<YouTubeStreamExtractor>(singletonCImpl, 17));
      this.ytMusicPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<YtMusicPreferences>(singletonCImpl, 20));
      this.ytMusicAuthManagerProvider = DoubleCheck.provider(new SwitchingProvider<YtMusicAuthManager>(singletonCImpl, 19));
      this.innerTubeXStreamExtractorProvider = DoubleCheck.provider(new SwitchingProvider<InnerTubeXStreamExtractor>(singletonCImpl, 18));
      this.innerTubeMusicApiProvider = DoubleCheck.provider(new SwitchingProvider<InnerTubeMusicApi>(singletonCImpl, 16));
      this.artworkRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ArtworkRepository>(singletonCImpl, 5));
      this.homeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HomeRepository>(singletonCImpl, 21));
      this.themeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ThemeRepository>(singletonCImpl, 0));
      this.provideSavedPlaylistDaoProvider = DoubleCheck.provider(new SwitchingProvider<SavedPlaylistDao>(singletonCImpl, 24));
      this.fileExportHelperProvider = DoubleCheck.provider(new SwitchingProvider<FileExportHelper>(singletonCImpl, 25));
      this.playlistExportEventsProvider = DoubleCheck.provider(new SwitchingProvider<PlaylistExportEvents>(singletonCImpl, 26));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.playlistPublicMirrorProvider = DoubleCheck.provider(new SwitchingProvider<PlaylistPublicMirror>(singletonCImpl, 27));
      this.playlistRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PlaylistRepository>(singletonCImpl, 23));
      this.spotifyPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SpotifyPreferences>(singletonCImpl, 31));
      this.spotifyAuthRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SpotifyAuthRepository>(singletonCImpl, 32));
      this.spotifyCanvasProvider = DoubleCheck.provider(new SwitchingProvider<SpotifyCanvas>(singletonCImpl, 33));
      this.likedSongsManagerProvider = DoubleCheck.provider(new SwitchingProvider<LikedSongsManager>(singletonCImpl, 30));
      this.csvPlaylistImporterProvider = DoubleCheck.provider(new SwitchingProvider<CsvPlaylistImporter>(singletonCImpl, 34));
      this.spotifyPlaylistImporterProvider = DoubleCheck.provider(new SwitchingProvider<SpotifyPlaylistImporter>(singletonCImpl, 35));
      this.appleMusicPlaylistImporterProvider = DoubleCheck.provider(new SwitchingProvider<AppleMusicPlaylistImporter>(singletonCImpl, 36));
      this.playlistImportManagerProvider = DoubleCheck.provider(new SwitchingProvider<PlaylistImportManager>(singletonCImpl, 29));
      this.ytMusicLibraryManagerProvider = DoubleCheck.provider(new SwitchingProvider<YtMusicLibraryManager>(singletonCImpl, 28));
      this.ytMusicSyncManagerProvider = DoubleCheck.provider(new SwitchingProvider<YtMusicSyncManager>(singletonCImpl, 22));
      this.provideRelatedGraphDaoProvider = DoubleCheck.provider(new SwitchingProvider<RelatedGraphDao>(singletonCImpl, 40));
      this.relatedGraphRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RelatedGraphRepository>(singletonCImpl, 39));
      this.moduleCryptoProvider = DoubleCheck.provider(new SwitchingProvider<ModuleCrypto>(singletonCImpl, 43));
      this.moduleManagerProvider = DoubleCheck.provider(new SwitchingProvider<ModuleManager>(singletonCImpl, 42));
      this.nativeSecretsProvider = DoubleCheck.provider(new SwitchingProvider<NativeSecrets>(singletonCImpl, 44));
      this.losslessMusicApiProvider = DoubleCheck.provider(new SwitchingProvider<LosslessMusicApi>(singletonCImpl, 41));
      this.moduleDrmFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ModuleDrmFactory>(singletonCImpl, 45));
      this.moduleOfflineLicenseProvider = DoubleCheck.provider(new SwitchingProvider<ModuleOfflineLicense>(singletonCImpl, 46));
      this.segmentedDashBridgeProvider = DoubleCheck.provider(new SwitchingProvider<SegmentedDashBridge>(singletonCImpl, 47));
      this.equalizerPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<EqualizerPreferences>(singletonCImpl, 48));
      this.provideRecommendationExclusionDaoProvider = DoubleCheck.provider(new SwitchingProvider<RecommendationExclusionDao>(singletonCImpl, 51));
      this.tasteProfileProvider = DoubleCheck.provider(new SwitchingProvider<TasteProfileProvider>(singletonCImpl, 52));
      this.viewingProfileStateProvider = DoubleCheck.provider(new SwitchingProvider<ViewingProfileState>(singletonCImpl, 53));
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
      this.provideSongPlayStatsDaoProvider = DoubleCheck.provider(new SwitchingProvider<SongPlayStatsDao>(singletonCImpl, 54));
      this.provideDownloadedTrackDaoProvider = DoubleCheck.provider(new SwitchingProvider<DownloadedTrackDao>(singletonCImpl, 55));
      this.generateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GenerateRepository>(singletonCImpl, 50));
      this.discoverRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DiscoverRepository>(singletonCImpl, 49));
      this.nativeAudioEngineProvider = DoubleCheck.provider(new SwitchingProvider<NativeAudioEngine>(singletonCImpl, 56));
      this.loudnessPrefsProvider = DoubleCheck.provider(new SwitchingProvider<LoudnessPrefs>(singletonCImpl, 58));
      this.audioEffectsEngineProvider = DoubleCheck.provider(new SwitchingProvider<AudioEffectsEngine>(singletonCImpl, 57));
      this.usbDacMonitorProvider = DoubleCheck.provider(new SwitchingProvider<UsbDacMonitor>(singletonCImpl, 59));
      this.exclusiveUsbOutputProvider = DoubleCheck.provider(new SwitchingProvider<ExclusiveUsbOutput>(singletonCImpl, 60));
      this.songPlayStatsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SongPlayStatsRepository>(singletonCImpl, 61));
      this.internalDirectOutputProvider = DoubleCheck.provider(new SwitchingProvider<InternalDirectOutput>(singletonCImpl, 62));
      this.providePodcastProgressDaoProvider = DoubleCheck.provider(new SwitchingProvider<PodcastProgressDao>(singletonCImpl, 64));
      this.podcastProgressStoreProvider = DoubleCheck.provider(new SwitchingProvider<PodcastProgressStore>(singletonCImpl, 63));
      this.autoEqCatalogProvider = DoubleCheck.provider(new SwitchingProvider<AutoEqCatalog>(singletonCImpl, 66));
      this.autoEqTargetsProvider = DoubleCheck.provider(new SwitchingProvider<AutoEqTargets>(singletonCImpl, 67));
      this.autoEqControllerProvider = DoubleCheck.provider(new SwitchingProvider<AutoEqController>(singletonCImpl, 65));
      this.musicPlayerProvider = DoubleCheck.provider(new SwitchingProvider<MusicPlayer>(singletonCImpl, 38));
      this.ytMusicHistorySyncManagerProvider = DoubleCheck.provider(new SwitchingProvider<YtMusicHistorySyncManager>(singletonCImpl, 37));
      this.betterLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<BetterLyricsApi>(singletonCImpl, 70));
      this.kugouLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<KugouLyricsApi>(singletonCImpl, 71));
      this.lrclibLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<LrclibLyricsApi>(singletonCImpl, 72));
      this.appleMusicLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<AppleMusicLyricsApi>(singletonCImpl, 73));
      this.lastWaveLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<LastWaveLyricsApi>(singletonCImpl, 74));
      this.biniLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<BiniLyricsApi>(singletonCImpl, 75));
      this.lrcRedLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<LrcRedLyricsApi>(singletonCImpl, 76));
    }

    @SuppressWarnings("unchecked")
    private void initialize4(final ApplicationContextModule applicationContextModuleParam) {
      this.simpMusicLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<SimpMusicLyricsApi>(singletonCImpl, 77));
      this.musixmatchLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<MusixmatchLyricsApi>(singletonCImpl, 78));
      this.lyricsPlusLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<LyricsPlusLyricsApi>(singletonCImpl, 79));
      this.unisonLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<UnisonLyricsApi>(singletonCImpl, 80));
      this.youTubeLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<YouTubeLyricsApi>(singletonCImpl, 81));
      this.geniusLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<GeniusLyricsApi>(singletonCImpl, 82));
      this.megalobizLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<MegalobizLyricsApi>(singletonCImpl, 83));
      this.spotifyLyricsApiProvider = DoubleCheck.provider(new SwitchingProvider<SpotifyLyricsApi>(singletonCImpl, 84));
      this.lyricsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LyricsRepository>(singletonCImpl, 69));
      this.audioTagWriterProvider = DoubleCheck.provider(new SwitchingProvider<AudioTagWriter>(singletonCImpl, 85));
      this.modulePlaybackResolverProvider = DoubleCheck.provider(new SwitchingProvider<ModulePlaybackResolver>(singletonCImpl, 86));
      this.moduleFlacTranscoderProvider = DoubleCheck.provider(new SwitchingProvider<ModuleFlacTranscoder>(singletonCImpl, 87));
      this.trackDownloadManagerProvider = DoubleCheck.provider(new SwitchingProvider<TrackDownloadManager>(singletonCImpl, 68));
      this.discordPresencePreferencesProvider = DoubleCheck.provider(new SwitchingProvider<DiscordPresencePreferences>(singletonCImpl, 89));
      this.discordPresenceManagerProvider = DoubleCheck.provider(new SwitchingProvider<DiscordPresenceManager>(singletonCImpl, 88));
      this.appLocaleManagerProvider = DoubleCheck.provider(new SwitchingProvider<AppLocaleManager>(singletonCImpl, 90));
      this.lastFmAuthCallbackCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider<LastFmAuthCallbackCoordinator>(singletonCImpl, 91));
      this.linkPlaybackResolverProvider = DoubleCheck.provider(new SwitchingProvider<LinkPlaybackResolver>(singletonCImpl, 92));
      this.appRouteNavigatorProvider = DoubleCheck.provider(new SwitchingProvider<AppRouteNavigator>(singletonCImpl, 93));
      this.albumRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AlbumRepository>(singletonCImpl, 94));
      this.artistAlbumNavigatorProvider = DoubleCheck.provider(new SwitchingProvider<ArtistAlbumNavigator>(singletonCImpl, 95));
      this.genreExplorerProvider = DoubleCheck.provider(new SwitchingProvider<GenreExplorer>(singletonCImpl, 96));
      this.artistRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ArtistRepository>(singletonCImpl, 97));
      this.mixLauncherProvider = DoubleCheck.provider(new SwitchingProvider<MixLauncher>(singletonCImpl, 98));
      this.networkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkMonitor>(singletonCImpl, 100));
    }

    @SuppressWarnings("unchecked")
    private void initialize5(final ApplicationContextModule applicationContextModuleParam) {
      this.canvasRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CanvasRepository>(singletonCImpl, 99));
      this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 101));
      this.backupRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BackupRepository>(singletonCImpl, 102));
      this.podcastRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PodcastRepository>(singletonCImpl, 104));
      this.feedRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FeedRepository>(singletonCImpl, 103));
      this.generationStatusProvider = DoubleCheck.provider(new SwitchingProvider<GenerationStatus>(singletonCImpl, 105));
      this.genreResolverProvider = DoubleCheck.provider(new SwitchingProvider<GenreResolver>(singletonCImpl, 106));
      this.genresRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GenresRepository>(singletonCImpl, 107));
      this.localStatsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LocalStatsRepository>(singletonCImpl, 108));
      this.scrobbleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ScrobbleRepository>(singletonCImpl, 109));
      this.localMusicLibraryProvider = DoubleCheck.provider(new SwitchingProvider<LocalMusicLibrary>(singletonCImpl, 110));
      this.appUpdateManagerProvider = DoubleCheck.provider(new SwitchingProvider<AppUpdateManager>(singletonCImpl, 111));
      this.newReleasesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NewReleasesRepository>(singletonCImpl, 112));
      this.trackLikeControllerProvider = DoubleCheck.provider(new SwitchingProvider<TrackLikeController>(singletonCImpl, 113));
      this.searchRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SearchRepository>(singletonCImpl, 114));
      this.searchHistoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SearchHistoryRepository>(singletonCImpl, 115));
      this.scrobblerPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<ScrobblerPreferences>(singletonCImpl, 116));
      this.androidAutoMediaLibraryProvider = DoubleCheck.provider(new SwitchingProvider<AndroidAutoMediaLibrary>(singletonCImpl, 117));
      this.liveTelemetryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LiveTelemetryRepository>(singletonCImpl, 118));
    }

    /**
     * This is called for the LastWaveApplication instance. Only the application scope is fetched
     * eagerly here. Every other member is injected as DoubleCheck.lazy, so this call constructs
     * none of those services.
     */
    @Override
    public void injectLastWaveApplication(LastWaveApplication lastWaveApplication) {
      injectLastWaveApplication2(lastWaveApplication);
    }

    @Override
    public ThemeRepository themeRepository() {
      return themeRepositoryProvider.get();
    }

    @Override
    public void injectDownloadCancelReceiver(DownloadCancelReceiver downloadCancelReceiver) {
      injectDownloadCancelReceiver2(downloadCancelReceiver);
    }

    /**
     * An empty set means no module contributes a value, so the fragment getContext fix stays at
     * its default behaviour.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a fresh builder. Every ActivityRetainedC built from it gets its own
     * lifecycle instance.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * The lazies wrap the singleton providers. Calling get() on them later returns the same
     * instance as any other injection site. It never creates a second copy.
     */
    private LastWaveApplication injectLastWaveApplication2(LastWaveApplication instance) {
      LastWaveApplication_MembersInjector.injectThemeRepository(instance, DoubleCheck.lazy(themeRepositoryProvider));
      LastWaveApplication_MembersInjector.injectApplicationScope(instance, provideApplicationScopeProvider.get());
      LastWaveApplication_MembersInjector.injectOkHttpClient(instance, DoubleCheck.lazy(provideOkHttpClientProvider));
      LastWaveApplication_MembersInjector.injectStreamExtractor(instance, DoubleCheck.lazy(youTubeStreamExtractorProvider));
      LastWaveApplication_MembersInjector.injectInnerTubeMusicApi(instance, DoubleCheck.lazy(innerTubeMusicApiProvider));
      LastWaveApplication_MembersInjector.injectYtMusicSyncManager(instance, DoubleCheck.lazy(ytMusicSyncManagerProvider));
      LastWaveApplication_MembersInjector.injectYtMusicHistorySyncManager(instance, DoubleCheck.lazy(ytMusicHistorySyncManagerProvider));
      LastWaveApplication_MembersInjector.injectLikedSongsManager(instance, DoubleCheck.lazy(likedSongsManagerProvider));
      LastWaveApplication_MembersInjector.injectTrackDownloadManager(instance, DoubleCheck.lazy(trackDownloadManagerProvider));
      LastWaveApplication_MembersInjector.injectDiscordPresenceManager(instance, DoubleCheck.lazy(discordPresenceManagerProvider));
      LastWaveApplication_MembersInjector.injectAppLocaleManager(instance, DoubleCheck.lazy(appLocaleManagerProvider));
      return instance;
    }

    /**
     * The receiver gets the TrackDownloadManager singleton eagerly, so the first injection builds
     * that manager and its full dependency graph.
     */
    private DownloadCancelReceiver injectDownloadCancelReceiver2(DownloadCancelReceiver instance2) {
      DownloadCancelReceiver_MembersInjector.injectDownloadManager(instance2, trackDownloadManagerProvider.get());
      return instance2;
    }

    /**
     * This provider builds each application-wide binding from a numeric id. The id given in
     * initialize..initialize5 must match the case that constructs that type. If two fields share
     * an id, both fields return the same type's instance, and the unchecked casts fail only when
     * the value is used.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      private T get0() {
        // Every dependency is fetched through a field of singletonCImpl. That works because all
        // fields are assigned in the SingletonCImpl constructor before any get() can run. Nothing
        // is built while the component is being constructed.
        switch (id) {
          case 0: // com.garvinor.app.data.repository.ThemeRepository
          return (T) new ThemeRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.themePreferencesProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.nowPlayingPaletteExtractorProvider.get(), singletonCImpl.artworkRepositoryProvider.get(), singletonCImpl.homeRepositoryProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 1: // com.garvinor.app.data.local.ThemePreferences
          return (T) new ThemePreferences(singletonCImpl.providePreferencesDataStoreProvider.get());

          // The one DataStore<Preferences> is read by ThemePreferences, SettingsPreferences,
          // SessionPreferences, YtMusicPreferences, SpotifyPreferences, EqualizerPreferences,
          // DiscordPresencePreferences, ScrobblerPreferences and BackupRepository.
          case 2: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>
          return (T) DataStoreModule_ProvidePreferencesDataStoreFactory.providePreferencesDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.garvinor.app.data.local.SettingsPreferences
          return (T) new SettingsPreferences(singletonCImpl.providePreferencesDataStoreProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // com.garvinor.app.data.repository.NowPlayingPaletteExtractor
          return (T) new NowPlayingPaletteExtractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.garvinor.app.data.artwork.ArtworkRepository
          return (T) new ArtworkRepository(singletonCImpl.provideArtworkCacheDaoProvider.get(), singletonCImpl.lastFmTrackInfoProvider.get(), singletonCImpl.iTunesArtworkProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          // Every DAO comes from the single AppDatabase (id 7), so all DAOs share one database
          // instance.
          case 6: // com.garvinor.app.data.local.db.ArtworkCacheDao
          return (T) DatabaseModule_ProvideArtworkCacheDaoFactory.provideArtworkCacheDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 7: // com.garvinor.app.data.local.db.AppDatabase
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.garvinor.app.data.artwork.LastFmTrackInfoProvider
          return (T) new LastFmTrackInfoProvider(singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get());

          case 9: // com.garvinor.app.data.network.LastFmApiService
          return (T) NetworkModule_ProvideLastFmApiServiceFactory.provideLastFmApiService(singletonCImpl.provideRetrofitProvider.get());

          // Retrofit is built on the shared OkHttpClient, and LastFmApiService (id 9) is built on
          // this Retrofit. All three are single instances.
          case 10: // retrofit2.Retrofit
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get());

          // OkHttpClient takes the LastFmRateGuard (id 12). ScrobbleRepository (id 109) receives
          // that same guard instance, so both share its state.
          case 11: // okhttp3.OkHttpClient
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.lastFmRateGuardProvider.get());

          case 12: // com.garvinor.app.data.network.LastFmRateGuard
          return (T) new LastFmRateGuard();

          case 13: // com.garvinor.app.data.local.SessionPreferences
          return (T) new SessionPreferences(singletonCImpl.providePreferencesDataStoreProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          // The application CoroutineScope is a singleton. Every class that takes it shares one
          // scope with the same lifetime.
          case 14: // kotlinx.coroutines.CoroutineScope
          return (T) AppModule_ProvideApplicationScopeFactory.provideApplicationScope();

          case 15: // com.garvinor.app.data.artwork.ITunesArtworkProvider
          return (T) new ITunesArtworkProvider(singletonCImpl.provideOkHttpClientProvider.get());

          case 16: // com.garvinor.app.data.music.InnerTubeMusicApi
          return (T) new InnerTubeMusicApi(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.youTubeStreamExtractorProvider.get(), singletonCImpl.innerTubeXStreamExtractorProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get(), singletonCImpl.settingsPreferencesProvider.get());

          case 17: // com.garvinor.app.data.music.YouTubeStreamExtractor
          return (T) new YouTubeStreamExtractor(singletonCImpl.provideOkHttpClientProvider.get());

          case 18: // com.garvinor.app.data.music.InnerTubeXStreamExtractor
          return (T) new InnerTubeXStreamExtractor(singletonCImpl.ytMusicAuthManagerProvider.get());

          case 19: // com.garvinor.app.data.ytmusic.YtMusicAuthManager
          return (T) new YtMusicAuthManager(singletonCImpl.ytMusicPreferencesProvider.get());

          case 20: // com.garvinor.app.data.ytmusic.YtMusicPreferences
          return (T) new YtMusicPreferences(singletonCImpl.providePreferencesDataStoreProvider.get());

          case 21: // com.garvinor.app.data.repository.HomeRepository
          return (T) new HomeRepository(singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get());

          case 22: // com.garvinor.app.data.ytmusic.YtMusicSyncManager
          return (T) new YtMusicSyncManager(singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get(), singletonCImpl.ytMusicPreferencesProvider.get(), singletonCImpl.ytMusicLibraryManagerProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 23: // com.garvinor.app.data.playlist.PlaylistRepository
          return (T) new PlaylistRepository(singletonCImpl.provideSavedPlaylistDaoProvider.get(), singletonCImpl.fileExportHelperProvider.get(), singletonCImpl.playlistExportEventsProvider.get(), singletonCImpl.playlistPublicMirrorProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get());

          case 24: // com.garvinor.app.data.local.db.SavedPlaylistDao
          return (T) DatabaseModule_ProvideSavedPlaylistDaoFactory.provideSavedPlaylistDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 25: // com.garvinor.app.util.FileExportHelper
          return (T) new FileExportHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // com.garvinor.app.data.playlist.PlaylistExportEvents
          return (T) new PlaylistExportEvents();

          case 27: // com.garvinor.app.data.playlist.PlaylistPublicMirror
          return (T) new PlaylistPublicMirror(singletonCImpl.provideSavedPlaylistDaoProvider.get(), singletonCImpl.fileExportHelperProvider.get());

          case 28: // com.garvinor.app.data.ytmusic.YtMusicLibraryManager
          return (T) new YtMusicLibraryManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.ytMusicAuthManagerProvider.get(), singletonCImpl.ytMusicPreferencesProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.playlistImportManagerProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 29: // com.garvinor.app.data.playlist.PlaylistImportManager
          return (T) new PlaylistImportManager(singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.likedSongsManagerProvider.get(), singletonCImpl.csvPlaylistImporterProvider.get(), singletonCImpl.spotifyPlaylistImporterProvider.get(), singletonCImpl.appleMusicPlaylistImporterProvider.get());

          case 30: // com.garvinor.app.data.playlist.LikedSongsManager
          return (T) new LikedSongsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.provideApplicationScopeProvider.get(), singletonCImpl.spotifyPreferencesProvider.get(), singletonCImpl.spotifyAuthRepositoryProvider.get(), singletonCImpl.spotifyCanvasProvider.get());

          case 31: // com.garvinor.app.data.spotify.SpotifyPreferences
          return (T) new SpotifyPreferences(singletonCImpl.providePreferencesDataStoreProvider.get());

          case 32: // com.garvinor.app.data.spotify.SpotifyAuthRepository
          return (T) new SpotifyAuthRepository(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.spotifyPreferencesProvider.get());

          case 33: // com.garvinor.app.data.canvas.SpotifyCanvas
          return (T) new SpotifyCanvas(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.spotifyAuthRepositoryProvider.get(), singletonCImpl.spotifyPreferencesProvider.get());

          case 34: // com.garvinor.app.data.playlist.CsvPlaylistImporter
          return (T) new CsvPlaylistImporter(singletonCImpl.innerTubeMusicApiProvider.get());

          case 35: // com.garvinor.app.data.playlist.SpotifyPlaylistImporter
          return (T) new SpotifyPlaylistImporter(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.spotifyAuthRepositoryProvider.get());

          case 36: // com.garvinor.app.data.playlist.AppleMusicPlaylistImporter
          return (T) new AppleMusicPlaylistImporter(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get());

          case 37: // com.garvinor.app.data.ytmusic.YtMusicHistorySyncManager
          return (T) new YtMusicHistorySyncManager(singletonCImpl.musicPlayerProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get(), singletonCImpl.ytMusicPreferencesProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          // MusicPlayer takes NativeAudioEngine, DownloadedTrackDao and SongPlayStatsRepository as
          // DoubleCheck.lazy. Those three are not built when the player is built, only on their
          // first get(), and each lazy then returns the cached singleton. Every other argument is
          // built right away, so getting MusicPlayer pulls in most of the playback and module
          // graph.
          case 38: // com.garvinor.app.playback.MusicPlayer
          return (T) new MusicPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.relatedGraphRepositoryProvider.get(), singletonCImpl.losslessMusicApiProvider.get(), singletonCImpl.moduleDrmFactoryProvider.get(), singletonCImpl.moduleManagerProvider.get(), singletonCImpl.moduleOfflineLicenseProvider.get(), singletonCImpl.segmentedDashBridgeProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.equalizerPreferencesProvider.get(), singletonCImpl.discoverRepositoryProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), DoubleCheck.lazy(singletonCImpl.nativeAudioEngineProvider), singletonCImpl.audioEffectsEngineProvider.get(), singletonCImpl.provideApplicationScopeProvider.get(), DoubleCheck.lazy(singletonCImpl.provideDownloadedTrackDaoProvider), singletonCImpl.usbDacMonitorProvider.get(), singletonCImpl.exclusiveUsbOutputProvider.get(), DoubleCheck.lazy(singletonCImpl.songPlayStatsRepositoryProvider), singletonCImpl.internalDirectOutputProvider.get(), singletonCImpl.podcastProgressStoreProvider.get(), singletonCImpl.autoEqControllerProvider.get());

          case 39: // com.garvinor.app.data.repository.RelatedGraphRepository
          return (T) new RelatedGraphRepository(singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.provideRelatedGraphDaoProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 40: // com.garvinor.app.data.local.db.RelatedGraphDao
          return (T) DatabaseModule_ProvideRelatedGraphDaoFactory.provideRelatedGraphDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 41: // com.garvinor.app.data.lossless.LosslessMusicApi
          return (T) new LosslessMusicApi(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.moduleManagerProvider.get(), singletonCImpl.nativeSecretsProvider.get(), singletonCImpl.settingsPreferencesProvider.get());

          case 42: // com.garvinor.app.data.plugin.ModuleManager
          return (T) new ModuleManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.moduleCryptoProvider.get());

          case 43: // com.garvinor.app.data.plugin.ModuleCrypto
          return (T) new ModuleCrypto();

          case 44: // com.garvinor.app.data.lossless.NativeSecrets
          return (T) new NativeSecrets(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 45: // com.garvinor.app.data.plugin.ModuleDrmFactory
          return (T) new ModuleDrmFactory(singletonCImpl.provideOkHttpClientProvider.get());

          case 46: // com.garvinor.app.data.plugin.ModuleOfflineLicense
          return (T) new ModuleOfflineLicense(singletonCImpl.moduleDrmFactoryProvider.get());

          case 47: // com.garvinor.app.data.plugin.SegmentedDashBridge
          return (T) new SegmentedDashBridge(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 48: // com.garvinor.app.data.local.EqualizerPreferences
          return (T) new EqualizerPreferences(singletonCImpl.providePreferencesDataStoreProvider.get());

          case 49: // com.garvinor.app.data.discover.DiscoverRepository
          return (T) new DiscoverRepository(singletonCImpl.generateRepositoryProvider.get(), singletonCImpl.tasteProfileProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get());

          case 50: // com.garvinor.app.data.generate.GenerateRepository
          return (T) new GenerateRepository(singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.provideRecommendationExclusionDaoProvider.get(), singletonCImpl.tasteProfileProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.viewingProfileStateProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.relatedGraphRepositoryProvider.get(), singletonCImpl.provideSongPlayStatsDaoProvider.get(), singletonCImpl.provideDownloadedTrackDaoProvider.get());

          case 51: // com.garvinor.app.data.local.db.RecommendationExclusionDao
          return (T) DatabaseModule_ProvideRecommendationExclusionDaoFactory.provideRecommendationExclusionDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 52: // com.garvinor.app.data.generate.TasteProfileProvider
          return (T) new TasteProfileProvider(singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get());

          case 53: // com.garvinor.app.data.repository.ViewingProfileState
          return (T) new ViewingProfileState();

          case 54: // com.garvinor.app.data.local.db.SongPlayStatsDao
          return (T) DatabaseModule_ProvideSongPlayStatsDaoFactory.provideSongPlayStatsDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 55: // com.garvinor.app.data.local.db.DownloadedTrackDao
          return (T) DatabaseModule_ProvideDownloadedTrackDaoFactory.provideDownloadedTrackDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 56: // com.garvinor.app.playback.NativeAudioEngine
          return (T) new NativeAudioEngine(singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.equalizerPreferencesProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 57: // com.garvinor.app.playback.AudioEffectsEngine
          return (T) new AudioEffectsEngine(singletonCImpl.equalizerPreferencesProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.provideApplicationScopeProvider.get(), singletonCImpl.loudnessPrefsProvider.get());

          case 58: // com.garvinor.app.playback.LoudnessPrefs
          return (T) new LoudnessPrefs(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApplicationScopeProvider.get());

          case 59: // com.garvinor.app.playback.UsbDacMonitor
          return (T) new UsbDacMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApplicationScopeProvider.get());

          case 60: // com.garvinor.app.playback.ExclusiveUsbOutput
          return (T) new ExclusiveUsbOutput(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 61: // com.garvinor.app.data.repository.SongPlayStatsRepository
          return (T) new SongPlayStatsRepository(singletonCImpl.provideSongPlayStatsDaoProvider.get());

          case 62: // com.garvinor.app.playback.InternalDirectOutput
          return (T) new InternalDirectOutput(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 63: // com.garvinor.app.data.podcast.PodcastProgressStore
          return (T) new PodcastProgressStore(singletonCImpl.providePodcastProgressDaoProvider.get());

          case 64: // com.garvinor.app.data.podcast.PodcastProgressDao
          return (T) DatabaseModule_ProvidePodcastProgressDaoFactory.providePodcastProgressDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 65: // com.garvinor.app.data.autoeq.AutoEqController
          return (T) new AutoEqController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.autoEqCatalogProvider.get(), singletonCImpl.autoEqTargetsProvider.get());

          case 66: // com.garvinor.app.data.autoeq.AutoEqCatalog
          return (T) new AutoEqCatalog(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideOkHttpClientProvider.get());

          case 67: // com.garvinor.app.data.autoeq.AutoEqTargets
          return (T) new AutoEqTargets(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // TrackDownloadManager needs LyricsRepository (id 69) and the module classes. Its first
          // get() therefore builds every lyrics API singleton from ids 70 to 84.
          case 68: // com.garvinor.app.data.download.TrackDownloadManager
          return (T) new TrackDownloadManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.artworkRepositoryProvider.get(), singletonCImpl.lyricsRepositoryProvider.get(), singletonCImpl.audioTagWriterProvider.get(), singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideDownloadedTrackDaoProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.provideApplicationScopeProvider.get(), singletonCImpl.modulePlaybackResolverProvider.get(), singletonCImpl.segmentedDashBridgeProvider.get(), singletonCImpl.moduleOfflineLicenseProvider.get(), singletonCImpl.moduleManagerProvider.get(), singletonCImpl.moduleFlacTranscoderProvider.get(), singletonCImpl.losslessMusicApiProvider.get());

          // DownloadedTrackDao is passed lazily here, so creating LyricsRepository does not open
          // the database through that DAO until lyrics code first needs it.
          case 69: // com.garvinor.app.data.lyrics.LyricsRepository
          return (T) new LyricsRepository(singletonCImpl.betterLyricsApiProvider.get(), singletonCImpl.kugouLyricsApiProvider.get(), singletonCImpl.lrclibLyricsApiProvider.get(), singletonCImpl.appleMusicLyricsApiProvider.get(), singletonCImpl.lastWaveLyricsApiProvider.get(), singletonCImpl.biniLyricsApiProvider.get(), singletonCImpl.lrcRedLyricsApiProvider.get(), singletonCImpl.simpMusicLyricsApiProvider.get(), singletonCImpl.musixmatchLyricsApiProvider.get(), singletonCImpl.lyricsPlusLyricsApiProvider.get(), singletonCImpl.unisonLyricsApiProvider.get(), singletonCImpl.youTubeLyricsApiProvider.get(), singletonCImpl.geniusLyricsApiProvider.get(), singletonCImpl.megalobizLyricsApiProvider.get(), singletonCImpl.spotifyLyricsApiProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), DoubleCheck.lazy(singletonCImpl.provideDownloadedTrackDaoProvider));

          case 70: // com.garvinor.app.data.lyrics.BetterLyricsApi
          return (T) new BetterLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 71: // com.garvinor.app.data.lyrics.KugouLyricsApi
          return (T) new KugouLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 72: // com.garvinor.app.data.lyrics.LrclibLyricsApi
          return (T) new LrclibLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 73: // com.garvinor.app.data.lyrics.AppleMusicLyricsApi
          return (T) new AppleMusicLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 74: // com.garvinor.app.data.lyrics.LastWaveLyricsApi
          return (T) new LastWaveLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 75: // com.garvinor.app.data.lyrics.BiniLyricsApi
          return (T) new BiniLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          // LrcRedLyricsApi receives the same BiniLyricsApi singleton (id 75) that
          // LyricsRepository also gets.
          case 76: // com.garvinor.app.data.lyrics.LrcRedLyricsApi
          return (T) new LrcRedLyricsApi(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.biniLyricsApiProvider.get());

          case 77: // com.garvinor.app.data.lyrics.SimpMusicLyricsApi
          return (T) new SimpMusicLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 78: // com.garvinor.app.data.lyrics.MusixmatchLyricsApi
          return (T) new MusixmatchLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 79: // com.garvinor.app.data.lyrics.LyricsPlusLyricsApi
          return (T) new LyricsPlusLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 80: // com.garvinor.app.data.lyrics.UnisonLyricsApi
          return (T) new UnisonLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 81: // com.garvinor.app.data.lyrics.YouTubeLyricsApi
          return (T) new YouTubeLyricsApi(singletonCImpl.innerTubeMusicApiProvider.get());

          case 82: // com.garvinor.app.data.lyrics.GeniusLyricsApi
          return (T) new GeniusLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 83: // com.garvinor.app.data.lyrics.MegalobizLyricsApi
          return (T) new MegalobizLyricsApi(singletonCImpl.provideOkHttpClientProvider.get());

          case 84: // com.garvinor.app.data.lyrics.SpotifyLyricsApi
          return (T) new SpotifyLyricsApi(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.spotifyAuthRepositoryProvider.get(), singletonCImpl.spotifyCanvasProvider.get());

          case 85: // com.garvinor.app.data.download.AudioTagWriter
          return (T) new AudioTagWriter(singletonCImpl.provideOkHttpClientProvider.get());

          case 86: // com.garvinor.app.data.plugin.ModulePlaybackResolver
          return (T) new ModulePlaybackResolver();

          case 87: // com.garvinor.app.data.download.ModuleFlacTranscoder
          return (T) new ModuleFlacTranscoder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.moduleDrmFactoryProvider.get(), singletonCImpl.segmentedDashBridgeProvider.get());

          case 88: // com.garvinor.app.presence.DiscordPresenceManager
          return (T) new DiscordPresenceManager(singletonCImpl.musicPlayerProvider.get(), singletonCImpl.discordPresencePreferencesProvider.get(), singletonCImpl.artworkRepositoryProvider.get(), singletonCImpl.provideApplicationScopeProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 89: // com.garvinor.app.presence.DiscordPresencePreferences
          return (T) new DiscordPresencePreferences(singletonCImpl.providePreferencesDataStoreProvider.get());

          case 90: // com.garvinor.app.util.AppLocaleManager
          return (T) new AppLocaleManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 91: // com.garvinor.app.data.repository.LastFmAuthCallbackCoordinator
          return (T) new LastFmAuthCallbackCoordinator();

          case 92: // com.garvinor.app.playback.LinkPlaybackResolver
          return (T) new LinkPlaybackResolver(singletonCImpl.musicPlayerProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 93: // com.garvinor.app.ui.navigation.AppRouteNavigator
          return (T) new AppRouteNavigator();

          case 94: // com.garvinor.app.data.repository.AlbumRepository
          return (T) new AlbumRepository(singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get());

          case 95: // com.garvinor.app.ui.navigation.ArtistAlbumNavigator
          return (T) new ArtistAlbumNavigator();

          case 96: // com.garvinor.app.ui.genres.GenreExplorer
          return (T) new GenreExplorer();

          case 97: // com.garvinor.app.data.repository.ArtistRepository
          return (T) new ArtistRepository(singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.relatedGraphRepositoryProvider.get(), singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get());

          case 98: // com.garvinor.app.ui.generate.MixLauncher
          return (T) new MixLauncher();

          case 99: // com.garvinor.app.data.canvas.CanvasRepository
          return (T) new CanvasRepository(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.spotifyCanvasProvider.get());

          // An id with no case in this block throws an AssertionError naming the id. It never
          // returns null.
          default: throw new AssertionError(id);
        }
      }

      @SuppressWarnings("unchecked")
      private T get1() {
        switch (id) {
          case 100: // com.garvinor.app.data.network.NetworkMonitor
          return (T) new NetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 101: // com.garvinor.app.data.repository.AuthRepository
          return (T) new AuthRepository(singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 102: // com.garvinor.app.data.backup.BackupRepository
          return (T) new BackupRepository(singletonCImpl.providePreferencesDataStoreProvider.get(), singletonCImpl.provideSavedPlaylistDaoProvider.get(), singletonCImpl.provideRecommendationExclusionDaoProvider.get(), singletonCImpl.playlistPublicMirrorProvider.get());

          case 103: // com.garvinor.app.data.feed.FeedRepository
          return (T) new FeedRepository(singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.relatedGraphRepositoryProvider.get(), singletonCImpl.homeRepositoryProvider.get(), singletonCImpl.tasteProfileProvider.get(), singletonCImpl.ytMusicAuthManagerProvider.get(), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.podcastRepositoryProvider.get(), singletonCImpl.settingsPreferencesProvider.get());

          case 104: // com.garvinor.app.data.podcast.PodcastRepository
          return (T) new PodcastRepository(singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.settingsPreferencesProvider.get(), singletonCImpl.podcastProgressStoreProvider.get());

          case 105: // com.garvinor.app.data.generate.GenerationStatus
          return (T) new GenerationStatus();

          case 106: // com.garvinor.app.data.genre.GenreResolver
          return (T) new GenreResolver(singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 107: // com.garvinor.app.data.generate.GenresRepository
          return (T) new GenresRepository(singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.generateRepositoryProvider.get(), singletonCImpl.tasteProfileProvider.get(), singletonCImpl.viewingProfileStateProvider.get());

          case 108: // com.garvinor.app.data.repository.LocalStatsRepository
          return (T) new LocalStatsRepository(singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.provideDownloadedTrackDaoProvider.get());

          case 109: // com.garvinor.app.data.repository.ScrobbleRepository
          return (T) new ScrobbleRepository(singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.lastFmRateGuardProvider.get());

          case 110: // com.garvinor.app.data.localmusic.LocalMusicLibrary
          return (T) new LocalMusicLibrary(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.playlistRepositoryProvider.get());

          case 111: // com.garvinor.app.data.update.AppUpdateManager
          return (T) new AppUpdateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideOkHttpClientProvider.get());

          case 112: // com.garvinor.app.data.newreleases.NewReleasesRepository
          return (T) new NewReleasesRepository(singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.feedRepositoryProvider.get());

          case 113: // com.garvinor.app.data.playlist.TrackLikeController
          return (T) new TrackLikeController(singletonCImpl.likedSongsManagerProvider.get(), singletonCImpl.ytMusicLibraryManagerProvider.get(), singletonCImpl.scrobbleRepositoryProvider.get());

          case 114: // com.garvinor.app.data.search.SearchRepository
          return (T) new SearchRepository(singletonCImpl.provideLastFmApiServiceProvider.get(), singletonCImpl.sessionPreferencesProvider.get(), singletonCImpl.innerTubeMusicApiProvider.get(), singletonCImpl.relatedGraphRepositoryProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 115: // com.garvinor.app.data.search.SearchHistoryRepository
          return (T) new SearchHistoryRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 116: // com.garvinor.app.data.local.ScrobblerPreferences
          return (T) new ScrobblerPreferences(singletonCImpl.providePreferencesDataStoreProvider.get());

          case 117: // com.garvinor.app.playback.AndroidAutoMediaLibrary
          return (T) new AndroidAutoMediaLibrary(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.playlistRepositoryProvider.get(), singletonCImpl.ytMusicLibraryManagerProvider.get(), singletonCImpl.provideDownloadedTrackDaoProvider.get(), singletonCImpl.searchRepositoryProvider.get());

          case 118: // com.garvinor.app.data.repository.LiveTelemetryRepository
          return (T) new LiveTelemetryRepository(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.settingsPreferencesProvider.get());

          // An id in the 100 block that has no case also throws an AssertionError.
          default: throw new AssertionError(id);
        }
      }

      @Override
      public T get() {
        // Ids are split into blocks of 100 across get0 and get1.
        switch (id / 100) {
          case 0: return get0();
          case 1: return get1();
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
