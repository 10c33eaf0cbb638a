/*
 * Shows a playback error only while it still applies. The generation must equal the controller's
 * counter, and the player's current index and item id must equal the captured ones. It then writes
 * the error message into state, falling back to text built from error.a(), and calls reportError.
 */
package app.playback2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class ReportPlaybackErrorAction(
    @JvmField public val generation: Long,
    @JvmField public val manager: PlaybackController,
    @JvmField public val index: Int,
    @JvmField public val itemId: String?,
    @JvmField public val error: u2.N
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val gen = generation
        val current = manager.generationCounter.get()
        // A newer generation means the queue changed after the failure, so the report is silently
        // dropped.
        if (gen == current) {
            val queue = manager.player()
            if ((queue as D2.I_2).t() == index) {
                if (((queue as Y2.d_2).a()?.i) == itemId) {
                    manager.state.update {
                        it.copy(error = error.message ?: "Playback error (${error.a()})")
                    }
                    manager.reportError(index, generation, itemId)
                }
            }
        }
    }
}
