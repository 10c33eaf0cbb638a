/*
 * Runs AudioStreamResolver for the video and playlist inside a child coroutineScope and returns
 * its result.
 */
package app.playlist3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun CoroutineScope.EditPlaylistCoroutine(videoId: String, playlistId: String, client: InnerTubeClient): Any? = coroutineScope {
    AudioStreamResolver(videoId, playlistId, client)
}
