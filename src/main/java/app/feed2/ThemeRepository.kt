package app.feed2

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.ui.graphics.Color
import app.prefs.AccentMode
import app.prefs.PlayerRepository
import app.prefs.SettingsPreferences
import app.theme.buildColorScheme
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ArtworkResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Resolves the app theme from wallpaper, artwork and preference colours and exposes it
 * as [ThemeUiState].
 */
class ThemeRepository(
    private val context: Context,
    private val themePreferences: PlayerRepository,
    private val settingsPreferences: SettingsPreferences,
    private val paletteExtractor: ArtworkLoader,
    private val artworkRepository: ArtworkRepository,
    private val homeRepository: HomeRepository,
    private val applicationScope: CoroutineScope,
) {
    /**
     * Holds the primary wallpaper colour as "#RRGGBB", or null when the platform cannot supply
     * one.
     */
    private val wallpaperColorsState = MutableStateFlow<String?>(null)
    private val artworkPaletteState = MutableStateFlow<String?>(null)
    /**
     * Fed into uiState as the artwork accent; ARTWORK mode falls back to a fixed accent while this
     * is null.
     */
    private val nowPlayingState = MutableStateFlow<String?>(null)

    /**
     * The two launches run independently, so a failing now-playing lookup never delays the
     * wallpaper colour.
     */
    init {
        applicationScope.launch {
            loadNowPlaying()
        }
        applicationScope.launch {
            wallpaperColorsState.value = primaryWallpaperHex()
        }
        // The colour-change listener API exists from API 27, so older devices keep only the first
        // wallpaper read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                val wallpaperManager = WallpaperManager.getInstance(context)
                val colorListener = object : WallpaperManager.OnColorsChangedListener {
                    override fun onColorsChanged(colors: WallpaperColors?, which: Int) {
                        wallpaperColorsState.value = primaryWallpaperHex()
                    }
                }
                // Callbacks are posted on the main looper, so the state is updated from the main
                // thread.
                wallpaperManager.addOnColorsChangedListener(colorListener, Handler(Looper.getMainLooper()))
            } catch (e: Exception) {
                Log.w("ThemeRepository", "Wallpaper listener unavailable", e)
            } catch (e: LinkageError) {
                Log.w("ThemeRepository", "Wallpaper listener unsupported on this ROM", e)
            }
        }
    }

    /**
     * Eagerly starts collecting at once, so uiState holds a computed theme even before any UI
     * subscribes.
     */
    val uiState: StateFlow<ThemeUiState> = combine(
        themePreferences.playerFlow,
        wallpaperColorsState,
        nowPlayingState,
        settingsPreferences.settingsFlow,
    ) { player, wallpaperHex, albumArt, settings ->
        buildThemeUiState(player, wallpaperHex, albumArt, settings)
    }.stateIn(
        applicationScope,
        SharingStarted.Eagerly,
        ThemeUiState(
            colorScheme = buildColorScheme("#E03030", false, false),
            amoled = false,
            mode = AccentMode.MANUAL,
            accentColorHex = "#E03030",
            useCustomFont = true,
            liquidGlass = false,
        ),
    )

    /**
     * On API 31 and above the wallpaper primary comes from the dynamic light scheme; on API 27 to
     * 30 it comes from WallpaperColors.
     */
    fun primaryWallpaperHex(): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        try {
            colorToHex(dynamicLightColorScheme(context).primary)
        } catch (e: Exception) {
            null
        } catch (e: LinkageError) {
            null
        }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        try {
            // Each channel is a 0..1 float scaled to 0..255, so 1.0, 0.5, 0.0 gives "#FF7F00".
            WallpaperColorsHelper.getWallpaperColors(WallpaperManager.getInstance(context))
                ?.primaryColor
                ?.let { color ->
                    "#%02X%02X%02X".format(
                        (color.red() * 255).toInt(),
                        (color.green() * 255).toInt(),
                        (color.blue() * 255).toInt(),
                    )
                }
        } catch (e: Exception) {
            null
        } catch (e: LinkageError) {
            null
        }
    } else {
        null
    }

    suspend fun loadNowPlaying() {
        try {
            // Requests a single recent track; a failed Result becomes null and clears the artwork
            // palette.
            val page = homeRepository.recentTracks(page = 1, limit = 1).getOrNull()
            val track = page?.nowPlaying
            updateArtworkPalette(track?.name, track?.artist?.displayName)
        } catch (e: Exception) {
            // Now-playing lookup is best effort.
        }
    }

    suspend fun refreshTheme(enabled: Boolean) {
        // The setting is saved before the lookup, so a failed lookup still leaves the choice
        // stored.
        settingsPreferences.setDynamicNowPlaying(enabled)
        if (enabled) {
            loadNowPlaying()
        }
    }

    fun updateArtworkPalette(artwork: String?, artist: String?) {
        // Blank or missing names clear the key, so ARTWORK mode drops back to its fallback accent.
        if (!artwork.isNullOrBlank() && !artist.isNullOrBlank()) {
            val key = ArtworkResolver.resolve(artwork, artist)
            // A key equal to the current one returns early, so the same track never starts a
            // second extraction.
            if (key == artworkPaletteState.value) return
            artworkPaletteState.value = key
            applicationScope.launch {
                paletteExtractor.resolvePalette(artwork, artist)
            }
        } else {
            artworkPaletteState.value = null
        }
    }

    private fun buildThemeUiState(
        player: CurrentSettings,
        wallpaperHex: String?,
        albumArt: String?,
        settings: SettingsRepo,
    ): ThemeUiState {
        val accentHex = when (player.mode) {
            // Falls back to a fixed ARGB accent when no wallpaper or artwork colour is available.
            AccentMode.MATERIAL_YOU -> wallpaperHex ?: "#FF6750A4"
            AccentMode.MANUAL -> player.accentColorHex
            AccentMode.ARTWORK -> albumArt ?: "#FF6750A4"
        }
        // The third argument is true only when dynamic now-playing is on and the mode is ARTWORK.
        val base = buildColorScheme(accentHex, player.amoled, settings.dynamicNowPlaying && player.mode == AccentMode.ARTWORK)
        return if (player.folkFont) {
            ThemeUiState(
                colorScheme = base,
                amoled = player.amoled,
                mode = player.mode,
                accentColorHex = player.accentColorHex,
                useCustomFont = true,
                liquidGlass = player.liquidGlass,
            )
        } else {
            ThemeUiState(
                colorScheme = base,
                amoled = player.amoled,
                mode = player.mode,
                accentColorHex = player.accentColorHex,
                useCustomFont = false,
                liquidGlass = player.liquidGlass,
            )
        }
    }

    companion object {
        /**
         * Alpha is dropped; 0.2, 0.4, 0.6 gives "#336699".
         */
        internal fun colorToHex(color: Color): String =
            "#%02X%02X%02X".format(
                (color.red * 255).toInt(),
                (color.green * 255).toInt(),
                (color.blue * 255).toInt(),
            )
    }
}
