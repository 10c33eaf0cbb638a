/*
 * Names the two ways a seek can move: rewind or forward.
 */
package com.garvinor.app.ui.player

enum class SeekDirection {
    REWIND,
    FORWARD
}
