/*
 * Renders the player's lyrics page from a LyricsUiState. Depending on the state it shows a
 * spinner, an error panel with a retry button, a note glyph for instrumentals, a synced line list
 * or scrollable plain text, with a footer bar of source label, offset chip and skip and share
 * buttons below. The synced list copies the playhead into its own state once per frame and derives
 * the active line from it together with the user offset. It then scrolls that line into view.
 * Translation and romanization sub-lines are fetched per track on first use by coroutines in the
 * composition scope and then toggled on and off. The view changes no playback itself; seeks,
 * retries, shares, offset resets and skips all leave through callbacks.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lyrics
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.filled.Abc
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import com.garvinor.app.data.lyrics.LyricLine
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import com.garvinor.app.R

/**
 * Fills the lyrics area with a centered not-found message, taken from a string resource, and an
 * outlined retry button that calls onRetry.
 */
@Composable
private fun LyricsErrorState(errorMessage: String?, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement  = Arrangement.spacedBy(12.dp)
    ) {
        // The inner column's 32 dp side padding makes the centered message wrap inside the margins
        // instead of running to the screen edges.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement  = Arrangement.spacedBy(14.dp),
            modifier = Modifier.padding(horizontal = 32.dp)
        ) {
            Text("🔇", fontSize = 40.sp)
            Text(
                text  = stringResource(R.string.ly_err_not_found),
                color = Color.White.copy(alpha = 0.54f),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
            // A TextButton given a 1.5 dp accent border and outlined colors, so it reads as an
            // outlined pill in the accent color.
            TextButton(
                onClick  = onRetry,
                shape    = RoundedCornerShape(20.dp),
                border   = BorderStroke(1.5.dp, listenAccent),
                colors   = ButtonDefaults.outlinedButtonColors(contentColor = listenAccent),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp)
            ) {
                // No content description, because the retry label next to it already names the
                // action.
                Icon(Icons.Filled.Refresh, null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.ly_retry))
            }
        }
    }
}

// ── Inline sync offset display ────────────────────────────────────────────────

@Composable
private fun InlineSyncOffsetDisplay(offsetMs: Long, onReset: () -> Unit) {
    Surface(shape = RoundedCornerShape(20.dp), color = listenAccent.copy(alpha = 0.15f)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Adds "+" only for zero or positive offsets, since negatives already carry a minus.
            // For example, 1500 ms gives "+1.5s" and -1200 ms gives "-1.2s". String.format uses
            // the default locale, so the decimal separator can be a comma.
            Text(
                text = "${if (offsetMs >= 0) "+" else ""}${"%.1f".format(offsetMs / 1000.0)}s",
                color = listenAccent,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(start = 8.dp)
            )
            // Calls onReset only; the chip itself holds no offset state and disappears once the
            // caller passes 0.
            TextButton(onClick = onReset, contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)) {
                Text(
                    "Reset",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}

// ── Local icon helpers ────────────────────────────────────────────────────────

private val lyricsIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Lyrics,
        contentDescription = stringResource(R.string.ly_source_cd),
        tint               = Color.White.copy(alpha = 0.9f),
        modifier           = Modifier.size(22.dp))
}

/**
 * Icons are kept as top-level composable lambdas so the footer can call them like functions; the
 * content description is resolved from resources each time the lambda composes.
 */
private val shareIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Share,
        contentDescription = stringResource(R.string.lyshare_button_cd),
        tint               = Color.White.copy(alpha = 0.9f),
        modifier           = Modifier.size(22.dp))
}

/**
 * The skip icons are 24 dp with a 0.94 alpha tint, slightly larger and brighter than the 22 dp,
 * 0.9 alpha lyrics and share icons.
 */
private val prevIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.SkipPrevious, "Previous",
        tint= Color.White.copy(alpha = 0.94f),
        modifier = Modifier.size(24.dp))
}

private val nextIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.SkipNext, "Next",
        tint= Color.White.copy(alpha = 0.94f),
        modifier = Modifier.size(24.dp))
}

// ── The lyrics page ────────────────────────────────────────────────────────────

/**
 * The lyrics of the current track. Synced lines follow the playhead (read every frame through
 * [currentPositionMs], shifted by [lyricsOffsetMs]), scroll the active line into view unless the
 * user is dragging, and seek on tap; plain lyrics scroll as text. Translation and romanization add
 * a sub-line under each synced line.
 */
@Composable
fun ModernLyricsView(
    lyricsState: LyricsUiState,
    trackKey: String,
    fontScale: Float = 1f,
    isPlaying: Boolean,
    currentPositionMs: () -> Long,
    lyricsOffsetMs: Long,
    translationLanguage: String,
    onSeek: (Long) -> Unit,
    onRetry: () -> Unit,
    onShare: () -> Unit,
    onResetOffset: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // weight(1f) gives the content box all the height the footer leaves, which keeps the footer
    // row pinned to the bottom.
    Column(modifier = modifier.fillMaxSize()) {
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            when (lyricsState) {
                // Idle is treated like Loading, so a spinner shows even before any fetch has
                // started.
                LyricsUiState.Idle, LyricsUiState.Loading -> CircularProgressIndicator(color = listenAccent)
                is LyricsUiState.Error -> LyricsErrorState(lyricsState.message, onRetry)
                is LyricsUiState.Success -> when {
                    // The instrumental check comes first, so an instrumental result shows the
                    // glyph even if it carries lines.
                    lyricsState.isInstrumental -> Text("♪", fontSize = 40.sp, color = Color.White.copy(alpha = 0.7f))
                    // The synced list needs both the synced flag and at least one line. A synced
                    // result with no lines falls through to plain text, and null plain lyrics
                    // become an empty string.
                    lyricsState.isSynced && lyricsState.lines.isNotEmpty() -> ModernSyncedLyricsList(
                        lines = lyricsState.lines,
                        trackKey = trackKey,
                        fontScale = fontScale,
                        isPlaying = isPlaying,
                        currentPositionMs = currentPositionMs,
                        lyricsOffsetMs = lyricsOffsetMs,
                        translationLanguage = translationLanguage,
                        onSeek = onSeek,
                    )
                    else -> Text(
                        text = lyricsState.plainLyrics.orEmpty(),
                        color = Color.White.copy(alpha = 0.9f),
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 24.dp, vertical = 16.dp),
                    )
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            lyricsIcon()
            Spacer(Modifier.width(8.dp))
            // The source label is blank in every state except Success. Its weight(1f) takes the
            // free width and pushes the buttons to the right end.
            Text(
                text = (lyricsState as? LyricsUiState.Success)?.sourceLabel.orEmpty(),
                color = Color.White.copy(alpha = 0.7f),
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.weight(1f),
            )
            // Hidden at exactly zero offset, so the chip appears only after the user shifts the
            // timing.
            if (lyricsOffsetMs != 0L) InlineSyncOffsetDisplay(lyricsOffsetMs, onResetOffset)
            IconButton(onClick = onPrevious) { prevIcon() }
            IconButton(onClick = onNext) { nextIcon() }
            // Share appears only for non-instrumental Success, so it is absent while loading, on
            // error and for instrumentals.
            if (lyricsState is LyricsUiState.Success && !lyricsState.isInstrumental) {
                IconButton(onClick = onShare) { shareIcon() }
            }
        }
    }
}

@Composable
private fun ModernSyncedLyricsList(
    lines: List<LyricLine>,
    trackKey: String,
    fontScale: Float,
    isPlaying: Boolean,
    currentPositionMs: () -> Long,
    lyricsOffsetMs: Long,
    translationLanguage: String,
    onSeek: (Long) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Seeded with the position at first composition so the active line is right before the first
    // frame arrives; after that the frame collector updates it.
    val framePositionMs = remember { mutableLongStateOf(currentPositionMs()) }
    // Emits currentPositionMs() once per frame via withFrameMillis. The loop lives as long as this
    // list is composed and restarts only when lines changes.
    LaunchedEffect(lines) {
        flow { while (true) emit(withFrameMillis { currentPositionMs() }) }
            .collect(SyncedLyricsFrameCollector(framePositionMs))
    }
    // derivedStateOf rereads framePositionMs on every frame but notifies readers only when the
    // computed index changes, so per-frame sampling does not recompose every row. It is keyed on
    // lines and offset because both are captured as plain values.
    val activeIndex = remember(lines, lyricsOffsetMs) {
        derivedStateOf { activeLyricIndex(lines, framePositionMs.longValue, lyricsOffsetMs) }
    }
    val listState = rememberLazyListState()
    val isDragged = listState.interactionSource.collectIsDraggedAsState()
    // Keyed on the index, so each new active line restarts the effect and cancels any scroll still
    // animating. Nothing scrolls while the user drags or while the index is negative. The -240
    // pixel offset leaves the active line below the viewport's top edge instead of flush with it.
    LaunchedEffect(activeIndex.value) {
        if (!isDragged.value && activeIndex.value >= 0) listState.animateScrollToItem(activeIndex.value, -240)
    }

    // All the mode, cache, job and loading holders are keyed on trackKey, so changing tracks
    // resets the view to Original and drops cached sub-lines and flags.
    val displayMode = remember(trackKey) { mutableStateOf(LyricsDisplayMode.Original) }
    val translationReady = remember(trackKey) { mutableStateOf<List<String>?>(null) }
    val romanizationReady = remember(trackKey) { mutableStateOf<List<String>?>(null) }
    val translationJob = remember(trackKey) { mutableStateOf<Job?>(null) }
    val romanizationJob = remember(trackKey) { mutableStateOf<Job?>(null) }
    val translationLoading = remember(trackKey) { mutableStateOf(false) }
    val romanizationLoading = remember(trackKey) { mutableStateOf(false) }
    // Original yields no sub-lines, and a mode whose result is still null also yields an empty
    // list.
    val subLines = when (displayMode.value) {
        LyricsDisplayMode.Translated -> translationReady.value.orEmpty()
        LyricsDisplayMode.Romanized -> romanizationReady.value.orEmpty()
        LyricsDisplayMode.Original -> emptyList()
    }.map(::LyricSubLine)

    val headline = MaterialTheme.typography.headlineSmall
    val title = MaterialTheme.typography.titleMedium
    val normalStyle = headline.copy(fontWeight = FontWeight.Bold, fontSize = headline.fontSize * fontScale)
    val accompanimentStyle = title.copy(fontWeight = FontWeight.SemiBold, fontSize = title.fontSize * fontScale)
    val subLineStyle = MaterialTheme.typography.bodyMedium.copy(color = Color.White.copy(alpha = 0.6f))
    // Strict majority rule: 3 RTL lines out of 5 gives 6 > 5, so the list is RTL; 2 out of 4 gives
    // 4 > 4, false, so a tie stays LTR.
    val isOverallRtl = remember(lines) { lines.count { it.isRtl } * 2 > lines.size }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.End) {
            // First branch turns translation off and second shows a cached result; otherwise a
            // fetch starts unless one is already loading, so taps during loading do nothing.
            IconButton(onClick = {
                if (displayMode.value == LyricsDisplayMode.Translated) {
                    displayMode.value = LyricsDisplayMode.Original
                } else if (translationReady.value != null) {
                    displayMode.value = LyricsDisplayMode.Translated
                } else if (!translationLoading.value) {
                    translationLoading.value = true
                    // A blank setting falls back to the device language code, for example "en" on
                    // an English device.
                    val language = translationLanguage.ifBlank { java.util.Locale.getDefault().language }
                    // The job is kept in state and handed to toggleTranslation with the other
                    // holders. The scope from rememberCoroutineScope is cancelled when this list
                    // leaves composition.
                    translationJob.value = scope.launch {
                        toggleTranslation(trackKey, lines, language, context, translationReady, displayMode, translationJob, translationLoading)
                    }
                }
            }) {
                // The accent tint marks the active mode; otherwise the icon uses dimmed white.
                Icon(Icons.Filled.Translate, null,
                    tint = if (displayMode.value == LyricsDisplayMode.Translated) listenAccent else Color.White.copy(alpha = 0.8f))
            }
            // Same three-branch toggle as translation, but without any language argument.
            IconButton(onClick = {
                if (displayMode.value == LyricsDisplayMode.Romanized) {
                    displayMode.value = LyricsDisplayMode.Original
                } else if (romanizationReady.value != null) {
                    displayMode.value = LyricsDisplayMode.Romanized
                } else if (!romanizationLoading.value) {
                    romanizationLoading.value = true
                    romanizationJob.value = scope.launch {
                        toggleRomanization(trackKey, lines, context, romanizationReady, displayMode, romanizationJob, romanizationLoading)
                    }
                }
            }) {
                Icon(Icons.Filled.Abc, null,
                    tint = if (displayMode.value == LyricsDisplayMode.Romanized) listenAccent else Color.White.copy(alpha = 0.8f))
            }
        }
        // Rows get the position shifted by the user offset; for example, a 10000 ms frame with a
        // 500 ms offset gives 10500 ms.
        val itemContent = ModernSyncedLyricsItemContent(
            items = lines,
            isOverallRtl = isOverallRtl,
            activeIndex = activeIndex,
            isPlaying = isPlaying,
            isDragged = isDragged,
            onSeek = onSeek,
            accompanimentStyle = accompanimentStyle,
            normalStyle = normalStyle,
            currentPositionMs = { framePositionMs.longValue + lyricsOffsetMs },
            subLines = subLines,
            subLineStyle = subLineStyle,
            subReveal = { 1f },
        )
        // The 120 dp vertical padding lets the first and last lines scroll away from the list
        // edges.
        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 120.dp),
        ) {
            // Each row is delegated to itemContent with the LazyItemScope receiver, so styling and
            // seeking live in one place.
            items(count = lines.size, contentType = ModernSyncedLyricsKeyFunction(lines)) { index ->
                itemContent.invoke(this, index)
            }
        }
    }
}
