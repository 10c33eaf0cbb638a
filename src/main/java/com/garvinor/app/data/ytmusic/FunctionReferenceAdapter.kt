/*
 * Routes collected values by an integer code: 0 hands connections to the repository, 1 hands image
 * states to the painter, and any other code sets the engine's clarity flag from a boolean.
 * Receiver and value are cast unchecked, so a mismatched pair throws ClassCastException on the
 * first emit.
 */
package com.garvinor.app.data.ytmusic

import coil.compose.AsyncImagePainter
import com.garvinor.app.playback.NativeAudioEngine
import kotlin.jvm.internal.FunctionAdapter

/** Flow collector that forwards each value to the bound method selected by [kind]; equality follows that method. */
class FunctionReferenceAdapter(
    private val kind: Int,
    private val receiver: Any
) : kotlinx.coroutines.flow.FlowCollector<Any?>, FunctionAdapter {
    override suspend fun emit(value: Any?) = when (kind) {
        0 -> {
            (receiver as YtMusicRepository).handleConnection(value as YtConnection)
            Unit
        }
        1 -> {
            (receiver as AsyncImagePainter).updateState(value as AsyncImagePainter.State)
            Unit
        }
        else -> {
            (receiver as NativeAudioEngine).setStudioMasterClarity(value as Boolean)
            Unit
        }
    }

    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> (receiver as YtMusicRepository)::handleConnection
        1 -> (receiver as AsyncImagePainter)::updateState
        else -> (receiver as NativeAudioEngine)::setStudioMasterClarity
    }

    override fun equals(other: Any?): Boolean {
        if (other !is kotlinx.coroutines.flow.FlowCollector<*>) return false
        if (other !is FunctionAdapter) return false
        // Bound references are equal when receiver and method match, so two kind 0 adapters over
        // one repository compare equal.
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
