/*
 * Shows a full-screen list of lyric lines from a LyricsSnapshot and lets the user mark a
 * contiguous run of them, then continue or close. The screen holds no selection of its own: it
 * draws the selectedRange it is given, and on each tap it passes updateContiguousSelection's
 * result to onSelectionChange, with 5 as the limit argument. The caller must feed that range back
 * for the highlight to change. Background gradient and selected-pill text color come from
 * ColorContrastHelper, keyed to primaryColor. A fixed Continue button sits over the list's bottom
 * edge and is enabled only while at least one line is selected.
 */
package com.garvinor.app.ui.player.lyricsshare

import android.widget.Toast
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.garvinor.app.R

/**
 * An empty selectedRange means nothing is selected; the header count, the adjacent tint and the
 * Continue button all treat it as zero lines.
 */
@Composable
fun SelectLyricsScreen(
    snapshot: LyricsSnapshot,
    selectedRange: IntRange,
    onSelectionChange: (IntRange) -> Unit,
    onContinue: () -> Unit,
    onClose: () -> Unit,
    primaryColor: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    // The list state is hoisted here so the one-time scroll effect below can move the same list
    // that the LazyColumn draws.
    val listState = rememberLazyListState()

    // Scroll so the line before the current selection is at the top.
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs only on first composition with the range passed
        // at that moment; later selection changes never re-scroll. For example, a selection of
        // 3..5 scrolls to item 2, while one starting at 0 gives maxOf(-1, 0) = 0.
        if (!selectedRange.isEmpty()) {
            listState.animateScrollToItem(maxOf(selectedRange.first - 1, 0))
        }
    }

    // The count is computed from the range ends, so 2..4 gives 3. It is forced to 0 for an empty
    // range, because IntRange.EMPTY has first 1 and last 0.
    val selectedCount = if (selectedRange.isEmpty()) 0 else (selectedRange.last - selectedRange.first + 1)
    // The message is resolved during composition because stringResource is composable and cannot
    // be called inside the click lambda that shows the toast.
    val maxLinesCapMessage = stringResource(R.string.lyshare_max_lines_reached)

    // The pair of ARGB ints is recomputed only when primaryColor changes. gradEnd is also the
    // solid color of the bottom fade, so the list fades into the gradient's own end color.
    val (gradStart, gradEnd) = remember(primaryColor) {
        ColorContrastHelper.getSelectScreenGradientColors(primaryColor.toArgb())
    }
    val backgroundBrush = remember(gradStart, gradEnd) {
        Brush.verticalGradient(listOf(Color(gradStart), Color(gradEnd)))
    }
    // Text color used on the white selected pill, derived from the primary color.
    val darkPillTextColor = remember(primaryColor) {
        Color(ColorContrastHelper.getSelectedPillTextColor(primaryColor.toArgb()))
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundBrush),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Top bar
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = onClose,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape),
                ) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = stringResource(R.string.lyshare_close),
                        tint = Color.White,
                    )
                }

                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.lyshare_select_lyrics),
                        color = Color.White,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    // Only a count of exactly 1 uses the singular string; zero and every larger
                    // count go through the plural format with the number.
                    val lineLabel = if (selectedCount == 1) {
                        stringResource(R.string.lyshare_line_selected_single)
                    } else {
                        stringResource(R.string.lyshare_lines_selected, selectedCount)
                    }
                    Text(
                        text = lineLabel,
                        color = Color.White.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // This empty 48dp box mirrors the close button's width so the title column stays
                // centered across the row.
                Spacer(Modifier.size(48.dp))
            }

            // Lyric lines list
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(
                    horizontal = 20.dp,
                    vertical = 16.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Rows are keyed by their position in snapshot.lines, so a key names a slot and
                // not a particular line.
                itemsIndexed(
                    snapshot.lines,
                    key = { index, _ -> index },
                ) { index, line ->
                    val isSelected = index in selectedRange
                    // Rows directly above and below the selection get a faint tint only while 1 to
                    // 4 lines are selected. With 0 or 5 or more selected, no row counts as
                    // adjacent. For example, a selection of 3..4 tints rows 2 and 5.
                    val isAdjacent = selectedCount in 1..4 &&
                            (index == selectedRange.first - 1 || index == selectedRange.last + 1)

                    // Both the background and text colors animate over 180 ms toward their
                    // targets, so selecting or clearing a row fades instead of snapping.
                    val bgColor by animateColorAsState(
                        targetValue = when {
                            isSelected -> Color.White
                            isAdjacent -> Color.White.copy(alpha = 0.16f)
                            else -> Color.Transparent
                        },
                        animationSpec = tween(180),
                        label = "lyricSelectionBg",
                    )
                    val textColor by animateColorAsState(
                        targetValue = if (isSelected) darkPillTextColor else Color.White,
                        animationSpec = tween(180),
                        label = "lyricSelectionText",
                    )

                    // Positions are announced 1-based against the total line count, so index 0 of
                    // a 12-line snapshot reads as 1 and 12.
                    val accessibilityLabel = if (isSelected) {
                        stringResource(R.string.lyshare_accessibility_line_selected, index + 1, snapshot.lines.size)
                    } else {
                        stringResource(R.string.lyshare_accessibility_line_unselected, index + 1, snapshot.lines.size)
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(26.dp))
                            .background(bgColor)
                            .clickable {
                                // The new range comes from the current range, the tapped index,
                                // the number of lines and 5. The trailing lambda vibrates and
                                // shows the max-lines toast; when it runs is up to
                                // updateContiguousSelection.
                                val newRange = updateContiguousSelection(
                                    selectedRange,
                                    index,
                                    snapshot.lines.size,
                                    5,
                                ) {
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    Toast.makeText(
                                        context,
                                        maxLinesCapMessage,
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                }
                                // Whatever range comes back is reported, even if it equals the
                                // current one.
                                onSelectionChange(newRange)
                            }
                            .semantics {
                                // The row is exposed as a checkbox with its selected state, and
                                // its description joins the position label with the line text. A
                                // screen reader therefore announces both the state and the words
                                // of the line.
                                role = Role.Checkbox
                                selected = isSelected
                                contentDescription = "$accessibilityLabel: ${line.text}"
                            }
                            .padding(
                                horizontal = 20.dp,
                                vertical = 12.dp,
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Lines flagged as right-to-left are aligned to the end edge. The
                        // full-width modifier gives that alignment room to take effect inside the
                        // padded pill.
                        Text(
                            text = line.text,
                            color = textColor,
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = 21.sp,
                                lineHeight = 27.sp,
                                letterSpacing = (-0.2).sp,
                            ),
                            fontWeight = FontWeight.Bold,
                            textAlign = if (line.isRtl) TextAlign.End else TextAlign.Start,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }

                // Bottom spacer so last line clears the fixed overlap bar.
                item { Spacer(Modifier.height(110.dp)) }
            }
        }

        // Bottom overlap: fades the last visible rows into the Continue area.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(130.dp)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color(gradEnd).copy(alpha = 0.85f),
                            Color(gradEnd),
                        ),
                    ),
                ),
        )

        // Continue button
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 18.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The disabled colors keep the button visible at reduced alpha while nothing is
            // selected. Tapping it only calls onContinue; the selection itself is left to the
            // caller.
            Button(
                onClick = onContinue,
                enabled = selectedCount > 0,
                modifier = Modifier
                    .width(152.dp)
                    .height(50.dp),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = Color.Black,
                    disabledContainerColor = Color.White.copy(alpha = 0.25f),
                    disabledContentColor = Color.Black.copy(alpha = 0.4f),
                ),
                contentPadding = PaddingValues(
                    horizontal = 24.dp,
                    vertical = 12.dp,
                ),
            ) {
                Text(
                    text = stringResource(R.string.lyshare_continue),
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.2.sp,
                    ),
                )
            }
        }
    }
}
