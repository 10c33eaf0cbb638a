/*
 * Draws a full-width menu row for choosing a Cast device, showing either a live MediaRouteButton
 * or a static cast icon depending on whether the player reports Cast as available. The clickable
 * row forwards its clicks to the embedded button's performClick through a shared reference, so
 * tapping the label opens the same picker as tapping the icon. Without Cast, a click shows a toast
 * instead.
 */
package com.garvinor.app.ui.player

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.garvinor.app.playback.MusicPlayer

/**
 * Row that opens the Google Cast device picker through a [MediaRouteButton].
 * When Cast is unavailable it shows a plain cast icon and clicking shows a toast instead.
 */
@Composable
fun PlayerCastMenuRow(player: MusicPlayer) {
    val context = LocalContext.current
    // initializeCast runs once per player instance rather than on every recomposition, and its
    // Boolean result selects both the click behaviour and which icon branch renders.
    val castAvailable = remember(player) { player.initializeCast() }
    // Set by the AndroidView factory below, so it stays null until that view exists; an earlier
    // click is then ignored through the safe call.
    val mediaRouteButtonRef = remember { mutableStateOf<MediaRouteButton?>(null) }

    // Keyed on castAvailable and context, so the same lambda is reused across recompositions
    // unless one of them changes.
    val openCastRoutePicker: () -> Unit = remember(castAvailable, context) {
        {
            if (castAvailable) {
                mediaRouteButtonRef.value?.performClick()
            } else {
                Toast.makeText(
                    context,
                    "Chromecast requires Google Play services",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = openCastRoutePicker)
            .padding(horizontal = 12.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val iconShape = RoundedCornerShape(13.dp)
        val iconBoxModifier = Modifier
            .size(40.dp)
            .clip(iconShape)
            .background(MaterialTheme.colorScheme.primaryContainer)
        if (castAvailable) {
            AndroidView(
                factory = { ctx ->
                    MediaRouteButton(ctx).apply {
                        // Dropping the view's own background lets the clipped primaryContainer
                        // background from iconBoxModifier show through.
                        setBackground(null)
                        contentDescription = "Chromecast"
                        // Binds the button to the Cast framework's route selector, which is what
                        // makes performClick open the device picker.
                        CastButtonFactory.setUpMediaRouteButton(ctx, this)
                        mediaRouteButtonRef.value = this
                    }
                },
                modifier = iconBoxModifier
            )
        } else {
            Icon(
                imageVector = Icons.Filled.Cast,
                contentDescription = null,
                modifier = iconBoxModifier.padding(10.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
        Spacer(Modifier.width(16.dp))
        Text(
            text = "Chromecast",
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
