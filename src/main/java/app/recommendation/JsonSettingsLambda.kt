/*
 * A single function class whose behavior is chosen by a kind code and exposed as six shared
 * instances. Kind 0 renders a string map entry with length-prefixed key and value. Kinds 1 and 2
 * ignore their argument, and every other kind sets c on a JsonBuilder.
 */
package app.recommendation

import kotlinx.serialization.json.JsonBuilder

internal class JsonSettingsLambda private constructor(private val kind: Int) : (Any) -> Any {
    override fun invoke(p1: Any): Any = when (kind) {
        0 -> {
            // Throws ClassCastException unless the argument is an entry whose key and value are
            // both strings.
            val entry = p1 as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value as String
            "${key.length}:$key=${value.length}:$value"
        }

        1 -> Unit
        2 -> Unit
        3 -> {
            (p1 as JsonBuilder).c = true
            Unit
        }

        4 -> {
            (p1 as JsonBuilder).c = true
            Unit
        }

        else -> {
            (p1 as JsonBuilder).c = true
            Unit
        }
    }

    companion object {
        @JvmField
        val entryEncoder = JsonSettingsLambda(0)

        @JvmField
        val discardString = JsonSettingsLambda(1)

        @JvmField
        val discardText = JsonSettingsLambda(2)

        @JvmField
        val configureJsonFirst = JsonSettingsLambda(3)

        @JvmField
        val configureJsonSecond = JsonSettingsLambda(4)

        @JvmField
        val configureJsonThird = JsonSettingsLambda(5)
    }
}
