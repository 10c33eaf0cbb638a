/*
 * Holds fixed composable lambdas for the select-lyrics screen as properties of one object, so each
 * lambda is created once and the same instance is reused wherever it is passed. The receivers
 * differ by slot: a plain icon lambda, RowScope content for a button, and LazyItemScope content
 * for a lazy list item.
 */
package com.garvinor.app.ui.player.lyricsshare

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garvinor.app.R

/**
 * Stateless composable lambdas shared by the select-lyrics screen.
 */
internal object ComposableSingletonsSelectLyricsScreen {

    /**
     * Draws a back arrow, not a cross, labelled with the close description; auto-mirroring flips
     * the arrow in right-to-left layouts.
     */
    internal val closeIcon: @Composable () -> Unit = { androidx.compose.material3.Icon(
        imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
        contentDescription = androidx.compose.ui.res.stringResource(
            com.garvinor.app.R.string.lyshare_close_cd
        ),
        tint = Color.White) }
    
    /**
     * Bold title-medium text with its size overridden to 16sp; the RowScope receiver matches a
     * Material3 button's content slot.
     */
    internal val continueButtonContent: @Composable RowScope.() -> Unit = { androidx.compose.material3.Text(
        text = androidx.compose.ui.res.stringResource(R.string.lyshare_continue),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp)
    ) }
    
    /**
     * Lazy-list item that only adds 110dp of empty height.
     */
    internal val bottomSpacer: @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = { Spacer(Modifier.height(110.dp)) }
}
