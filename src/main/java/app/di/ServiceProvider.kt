/*
 * Builds every object of the app's dependency graph on demand behind one Provider<Any>, with kind
 * choosing between service bindings and view models and index choosing the constructor call. Each
 * branch fetches its constructor arguments from other provider fields of container, so one get()
 * can set off a chain of further get() calls down the graph. For example, index 0 can reach the
 * DataStore, the Room database and the OkHttp client before ThemeRepository exists. This class
 * keeps no state of its own and builds a new object on every get(), so whether an instance is
 * shared depends on how container holds each provider field.
 */
package app.di

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.room.Room
import app.api.LastFmApi
import app.api.RateGuard
import app.auth.ui.AuthViewModel
import backup.BackupRepository
import app.debug.DebugLog
import app.feed.DiscoverRepository
import app.feed2.ArtistRepository
import app.feed2.ArtworkLoader
import app.feed2.AuthCallbackHandler
import app.feed2.AuthRepository
import app.feed2.HomeRepository
import app.feed2.PlaybackStateHolder
import app.feed2.ScrobbleRepository
import app.feed2.ThemeRepository
import app.feed2.TrackRepository
import app.genres.GenreExplorer
import app.genres.GenreViewModel
import app.home.HomeViewModel
import app.home.ui.RecommendationsViewModel
import app.importer.ImportDependencies
import app.importer.MirrorStore
import app.importer.PlaylistEventChannel
import app.importer.PlaylistMirror
import app.importer.PlaylistRepository
import app.importer.PreferenceStore
import app.lastwave.dispatch.ThemeViewModel
import app.media.DownloadManager
import app.media.MediaUrlResolver
import app.nav.GenreNavigationViewModel
import app.nav.NavigationHolder
import app.nav.NavigationViewModel
import app.net.interceptor.RateLimitInterceptor
import app.net.retry.RetryInterceptor
import app.pager.PagerViewModel
import app.playback2.DownloadSyncManager
import app.playback2.EqualizerController
import app.playback2.LinkResolver
import app.playback2.PlaybackController
import app.player.ui.PlayerViewModel
import app.playlist.DownloadViewModel
import app.playlist.PlaylistViewModel
import app.playlist2.PlaylistStorage
import app.playlist3.InnerTubeClient
import app.playlist3.SessionStore
import app.playlist3.StreamCache
import app.prefs.EqualizerPreferences
import app.prefs.PlayerRepository
import app.prefs.ScrobblerPreferences
import app.prefs.SessionPreferences
import app.prefs.SettingsPreferences
import app.recommendation.GenresRepository
import app.recommendation.PlaylistUiState
import app.recommendation.ProgressHolder
import app.recommendation.TasteProfileRepository
import app.search2.SearchViewModel
import app.search3.SearchHistoryStore
import app.search3.SearchRepository
import com.garvinor.app.ui.generate.MixLauncher
import app.settings.ui.MixViewModel
import app.store.AppMigrations
import app.store.dataStore
import app.trackstats.TrackStatsViewModel
import app.trackstats.ArtworkViewModel
import app.trackstats.DiscoverViewModel
import app.ui.DownloadProgressViewModel
import app.ui.GenreBrowserViewModel
import app.ui.GenreListViewModel
import app.ui.MixLauncherViewModel
import app.ui.NavigationHostViewModel
import app.ui.QobuzViewModel
import app.ui.artist.ArtistViewModel
import app.ui.artist.GenreExplorerViewModel
import app.ui.settings.DebugLogViewModel
import app.ui.settings.DownloadsViewModel
import app.ui.settings.LibraryViewModel
import app.ui.settings.PlaylistImportViewModel
import app.ui.settings.ScrobblerViewModel
import app.ui.settings.SettingsViewModel
import app.ui.settings.YtMusicSyncViewModel
import com.garvinor.app.data.artwork.ArtworkApi
import com.garvinor.app.data.artwork.ArtworkDownloader
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.genre.GenreRepository
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.local.db.ArtworkCacheDao
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.local.db.RecommendationExclusionDao
import com.garvinor.app.data.local.db.SavedPlaylistDao
import com.garvinor.app.data.lyrics.KugouLyricsApi
import com.garvinor.app.data.lyrics.LrclibLyricsApi
import com.garvinor.app.data.lyrics.LyricsPlusLyricsApi
import com.garvinor.app.data.lyrics.LyricsRepository
import com.garvinor.app.data.qobuz.QobuzMusicApi
import com.garvinor.app.data.ytmusic.YtAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.data.ytmusic.YtMusicRepository
import com.garvinor.app.data.ytmusic.YtMusicSyncManager
import com.garvinor.app.playback.NativeAudioEngine
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Switching provider: kind 0 creates the singleton bindings of [AppComponent],
 * any other kind creates the view models, both selected by [index].
 */
class ServiceProvider(
    val container: AppComponent,
    val index: Int,
    val kind: Int,
) : Provider<Any> {

    /**
     * The suppression covers the casts to DataStore<Preferences>. Generic arguments are erased at
     * runtime, so only the raw DataStore type is checked there, and a wrong type argument would
     * fail later, at first use, rather than at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): Any = when (kind) {
        // Indices 0 to 21 follow a depth-first walk from ThemeRepository: 1 is its
        // PlayerRepository, 2 the DataStore that needs, 3 its SettingsPreferences, 4 its
        // ArtworkLoader, and so on. Renumbering a branch without changing the field that passes
        // the number hands callers the wrong type, which surfaces only as ClassCastException at
        // their cast.
        0 -> when (index) {
            // Six provider lookups plus the context. When nothing is cached yet, this is the
            // branch that first opens the path to the database, the HTTP client and the YouTube
            // auth chain, because ArtworkRepository and HomeRepository depend on them.
            0 -> {
                // The context comes straight from the application context module rather than from
                // a provider field, so it needs no cast and is never constructed by this class.
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                val playerRepo = container.playerRepositoryProvider.get() as PlayerRepository
                val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                val artworkLoader = container.artworkLoaderProvider.get() as ArtworkLoader
                val artworkRepo = container.artworkRepositoryProvider.get() as ArtworkRepository
                val feedRepo = container.homeRepositoryProvider.get() as HomeRepository
                val appScope = container.coroutineScopeProvider.get() as CoroutineScope
                ThemeRepository(ctx, playerRepo, settingsPreferences, artworkLoader, artworkRepo, feedRepo, appScope)
            }
            // PlayerRepository reads and writes through the same DataStore binding as the other
            // preference classes below.
            1 -> {
                val ds = container.dataStoreProvider.get() as DataStore<Preferences>
                PlayerRepository(ds)
            }
            // Returns the dataStore extension from app.store, read on the application context.
            // PlayerRepository, SettingsPreferences, SessionPreferences, YtMusicPreferences,
            // EqualizerPreferences, ScrobblerPreferences and BackupRepository all reach it through
            // dataStoreProvider. They therefore share one store only as far as that provider hands
            // out one instance.
            2 -> {
                val receiver = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                receiver.dataStore
            }
            3 -> {
                val ds = container.dataStoreProvider.get() as DataStore<Preferences>
                SettingsPreferences(ds)
            }
            // ArtworkLoader needs only the context; no network or database binding is touched when
            // it is built.
            4 -> {
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                ArtworkLoader(ctx)
            }
            // ArtworkRepository pulls InnerTubeClient, and that client needs StreamCache,
            // SessionStore and YtAuthManager. As a result, building artwork support also builds
            // the YouTube Music session and auth chain.
            5 -> {
                val dao = container.artworkCacheDaoProvider.get() as ArtworkCacheDao
                val artworkApi = container.artworkApiProvider.get() as ArtworkApi
                val downloader = container.artworkDownloaderProvider.get() as ArtworkDownloader
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val httpClient = container.okHttpClientProvider.get() as OkHttpClient
                ArtworkRepository(dao, artworkApi, downloader, innerTubeClient, httpClient)
            }
            // Dagger's checkNotNullFromProvides throws NullPointerException if the DAO getter
            // returns null, so a missing DAO fails here instead of deep inside ArtworkRepository.
            // The same guard wraps the DAO branches 24, 36 and 42.
            6 -> {
                val db = container.appDatabaseProvider.get() as AppDatabase
                Preconditions.checkNotNullFromProvides(db.artworkCacheDao())
            }
            // Opens lastwave.db under the app's database directory. Room's build() does not open
            // the file itself; the first DAO query does, so schema migration runs then, on
            // whatever thread issues that query.
            7 -> {
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                val builder = Room.databaseBuilder(ctx, AppDatabase::class.java, "lastwave.db").apply {
                    // If Room finds no migration path from the stored schema version to the
                    // current one, this makes it drop and recreate all tables instead of throwing.
                    // That wipes the rows behind every DAO used in this table: artwork cache,
                    // saved playlists, downloaded tracks and recommendation exclusions.
                    fallbackToDestructiveMigration()
                    // Room chains registered migrations by their start and end versions, not by
                    // the order they are passed, so the argument order does not set the order they
                    // run. A migration added to AppMigrations must also be listed here; otherwise
                    // the destructive fallback above handles that version step.
                    addMigrations(AppMigrations.migration1, AppMigrations.migration2, AppMigrations.migration3, AppMigrations.migration6, AppMigrations.migration4, AppMigrations.migration5)
                }
                builder.build()
            }
            // ArtworkApi is built on the Last.fm service interface and the session preferences, so
            // it goes through the same Retrofit and OkHttp client as every other Last.fm call.
            8 -> {
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                ArtworkApi(lastFmApi, sessionPreferences)
            }
            // Retrofit.create returns a runtime proxy for the LastFmApi interface. Each method
            // call on it is turned into an HTTP request through the Retrofit instance from index
            // 10.
            9 -> {
                val retrofit = container.retrofitProvider.get() as Retrofit
                retrofit.create(LastFmApi::class.java)
            }
            // The Retrofit instance is bound to the OkHttp client from index 11, so Last.fm calls
            // share that client's dispatcher limits, disk cache and interceptors.
            10 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                // No converter or call adapter factories beyond the built-in ones.
                val retrofit = Retrofit.Builder().apply {
                    client(client)
                    // Retrofit rejects a base URL whose path does not end in a slash. The relative
                    // paths declared in LastFmApi are resolved against this Last.fm host.
                    this.baseUrl("https://ws.audioscrobbler.com/")
                }.build()
                retrofit
            }
            // One client serves Last.fm through Retrofit and is also handed to the artwork,
            // InnerTube, stream cache, Qobuz, lyrics, media resolver, download, link, genre and
            // search code. The limits, cache and interceptors set here therefore apply to all of
            // them, despite the cache directory's name.
            11 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                val rateLimiter = container.rateGuardProvider.get() as RateGuard
                // The retry count is set after construction through apply, so the value
                // RetryInterceptor holds when the client is built is 1.
                val retryInterceptor = RetryInterceptor().apply {
                    retries = 1
                }
                // These caps govern only asynchronous enqueue() calls: at most 24 in flight
                // overall and 8 per host, with the rest waiting in the dispatcher queue.
                // Synchronous execute() calls are not held back by them.
                val dispatcher = Dispatcher().apply {
                    maxRequests = 24
                    maxRequestsPerHost = 8
                }
                // The cache lives under the app cache directory, which Android may clear when
                // storage runs low. 20L * 1024 * 1024 is 20,971,520 bytes (20 MiB); past that,
                // OkHttp evicts the least recently used entries. The L keeps the product a Long,
                // which Cache takes.
                val cacheDir = File(context.cacheDir, "lfm_http_cache")
                val cache = Cache(cacheDir, 20L * 1024 * 1024)
                val builder = OkHttpClient.Builder().apply {
                    dispatcher(dispatcher)
                    cache(cache)
                    // Up to 10 idle connections stay pooled for reuse. Because all the services
                    // above share this client, the pool is shared across their hosts too.
                    connectionPool(ConnectionPool(maxIdleConnections = 10, timeUnit = TimeUnit.MINUTES))
                    // Each timeout is 15 seconds and applies to one phase or operation, so a slow
                    // response that keeps delivering data is not cut off unless a single read
                    // waits longer than that.
                    connectTimeout(15, TimeUnit.SECONDS)
                    readTimeout(15, TimeUnit.SECONDS)
                    writeTimeout(15, TimeUnit.SECONDS)
                    // True is OkHttp's default already. It lets OkHttp itself retry on stale or
                    // failed connections, separately from whatever RetryInterceptor does.
                    retryOnConnectionFailure(true)
                    // Application interceptors run in list order. RateLimitInterceptor therefore
                    // sees each call first, and RetryInterceptor runs inside it, nearer the
                    // network. Swapping these two lines changes whether each attempt passes
                    // through the rate limiter.
                    interceptors().add(RateLimitInterceptor(rateLimiter))
                    interceptors().add(retryInterceptor)
                }
                builder.build()
            }
            // The same RateGuard binding feeds both the interceptor built at index 11 and
            // ScrobbleRepository at index 58. Those two share its state only if rateGuardProvider
            // returns one instance.
            12 -> RateGuard()
            // SessionPreferences receives the shared application scope as well as the DataStore,
            // so it can launch coroutines that outlive any screen.
            13 -> {
                val dataStore = container.dataStoreProvider.get() as DataStore<Preferences>
                val scope = container.coroutineScopeProvider.get() as CoroutineScope
                SessionPreferences(dataStore, scope)
            }
            // SupervisorJob stops one failing child coroutine from cancelling the scope and its
            // siblings, and Dispatchers.Default runs work on a pool sized to the CPU cores.
            // Nothing here cancels this scope. It is handed to SessionPreferences,
            // ThemeRepository, the YouTube Music classes, PreferenceStore, DownloadManager,
            // PlaybackController, the audio and equalizer classes and AuthRepository.
            14 -> CoroutineScope(SupervisorJob() + Dispatchers.Default)
            15 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                ArtworkDownloader(client)
            }
            // ArtworkDownloader uses the shared client, so image downloads count against the same
            // per-host limit as API calls.
            16 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                // StreamCache is fetched before SessionStore, so on a cold start the stream cache
                // exists before the auth chain is built.
                val streamCache = container.streamCacheProvider.get() as StreamCache
                val sessionStore = container.sessionStoreProvider.get() as SessionStore
                val authManager = container.ytAuthManagerProvider.get() as YtAuthManager
                InnerTubeClient(client, streamCache, sessionStore, authManager)
            }
            // StreamCache is built on the HTTP client alone and does not depend on any auth state.
            17 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                StreamCache(client)
            }
            // SessionStore wraps YtAuthManager. The InnerTube session therefore sits on the auth
            // manager, which sits on YtMusicPreferences and then the DataStore.
            18 -> {
                val authManager = container.ytAuthManagerProvider.get() as YtAuthManager
                SessionStore(authManager)
            }
            // YtAuthManager reads YtMusicPreferences, so the auth state it starts from comes from
            // the DataStore at index 2.
            19 -> {
                val preferences = container.ytMusicPreferencesProvider.get() as YtMusicPreferences
                YtAuthManager(preferences)
            }
            20 -> {
                val ds = container.dataStoreProvider.get() as DataStore<Preferences>
                YtMusicPreferences(ds)
            }
            // Arguments are fetched in one order and passed in another. Only the constructor's
            // parameter order must match, but fetch order decides which dependency is built first
            // when nothing is cached.
            21 -> {
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                HomeRepository(sessionPreferences, innerTubeClient, lastFmApi)
            }
            // YtMusicSyncManager needs both PlaylistRepository and YtMusicRepository. Building it
            // therefore also builds the import dependencies at index 29, which ask for
            // PlaylistRepository a second time.
            22 -> {
                val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val authManager = container.ytAuthManagerProvider.get() as YtAuthManager
                val preferences = container.ytMusicPreferencesProvider.get() as YtMusicPreferences
                val ytMusicRepository = container.ytMusicRepositoryProvider.get() as YtMusicRepository
                val scope = container.coroutineScopeProvider.get() as CoroutineScope
                YtMusicSyncManager(playlistRepository, innerTubeClient, authManager, preferences, ytMusicRepository, scope)
            }
            // PlaylistRepository combines the saved-playlist DAO, file storage, the event channel,
            // MirrorStore and InnerTubeClient. MirrorStore itself is built from the same DAO and
            // storage bindings.
            23 -> {
                val dao = container.savedPlaylistDaoProvider.get() as SavedPlaylistDao
                val storage = container.playlistStorageProvider.get() as PlaylistStorage
                val eventChannel = container.playlistEventChannelProvider.get() as PlaylistEventChannel
                val mirrorStore = container.mirrorStoreProvider.get() as MirrorStore
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                PlaylistRepository(dao, storage, eventChannel, mirrorStore, innerTubeClient)
            }
            24 -> {
                val db = container.appDatabaseProvider.get() as AppDatabase
                Preconditions.checkNotNullFromProvides(db.savedPlaylistDao())
            }
            // PlaylistStorage is given only the application context. Its consumers here are
            // PlaylistRepository, MirrorStore, PlaylistViewModel and SettingsViewModel.
            25 -> {
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                PlaylistStorage(ctx)
            }
            // The channel takes no arguments. PlaylistRepository and PlaylistViewModel communicate
            // through it only when playlistEventChannelProvider returns the same instance to both.
            26 -> PlaylistEventChannel()
            // MirrorStore uses the same DAO and storage bindings as PlaylistRepository.
            // BackupRepository also receives it, so backups reach mirrored playlists through it.
            27 -> {
                val dao = container.savedPlaylistDaoProvider.get() as SavedPlaylistDao
                val storage = container.playlistStorageProvider.get() as PlaylistStorage
                MirrorStore(dao, storage)
            }
            // YtMusicRepository needs ImportDependencies, which needs PlaylistRepository and
            // PlaylistMirror. Requesting it therefore builds the whole playlist stack as well as
            // the auth chain.
            28 -> {
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                val authManager = container.ytAuthManagerProvider.get() as YtAuthManager
                val preferences = container.ytMusicPreferencesProvider.get() as YtMusicPreferences
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val deps = container.importDependenciesProvider.get() as ImportDependencies
                val scope = container.coroutineScopeProvider.get() as CoroutineScope
                YtMusicRepository(ctx, authManager, preferences, innerTubeClient, deps, scope)
            }
            // ImportDependencies only bundles four existing bindings for its consumers:
            // YtMusicRepository, SettingsViewModel and PlaylistImportViewModel.
            29 -> {
                val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val playlistMirror = container.playlistMirrorProvider.get() as PlaylistMirror
                val preferences = container.ytMusicPreferencesProvider.get() as YtMusicPreferences
                ImportDependencies(playlistRepository, innerTubeClient, playlistMirror, preferences)
            }
            // PlaylistMirror depends on InnerTubeClient alone.
            30 -> {
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                PlaylistMirror(innerTubeClient)
            }
            // The scope is fetched inline, after PlaylistRepository, so PlaylistRepository is
            // built first when neither is cached yet.
            31 -> {
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                PreferenceStore(ctx, playlistRepository, container.coroutineScopeProvider.get() as CoroutineScope)
            }
            // DownloadManager takes ten arguments. Building it reaches the Qobuz client,
            // InnerTube, artwork, the LRCLIB lyrics client, the media URL resolver, the
            // downloaded-track DAO, settings and the app scope.
            32 -> {
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                val qobuzMusicApi = container.qobuzMusicApiProvider.get() as QobuzMusicApi
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val artworkRepository = container.artworkRepositoryProvider.get() as ArtworkRepository
                val lrclibApi = container.lrclibApiProvider.get() as LrclibLyricsApi
                val mediaUrlResolver = container.mediaUrlResolverProvider.get() as MediaUrlResolver
                val httpClient = container.okHttpClientProvider.get() as OkHttpClient
                val dao = container.downloadedTrackDaoProvider.get() as DownloadedTrackDao
                val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                val scope = container.coroutineScopeProvider.get() as CoroutineScope
                DownloadManager(ctx, qobuzMusicApi, innerTubeClient, artworkRepository, lrclibApi, mediaUrlResolver, httpClient, dao, settingsPreferences, scope)
            }
            // QobuzMusicApi runs on the shared client. It is used by DownloadManager,
            // PlaybackController and QobuzViewModel.
            33 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                QobuzMusicApi(client)
            }
            // LrclibLyricsApi is one binding used both by DownloadManager and by LyricsRepository
            // at index 59.
            34 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                LrclibLyricsApi(client)
            }
            // MediaUrlResolver gets only the shared HTTP client.
            35 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                MediaUrlResolver(client)
            }
            36 -> {
                val db = container.appDatabaseProvider.get() as AppDatabase
                Preconditions.checkNotNullFromProvides(db.downloadedTrackDao())
            }
            // AuthCallbackHandler takes no arguments; AuthViewModel is its consumer here.
            37 -> AuthCallbackHandler()
            // LinkResolver wraps PlaybackController, so requesting it builds the full playback
            // stack from index 39 downward.
            38 -> {
                val player = container.playbackControllerProvider.get() as PlaybackController
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val httpClient = container.okHttpClientProvider.get() as OkHttpClient
                LinkResolver(player, innerTubeClient, httpClient)
            }
            // PlaybackController reaches recommendation data through DiscoverRepository,
            // PlaylistUiState and TasteProfileRepository. This makes it one of the heaviest
            // bindings to build.
            39 -> {
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val qobuzMusicApi = container.qobuzMusicApiProvider.get() as QobuzMusicApi
                val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                val discoverRepository = container.discoverRepositoryProvider.get() as DiscoverRepository
                // DoubleCheck.lazy wraps the provider in a Lazy that calls it at most once, on the
                // Lazy's first get(), and returns that value afterwards under a lock.
                // NativeAudioEngine is therefore not built together with PlaybackController, only
                // when the engine is first used.
                val audioEngine = DoubleCheck.lazy(container.nativeAudioEngineProvider)
                val equalizerController = container.equalizerControllerProvider.get() as EqualizerController
                val scope = container.coroutineScopeProvider.get() as CoroutineScope
                PlaybackController(ctx, innerTubeClient, qobuzMusicApi, settingsPreferences, discoverRepository, audioEngine, equalizerController, scope)
            }
            // DiscoverRepository combines PlaylistUiState and TasteProfileRepository, and
            // PlaylistUiState itself also takes TasteProfileRepository.
            40 -> {
                val uiState = container.playlistUiStateProvider.get() as PlaylistUiState
                val tasteProfile = container.tasteProfileRepositoryProvider.get() as TasteProfileRepository
                DiscoverRepository(uiState, tasteProfile)
            }
            // PlaylistUiState takes seven bindings, including PlaylistRepository and
            // PlaybackStateHolder. Every view model that receives it therefore indirectly pulls in
            // the playlist and InnerTube stacks.
            41 -> {
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                val exclusionDao = container.recommendationExclusionDaoProvider.get() as RecommendationExclusionDao
                val tasteProfile = container.tasteProfileRepositoryProvider.get() as TasteProfileRepository
                val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                val playbackState = container.playbackStateHolderProvider.get() as PlaybackStateHolder
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                PlaylistUiState(lastFmApi, sessionPreferences, exclusionDao, tasteProfile, playlistRepository, playbackState, innerTubeClient)
            }
            // RecommendationExclusionDao, guarded against null like the other DAO branches. It is
            // read by PlaylistUiState and BackupRepository.
            42 -> {
                val db = container.appDatabaseProvider.get() as AppDatabase
                Preconditions.checkNotNullFromProvides(db.recommendationExclusionDao())
            }
            // TasteProfileRepository combines Last.fm data with InnerTube and the YouTube auth
            // manager.
            43 -> {
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val authManager = container.ytAuthManagerProvider.get() as YtAuthManager
                TasteProfileRepository(lastFmApi, sessionPreferences, innerTubeClient, authManager)
            }
            // PlaybackStateHolder takes no arguments. PlaylistUiState, GenresRepository and
            // HomeViewModel share one instance only if its provider returns the same object.
            44 -> {
                PlaybackStateHolder()
            }
            // NativeAudioEngine and EqualizerController at index 47 take the same three bindings
            // in the same parameter order. Only the fetch order differs.
            45 -> {
                val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                val equalizerPreferences = container.equalizerPreferencesProvider.get() as EqualizerPreferences
                val scope = container.coroutineScopeProvider.get() as CoroutineScope
                NativeAudioEngine(settingsPreferences, equalizerPreferences, scope)
            }
            // EqualizerPreferences sits on the shared DataStore. It is read by the audio engine,
            // the equalizer controller and SettingsViewModel.
            46 -> {
                val ds = container.dataStoreProvider.get() as DataStore<Preferences>
                EqualizerPreferences(ds)
            }
            47 -> {
                val equalizerPreferences = container.equalizerPreferencesProvider.get() as EqualizerPreferences
                val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                val scope = container.coroutineScopeProvider.get() as CoroutineScope
                EqualizerController(settingsPreferences, equalizerPreferences, scope)
            }
            // TrackRepository, ArtistRepository at 51 and HomeRepository at 21 all take session
            // preferences, InnerTube and Last.fm in the same parameter order.
            48 -> {
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                TrackRepository(sessionPreferences, innerTubeClient, lastFmApi)
            }
            // NavigationHolder takes no arguments. NavigationHostViewModel, NavigationViewModel
            // and PlayerViewModel all receive it, so they see the same navigation state when the
            // provider shares it.
            49 -> NavigationHolder()
            // GenreExplorer is given to five view models: GenreExplorerViewModel,
            // GenreBrowserViewModel, GenreNavigationViewModel, GenreViewModel and PlayerViewModel.
            50 -> GenreExplorer()
            51 -> {
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                ArtistRepository(sessionPreferences, innerTubeClient, lastFmApi)
            }
            // MixLauncher is given to five view models: ArtistViewModel, MixViewModel,
            // PagerViewModel, PlayerViewModel and MixLauncherViewModel.
            52 -> MixLauncher()
            // AuthRepository gets the scope inline, after Last.fm and session preferences are
            // resolved.
            53 -> {
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                AuthRepository(lastFmApi, sessionPreferences, container.coroutineScopeProvider.get() as CoroutineScope)
            }
            // BackupRepository reads the DataStore, both the saved-playlist and exclusion DAOs,
            // and MirrorStore, which covers the persisted state that can be backed up.
            54 -> {
                val dataStore = container.dataStoreProvider.get() as DataStore<Preferences>
                val savedPlaylistDao = container.savedPlaylistDaoProvider.get() as SavedPlaylistDao
                val exclusionDao = container.recommendationExclusionDaoProvider.get() as RecommendationExclusionDao
                val mirrorStore = container.mirrorStoreProvider.get() as MirrorStore
                BackupRepository(dataStore, savedPlaylistDao, exclusionDao, mirrorStore)
            }
            // ProgressHolder takes no arguments. MixViewModel and PlaylistViewModel both receive
            // it.
            55 -> ProgressHolder()
            // GenreRepository from the data package is a different type from GenresRepository at
            // index 57. GenreListViewModel uses this one, and GenreViewModel uses the other.
            56 -> {
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                val httpClient = container.okHttpClientProvider.get() as OkHttpClient
                GenreRepository(lastFmApi, sessionPreferences, httpClient)
            }
            57 -> {
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                val uiState = container.playlistUiStateProvider.get() as PlaylistUiState
                val tasteProfile = container.tasteProfileRepositoryProvider.get() as TasteProfileRepository
                val playbackState = container.playbackStateHolderProvider.get() as PlaybackStateHolder
                GenresRepository(lastFmApi, sessionPreferences, uiState, tasteProfile, playbackState)
            }
            // ScrobbleRepository takes RateGuard directly, besides the rate limiting the HTTP
            // client applies through its interceptor.
            58 -> {
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                val rateGuard = container.rateGuardProvider.get() as RateGuard
                ScrobbleRepository(lastFmApi, sessionPreferences, rateGuard)
            }
            // LyricsRepository is built on three lyrics clients, all running on the shared HTTP
            // client.
            59 -> {
                val lyricsPlusApi = container.lyricsPlusApiProvider.get() as LyricsPlusLyricsApi
                val kugouApi = container.kugouApiProvider.get() as KugouLyricsApi
                val lrclibApi = container.lrclibApiProvider.get() as LrclibLyricsApi
                LyricsRepository(lyricsPlusApi, kugouApi, lrclibApi)
            }
            60 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                LyricsPlusLyricsApi(client)
            }
            61 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                KugouLyricsApi(client)
            }
            // ScrobblerPreferences, on the shared DataStore, is read by ScrobblerViewModel and
            // SettingsViewModel.
            62 -> {
                val ds = container.dataStoreProvider.get() as DataStore<Preferences>
                ScrobblerPreferences(ds)
            }
            // DebugLog takes no arguments. The only request for it here is from view model index
            // 23.
            63 -> DebugLog()
            // SearchRepository combines Last.fm, InnerTube and the raw HTTP client.
            // DownloadSyncManager and SearchViewModel consume it.
            64 -> {
                val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                val httpClient = container.okHttpClientProvider.get() as OkHttpClient
                SearchRepository(lastFmApi, sessionPreferences, innerTubeClient, httpClient)
            }
            // SearchHistoryStore needs only the application context.
            65 -> {
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                SearchHistoryStore(ctx)
            }
            // DownloadSyncManager combines the playlist repository, the downloaded-track DAO and
            // search, so building it also builds the search stack.
            66 -> {
                val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                val dao = container.downloadedTrackDaoProvider.get() as DownloadedTrackDao
                val searchRepository = container.searchRepositoryProvider.get() as SearchRepository
                DownloadSyncManager(ctx, playlistRepository, dao, searchRepository)
            }
            else -> throw AssertionError(index)
        }
        else -> {
            // Typing the local as ViewModel makes the compiler reject any branch that yields
            // another type, while get() still returns it as Any. None of these view models is
            // cached here; each call builds a new one.
            val viewModel: ViewModel = when (index) {
                // TrackStatsViewModel pulls in PlaybackController and DownloadManager, so showing
                // it builds the playback and download stacks if they do not exist yet.
                0 -> {
                    val trackRepository = container.trackRepositoryProvider.get() as TrackRepository
                    val playbackController = container.playbackControllerProvider.get() as PlaybackController
                    val downloadManager = container.downloadManagerProvider.get() as DownloadManager
                    val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                    TrackStatsViewModel(trackRepository, playbackController, downloadManager, settingsPreferences)
                }
                // NavigationHostViewModel and NavigationViewModel at index 2 differ only in type.
                // Both wrap the same NavigationHolder binding.
                1 -> {
                    val navigationHolder = container.navigationHolderProvider.get() as NavigationHolder
                    NavigationHostViewModel(navigationHolder)
                }
                2 -> {
                    val navigationHolder = container.navigationHolderProvider.get() as NavigationHolder
                    NavigationViewModel(navigationHolder)
                }
                3 -> {
                    val genreExplorer = container.genreExplorerProvider.get() as GenreExplorer
                    GenreExplorerViewModel(genreExplorer)
                }
                // ArtistViewModel combines ArtistRepository with playback, MixLauncher and
                // settings.
                4 -> {
                    val artistRepository = container.artistRepositoryProvider.get() as ArtistRepository
                    val playbackController = container.playbackControllerProvider.get() as PlaybackController
                    val mixLauncher = container.mixLauncherProvider.get() as MixLauncher
                    val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                    ArtistViewModel(artistRepository, playbackController, mixLauncher, settingsPreferences)
                }
                5 -> {
                    val artworkRepository = container.artworkRepositoryProvider.get() as ArtworkRepository
                    ArtworkViewModel(artworkRepository)
                }
                // AuthViewModel receives BackupRepository together with the auth bindings, which
                // also brings in the DataStore, two DAOs and MirrorStore.
                6 -> {
                    val authRepository = container.authRepositoryProvider.get() as AuthRepository
                    val callbackHandler = container.authCallbackHandlerProvider.get() as AuthCallbackHandler
                    val backupRepository = container.backupRepositoryProvider.get() as BackupRepository
                    AuthViewModel(authRepository, callbackHandler, backupRepository)
                }
                // RecommendationsViewModel reaches recommendation data through DiscoverRepository
                // and also takes playlist and artwork repositories.
                7 -> {
                    val discoverRepository = container.discoverRepositoryProvider.get() as DiscoverRepository
                    val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                    val artworkRepository = container.artworkRepositoryProvider.get() as ArtworkRepository
                    RecommendationsViewModel(discoverRepository, playlistRepository, artworkRepository)
                }
                8 -> {
                    val downloadManager = container.downloadManagerProvider.get() as DownloadManager
                    DownloadProgressViewModel(downloadManager)
                }
                // DownloadsViewModel is one of two view models here handed the application context
                // directly.
                9 -> {
                    val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                    val dao = container.downloadedTrackDaoProvider.get() as DownloadedTrackDao
                    val downloadManager = container.downloadManagerProvider.get() as DownloadManager
                    val playbackController = container.playbackControllerProvider.get() as PlaybackController
                    val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                    DownloadsViewModel(ctx, dao, downloadManager, playbackController, settingsPreferences)
                }
                // LibraryViewModel depends only on PlaylistUiState, but that binding carries the
                // playlist, InnerTube and Last.fm stacks with it.
                10 -> {
                    val uiState = container.playlistUiStateProvider.get() as PlaylistUiState
                    LibraryViewModel(uiState)
                }
                11 -> {
                    val genreExplorer = container.genreExplorerProvider.get() as GenreExplorer
                    GenreBrowserViewModel(genreExplorer)
                }
                // MixViewModel shares ProgressHolder and MixLauncher with other view models, so
                // progress and launches it triggers are visible to them when those providers share
                // instances.
                12 -> {
                    val uiState = container.playlistUiStateProvider.get() as PlaylistUiState
                    val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                    val artworkRepository = container.artworkRepositoryProvider.get() as ArtworkRepository
                    val progressHolder = container.progressHolderProvider.get() as ProgressHolder
                    val mixLauncher = container.mixLauncherProvider.get() as MixLauncher
                    MixViewModel(uiState, playlistRepository, artworkRepository, progressHolder, mixLauncher)
                }
                13 -> {
                    val genreExplorer = container.genreExplorerProvider.get() as GenreExplorer
                    GenreNavigationViewModel(genreExplorer)
                }
                14 -> {
                    val genreRepository = container.genreRepositoryProvider.get() as GenreRepository
                    GenreListViewModel(genreRepository)
                }
                // GenreViewModel uses GenresRepository at index 57, not the GenreRepository that
                // GenreListViewModel receives.
                15 -> {
                    val genresRepository = container.genresRepositoryProvider.get() as GenresRepository
                    val uiState = container.playlistUiStateProvider.get() as PlaylistUiState
                    val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                    val genreExplorer = container.genreExplorerProvider.get() as GenreExplorer
                    val playbackController = container.playbackControllerProvider.get() as PlaybackController
                    GenreViewModel(genresRepository, uiState, playlistRepository, genreExplorer, playbackController)
                }
                // HomeViewModel takes ThemeRepository from index 0, so opening it can trigger the
                // large construction chain described there.
                16 -> {
                    val homeRepository = container.homeRepositoryProvider.get() as HomeRepository
                    val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                    val themeRepository = container.themeRepositoryProvider.get() as ThemeRepository
                    val playbackState = container.playbackStateHolderProvider.get() as PlaybackStateHolder
                    val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                    val scrobbleRepository = container.scrobbleRepositoryProvider.get() as ScrobbleRepository
                    HomeViewModel(homeRepository, sessionPreferences, themeRepository, playbackState, settingsPreferences, scrobbleRepository)
                }
                17 -> {
                    val mixLauncher = container.mixLauncherProvider.get() as MixLauncher
                    PagerViewModel(mixLauncher)
                }
                // PlayerViewModel takes ten bindings, reaching playback, lyrics, navigation,
                // genres, mixes, the YouTube Music repository, PreferenceStore and scrobbling.
                18 -> {
                    val playbackController = container.playbackControllerProvider.get() as PlaybackController
                    val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                    val lyricsRepository = container.lyricsRepositoryProvider.get() as LyricsRepository
                    val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                    val navigationHolder = container.navigationHolderProvider.get() as NavigationHolder
                    val genreExplorer = container.genreExplorerProvider.get() as GenreExplorer
                    val mixLauncher = container.mixLauncherProvider.get() as MixLauncher
                    val ytMusicRepository = container.ytMusicRepositoryProvider.get() as YtMusicRepository
                    val preferenceStore = container.preferenceStoreProvider.get() as PreferenceStore
                    val scrobbleRepository = container.scrobbleRepositoryProvider.get() as ScrobbleRepository
                    PlayerViewModel(playbackController, playlistRepository, lyricsRepository, settingsPreferences, navigationHolder, genreExplorer, mixLauncher, ytMusicRepository, preferenceStore, scrobbleRepository)
                }
                19 -> {
                    val downloadManager = container.downloadManagerProvider.get() as DownloadManager
                    DownloadViewModel(downloadManager)
                }
                // PlaylistViewModel takes ten bindings, including the YouTube Music sync manager
                // and repository, so it builds the full import and auth chain.
                20 -> {
                    val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                    val uiState = container.playlistUiStateProvider.get() as PlaylistUiState
                    val artworkRepository = container.artworkRepositoryProvider.get() as ArtworkRepository
                    val authRepository = container.authRepositoryProvider.get() as AuthRepository
                    val storage = container.playlistStorageProvider.get() as PlaylistStorage
                    val progressHolder = container.progressHolderProvider.get() as ProgressHolder
                    val eventChannel = container.playlistEventChannelProvider.get() as PlaylistEventChannel
                    val preferences = container.ytMusicPreferencesProvider.get() as YtMusicPreferences
                    val syncManager = container.ytMusicSyncManagerProvider.get() as YtMusicSyncManager
                    val ytMusicRepository = container.ytMusicRepositoryProvider.get() as YtMusicRepository
                    PlaylistViewModel(playlistRepository, uiState, artworkRepository, authRepository, storage, progressHolder, eventChannel, preferences, syncManager, ytMusicRepository)
                }
                21 -> {
                    val discoverRepository = container.discoverRepositoryProvider.get() as DiscoverRepository
                    DiscoverViewModel(discoverRepository)
                }
                22 -> {
                    // provideApplication returns the Application object rather than a plain
                    // Context. ScrobblerViewModel is the only view model here handed that type.
                    val application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(container.applicationContextModule)
                    val scrobblerPreferences = container.scrobblerPreferencesProvider.get() as ScrobblerPreferences
                    ScrobblerViewModel(application, scrobblerPreferences)
                }
                23 -> {
                    // The debug log binding is still resolved although the view model takes no arguments.
                    container.debugLogProvider.get() as DebugLog
                    DebugLogViewModel()
                }
                24 -> {
                    val searchRepository = container.searchRepositoryProvider.get() as SearchRepository
                    val historyStore = container.searchHistoryStoreProvider.get() as SearchHistoryStore
                    val playbackController = container.playbackControllerProvider.get() as PlaybackController
                    SearchViewModel(searchRepository, historyStore, playbackController)
                }
                // SettingsViewModel has the widest fan-in here, twenty arguments, and reaches
                // nearly every service binding. Its argument list must match the constructor order
                // exactly, and the context is fetched last.
                25 -> {
                    val authRepository = container.authRepositoryProvider.get() as AuthRepository
                    val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                    val themeRepository = container.themeRepositoryProvider.get() as ThemeRepository
                    val settingsPreferences = container.settingsPreferencesProvider.get() as SettingsPreferences
                    // This Lazy is separate from the one PlaybackController holds. The engine is
                    // shared between them only if nativeAudioEngineProvider itself returns one
                    // instance.
                    val audioEngine = DoubleCheck.lazy(container.nativeAudioEngineProvider)
                    val uiState = container.playlistUiStateProvider.get() as PlaylistUiState
                    val discoverRepository = container.discoverRepositoryProvider.get() as DiscoverRepository
                    val backupRepository = container.backupRepositoryProvider.get() as BackupRepository
                    val playlistRepository = container.playlistRepositoryProvider.get() as PlaylistRepository
                    val storage = container.playlistStorageProvider.get() as PlaylistStorage
                    val scrobblerPreferences = container.scrobblerPreferencesProvider.get() as ScrobblerPreferences
                    val equalizerPreferences = container.equalizerPreferencesProvider.get() as EqualizerPreferences
                    val authManager = container.ytAuthManagerProvider.get() as YtAuthManager
                    val syncManager = container.ytMusicSyncManagerProvider.get() as YtMusicSyncManager
                    val preferences = container.ytMusicPreferencesProvider.get() as YtMusicPreferences
                    val ytMusicRepository = container.ytMusicRepositoryProvider.get() as YtMusicRepository
                    val dao = container.downloadedTrackDaoProvider.get() as DownloadedTrackDao
                    val deps = container.importDependenciesProvider.get() as ImportDependencies
                    val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                    val ctx = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
                    SettingsViewModel(authRepository, sessionPreferences, themeRepository, settingsPreferences, audioEngine, uiState, discoverRepository, backupRepository, playlistRepository, storage, scrobblerPreferences, equalizerPreferences, authManager, syncManager, preferences, ytMusicRepository, dao, deps, innerTubeClient, ctx)
                }
                26 -> {
                    val mixLauncher = container.mixLauncherProvider.get() as MixLauncher
                    MixLauncherViewModel(mixLauncher)
                }
                27 -> {
                    val themeRepository = container.themeRepositoryProvider.get() as ThemeRepository
                    ThemeViewModel(themeRepository)
                }
                // QobuzViewModel combines the Qobuz client with InnerTube, the downloaded-track
                // DAO, DownloadManager and Last.fm session data.
                28 -> {
                    val qobuzMusicApi = container.qobuzMusicApiProvider.get() as QobuzMusicApi
                    val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                    val dao = container.downloadedTrackDaoProvider.get() as DownloadedTrackDao
                    val downloadManager = container.downloadManagerProvider.get() as DownloadManager
                    val lastFmApi = container.lastFmApiProvider.get() as LastFmApi
                    val sessionPreferences = container.sessionPreferencesProvider.get() as SessionPreferences
                    QobuzViewModel(qobuzMusicApi, innerTubeClient, dao, downloadManager, lastFmApi, sessionPreferences)
                }
                // YtMusicSyncViewModel wraps the auth manager, InnerTube and the sync manager from
                // index 22.
                29 -> {
                    val authManager = container.ytAuthManagerProvider.get() as YtAuthManager
                    val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                    val syncManager = container.ytMusicSyncManagerProvider.get() as YtMusicSyncManager
                    YtMusicSyncViewModel(authManager, innerTubeClient, syncManager)
                }
                // PlaylistImportViewModel receives ImportDependencies and YtMusicRepository, which
                // already contains those same dependencies.
                30 -> {
                    val innerTubeClient = container.innerTubeClientProvider.get() as InnerTubeClient
                    val deps = container.importDependenciesProvider.get() as ImportDependencies
                    val authManager = container.ytAuthManagerProvider.get() as YtAuthManager
                    val ytMusicRepository = container.ytMusicRepositoryProvider.get() as YtMusicRepository
                    PlaylistImportViewModel(innerTubeClient, deps, authManager, ytMusicRepository)
                }
                else -> throw AssertionError(index)
            }
            // The view model is returned unchanged; only the local's declared type differs from
            // the Any that get() returns.
            viewModel
        }
    }
}
