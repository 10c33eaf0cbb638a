/*
 * Holds six composable values for the podcast show screen: play-latest, retry and load-more
 * labels, two episodes texts, and an empty-state block. Each is created once with the object and
 * looks up its string through stringResource when it composes, so the text follows the current
 * resources and locale. The RowScope values fit Row-scoped content slots, and the LazyItemScope
 * values are for lazy list items.
 */
package com.garvinor.app.ui.podcast

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garvinor.app.R

// Shared, capture-free composable content used by the podcast show screen.
internal object `ComposableSingletons$PodcastShowScreenKt` {

    /**
     * Bold is the only styling set here, so the colour and size come from the enclosing slot's
     * defaults.
     */
    internal val `lambda$1303840441`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.podcast_play_latest)
        Text(
            text = text,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Uses the same episodes string as the header further down, but styled as a muted body-size
     * status line with 16dp padding on every side.
     */
    internal val `lambda$-65374909`: @Composable LazyItemScope.() -> Unit = {
        val text = stringResource(R.string.podcast_episodes)
        Text(
            text = text,
            modifier = Modifier.padding(all = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    internal val `lambda$-834823769`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.ly_retry)
        Text(text = text)
    }

    /**
     * Empty state: a full-width centred column with 24dp padding, a 40dp muted mic icon, a 10dp
     * gap, then the empty-podcasts title.
     */
    internal val `lambda$928134203`: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(all = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is decorative and has no description, because the title below carries the
            // meaning.
            Icon(
                imageVector = Icons.Default.Mic,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(modifier = Modifier.height(10.dp))
            val text = stringResource(R.string.podcasts_empty)
            Text(
                text = text,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }

    /**
     * Section-header form of the episodes text, at title size with 16dp side and 6dp vertical
     * padding, so it sits tighter than the status line above.
     */
    internal val `lambda$474436122`: @Composable LazyItemScope.() -> Unit = {
        val text = stringResource(R.string.podcast_episodes)
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }

    internal val `lambda$1642994562`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.podcast_load_more)
        Text(text = text)
    }
}
