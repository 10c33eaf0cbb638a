/*
 * Fetches the image at url through Coil's shared loader, builds a Palette from it and copies up to
 * three swatch colors into the given Compose states. Any exception, failed request or non-bitmap
 * drawable leaves all three states unchanged, because runCatching discards the failure.
 */
package com.garvinor.app.ui.player

suspend fun loadAmbientPalette(
    context: android.content.Context,
    url: String,
    ambientPrimary: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>,
    ambientSecondary: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>,
    ambientTertiary: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>,
) {
    runCatching {
        val request = coil.request.ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .size(128)
            .build()

        val result = coil.Coil.imageLoader(context).execute(request) as? coil.request.SuccessResult
        val bitmap = (result?.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap

        if (bitmap != null) {
            // Dropping the default filters lets near-black and near-white colors become swatches.
            val generated = androidx.palette.graphics.Palette.from(bitmap).clearFilters().generate()

            // Swatch öncelik sırası:
            val vibrant = generated.vibrantSwatch ?: generated.dominantSwatch ?: generated.mutedSwatch
            val lightVibrant = generated.lightVibrantSwatch ?: generated.darkVibrantSwatch ?: generated.mutedSwatch ?: generated.dominantSwatch
            val darkVibrant = generated.darkVibrantSwatch ?: generated.darkMutedSwatch ?: generated.dominantSwatch

            // A fallback chain that ends in null skips its state, so that state keeps its previous
            // color.
            vibrant?.let { ambientPrimary.value = androidx.compose.ui.graphics.Color(it.rgb) }
            lightVibrant?.let { ambientSecondary.value = androidx.compose.ui.graphics.Color(it.rgb) }
            darkVibrant?.let { ambientTertiary.value = androidx.compose.ui.graphics.Color(it.rgb) }
        }
    }
}
