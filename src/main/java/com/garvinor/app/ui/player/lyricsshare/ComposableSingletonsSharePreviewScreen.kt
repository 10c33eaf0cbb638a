/*
 * Keeps the share-preview screen's fixed icons and loading badge as composable lambdas, each
 * created once on this object and reused. Every icon is tinted white and takes its accessibility
 * label from a string resource. The badge has an AnimatedVisibilityScope receiver, so it can only
 * be used as AnimatedVisibility content, where its appearance can be animated.
 */
package com.garvinor.app.ui.player.lyricsshare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Download
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Stateless composable lambdas shared by the share-preview screen.
 */
internal object ComposableSingletonsSharePreviewScreen {

    /**
     * Auto-mirrored back arrow, so it points the other way in right-to-left layouts; labelled with
     * the back description.
     */
    internal val backIcon: @Composable () -> Unit = { androidx.compose.material3.Icon(
        imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
        contentDescription = androidx.compose.ui.res.stringResource(
            com.garvinor.app.R.string.lyshare_back_cd),
        tint = Color.White
    ) }
    
    /**
     * Uses the Close cross glyph, unlike the select screen's close icon, which draws a back arrow.
     */
    internal val closeIcon: @Composable () -> Unit = { androidx.compose.material3.Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = androidx.compose.ui.res.stringResource(
            com.garvinor.app.R.string.lyshare_close_cd),
        tint = Color.White
    ) }
    
    // Round translucent badge with a small loading indicator.
    internal val loadingBadge: @Composable androidx.compose.animation.AnimatedVisibilityScope.() -> Unit = { androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .size(40.dp)
            .background(
                color = Color.Black.copy(alpha = 0.55f),
                shape = androidx.compose.foundation.shape.CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The 20dp indicator is half the 40dp circle, and Center alignment keeps it in the middle.
        com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator(
            color = Color.White,
            size = 20.dp
        )
    } }
    
    /**
     * Download glyph pinned to 24dp, labelled with the save action string itself rather than a
     * separate content description.
     */
    internal val saveIcon: @Composable () -> Unit = { androidx.compose.material3.Icon(
        imageVector = Icons.Rounded.Download,
        contentDescription = androidx.compose.ui.res.stringResource(
            com.garvinor.app.R.string.lyshare_action_save),
        tint = Color.White,
        modifier = Modifier.size(24.dp)
    )}
}
