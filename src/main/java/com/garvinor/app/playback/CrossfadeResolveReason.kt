package com.garvinor.app.playback

/**
 * Why the next item must be resolved before a crossfade can be planned.
 */
enum class CrossfadeResolveReason {
    /**
     * The next item is still a placeholder whose real stream has not been resolved yet.
     */
    Placeholder,

    /**
     * The next item's stream has expired and must be resolved again before the fade.
     */
    ExpiredSignature,
}
