/*
 * Forwards each stream-state value to the owner's onStreamState, suspending while collecting.
 */
package app.playback2

class StreamStateCollectJob(private val owner: PlaybackController) {
    suspend fun run() {
        owner.streamStateSource.state.collect { owner.onStreamState(it) }
    }
}
