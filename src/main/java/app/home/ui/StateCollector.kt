/*
 * Routes flow emissions from many unrelated sources through one FlowCollector that switches on an
 * integer kind fixed at construction. Each kind casts the emitted value and the target to the
 * types that branch expects, so a kind paired with the wrong target fails with a
 * ClassCastException on the first emission. Most branches push the value into a state holder on
 * the target or call a method on it. Kinds 8 and 10 share handleSignal, and kind 13 hands off to
 * loadArtworkAccent. Kind 11 stops its flow after the first value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home.ui

import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import app.auth.ui.AuthViewModel
import app.cache.CachedStore
import app.feed2.ThemeRepository
import app.importer.FinalState
import app.importer.ImportHolder
import app.nav.AlbumNav
import app.nav.ArtistNav
import app.nav.NavTarget
import app.nav.RouteOption
import app.player.PlayerControls
import app.prefs.EqualizerSettings
import app.provider.Api34Helper
import app.provider.ProviderHolder
import app.refresh.Refresher
import app.search2.SearchViewModel
import app.settings.ui.GenerateMode
import com.garvinor.app.ui.generate.MixSeed
import app.settings.ui.MixViewModel
import com.garvinor.app.LastWaveApplication
import com.garvinor.app.data.local.ScrobblerSettings
import com.garvinor.app.data.ytmusic.YtAuthManager
import com.garvinor.app.data.ytmusic.YtConnection
import com.garvinor.app.data.ytmusic.YtMusicSyncManager
import com.garvinor.app.playback.NativeAudioEngine
import com.garvinor.app.service.MediaScrobbleListenerService
import com.garvinor.app.widget.WidgetUpdater
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

class StateCollector(
    val kind: Int,
    val target: Any?
) : FlowCollector<Any?> {

    /**
     * Fixes kind 8, so every emission into this collector starts a library sync on the given
     * manager.
     */
    constructor(scope: CoroutineScope, syncManager: YtMusicSyncManager) : this(8, syncManager)

    // Shared work of the collectors that only receive Unit signals.
    suspend fun handleSignal() {
        when (kind) {
            // runCatching swallows a failing sync, so one failure does not end the collection and
            // later signals still sync.
            8 -> runCatching { (target as YtMusicSyncManager).syncLibrary("change") }
            else -> {
                val store = target as CachedStore
                // Clearing the cache under the store's mutex serializes it with any other code
                // that holds the same lock.
                store.mutex.withLock {
                    store.cached = null
                }
            }
        }
    }

    // Loads the accent for the given artwork; a missing artwork or a failure clears it.
    suspend fun loadArtworkAccent(artwork: String?) {
        val repository = target as ThemeRepository
        val accent = repository.artworkAccent
        var result: String? = null
        if (artwork != null && !artwork.isBlank()) {
            try {
                result = repository.artworkLoader.load(artwork)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("ThemeRepository", "Artwork accent unavailable", e)
            } catch (e: LinkageError) {
                Log.w("ThemeRepository", "Artwork accent unsupported on this ROM", e)
            }
        }
        // result is still null after a blank or null artwork or any caught failure, so the accent
        // is cleared in those cases.
        accent.value = result
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> { // RecommendationsViewModel.FlowCollectLambda
                val list = value as List<Any?>
                val cur = target as RecommendationsViewModel
                // An empty list updates the state only when tracks are already shown. If none are
                // shown, nothing changes. If some are, they are cleared while isLoading keeps its
                // previous value. A non-empty list always replaces the tracks and sets isLoading
                // to false.
                if (list.isNotEmpty() || cur.state.value.tracks.isNotEmpty()) {
                    cur.state.update { prev ->
                        prev.copy(
                            tracks = list,
                            isLoading = if (list.isNotEmpty()) false else prev.isLoading
                        )
                    }
                }
            }
            1 -> {
                val seed = value as MixSeed
                val cur = target as MixViewModel
                cur.uiStateFlow.update { 
                    it.copy(
                        mode = GenerateMode.SIMILAR_TRACKS,
                        seedTrackName = seed.trackName,
                        seedArtistName = seed.artistName
                    ) 
                }
                // Runs after the seed and the SIMILAR_TRACKS mode are written into the UI state.
                cur.generatePlaylist()
            }
            2 -> {
                val nav = value as NavTarget
                val cur = target as B3.J_2
                // For an artist "A B" with a null browseId, the route is
                // "artist_detail/A%20B?browseId=". A null or blank id leaves the parameter empty,
                // and NavTarget types other than these two are ignored.
                when (nav) {
                    is ArtistNav -> cur.j(
                        "artist_detail/${Uri.encode(nav.artistName)}?browseId=${if (!nav.browseId.isNullOrBlank()) Uri.encode(nav.browseId) else ""}",
                        RouteOption.ARTIST_DETAIL
                    )
                    is AlbumNav -> cur.j(
                        "album_detail/${Uri.encode(nav.albumTitle)}?artistName=${Uri.encode(nav.artistName)}&browseId=${if (!nav.albumId.isNullOrBlank()) Uri.encode(nav.albumId) else ""}",
                        RouteOption.ALBUM_DETAIL
                    )
                    else -> {}
                }
            }
            3 -> {
                val vol = value as Float
                val cur = target as PlayerControls
                // Each emission overwrites the volume, so only the latest value remains.
                cur.volume.value = vol
            }
            4 -> {
                val hist = value as List<Any?>
                val cur = target as SearchViewModel
                cur.state.update { it.copy(playHistory = hist) }
            }
            5 -> {
                val cur = target as ProviderHolder
                // The helper is only available from API 34 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    Api34Helper.attach(cur.owner(), cur.view as View)
                }
            }
            6 -> {
                val cur = target as ImportHolder
                // licenses(true) is called only while the state holder is not in a FinalState.
                if (cur.stateHolder.current() !is FinalState) {
                    cur.licenses(true)
                }
            }
            7 -> {
                val token = value as YtConnection
                val cur = target as YtAuthManager
                cur.connection.value = token
            }
            8 -> handleSignal()
            9 -> {
                val cur = target as LastWaveApplication
                WidgetUpdater.refreshTheme(cur)
            }
            10 -> handleSignal()
            11 -> {
                // Keeps the first value and stops the collection.
                (target as Ref.ObjectRef<Any?>).element = value
                // The exception carries this collector so that the abort can be matched to this
                // collection.
                throw AbortFlowException(this)
            }
            12 -> {
                (target as Refresher).refresh()
            }
            13 -> loadArtworkAccent(value as String?)
            14 -> { // NativeAudioEngine.setEqualizer
                val settings = value as EqualizerSettings
                val cur = target as NativeAudioEngine
                // The bands are converted to a FloatArray before being passed with the enabled
                // flag.
                cur.setEqualizer(settings.enabled, settings.bands.toFloatArray())
            }
            // The listener takes up the scrobbler settings.
            15 -> (target as MediaScrobbleListenerService).refreshState(value as ScrobblerSettings)
            else -> {
                // A null token is ignored, and only a non-null one reaches handleToken.
                val token = value as String?
                if (token != null) {
                    (target as AuthViewModel).handleToken(token)
                }
            }
        }
    }
}
