/*
 * Shows a full-screen preview of a lyrics share card, lets the user pick the card mode and colour,
 * and saves or shares the card. A ShareCardSpec is built from the lines in the selected range, the
 * track info, the artwork and the chosen swatch. A keyed effect hands that spec to
 * ShareCardRenderer and keeps the resulting bitmap in state for display. Mode and swatch choices
 * are not stored here: they go out through onModeChange and onSwatchChange, and the caller must
 * pass the new values back in. Save and Share re-render the same spec at scale 1 for
 * FileExportHelper, and a shared exporting flag stops them from overlapping.
 */
package com.garvinor.app.ui.player.lyricsshare

import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvinor.app.R
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import com.garvinor.app.util.FileExportHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Sentinel colour value that marks the cover-art swatch.
private const val COVER_ART_SWATCH_COLOR = 0xC0BEA7

/**
 * The full-screen Lyrics Share preview & customization screen.
 *
 * The spec is built directly from the selected range / mode /
 * swatch colour, then the renderer produces a bitmap which is shown
 * in the centred preview area.
 *
 * Layout:
 *
 * ```
 * ┌────────────────────────────────────┐
 *  ← Share                       ✕        (top bar)
 *
 *              ┌─────────────┐
 *              │             │
 *              │  rendered   │            (preview bitmap)
 *              │   card      │
 *              │             │
 *              └─────────────┘
 *
 *           (  Song  │  Lyrics  )          (mode tabs)
 *
 *      ●  ●  ●  ●  ●                       (colour picker)
 *
 *   💾   │    [   ↗ Share   ]
 * ────────────────────────────────────
 * ```
 */
@Composable
fun SharePreviewScreen(
    snapshot: LyricsSnapshot,
    selectedRange: IntRange,
    artworkResolution: ArtworkResolution,
    swatches: List<ColorSwatch>,
    selectedMode: CardMode,
    onModeChange: (CardMode) -> Unit,
    selectedSwatchColor: Int,
    onSwatchChange: (Int) -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
    fileExportHelper: FileExportHelper,
    modifier: Modifier = Modifier,
) {
    // Read here because the coroutine lambdas below are not composable and cannot read
    // LocalContext themselves. The same context is used for rendering, toasts and the export
    // helper.
    val context = LocalContext.current
    // This scope is bound to the composition, so a save or share still running when the screen
    // leaves composition is cancelled with it.
    val scope = rememberCoroutineScope()

    // Selected lyrics, in display order.
    val selectedLines = remember(snapshot.lines, selectedRange) {
        // An empty range such as 5..4 gives no lines. Otherwise the range must lie inside
        // snapshot.lines or slice throws. For 2..4 the result is the lines at indexes 2, 3 and 4.
        if (selectedRange.isEmpty()) emptyList()
        else snapshot.lines.slice(selectedRange.first..selectedRange.last)
    }
    // Lyrics mode on the cover-art swatch draws a scrim behind the text.
    val isCoverArtLyrics = selectedSwatchColor == COVER_ART_SWATCH_COLOR &&
        selectedMode == CardMode.Lyrics

    // Build the preview spec. The preview renders at half scale; the
    // export path re-renders the same spec at full scale.
    val previewSize = 1080
    // The spec is rebuilt only when one of these keys changes. A new spec instance is what
    // restarts the render effect below, so any input the card depends on must be listed here.
    val previewSpec = remember(
        selectedLines, snapshot.trackInfo,
        selectedMode, artworkResolution, selectedSwatchColor,
        isCoverArtLyrics,
    ) {
        // Text colours come from ColorContrastHelper. In cover-art Lyrics mode that helper
        // receives the sentinel colour with isCoverScrim true. One RTL line anywhere in the
        // selection makes the whole card RTL. The preview uses width 1080 with scaleFactor 0.5;
        // export copies this spec and changes only scaleFactor to 1.
        ShareCardSpec(
            mode = selectedMode,
            lines = selectedLines,
            title = snapshot.trackInfo.title,
            artist = snapshot.trackInfo.artist,
            coverBitmap = artworkResolution.coverBitmap,
            blurredBackgroundBitmap = artworkResolution.blurredBitmap,
            swatchColor = selectedSwatchColor,
            derivedColors = ColorContrastHelper.deriveTextColors(
                backgroundColor = selectedSwatchColor,
                isCoverScrim = isCoverArtLyrics,
            ),
            isCoverBackground = isCoverArtLyrics,
            isRtl = selectedLines.any { it.isRtl },
            targetWidth = previewSize,
            scaleFactor = 0.5f,
        )
    }

    // When switching to Song mode, replace a cover-art selection with the
    // first solid swatch.
    LaunchedEffect(selectedMode) {
        // The effect is keyed on the mode alone, so this check runs on first composition and on
        // each mode change, using that composition's swatch colour. Switching to Lyrics never
        // swaps anything, so going back to Lyrics keeps the solid swatch that was picked here.
        if (selectedMode == CardMode.Song && selectedSwatchColor == COVER_ART_SWATCH_COLOR) {
            val firstSolid = swatches.firstOrNull { !it.isCoverArt }
            // Falls back to a fixed colour constant when no solid swatch exists, including when
            // the list is empty. The new colour shows only after the caller passes it back as
            // selectedSwatchColor.
            onSwatchChange(firstSolid?.color ?: 0xFFC9FB00.toInt())
        }
    }

    // Re-render the preview bitmap whenever the spec changes, cancelling
    // any render still in flight.
    var previewBitmap by remember { mutableStateOf<Bitmap?>(null) }
    // Starts true, but the dimming overlay needs a bitmap too. So before the first render only the
    // plain spinner shows.
    var previewBusy by remember { mutableStateOf(true) }
    // Kept in a remembered holder rather than a local, so the job handle survives from one effect
    // run to the next and the next run can cancel it.
    val renderJob = remember { mutableStateOf<Job?>(null) }
    // A new previewSpec cancels the previous effect coroutine, and with it the child render job.
    // The explicit cancel targets that same job a second time.
    LaunchedEffect(previewSpec) {
        renderJob.value?.cancel()
        // The render runs as a child of the effect's coroutine. If it is cancelled midway, the old
        // bitmap stays on screen, and the next render sets the busy flag again until its own
        // bitmap arrives.
        renderJob.value = launch {
            previewBusy = true
            val bmp = ShareCardRenderer.renderCard(context, previewSpec)
            // The bitmap is stored before the busy flag clears, so the overlay stays up until the
            // new image is in state.
            previewBitmap = bmp
            previewBusy = false
        }
    }

    // Shared by Save and Share. It disables both buttons, makes each onClick return early while an
    // export runs, and swaps the Share label for a loading indicator.
    var exporting by remember { mutableStateOf(false) }

    // String resources pulled outside the non-composable coroutine lambdas
    val savedToGalleryMsg = stringResource(R.string.lyshare_saved_to_gallery)
    val saveFailedMsg = stringResource(R.string.lyshare_save_failed)
    val shareFailedMsg = stringResource(R.string.lyshare_share_failed)

    // A fixed dark backdrop that does not come from MaterialTheme. The text and icons drawn on it
    // use explicit white.
    val containerColor = Color(0xFF090C0E)

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(containerColor),
    ) {
        // Every child keeps its natural height except the preview Box. Its weight(1f) takes all
        // leftover space, which pushes the tabs, swatches and action row to the bottom.
        Column(modifier = Modifier.fillMaxSize()) {
            // ── Top bar ────────────────────────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Back and close leave through separate callbacks; what each one does is decided
                // by the caller.
                IconButton(
                    onClick = onBack,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape),
                ) {
                    Icon(
                        Icons.AutoMirrored.Rounded.ArrowBack,
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
                Text(
                    text = stringResource(R.string.lyshare_title),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                )
                IconButton(
                    onClick = onClose,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape),
                ) {
                    Icon(
                        Icons.Rounded.Close,
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
            }

            // ── Centred preview ────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Copied into a local because a delegated state property cannot be smart-cast; the
                // null check then applies to the Image call.
                val bmp = previewBitmap
                // No bitmap exists until the first render completes, so a spinner stands in. Later
                // renders keep the old image and show the overlay instead.
                if (bmp != null) {
                    // Fill ~96% of the available height.
                    Image(
                        bitmap = bmp.asImageBitmap(),
                        contentDescription = stringResource(R.string.lyshare_title),
                        modifier = Modifier
                            .fillMaxHeight(0.96f)
                            .shadow(elevation = 16.dp, shape = RoundedCornerShape(20.dp), clip = false)
                            .clip(RoundedCornerShape(20.dp)),
                    )
                } else {
                    CircularProgressIndicator(
                        modifier = Modifier.size(36.dp),
                        color = Color.White,
                    )
                }

                // Subtle overlay while a re-render is in flight, so the
                // preview appears to replace itself rather than flicker.
                FadeVisibility(visible = previewBusy && previewBitmap != null) {
                    // Fills the preview Box and sits above the image, dimming it with 12% black
                    // while a new render runs.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(Color.Black.copy(alpha = 0.12f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = Color.White,
                        )
                    }
                }
            }

            // ── Mode tabs ───────────────────────────────────────────────────
            // Pill-shaped container for the segmented Song/Lyrics selector.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 8.dp)
                    .background(
                        color = Color.White.copy(alpha = 0.12f),
                        shape = CircleShape,
                    )
                    .padding(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A tap only reports the mode. The selected state follows the selectedMode passed
                // in, so the tab looks unchanged until the caller updates it.
                CardModeTab(
                    label = stringResource(R.string.lyshare_mode_song),
                    selected = selectedMode == CardMode.Song,
                    onClick = { onModeChange(CardMode.Song) },
                )
                CardModeTab(
                    label = stringResource(R.string.lyshare_mode_lyrics),
                    selected = selectedMode == CardMode.Lyrics,
                    onClick = { onModeChange(CardMode.Lyrics) },
                )
            }

            // ── Colour picker swatches ──────────────────────────────────────
            // The cover-art swatch leads the row in Lyrics mode when a cover
            // is available; otherwise it is hidden.
            val coverArtSwatch = remember(swatches, selectedMode, artworkResolution.coverBitmap) {
                // Example: in Lyrics mode with a cover bitmap and swatches [A, B], the row is
                // [cover, A, B]. In Song mode, or with no cover bitmap, it is [A, B]. Any input
                // swatch flagged isCoverArt is dropped in both branches.
                if (selectedMode == CardMode.Lyrics && artworkResolution.coverBitmap != null) {
                    // The built-in swatch carries the sentinel colour. Selection, the spec and the
                    // Song-mode swap all compare against that colour to detect cover art.
                    listOf(
                        ColorSwatch(
                            id = "cover_art",
                            nameRes = R.string.lyshare_color_cover,
                            color = COVER_ART_SWATCH_COLOR,
                            isCoverArt = true,
                        ),
                    ) + swatches.filterNot { it.isCoverArt }
                } else {
                    swatches.filterNot { it.isCoverArt }
                }
            }
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 12.dp)
                    .semantics {
                        // Uses context.getString because the semantics block is not composable and
                        // cannot call stringResource.
                        contentDescription = context.getString(R.string.lyshare_color_picker_cd)
                    },
                contentPadding = PaddingValues(horizontal = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Items are keyed by swatch id, so ids must be unique within the row, as lazy list
                // keys must be. The keys also let existing swatches keep their identity when the
                // cover swatch appears or disappears at the front.
                items(coverArtSwatch.size, key = { coverArtSwatch[it].id }) { index ->
                    SwatchItem(coverArtSwatch, index, selectedSwatchColor, onSwatchChange, artworkResolution)
                }
            }

            // ── Action row (bottom anchored) ────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Save button: a flat tonal circle so the primary Share
                // button keeps the visual emphasis.
                IconButton(
                    onClick = {
                        if (exporting) return@IconButton
                        exporting = true
                        scope.launch {
                            try {
                                // The card is rendered again at scaleFactor 1 rather than reusing
                                // the 0.5 preview bitmap. Every other spec field matches what is
                                // on screen, as captured when the button was tapped.
                                val finalBmp = ShareCardRenderer.renderCard(
                                    context,
                                    previewSpec.copy(scaleFactor = 1f),
                                )
                                // The track title is passed along with the bitmap. A failed Result
                                // shows the same toast as a thrown exception.
                                val result = fileExportHelper.saveImageToGallery(
                                    finalBmp,
                                    snapshot.trackInfo.title,
                                )
                                if (result.isSuccess) {
                                    Toast.makeText(
                                        context, savedToGalleryMsg,
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        context, saveFailedMsg,
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                }
                            } catch (e: Exception) {
                                // Any exception from rendering or saving ends here, with the same
                                // message as a failed result.
                                Toast.makeText(
                                    context, saveFailedMsg, Toast.LENGTH_SHORT,
                                ).show()
                            } finally {
                                // Runs after success, failure or exception alike, so both buttons
                                // are re-enabled after every attempt.
                                exporting = false
                            }
                        }
                    },
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.14f)),
                    enabled = !exporting,
                ) {
                    Icon(
                        Icons.Rounded.Download,
                        contentDescription = stringResource(R.string.lyshare_action_save),
                        modifier = Modifier.size(22.dp),
                        tint = Color.White,
                    )
                }

                // Share button: wide white pill with icon and bold label.
                Button(
                    onClick = {
                        if (exporting) return@Button
                        exporting = true
                        scope.launch {
                            try {
                                // The same full-scale render as Save. A spec change during the
                                // export does not affect it, because the spec was captured at tap
                                // time.
                                val finalBmp = ShareCardRenderer.renderCard(
                                    context,
                                    previewSpec.copy(scaleFactor = 1f),
                                )
                                val result = fileExportHelper.shareImage(
                                    context, finalBmp,
                                    snapshot.trackInfo.title,
                                )
                                // Only failure is reported here; a successful share shows no
                                // toast.
                                if (result.isFailure) {
                                    Toast.makeText(
                                        context, shareFailedMsg,
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                }
                            } catch (e: Exception) {
                                Toast.makeText(
                                    context, shareFailedMsg,
                                    Toast.LENGTH_SHORT,
                                ).show()
                            } finally {
                                // Clears the shared flag whatever the outcome, re-enabling Save as
                                // well.
                                exporting = false
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp),
                    enabled = !exporting,
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                        contentColor = Color.Black,
                        disabledContainerColor = Color.White.copy(alpha = 0.35f),
                        disabledContentColor = Color.Black.copy(alpha = 0.5f),
                    ),
                ) {
                    // While any export runs, whether started by Save or Share, the icon and label
                    // give way to a small loading indicator. The fixed 52dp height keeps the
                    // button's size.
                    if (exporting) {
                        ExpressiveInlineLoadingIndicator(
                            indicatorColor = Color.Black,
                            size = 20.dp,
                        )
                    } else {
                        Icon(
                            Icons.Rounded.Share,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = stringResource(R.string.lyshare_action_share),
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Compact pill for the Song/Lyrics mode selector; animates its
 * background and text colours when the selection changes.
 */
@Composable
private fun CardModeTab(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Both colours animate over 150 ms whenever selected flips. When the mode changes, the old tab
    // fades out while the new one fades in.
    val bg by animateColorAsState(
        targetValue = if (selected) Color.White else Color.Transparent,
        animationSpec = tween(durationMillis = 150),
        label = "modeTabBg",
    )
    val fg by animateColorAsState(
        targetValue = if (selected) Color.Black else Color.White.copy(alpha = 0.7f),
        animationSpec = tween(durationMillis = 150),
        label = "modeTabFg",
    )
    // The clip comes before background and clickable, so both the fill and the touch ripple stay
    // inside the pill.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(bg)
            .clickable(onClick = onClick)
            .padding(horizontal = 22.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = fg,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium.copy(fontSize = 14.sp),
        )
    }
}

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

/** Fades [content] in and out (outside any Column/Row scope, so the plain AnimatedVisibility applies). */
@Composable
private fun FadeVisibility(visible: Boolean, content: @Composable () -> Unit) {
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) { content() }
}
