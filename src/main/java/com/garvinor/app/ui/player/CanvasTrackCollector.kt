/*
 * Reacts to each (track, canvasOn, cellular) emission by clearing, showing from cache, or fetching
 * the track's canvas. It shares state through the view model: the key of the last handled
 * emission, the running job and the canvas state. Each new key cancels the earlier job. The
 * launched job waits until the track is audible, then 3 seconds, then fetches. It may then warm
 * the next queued track's canvas.
 */
package com.garvinor.app.ui.player

import androidx.lifecycle.viewModelScope
import com.garvinor.app.playback.MediaType
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.resolve.MetadataLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class CanvasTrackCollector(
    private val viewModel: PlayerViewModel,
) : FlowCollector<Triple<PlayableTrack?, Boolean, Boolean>> {
    override suspend fun emit(value: Triple<PlayableTrack?, Boolean, Boolean>) {
        val track = value.first
        val canvasOn = value.second
        val cellular = value.third
        // For example "abc|Artist|Song|true|false"; a null videoId gives an empty first field, and
        // a null track gives a null key.
        val trackKey = track?.let { "${it.videoId.orEmpty()}|${it.artist}|${it.title}|$canvasOn|$cellular" }
        // A repeated key, including a second null track, does nothing, so the running job is not
        // restarted.
        if (trackKey == viewModel.currentCanvasTrackKey) return
        viewModel.currentCanvasTrackKey = trackKey
        viewModel.canvasJob?.cancel()
        // The previous job is already cancelled here, so clearing the state leaves no fetch
        // running.
        if (track == null || !canvasOn || track.mediaType == MediaType.PODCAST_EPISODE) {
            viewModel._canvasState.value = null
            return
        }
        // The cached value is shown at once, while the full fetch waits for the delay.
        viewModel._canvasState.value = viewModel.canvasRepository.cached(track)
        viewModel.canvasJob = viewModel.viewModelScope
            .launch {
                viewModel.waitUntilAudible(track)
                MetadataLog.delayed("canvas", track.videoId)
                delay(3_000)
                // A newer emission may have replaced the key during the waits, so this job stops
                // without fetching.
                if (viewModel.currentCanvasTrackKey != trackKey) {
                    MetadataLog.skipped("canvas", track.videoId)
                    return@launch
                }
                MetadataLog.started("canvas", track.videoId)
                val canvas = viewModel.canvasRepository.canvasFor(track, cellular)
                if (viewModel.currentCanvasTrackKey != trackKey) return@launch
                viewModel._canvasState.value = canvas
                val state = viewModel.player.state.value
                // Prefetch happens only without shuffle and only when the next entry differs by
                // videoId, title or artist.
                val nextTrack = (if (state.shuffleEnabled) null
                    else state.queue.getOrNull(state.currentIndex + 1))
                    ?.takeIf { candidate ->
                        candidate.videoId != track.videoId ||
                            candidate.title != track.title ||
                            candidate.artist != track.artist
                    }
                    ?: return@launch
                // Prefetch the next queued track's canvas once this one has settled.
                delay(4_000)
                // The result is dropped; the call only warms the repository for the next track.
                if (viewModel.currentCanvasTrackKey != trackKey) return@launch
                viewModel.canvasRepository.canvasFor(nextTrack, cellular)
            }
    }
}
