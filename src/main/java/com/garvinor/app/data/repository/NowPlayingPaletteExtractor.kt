package com.garvinor.app.data.repository

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The accent colour of the playing track's artwork, as "#RRGGBB".
 */
@Singleton
class NowPlayingPaletteExtractor @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Loads the image and picks its vibrant, then dominant, then muted swatch; null on any failure. */
    suspend fun extractColor(artworkUrl: String): String? = try {
        val request = ImageRequest.Builder(context)
            .data(artworkUrl)
            .allowHardware(false) // Palette needs Bitmap
            .build()
        val drawable = (context.imageLoader.execute(request) as? SuccessResult)?.drawable
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        bitmap?.let { swatchColor(Palette.from(it).generate()) }
    } catch (e: Exception) {
        null
    }

    companion object {
        /** Alpha is dropped, e.g. pure red gives "#FF0000"; a palette with no swatches gives null. */
        fun swatchColor(palette: Palette): String? {
            val swatch = palette.getSwatchForTarget(Target.VIBRANT)
                ?: palette.dominantSwatch
                ?: palette.getSwatchForTarget(Target.MUTED)
                ?: return null
            val rgb = swatch.rgb
            return "#%02X%02X%02X".format(Color.red(rgb), Color.green(rgb), Color.blue(rgb))
        }
    }
}
