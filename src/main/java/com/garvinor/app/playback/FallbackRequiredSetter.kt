/*
 * A function object that passes each fallback-required flag straight to the effects engine.
 */
package com.garvinor.app.playback

internal class FallbackRequiredSetter(
    private val effects: AudioEffectsEngine
) : (Boolean) -> Unit {
    override fun invoke(required: Boolean) {
        effects.setFallbackRequired(required)
    }
}
