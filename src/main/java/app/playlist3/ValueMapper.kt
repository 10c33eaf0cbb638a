/*
 * Function objects that map one value, with kind selecting the mapping among three fixed
 * instances.
 */
package app.playlist3

import kotlinx.serialization.json.JsonElement

// One shared mapper class; `kind` selects which mapping runs.
internal class ValueMapper private constructor(private val kind: Int) : Function1<Any?, Any> {

    override fun invoke(p0: Any?): Any = when (kind) {
        // Falls back to an empty string when either lookup yields null.
        0 -> (p0 as JsonElement).asObjectOrNull()?.stringField("text") ?: ""
        // Masking with 255 turns negative bytes positive, so -1 becomes ff, and padding renders 10
        // as 0a.
        1 -> ((p0 as Byte).toInt() and 255).toString(16).padStart(2, '0')
        else -> Unit
    }

    companion object {
        @JvmField
        internal val TEXT_EXTRACTOR = ValueMapper(0)
        @JvmField
        internal val HEX_FORMATTER = ValueMapper(1)
        @JvmField
        internal val UNIT_DEFAULT = ValueMapper(2)
    }
}
