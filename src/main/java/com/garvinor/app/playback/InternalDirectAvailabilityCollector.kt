/*
 * Handles each availability update whose route differs from the one held in the shared lastRoute:
 * every audio sink retries internal direct output, then routing is reapplied on the main thread.
 */
package com.garvinor.app.playback

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class InternalDirectAvailabilityCollector(
    private val lastRoute: Ref.ObjectRef<InternalRoute?>,
    private val player: MusicPlayer,
    private val scope: CoroutineScope
) : FlowCollector<InternalDirectAvailability> {
    override suspend fun emit(value: InternalDirectAvailability) {
        // Only act when the route actually changes.
        if (value.route == lastRoute.element) return
        lastRoute.element = value.route
        // Each retry is wrapped on its own, so one failing sink neither skips the others nor the
        // routing update.
        player.audioSinks.forEach { runCatching { it.retryInternalDirect() } }
        player.onMain {
            player.applyDacRoutingFor(player.currentSourceRateHz())
            player.updateSignalPath()
        }
    }
}
