package app.player.ui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult

class ArtworkPaletteLoader(
    private val appContext: Context,
    private val artworkUrl: String,
    private val dominantTarget: MutableState<Color?>,
    private val vibrantTarget: MutableState<Color?>,
    private val mutedTarget: MutableState<Color?>
) {
    suspend fun invokeSuspend() {
        // Failures while loading the artwork or building the palette are ignored.
        runCatching {
            val request = ImageRequest.Builder(appContext)
                .data(artworkUrl)
                .allowHardware(false)
                .b(128)
                .build()
            val loader = Coil.imageLoader(appContext)
            val result = loader.execute(request)
            // Any non-success result or a drawable that is not a BitmapDrawable ends the load and
            // leaves all three colors unchanged.
            val bitmap = (result as? SuccessResult)?.drawable
                ?.let { drawable -> drawable as? BitmapDrawable }
                ?.bitmap ?: return@runCatching
            val builder = Palette.Builder(bitmap)
            // Without the default filters, swatches the library would normally drop can still be
            // chosen.
            builder.clearFilters()
            val palette = builder.generate()
            var primary = palette.getSwatchForTarget(Target.e)
            val dominant = palette.dominantSwatch
            // Each color falls back through other swatches so a sparse palette still yields a
            // value where possible.
            if (primary == null) primary = dominant ?: palette.getSwatchForTarget(Target.h)
            val accent = palette.getSwatchForTarget(Target.d)
                ?: palette.getSwatchForTarget(Target.f)
                ?: palette.getSwatchForTarget(Target.h)
                ?: dominant
            val muted = palette.getSwatchForTarget(Target.f)
                ?: palette.getSwatchForTarget(Target.i)
                ?: dominant
            // A color is written only when a swatch was found, so a previous value survives a
            // missing swatch.
            if (primary != null) dominantTarget.value = Color(primary.rgb)
            if (accent != null) vibrantTarget.value = Color(accent.rgb)
            if (muted != null) mutedTarget.value = Color(muted.rgb)
        }
    }
}
