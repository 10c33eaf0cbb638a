/*
 * Reads vector attributes from an XML resource parser while collecting changing-configuration
 * flags. Method a uses the TypedArray value only when r1.b_2.d finds the key on the parser, else
 * defaultValue. Either way it ORs the array's changing configurations into config. Equality and
 * hashing use xmlParser and config only.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import org.xmlpull.v1.XmlPullParser

internal class AndroidVectorParser(xmlParser: XmlResourceParser) {

    @JvmField
    public val xmlParser: XmlPullParser = xmlParser

    // For tracking the config changes of the XML file while parsing
    @JvmField
    public var config: Int = 0

    @JvmField
    public val c: n6.c_2 = n6.c_2(10, false).also { it.u_3 = FloatArray(64) }

    public fun a(array: TypedArray, key: String, index: Int, defaultValue: Float): Float {
        val value = if (r1.b_2.d(xmlParser, key)) {
            array.getFloat(index, defaultValue)
        } else {
            defaultValue
        }
        b(array.changingConfigurations)
        return value
    }

    /**
     * OR-ing only ever adds flags: passing 0x1 and then 0x4 leaves config at 0x5.
     */
    public fun b(configChanges: Int) {
        this.config = this.config or configChanges
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false

        if (xmlParser != other.xmlParser) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = xmlParser.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String =
        "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
