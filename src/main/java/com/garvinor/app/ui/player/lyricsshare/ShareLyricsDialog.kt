/*
 * Hosts a two-step fullscreen flow for sharing lyrics, moving from picking lines to previewing and
 * exporting a card. The chosen step, line range, card mode and swatch color are kept in saveable
 * state as strings and ints, so they can be restored. Artwork starts as a gradient built from the
 * primary color and is replaced once the async resolver returns; the swatch palette is then
 * derived from its cover bitmap. Both screens read the same clamped range, and the back button or
 * gesture returns from Preview to Select before it dismisses.
 */
package com.garvinor.app.ui.player.lyricsshare

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garvinor.app.ui.common.EdgeToEdgeDialogWindow
import com.garvinor.app.util.FileExportHelper

/**
 * Top-level fullscreen dialog for the lyrics share flow.
 *
 * Manages two steps:
 * 1. **Select** — choose the lyrics lines to share
 * 2. **Preview** — pick a swatch color, switch Song/Lyrics mode and export the card
 *
 * The artwork is resolved for the snapshot's track, starting from a brand
 * fallback gradient, and the swatch palette is extracted from its cover bitmap.
 */
@Composable
fun ShareLyricsDialog(
    snapshot: LyricsSnapshot,
    onDismiss: () -> Unit,
    fileExportHelper: FileExportHelper? = null,
    primaryColor: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // A helper passed in by the caller is used as is; otherwise one is built on the application
    // context and kept for as long as the context stays the same.
    val resolvedFileExportHelper = fileExportHelper ?: remember(context) {
        FileExportHelper(context.applicationContext)
    }

    val lineCount = snapshot.lines.size
    // Keyed on the snapshot, so a new snapshot yields a new default range, which in turn resets
    // the saved selection bounds below.
    val defaultRange = remember(snapshot) {
        computeDefaultSelection(
            totalLines = lineCount,
            activeIndex = snapshot.initialActiveLineIndex,
        )
    }

    // The step is stored as a plain string; any value other than "Preview" maps to Select.
    var stepName by rememberSaveable { mutableStateOf("Select") }
    // Keying on defaultRange discards a saved bound whenever the default changes, so a new
    // snapshot starts from its own default range.
    var selectionFirst by rememberSaveable(defaultRange) { mutableIntStateOf(defaultRange.first) }
    var selectionLast by rememberSaveable(defaultRange) { mutableIntStateOf(defaultRange.last) }
    var cardModeName by rememberSaveable { mutableStateOf("Song") }

    val step = if (stepName == "Preview") ShareStep.Preview else ShareStep.Select

    // Remembered without a key, so the fallback gradient is shown only until the effect below
    // assigns the resolved artwork.
    var artworkResolution by remember {
        mutableStateOf(
            ArtworkResolution(
                null,
                ArtworkResolver.createBrandFallbackGradient(
                    primaryColor.toArgb(),
                ),
                null,
            ),
        )
    }
    // Restarts, cancelling any resolution still running, only when trackInfo changes; a later
    // change of primaryColor alone does not resolve again.
    LaunchedEffect(snapshot.trackInfo) {
        artworkResolution = ArtworkResolver.resolveArtwork(
            context = context,
            trackInfo = snapshot.trackInfo,
            primaryColor = primaryColor.toArgb(),
        )
    }

    // Recomputed whenever the cover bitmap or primary color changes, including the switch from the
    // fallback, whose bitmap is null, to the resolved artwork.
    val swatches = remember(artworkResolution.coverBitmap, primaryColor) {
        ColorContrastHelper.extractSwatches(artworkResolution.coverBitmap, primaryColor.toArgb())
    }
    val defaultSwatchColor = remember(swatches) {
        // An empty palette falls back to this fixed color constant.
        swatches.firstOrNull()?.color ?: 0xFFC9FB00.toInt()
    }
    // Keyed on the default color, so a new palette resets a saved choice whenever its first swatch
    // changes.
    var selectedSwatchColor by rememberSaveable(defaultSwatchColor) {
        mutableIntStateOf(defaultSwatchColor)
    }
    // Re-anchor to default whenever swatches change but the previously selected
    // color no longer exists in the palette (e.g., artwork was swapped).
    LaunchedEffect(swatches) {
        // With an empty palette, none is always true, so the selection is reset to the fixed
        // fallback constant.
        if (swatches.none { it.color == selectedSwatchColor }) {
            selectedSwatchColor = defaultSwatchColor
        }
    }

    // Defensive clamp: if rememberSaveable restored a range that no longer fits
    // the current lyrics, fall back to the freshly computed default.
    val safeRange =
        if (selectionFirst in 0 until lineCount &&
            selectionLast in 0 until lineCount &&
            selectionFirst <= selectionLast
        ) {
            // For example, with 10 lines a restored 3..7 is kept, while 3..12 or 7..3 falls back
            // to the default; with zero lines every range falls back.
            selectionFirst..selectionLast
        } else {
            defaultRange
        }

    // Only the exact string "Lyrics" selects Lyrics mode; anything else, including the initial
    // value, gives Song.
    val cardMode = if (cardModeName == "Lyrics") CardMode.Lyrics else CardMode.Song

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        EdgeToEdgeDialogWindow()

        // Intercept system back gesture/button to navigate between steps
        // instead of dismissing the dialog.
        BackHandler(enabled = true) {
            // Reads step from the current composition, so Preview goes back to Select and Select
            // closes the dialog.
            if (step == ShareStep.Preview) {
                stepName = "Select"
            } else {
                onDismiss()
            }
        }

        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black),
        ) {
            // Forward, the new screen enters from a full width to the right while the old one
            // drifts a third of the width to the left, each over 250 ms; going back mirrors both
            // offsets.
            AnimatedContent(
                targetState = step,
                transitionSpec = {
                    if (targetState == ShareStep.Preview) {
                        // Forward: new enters from right, old exits to left
                        (slideInHorizontally(tween(250)) { fullWidth -> fullWidth } + fadeIn(tween(200))) togetherWith
                            (slideOutHorizontally(tween(250)) { fullWidth -> -fullWidth / 3 } + fadeOut(tween(150)))
                    } else {
                        // Back: reverse — old exits to right, new enters from left
                        (slideInHorizontally(tween(250)) { fullWidth -> -fullWidth / 3 } + fadeIn(tween(200))) togetherWith
                            (slideOutHorizontally(tween(250)) { fullWidth -> fullWidth } + fadeOut(tween(150)))
                    }
                },
                label = "shareStepTransition",
            ) { currentStep ->
                when (currentStep) {
                    ShareStep.Select -> {
                        // The selected swatch color doubles as this screen's accent, and each
                        // range change writes both saved bounds together.
                        SelectLyricsScreen(
                            snapshot = snapshot,
                            selectedRange = safeRange,
                            onSelectionChange = { newRange ->
                                selectionFirst = newRange.first
                                selectionLast = newRange.last
                            },
                            onContinue = { stepName = "Preview" },
                            onClose = onDismiss,
                            primaryColor = Color(selectedSwatchColor),
                        )
                    }
                    ShareStep.Preview -> {
                        // The state is read into a local once per composition of this branch, and
                        // that value is passed to the preview.
                        val currentResolution = artworkResolution
                        SharePreviewScreen(
                            snapshot = snapshot,
                            selectedRange = safeRange,
                            artworkResolution = currentResolution,
                            swatches = swatches,
                            selectedMode = cardMode,
                            onModeChange = { cardModeName = it.name },
                            selectedSwatchColor = selectedSwatchColor,
                            onSwatchChange = { selectedSwatchColor = it },
                            onBack = { stepName = "Select" },
                            onClose = onDismiss,
                            fileExportHelper = resolvedFileExportHelper,
                        )
                    }
                }
            }
        }
    }
}
