package com.garvinor.app.data.autoeq

import kotlinx.coroutines.flow.FlowCollector

// Publishes each (enabled, settings) pair to the controller
internal class AutoEqPublisher(
    private val controller: AutoEqController,
) : FlowCollector<Pair<Boolean, PeqSettings>> {
    /**
     * Each pair is handed to the controller as received, with no filtering of repeats.
     */
    override suspend fun emit(value: Pair<Boolean, PeqSettings>) {
        val (enabled, settings) = value
        controller.publish(enabled, settings)
    }
}
