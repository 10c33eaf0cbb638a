package app.home

import app.icons.pinIcon
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Stable lambdas for composable content.
 * Stored in a singleton object so each lambda instance is created only once.
 */
object ComposableLambdas {
    /** Circular icon badge — pure content (Box+Icon), no callbacks. */
    val homeScreenLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = android.support.v4.media.a_2.T(),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
    }

    /** Pin label icon — pure content (Icon), no callbacks. */
    val pinnedLabelLambda: @Composable () -> Unit = {
        Icon(
            imageVector = pinIcon(),
            contentDescription = "Pinned",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /** View genres arrow icon — pure content (Icon), no callbacks. */
    val viewGenresIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = "View genres",
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    /** "Now Playing" label indicator — pure content (dot + text), no callbacks. */
    val nowPlayingLabelLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 6 dp dot filled with the onPrimary colour, followed by a 6 dp gap before the
            // label.
            Spacer(Modifier.size(6.dp).background(MaterialTheme.colorScheme.onPrimary, CircleShape))
            Spacer(Modifier.width(6.dp))
            Text("Now Playing", color = MaterialTheme.colorScheme.onPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
        }
    }

    /** Key generator for list rows — pure function, no callbacks. */
    val itemKeyLambda: (Int, SectionKey) -> String = { _, row ->
        when (row) {
            is DateSection -> "date_${row.date}"
            is TrackSection -> {
                val t = row.track
                // Rows for the same track are told apart by timestamp, so repeated plays get
                // distinct keys. Keys must stay unique within the list, since duplicate keys are
                // rejected by Compose lazy lists. The now-playing row leaves out the timestamp and
                // uses its own prefix, so its key is the same from one poll to the next and never
                // matches a history row.
                if (t.isNowPlaying) "nowplaying_${t.cacheKey()}" else "track_${t.cacheKey()}_${t.timestampMillis}"
            }
        }
    }
}
