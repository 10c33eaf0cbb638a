/*
 * Writes an incoming value into a float state: kind 0 expects a Number, and any other kind casts
 * to Coordinates and uses its packed size.
 */
package app.player.ui

import layout.Coordinates
import runtime.FloatState

class FloatValueSetter(
    val valueState: FloatState,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> valueState.setFloat((value as Number).toFloat())
            else -> {
                val coords = value as Coordinates
                // Takes the lower 32 bits of the packed size.
                valueState.setFloat((coords.packedSize() and 0xffffffffL).toInt().toFloat())
            }
        }
    }
}
