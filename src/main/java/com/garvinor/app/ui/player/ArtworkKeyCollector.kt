/*
 * Treats each incoming value as a map and emits only its artworkKey entry, possibly null,
 * downstream.
 */
package com.garvinor.app.ui.player

import kotlinx.coroutines.flow.FlowCollector

class ArtworkKeyCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val artworkKey: String,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Map<*, *>)[artworkKey])
    }
}
