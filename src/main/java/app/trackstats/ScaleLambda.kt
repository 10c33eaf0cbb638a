/*
 * Four functions share one class, chosen by a fixed id set through the private constructor. Ids 0
 * to 2 truncate a number to Int and divide it by 12 or 10, and id 0 negates first. Id 3 sets
 * ignoreUnknownKeys on a JsonBuilder and returns Unit.
 */
package app.trackstats

import kotlinx.serialization.json.JsonBuilder

class ScaleLambda private constructor(
    private val id: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (this.id) {
            0 -> {
                // Integer division truncates toward zero, so 25 gives -25 / 12 = -2 and 30 gives
                // -2 too.
                val value: Int = (p1 as Number).toInt()
                -value / 12
            }

            1 -> {
                val value: Int = (p1 as Number).toInt()
                value / 12
            }

            2 -> {
                val value2: Int = (p1 as Number).toInt()
                value2 / 10
            }

            else -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
        }
    }

    companion object {
        val negatedTwelfths: ScaleLambda = ScaleLambda(0)
        val twelfths: ScaleLambda = ScaleLambda(1)
        val tenths: ScaleLambda = ScaleLambda(2)
        val jsonSettings: ScaleLambda = ScaleLambda(3)
    }
}
