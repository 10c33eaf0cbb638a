package com.garvinor.app.ui.player.lyricsshare

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Sets the rendering flag, waits 100 ms, then publishes the rendered bitmap; the flag stays true
 * if rendering throws.
 */
private suspend fun renderPreview(
    context: Context,
    spec: ShareCardSpec,
    isPreviewRendering: MutableState<Boolean>,
    previewBitmap: MutableState<Bitmap?>
) {
    isPreviewRendering.value = true
    delay(100)
    val bitmap = ShareCardRenderer.renderCard(context, spec)
    previewBitmap.value = bitmap
    isPreviewRendering.value = false
}
