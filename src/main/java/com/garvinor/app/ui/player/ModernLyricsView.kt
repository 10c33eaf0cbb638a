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

import com.garvinor.app.R

@Composable
private fun LyricsErrorState(errorMessage: String?, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement  = Arrangement.spacedBy(12.dp)
    ) {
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
            // Retry is styled as an outlined button by pairing an explicit border with outlined
            // colors on a TextButton.
            TextButton(
                onClick  = onRetry,
                shape    = RoundedCornerShape(20.dp),
                border   = BorderStroke(1.5.dp, listenAccent),
                colors   = ButtonDefaults.outlinedButtonColors(contentColor = listenAccent),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp)
            ) {
                // The icon has no content description because the adjacent label already names the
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
    // Shown beside the lyrics while a manual sync offset is active; the tinted pill groups the
    // value with its reset action.
    Surface(shape = RoundedCornerShape(20.dp), color = listenAccent.copy(alpha = 0.15f)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "${if (offsetMs >= 0) "+" else ""}${"%.1f".format(offsetMs / 1000.0)}s",
                color = listenAccent,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(start = 8.dp)
            )
            // Reset is delegated to the caller, which owns the offset state; this view only
            // displays the value it is given.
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
 * Icon slots are stored as composable lambdas so callers can pass them straight into button
 * content parameters.
 */
private val shareIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Share,
        contentDescription = stringResource(R.string.lyshare_button_cd),
        tint               = Color.White.copy(alpha = 0.9f),
        modifier           = Modifier.size(22.dp))
}

/**
 * Skip icons use a slightly brighter tint and larger size than the lyrics and share icons.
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
