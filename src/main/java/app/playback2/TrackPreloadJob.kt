/*
 * Preloads the next track after a 3-second delay, if state still reports playing. It resolves the
 * stream, lets prepareNextTrackCoroutine attach it on the main thread, then writes the start of
 * the stream into the media cache. Resolution failures are logged and end the job, and caching
 * failures are logged too.
 */
package app.playback2

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheWriter
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

internal suspend fun trackPreloadJob(
    controller: PlaybackController,
    id: Int,
    input: PlayableTrack,
    cached: String,
) {
    delay(3000L)
    // If playback paused during the delay, nothing is preloaded.
    if (!controller.mutableState.value.isPlaying) return
    val item = runCatching {
        controller.resolveStream(input, input.videoId, prefetch = true)
    }.onFailure { e ->
        PlaybackController.logFailure(controller, input, "next-preload", 0, e)
    }.getOrNull() ?: return
    val prepared = withContext(Dispatchers.Main.immediate) {
        prepareNextTrackCoroutine(id, controller, cached, item, input)
    }
    if (!prepared) return
    // Only the first 1 MiB of the next track is written to the cache.
    val request = DataSpec.Builder()
        .setUri(Uri.parse(item.url))
        .setLength(1048576L)
        .setKey(item.cacheKey)
        .build()
        .withRequestHeaders(item.headers)
    try {
        val writer = CacheWriter(controller.cacheFactory.value.createDataSource(), request, null, null)
        // Cancelling this coroutine cancels the blocking cache write, and the handle is disposed
        // once writing ends.
        val job = coroutineContext[Job]
            ?.invokeOnCompletion { writer.cancel() }
        try {
            writer.cache()
        } finally {
            job?.dispose()
        }
    } catch (e: Throwable) {
        PlaybackController.logFailure(controller, input, "next-cache", 0, e)
    }
}
