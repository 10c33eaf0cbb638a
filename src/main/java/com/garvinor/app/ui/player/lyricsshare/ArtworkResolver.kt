package com.garvinor.app.ui.player.lyricsshare

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.ColorUtils
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The cover behind a share card: the bitmap (null when it could not be loaded), the brand
 * gradient drawn when there is none, and a blurred copy for the lyrics card's background.
 */
data class ArtworkResolution(
    val coverBitmap: Bitmap?,
    val fallbackGradient: IntArray,
    val blurredBitmap: Bitmap?,
)

object ArtworkResolver {
    /** Two stops from [primaryColor] to a darker shade of it. */
    fun createBrandFallbackGradient(primaryColor: Int): IntArray =
        intArrayOf(primaryColor, ColorUtils.blendARGB(primaryColor, 0xFF000000.toInt(), 0.6f))

    /** Loads the track's cover (the resolved address first) as a software bitmap. */
    suspend fun resolveArtwork(context: Context, trackInfo: TrackInfo, primaryColor: Int): ArtworkResolution {
        val gradient = createBrandFallbackGradient(primaryColor)
        val url = trackInfo.resolvedArtworkUrl ?: trackInfo.artworkUrl
        val cover = url?.takeIf { it.isNotBlank() }?.let { loadBitmap(context, it) }
            ?: return ArtworkResolution(null, gradient, null)
        val blurred = withContext(Dispatchers.Default) { blur(cover) }
        return ArtworkResolution(cover, gradient, blurred)
    }

    private suspend fun loadBitmap(context: Context, url: String): Bitmap? = try {
        val request = ImageRequest.Builder(context).data(url).allowHardware(false).size(1080).build()
        val result = Coil.imageLoader(context).execute(request) as? SuccessResult
        (result?.drawable as? BitmapDrawable)?.bitmap
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    /** A soft blur: shrink to a few dozen pixels with filtering, then scale back up. */
    private fun blur(source: Bitmap): Bitmap {
        val small = Bitmap.createScaledBitmap(source, 24, (24f * source.height / source.width).toInt().coerceAtLeast(1), true)
        return Bitmap.createScaledBitmap(small, source.width, source.height, true)
    }
}
