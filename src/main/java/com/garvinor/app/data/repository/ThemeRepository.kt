package com.garvinor.app.data.repository

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.ui.graphics.Color
import com.garvinor.app.data.artwork.ArtworkNormalizer
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.local.MiscSettings
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.ThemeMode
import com.garvinor.app.data.local.ThemePreferences
import com.garvinor.app.data.local.ThemeSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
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
@Singleton
class ThemeRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    val themePreferences: ThemePreferences,
    private val settingsPreferences: SettingsPreferences,
    private val paletteExtractor: NowPlayingPaletteExtractor,
    private val artworkRepository: ArtworkRepository,
    private val homeRepository: HomeRepository,
    private val applicationScope: CoroutineScope,
) {
    /**
     * Holds the primary wallpaper colour as "#RRGGBB", or null when the platform cannot supply
     * one.
     */
    val wallpaperColorsState = MutableStateFlow<String?>(null)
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
        themePreferences.settings,
        wallpaperColorsState,
        nowPlayingState,
        settingsPreferences.settings,
    ) { theme, wallpaperHex, albumArt, settings ->
        buildThemeUiState(theme, wallpaperHex, albumArt, settings)
    }.stateIn(
        applicationScope,
        SharingStarted.Eagerly,
        ThemeUiState(
            colorScheme = buildColorScheme(ThemePreferences.DEFAULT_ACCENT, false, false),
            amoled = false,
            mode = ThemeMode.MANUAL,
            accentColorHex = ThemePreferences.DEFAULT_ACCENT,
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
            WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM)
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
            val recent = homeRepository.fetchRecentTracks(pageSize = 1, prioritizeNowPlaying = true).getOrNull()
            val track = recent?.nowPlaying
            updateArtworkPalette(track?.name, track?.artist)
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

    /** Extracts the accent of the track's artwork; blank names clear it. */
    fun updateArtworkPalette(name: String?, artist: String?) {
        // Blank or missing names clear the key, so ARTWORK mode drops back to its fallback accent.
        if (!name.isNullOrBlank() && !artist.isNullOrBlank()) {
            val key = ArtworkNormalizer.cacheKey(name, artist)
            // A key equal to the current one returns early, so the same track never starts a
            // second extraction.
            if (key == artworkPaletteState.value) return
            artworkPaletteState.value = key
            applicationScope.launch {
                val url = artworkRepository.resolve(name, artist) ?: return@launch
                val color = paletteExtractor.extractColor(url)
                // A newer track may have replaced this one while the image loaded.
                if (artworkPaletteState.value == key) nowPlayingState.value = color
            }
        } else {
            artworkPaletteState.value = null
            nowPlayingState.value = null
        }
    }

    private fun buildThemeUiState(
        theme: ThemeSettings,
        wallpaperHex: String?,
        albumArt: String?,
        settings: MiscSettings,
    ): ThemeUiState {
        val accentHex = when (theme.mode) {
            // Falls back to a fixed ARGB accent when no wallpaper or artwork colour is available.
            ThemeMode.MATERIAL_YOU -> wallpaperHex ?: "#FF6750A4"
            ThemeMode.MANUAL -> theme.accentColorHex
            ThemeMode.ARTWORK -> albumArt ?: "#FF6750A4"
        }
        // The third argument is true only when dynamic now-playing is on and the mode is ARTWORK.
        val base = buildColorScheme(
            accentHex,
            theme.amoled,
            settings.dynamicNowPlayingEnabled && theme.mode == ThemeMode.ARTWORK,
        )
        return ThemeUiState(
            colorScheme = base,
            amoled = theme.amoled,
            mode = theme.mode,
            accentColorHex = theme.accentColorHex,
            useCustomFont = settings.useCustomFont,
            liquidGlass = theme.liquidGlass,
        )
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
