package com.garvinor.app.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garvinor.app.ui.album.AlbumDetailScreen
import com.garvinor.app.ui.auth.WebAuthState
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.generate.MixSeed

/**
 * Album clicks push a new album page on top of this one instead of replacing it, so each back
 * press pops one page and returns to the previous album.
 */
@Composable
private fun AlbumDetailRoute(
    title: String,
    artist: String,
    albumId: String,
    controller: NavHostController,
) {
    AlbumDetailScreen(
        initialTitle = title,
        initialArtist = artist,
        initialAlbumId = albumId,
        onBack = { controller.popBackStack() },
        onArtistClick = { name, id ->
            controller.navigate(Screen.ArtistDetail.createRoute(name, id))
        },
        onAlbumClick = { albumTitle, albumArtist, id ->
            controller.navigate(Screen.AlbumDetail.createRoute(albumTitle, albumArtist, id))
        },
    )
}

/**
 * Brief launch gate: a full-screen branded loading indicator shown while the
 * launch target is being resolved.
 */
@Composable
private fun LaunchGate() {
    // The Box centres the Column as one group; Arrangement.Top inside only stacks the mark, name
    // and indicator with the fixed spacers between them.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Surface(
                modifier = Modifier.size(88.dp),
                shape = RoundedCornerShape(28.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                tonalElevation = 6.dp,
                shadowElevation = 10.dp,
                content = { LastWaveMusicalMark() },
            )
            Spacer(Modifier.height(18.dp))
            Text(
                text = "LastWave",
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(20.dp))
            ExpressiveLoadingIndicator(label = "Preparing your music")
        }
    }
}

// Readers that unwrap the state values observed by the nav host.
private fun readGateTarget(state: State<LaunchGateViewModel.GateTarget>) =
    state.value

private fun readGateTarget2(state: State<LaunchGateViewModel.GateTarget>) =
    state.value

private fun readWebAuth(state: State<WebAuthState>) = state.value

/**
 * A null seed is returned unchanged; callers must handle it.
 */
private fun readMixSeed(state: State<MixSeed?>) =
    state.value

private fun readString(state: State<String?>): String? = state.value

/**
 * Gives null when no back stack entry is present.
 */
private fun readBackStackEntry(state: State<NavBackStackEntry?>) =
    state.value

private fun readString2(state: State<String?>): String? = state.value
