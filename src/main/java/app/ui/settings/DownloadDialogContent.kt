/*
 * Holds a fixed set of stateless composable lambdas, each drawing one piece of settings and
 * download UI: text labels, icons with set sizes and tints, a small rounded pill, and two that
 * draw nothing. The lambdas share no state and take no parameters, so each one always draws the
 * same thing and only reads theme colors and typography from the caller's MaterialTheme. Callers
 * invoke them inside their own composition, usually by passing them into slots that take a
 * composable lambda.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each val is built once when the object is first used, so every caller gets the same lambda
 * instance each time it composes.
 */
object DownloadDialogContent {

    /**
     * Draws only an icon, not a dialog; accessibility services read it as "Options".
     */
    val OptionsDialog: @Composable () -> Unit = {
        Icon(
            imageVector = x0.c_2.C(),
            contentDescription = "Options",
        )
    }

    val ClearHistoryPrompt: @Composable () -> Unit = {
        Text(
            text = "Clear Download History?",
        )
    }

    val ClearHistoryNotice: @Composable () -> Unit = {
        Text(
            text = "This will clear the history list in the app. Your audio files in Music/LastWave will stay safely on your device.",
        )
    }

    /**
     * A null contentDescription marks the icon as decorative, so screen readers skip it.
     */
    val HistoryListNotice: @Composable () -> Unit = {
        Icon(
            imageVector = a.a_2.B(),
            contentDescription = null,
        )
    }

    val DeleteAllPrompt: @Composable () -> Unit = {
        Text(
            text = "Delete All Downloaded Files?",
        )
    }

    /**
     * The error-color tint marks this icon as a destructive or stopping action, distinct from the
     * neutral icons here.
     */
    val CancelDownloadButton: @Composable () -> Unit = {
        Icon(
            imageVector = b7.a_2.e0(),
            contentDescription = "Cancel download",
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * The 4 dp horizontal and 2 dp vertical padding is set around the short label itself, so the
     * label keeps that spacing wherever it is placed.
     */
    val LrcButton: @Composable () -> Unit = {
        Text(
            text = "LRC",
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            fontWeight = T0.B_2.A,
            style = MaterialTheme.typography.labelSmall,
        )
    }

    /**
     * With propagateMinConstraints set to false, a parent's minimum size is not forced onto the
     * icon, so it stays at 20 dp inside a larger Box. The icon is centered by the alignment value
     * passed in.
     */
    val OfflineTrackButton: @Composable () -> Unit = {
        val content: @Composable () -> Unit = {
            Icon(
                imageVector = S3.a_2.r(),
                contentDescription = "Play offline track",
                modifier = Modifier.size(20.dp),
            )
        }
        Box(
            contentAlignment = g0.b_2.x,
            content = { content() },
            propagateMinConstraints = false,
        )
    }

    /**
     * Lowering alpha to 0.8 on onSurfaceVariant draws this 18 dp icon a bit fainter than normal
     * secondary content.
     */
    val DeleteDownloadButton: @Composable () -> Unit = {
        Icon(
            imageVector = b7.a_2.f0(),
            contentDescription = "Delete download",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f)
        )
    }

    val OpenFileManagerButton: @Composable () -> Unit = {
        Text(
            text = "Open in File Manager",
        )
    }

    val ClearOnlyButton: @Composable () -> Unit = {
        Icon(
            imageVector = L6.J_2.u(),
            contentDescription = null,
        )
    }

    val ClearOnlyPrompt: @Composable () -> Unit = {
        Text(
            text = "Clear Download History Only",
        )
    }

    val DeleteSweepIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.DeleteSweep,
            contentDescription = null,
        )
    }

    val DeleteAllFilesPrompt: @Composable () -> Unit = {
        Text(
            text = "Delete All Files & Free Space",
            color = MaterialTheme.colorScheme.error
        )
    }

    /**
     * Uses the same vector as DeleteDownloadButton, but with the error tint, no size override and
     * no accessibility text.
     */
    val DeleteAllFilesButton: @Composable () -> Unit = {
        Icon(
            imageVector = b7.a_2.f0(),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * Same Box wrapping as OfflineTrackButton, but with a 44 dp icon in the primary color.
     */
    val PlayOfflineButton: @Composable () -> Unit = {
        val content: @Composable () -> Unit = {
            Icon(
                imageVector = L6.D_2.u(),
                contentDescription = null,
                modifier = Modifier.size(44.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Box(
            contentAlignment = g0.b_2.x,
            content = { content() },
            propagateMinConstraints = false,
        )
    }

    /**
     * StatusIconLarge and StatusIconSmall draw the same vector; they differ only in size (40 dp
     * against 22 dp) and tint (primary against onErrorContainer).
     */
    val StatusIconLarge: @Composable () -> Unit = {
        val content: @Composable () -> Unit = {
            Icon(
                imageVector = b7.a_2.d0(),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Box(
            contentAlignment = g0.b_2.x,
            content = { content() },
            propagateMinConstraints = false,
        )
    }

    val StatusIconSmall: @Composable () -> Unit = {
        val content: @Composable () -> Unit = {
            Icon(
                imageVector = b7.a_2.d0(),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.onErrorContainer
            )
        }
        Box(
            contentAlignment = g0.b_2.x,
            content = { content() },
            propagateMinConstraints = false,
        )
    }

    val SearchAppsPrompt: @Composable () -> Unit = {
        Text(
            text = "Search apps",
        )
    }

    val ScrobblingButton: @Composable () -> Unit = {
        Icon(
            imageVector = b7.a_2.j0(),
            contentDescription = null,
        )
    }

    val EnableScrobblingLabel: @Composable () -> Unit = {
        Text(
            text = "Enable scrobbling",
        )
    }

    val ScrobblingPasswordPrompt: @Composable () -> Unit = {
        Text(
            text = "Last.fm password",
        )
    }

    /**
     * Draws nothing; it can fill a slot that needs a composable lambda when no content is wanted
     * there.
     */
    val EmptyAction: @Composable () -> Unit = {}

    /**
     * Draws a 36 by 4 dp pill. CircleShape rounds the corners by half the shorter side, here a 2
     * dp radius, so both ends are fully round. With 12 dp padding above and 8 dp below, it takes
     * up 24 dp of height. content is empty, so only the tinted shape shows, at 0.6 alpha.
     */
    val SettingsCard: @Composable () -> Unit = {
        val shape = CircleShape
        val color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f)
        Surface(
            color = color,
            modifier = Modifier.padding(top = 12.dp, bottom = 8.dp).size(width = 36.dp, height = 4.dp),
            shape = shape,
            content = {}
        )
    }

    /**
     * The size comes from Q.v2_2.a, not from a literal dp value.
     */
    val LogOutButton: @Composable () -> Unit = {
        Icon(
            imageVector = L6.J_2.r(),
            contentDescription = null,
            modifier = Modifier.size(Q.v2_2.a),
        )
    }

    /**
     * LogOutPrompt and LogOutNotice draw the same vector; only their spoken descriptions differ
     * ("Disconnect" and "Log out").
     */
    val LogOutPrompt: @Composable () -> Unit = {
        Icon(
            imageVector = d4.f_2.s(),
            contentDescription = "Disconnect",
        )
    }

    val LogOutNotice: @Composable () -> Unit = {
        Icon(
            imageVector = d4.f_2.s(),
            contentDescription = "Log out",
        )
    }

    val PlaylistNotice: @Composable () -> Unit = {
        Text(
            text = "Log out from Last.fm?",
        )
    }

    val CacheNotice: @Composable () -> Unit = {
        Text(
            text = "Your playlists and cached data will be kept.",
        )
    }

    /**
     * Like EmptyAction, this lambda draws nothing.
     */
    val ClearCacheNotice: @Composable () -> Unit = {}
}
