package com.garvinor.app.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.playback.PlayableTrack
import java.text.NumberFormat
import java.util.concurrent.TimeUnit

/** The details of [track] in a bottom sheet (see [TrackDetailsViewModel]). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrackDetailsSheet(
    track: PlayableTrack,
    onDismiss: () -> Unit,
    viewModel: TrackDetailsViewModel = hiltViewModel(),
) {
    LaunchedEffect(track) { viewModel.load(track) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val numbers = NumberFormat.getIntegerInstance()
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .navigationBarsPadding()
                .padding(bottom = 24.dp),
        ) {
            Text(track.title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text(track.artist, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (state.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth().padding(vertical = 8.dp))
            DetailRow("Album", track.album)
            DetailRow("Duration", track.durationMs?.takeIf { it > 0 }?.let {
                "%d:%02d".format(TimeUnit.MILLISECONDS.toMinutes(it), TimeUnit.MILLISECONDS.toSeconds(it) % 60)
            })
            DetailRow("Genre", state.genre)
            DetailRow("Playing", state.streamQuality)
            DetailRow("Source", state.moduleSource)
            DetailRow("YouTube id", state.videoId)
            DetailRow("Downloaded", state.downloadedFile)
            DetailRow("File", listOfNotNull(state.downloadedFormat, state.downloadedSize).joinToString(" · ").ifBlank { null })
            DetailRow("Download", if (state.isDownloading) "In progress" else null)
            DetailRow("Listeners", state.listeners?.let(numbers::format))
            DetailRow("Scrobbles", state.playcount?.let(numbers::format))
            DetailRow("Your plays", state.userPlaycount?.let(numbers::format))
        }
    }
}

@Composable
private fun DetailRow(label: String, value: String?) {
    if (value.isNullOrBlank()) return
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(label, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.width(110.dp))
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}
