/*
 * Reads an HTTP response body as a raw byte channel or as text, decoding with the response's
 * declared charset before any caller-supplied fallback.
 */
package app.network.http

import io.ktor.http.charset
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.charsets.decode
import kotlinx.io.Source
import java.nio.charset.Charset

public suspend inline fun HttpResponse.bodyAsChannel(): ByteReadChannel {
    return call.body<ByteReadChannel>()
}

public suspend inline fun HttpResponse.bodyAsText(encoding: Charset): String {
    // The response's own charset wins; the given one is only the fallback
    val actualCharset = charset() ?: encoding
    val decoder = actualCharset.newDecoder()
    return decoder.decode(call.body<Source>())
}

public suspend inline fun HttpResponse.bodyAsText(): String {
    // UTF-8 applies only when the response declares no charset.
    return bodyAsText(Charsets.UTF_8)
}
