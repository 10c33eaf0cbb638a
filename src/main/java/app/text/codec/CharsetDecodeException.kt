/*
 * Malformed-input exception that reports a given message instead of the length-based default.
 */
package app.text.codec

import java.nio.charset.MalformedInputException

class CharsetDecodeException(
    message: String,
) : MalformedInputException(0) {
    private val detail = message

    override val message: String get () = detail
}
