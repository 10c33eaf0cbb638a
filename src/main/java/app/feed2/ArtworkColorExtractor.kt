package app.feed2

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import coil.imageLoader
import coil.request.ImageRequest

internal suspend fun ArtworkLoader.extractArtworkColor(artworkUrl: String): String? = try {
    val request = ImageRequest.Builder(context)
        .data(artworkUrl)
        .allowHardware(false) // Palette needs Bitmap
        .build()
    val result = context.imageLoader.execute(request)
    // Only successful loads backed by a BitmapDrawable can be sampled; anything else gives null.
    val drawable = (result as? coil.request.SuccessResult)?.drawable ?: return null
    val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return null

    val p = Palette.from(bitmap).generate()
    // Falls through two targets and the dominant swatch; a bitmap with no swatches yields null.
    val swatch = p.getSwatchForTarget(Target.e)
        ?: p.dominantSwatch
        ?: p.getSwatchForTarget(Target.h)
        ?: return null

    // Formatted as "#RRGGBB" with alpha dropped, e.g. pure red gives "#FF0000".
    val rgb = swatch.rgb
    "#%02X%02X%02X".format(
        Color.red(rgb),
        Color.green(rgb),
        Color.blue(rgb)
    )
} catch (e: Exception) { null }
