/*
 * Turns lyrics UI state into a shareable snapshot of non-blank lines, then tracks which lines are
 * selected for sharing. buildLyricsSnapshot returns null for non-success, instrumental or empty
 * lyrics. Its initialActiveLineIndex can seed computeDefaultSelection, and that range is then
 * changed tap by tap through updateContiguousSelection, which keeps the selection one contiguous
 * block.
 */
@file:JvmName("LyricsSnapshotKt")

package com.garvinor.app.ui.player.lyricsshare

import com.garvinor.app.data.lyrics.isRtlText
import com.garvinor.app.ui.player.LyricsUiState

fun buildLyricsSnapshot(lyricsState: LyricsUiState, trackInfo: TrackInfo, currentActiveIndex: Int = -1): LyricsSnapshot? {
    val state = lyricsState as? LyricsUiState.Success ?: return null
    if (state.isInstrumental) return null

    val shareLines = when {
        state.isSynced && state.lines.isNotEmpty() -> {
            // originalIndex is the position in state.lines, so it stops matching the list position
            // once blank lines are dropped.
            state.lines.mapIndexedNotNull { originalIndex, line ->
                val text = line.text.trim()
                if (text.isBlank()) {
                    null
                } else {
                    ShareLine(
                        text = text,
                        isRtl = line.isRtl || isRtlText(text),
                        originalIndex = originalIndex
                    )
                }
            }
        }

        else -> {
            val plainLyrics = state.plainLyrics ?: return null
            // Plain lyrics are numbered after filtering, so originalIndex equals the list position
            // here.
            plainLyrics
                .lines()
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .mapIndexed { index, text ->
                    ShareLine(
                        text = text,
                        isRtl = isRtlText(text),
                        originalIndex = index
                    )
                }
        }
    }.takeIf { it.isNotEmpty() } ?: return null

    // Maps the player's index into the filtered list: with share lines at original indices 0, 2
    // and 4 and active index 3, the result is 2; if the active line comes after every kept line,
    // the last line is used.
    val initialActive = if (currentActiveIndex >= 0 && state.isSynced) {
        shareLines.indexOfFirst { it.originalIndex >= currentActiveIndex }
            .takeIf { it >= 0 } ?: shareLines.lastIndex
    } else -1

    return LyricsSnapshot(
        trackInfo = trackInfo,
        lines = shareLines,
        initialActiveLineIndex = initialActive
    )
}

fun computeDefaultSelection(totalLines: Int, activeIndex: Int): IntRange {
    if (totalLines <= 0) return IntRange.EMPTY
    if (totalLines <= 3) return 0 until totalLines

    // Three-line window starting one line above the active line, clamped to the lyrics bounds.
    if (activeIndex >= 0 && activeIndex < totalLines) {
        // For 10 lines, active 5 gives 4..6, active 0 gives 0..2 and active 9 gives 7..9.
        val end = ((activeIndex - 1).coerceAtLeast(0) + 2).coerceAtMost(totalLines - 1)
        val start = (end - 2).coerceAtLeast(0)
        return IntRange(start, end)
    }

    // With no valid active line, the first three lines are chosen.
    return IntRange(0, minOf(2, totalLines - 1))
}

fun updateContiguousSelection(currentRange: IntRange, tappedIndex: Int, totalLines: Int, maxLines: Int = 5, onCapReached: () -> Unit = {}): IntRange {
    if (tappedIndex < 0 || tappedIndex >= totalLines) return currentRange

    if (currentRange.isEmpty()) return tappedIndex..tappedIndex
    
    val start = currentRange.first
    val end = currentRange.last
    val currentCount = (end - start) + 1

    // Tapping an end of a multi-line range drops that line; a lone selected line cannot be
    // deselected.
    if (tappedIndex == start && currentCount > 1) return (start + 1)..end
    if (tappedIndex == end && currentCount > 1) return start..(end - 1)
    if (tappedIndex == start && currentCount == 1) return currentRange

    // An adjacent tap grows the range unless it already holds maxLines; in that case the callback
    // fires and the range stays unchanged.
    if (tappedIndex == start - 1) {
        if (currentCount >= maxLines) {
            onCapReached()
            return currentRange
        }
        return tappedIndex..end
    }

    if (tappedIndex == end + 1) {
        if (currentCount >= maxLines) {
            onCapReached()
            return currentRange
        }
        return start..tappedIndex
    }

    // Any other tap, including one inside the range, restarts the selection from the tapped line
    // alone.
    return tappedIndex..tappedIndex
}
