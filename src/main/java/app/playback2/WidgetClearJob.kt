/*
 * Clears app widgets through WidgetUpdater, using the owner's appContext.
 */
package app.playback2

import com.garvinor.app.widget.WidgetUpdater

class WidgetClearJob(private val owner: PlaybackController) {
    suspend fun run() {
        WidgetUpdater.clear(owner.appContext)
    }
}
