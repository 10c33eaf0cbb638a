/*
 * Holds eight composable values for the podcasts screen: a search hint, search and search-off
 * icons, three muted status lines for searching, no results and loading, a retry label, and an
 * empty-state block. Each is created once with the object and looks up its strings when it
 * composes. The three values without a receiver can go into any plain composable slot, the
 * RowScope one into Row-scoped content, and the LazyItemScope ones into lazy list items.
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
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garvinor.app.R

// Shared, capture-free composable content used by the podcasts screen.
internal object `ComposableSingletons$PodcastsScreenKt` {

    /**
     * The text is unstyled, so it takes the text style and content colour provided by whatever
     * component composes it.
     */
    internal val `lambda$133176778`: @Composable () -> Unit = {
        val text = stringResource(R.string.podcasts_search_hint)
        Text(text = text)
    }

    /**
     * Both icons pass a null description, so accessibility services treat them as decorative and
     * rely on the surrounding control for meaning.
     */
    internal val `lambda$-2001233973`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null
        )
    }

    internal val `lambda$-787229947`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.SearchOff,
            contentDescription = null
        )
    }

    /**
     * This status line and the next two share padding, colour and style, so change them together
     * to keep the three states looking alike.
     */
    internal val `lambda$-1875749395`: @Composable LazyItemScope.() -> Unit = {
        val text = stringResource(R.string.podcasts_searching)
        Text(
            text = text,
            modifier = Modifier.padding(all = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    internal val `lambda$-1760725724`: @Composable LazyItemScope.() -> Unit = {
        val text = stringResource(R.string.podcasts_search_empty)
        Text(
            text = text,
            modifier = Modifier.padding(all = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    internal val `lambda$-335507297`: @Composable LazyItemScope.() -> Unit = {
        val text = stringResource(R.string.podcasts_loading)
        Text(
            text = text,
            modifier = Modifier.padding(all = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    internal val `lambda$-417549811`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.ly_retry)
        Text(text = text)
    }

    /**
     * Empty state, larger than the show screen's: a 44dp icon, gaps of 12dp and 6dp, and an extra
     * hint line beneath the title.
     */
    internal val `lambda$2995873`: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(all = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Default.Mic,
                contentDescription = null,
                modifier = Modifier.size(44.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The 12dp gap separates the icon from the title, while the smaller 6dp gap below
            // keeps the title and hint grouped.
            Spacer(modifier = Modifier.height(12.dp))
            val text = stringResource(R.string.podcasts_empty)
            Text(
                text = text,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(6.dp))
            val text2 = stringResource(R.string.podcasts_empty_hint)
            // The column only centres the Text box; TextAlign.Center also centres each wrapped
            // line, so a hint that breaks onto two lines stays balanced.
            Text(
                text = text2,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
