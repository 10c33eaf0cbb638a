/*
 * Forwards each stream-source update to the owner's onStreamUpdate, suspending while collecting.
 */
package app.playback2

class StreamCollectJob(private val owner: PlaybackController) {
    suspend fun run() {
        owner.streamSource.updates.collect { owner.onStreamUpdate(it) }
    }
}
