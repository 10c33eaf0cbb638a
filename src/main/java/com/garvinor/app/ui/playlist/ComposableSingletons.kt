/*
 * Holds fixed composable slot contents (icons, text labels and one progress pill) as values
 * created once inside nested objects, so callers can pass the same lambda instance wherever a
 * composable parameter is expected. None of them read outside state: each composes only string
 * resources, theme colors and typography, and constant sizes, so one instance is valid for every
 * call. The receiver type of each value decides which slot it fits. Plain `() -> Unit` values suit
 * icon and label parameters, `RowScope` values suit button content, `LazyItemScope` suits a lazy
 * list item, and `AnimatedVisibilityScope` suits animated content.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkAdd
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garvinor.app.R
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import com.garvinor.app.ui.theme.expressivePillShape

/**
 * Acts only as a namespace; the values live in the nested object, and neither object holds mutable
 * state.
 */
object ComposableSingletons {
    // Shared, capture-free composable lambdas used by PlaylistDetailScreen.
    object PlaylistDetailScreenKt {
        /**
         * This shuffle icon is drawn at 22dp and, unlike the null-description icons further down,
         * carries a spoken label for accessibility services.
         */
        internal val `lambda$_79636187`: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Shuffle,
                contentDescription = stringResource(R.string.pd_shuffle_cd),
                modifier = Modifier.size(22.dp),
            )
        }

        /**
         * This icon and description are shared with the value at 82; only the size differs (22dp
         * here, 16dp there), so the two sizes need separate values.
         */
        internal val `lambda$1962303886`: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Rounded.MyLocation,
                contentDescription = stringResource(R.string.pd_locate_cd),
                modifier = Modifier.size(22.dp),
            )
        }

        /**
         * Plain text with no style or color of its own, so it takes whatever text style the slot
         * that hosts it provides.
         */
        internal val `lambda$322480142`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pd_search_hint))
        }

        /**
         * A null content description marks this icon as decorative, so accessibility services skip
         * it.
         */
        internal val `lambda$1703363791`: @Composable () -> Unit = {
            Icon(imageVector = Icons.Filled.Search, contentDescription = null)
        }

        /**
         * This Close icon has its own description, unlike the undescribed Close icon at 106, so
         * the two are not interchangeable.
         */
        internal val `lambda$1795202953`: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = stringResource(R.string.pd_clear_search_cd),
            )
        }

        /**
         * The `LazyItemScope` receiver lets this be handed straight to a lazy list as item
         * content. The primary color and bodySmall style set it apart from the list rows around
         * it.
         */
        internal val `lambda$_315129898`: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = stringResource(R.string.pd_reorder_hint),
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        /**
         * This is the 16dp copy of the locate icon at 50, with the same description.
         */
        internal val `lambda$_1750933215`: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Rounded.MyLocation,
                contentDescription = stringResource(R.string.pd_locate_cd),
                modifier = Modifier.size(16.dp),
            )
        }

        /**
         * The icons from here to 157 pass a null description, so any spoken label must come from a
         * text value shown beside them.
         */
        internal val `lambda$_712021742`: @Composable () -> Unit = {
            Icon(imageVector = Icons.Filled.PushPin, contentDescription = null)
        }

        internal val `lambda$_1616105494`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pl_download_all))
        }

        internal val `lambda$1579110253`: @Composable () -> Unit = {
            Icon(imageVector = Icons.Filled.Download, contentDescription = null)
        }

        internal val `lambda$148119073`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pd_cancel_downloads))
        }

        internal val `lambda$_151164700`: @Composable () -> Unit = {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }

        internal val `lambda$_2069402462`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pl_make_local))
        }

        internal val `lambda$1926281061`: @Composable () -> Unit = {
            Icon(imageVector = Icons.Filled.BookmarkAdd, contentDescription = null)
        }

        /**
         * This is the only icon in the group tinted with the primary color; the others use the
         * default content color except 157 and 237.
         */
        internal val `lambda$1037603337`: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
        }

        internal val `lambda$_1213103637`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pd_change_cover))
        }

        internal val `lambda$1982112110`: @Composable () -> Unit = {
            Icon(imageVector = Icons.Filled.PhotoLibrary, contentDescription = null)
        }

        internal val `lambda$_802058307`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pl_rename_title))
        }

        internal val `lambda$1694139072`: @Composable () -> Unit = {
            Icon(imageVector = Icons.Filled.Edit, contentDescription = null)
        }

        internal val `lambda$2129484486`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pd_export_share))
        }

        internal val `lambda$1389210953`: @Composable () -> Unit = {
            Icon(imageVector = Icons.Filled.Share, contentDescription = null)
        }

        /**
         * The error color marks this label as destructive and matches the tint of the icon at 157.
         */
        internal val `lambda$2085489060`: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.pd_delete_item),
                color = MaterialTheme.colorScheme.error,
            )
        }

        internal val `lambda$1786205287`: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Delete,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error,
            )
        }

        // Content of the "building" pill: inline spinner followed by a label.
        internal val `lambda$_1737582121`: @Composable () -> Unit = {
            Row(
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The spinner and label use inverseOnSurface because the surface at 185 is painted
                // inverseSurface; changing one color pair without the other would break contrast.
                ExpressiveInlineLoadingIndicator(
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    size = 20.dp,
                    strokeWidth = 2.dp,
                )
                // The labelLarge style sizes this label like the other pill labels in the theme,
                // next to a 20dp spinner spaced 10dp away.
                Text(
                    text = stringResource(R.string.pd_building),
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }

        /**
         * The `AnimatedVisibilityScope` receiver lets this pill be passed directly as animated
         * content. Its body reads the row value only when it composes, so the row is shared and
         * not rebuilt. The 8dp shadow lifts it above the screen content.
         */
        internal val `lambda$281766738`: @Composable AnimatedVisibilityScope.() -> Unit = {
            Surface(
                shape = expressivePillShape,
                color = MaterialTheme.colorScheme.inverseSurface,
                shadowElevation = 8.dp,
                content = `lambda$_1737582121`,
            )
        }

        /**
         * The values from here to 225 take `RowScope` receivers to fit Material3 button content
         * slots, which lay out their content in a row.
         */
        internal val `lambda$558904036`: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.pl_use_automatic))
        }

        internal val `lambda$873570249`: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.common_done))
        }

        internal val `lambda$1405965098`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pl_cover_title))
        }

        /**
         * The error color marks the confirming delete action, set against the plain cancel label
         * at 213.
         */
        internal val `lambda$_1043920126`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.common_delete),
                color = MaterialTheme.colorScheme.error,
            )
        }

        /**
         * This value and the one at 225 compose identical content but stay separate values, so
         * each dialog's button has its own instance.
         */
        internal val `lambda$1327796740`: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.common_cancel))
        }

        internal val `lambda$_532574199`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pd_delete_title))
        }

        internal val `lambda$318170494`: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.common_save))
        }

        internal val `lambda$_549756868`: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.common_cancel))
        }

        internal val `lambda$_281913705`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pl_rename_title))
        }

        internal val `lambda$1171567644`: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pl_name_label))
        }

        /**
         * Drawn at 18dp with onSurfaceVariant at 0.85 alpha, so it is quieter than the
         * full-strength icons. It is one of the few icons here that carries its own content
         * description.
         */
        internal val `lambda$1672757693`: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.MoreVert,
                contentDescription = stringResource(R.string.pd_song_options_cd),
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.85f),
            )
        }
    }
}
