package com.garvinor.app.data.autoeq

import kotlinx.serialization.Serializable

/**
 * The stored AutoEQ profile: the chosen entry, its measured correction ([base]), the target, bass
 * and tilt the user picked, and the [settings] that result (or a hand-edited curve when [manual]).
 */
@Serializable
data class AutoEqState(
    val entry: AutoEqEntry? = null,
    val base: PeqSettings? = null,
    val settings: PeqSettings = PeqSettings(),
    val manual: Boolean = false,
    val targetId: String = AutoEqTargets.DEFAULT_TARGET_ID,
    val bassDb: Double = 0.0,
    val tiltDbPerOctave: Double = 0.0,
    val computing: Boolean = false,
)

/** An audio output route: the DataStore [key] its profile is kept under and a readable [label]. */
data class OutputDevice(val key: String, val label: String)
