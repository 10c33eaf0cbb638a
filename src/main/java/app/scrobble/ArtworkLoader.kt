/*
 * Fetches artwork for one track URL as a software bitmap. It stores the bitmap on the shared
 * session holder, clears the service's artwork error and asks the service to redraw, but only if
 * the URL is still the holder's current one.
 */
package app.scrobble

import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.garvinor.app.service.MediaScrobbleListenerService
import kotlinx.coroutines.CoroutineScope

class ArtworkLoader(
    private val trackState: SessionHolder,
    private val url: String,
    private val service: MediaScrobbleListenerService,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val bitmap = runCatching {
            val loader = service.applicationContext.imageLoader
            // The size of 720 bounds the decoded image, and disabling hardware keeps the pixels
            // readable by toBitmap(). An exception or non-success result gives null.
            val request = ImageRequest.Builder(service.applicationContext)
                .data(url)
                .size(720)
                .allowHardware(false)
                .build()
            (loader.execute(request) as? SuccessResult)
                ?.drawable
                ?.toBitmap()
        }.getOrNull()

        // Drop the result if the track changed while we were fetching.
        if (trackState.artworkUrl != url) return
        // A null bitmap is stored too, so a failed load leaves the holder with no artwork.
        trackState.artwork = bitmap
        service.artworkError = ""
        service.updateArtwork(trackState)
    }
}
