package app.playback2

import com.garvinor.app.playback.MusicPlaybackService
import kotlinx.coroutines.flow.collectLatest

/**
 * collectLatest drops work for a superseded theme state.
 */
internal suspend fun themeObserver(service: MusicPlaybackService) {
    val repository = service.themeRepository
    repository.uiState
        .collectLatest { uiState ->
            val palette = NotificationPalette.fromColorScheme(uiState.colorScheme)
            if (palette != service.notificationPalette) {
                service.notificationPalette = palette
                // Clearing the artwork hex forces the artwork-derived colours to be worked out
                // again under the new palette.
                service.artworkPaletteHex = ""
                service.applyTheme(service.controller().state.value, true)
            }
        }
}
