/*
 * Puts many small one-argument functions into one class, where the index chooses the branch taken
 * in invoke. Indices 1 and 21 return a throwable's cause, 2 formats a throwable, 19 sets c on a
 * JsonBuilder, and 20 tests for KnownFailure. Every other index reads the "text" string of a JSON
 * object. The companion holds one shared instance for each index from 0 to 29.
 */
package app.playlist3

import json.asObjectOrNull
import json.stringOrNull
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement

// The index picks which mapping a shared instance performs.
class TextRole(private val index: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (index) {
        // The cast throws ClassCastException for a non-Throwable, and the returned cause may be
        // null.
        1, 21 -> (value as Throwable).cause
        2 -> {
            // A null message leaves a trailing space, so an IOException with no message gives
            // "IOException ".
            val error = value as Throwable
            "${error.javaClass.simpleName} ${error.message ?: ""}"
        }
        19 -> {
            (value as JsonBuilder).c = true
            // Unit is returned because this branch is called for its effect on the builder.
            Unit
        }
        // The fallback below returns an empty string when the element isn't an object or has no
        // "text" string.
        20 -> value is KnownFailure
        else -> (value as JsonElement).asObjectOrNull()?.stringOrNull("text") ?: ""
    }

    companion object {
        /**
         * Indices 0, 3 to 18 and 22 to 29 behave the same, so those text mappers are
         * interchangeable.
         */
        @JvmField val textMapper0 = TextRole(0)
        @JvmField val causeMapper1 = TextRole(1)
        @JvmField val errorMessageMapper2 = TextRole(2)
        @JvmField val textMapper3 = TextRole(3)
        @JvmField val textMapper4 = TextRole(4)
        @JvmField val textMapper5 = TextRole(5)
        @JvmField val textMapper6 = TextRole(6)
        @JvmField val textMapper7 = TextRole(7)
        @JvmField val textMapper8 = TextRole(8)
        @JvmField val textMapper9 = TextRole(9)
        @JvmField val textMapper10 = TextRole(10)
        @JvmField val textMapper11 = TextRole(11)
        @JvmField val textMapper12 = TextRole(12)
        @JvmField val textMapper13 = TextRole(13)
        @JvmField val textMapper14 = TextRole(14)
        @JvmField val textMapper15 = TextRole(15)
        @JvmField val textMapper16 = TextRole(16)
        @JvmField val textMapper17 = TextRole(17)
        @JvmField val textMapper18 = TextRole(18)
        @JvmField val jsonConfigurer19 = TextRole(19)
        @JvmField val instanceOfCheck20 = TextRole(20)
        @JvmField val causeMapper21 = TextRole(21)
        @JvmField val textMapper22 = TextRole(22)
        @JvmField val textMapper23 = TextRole(23)
        @JvmField val textMapper24 = TextRole(24)
        @JvmField val textMapper25 = TextRole(25)
        @JvmField val textMapper26 = TextRole(26)
        @JvmField val textMapper27 = TextRole(27)
        @JvmField val textMapper28 = TextRole(28)
        @JvmField val textMapper29 = TextRole(29)
    }
}
