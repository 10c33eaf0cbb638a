/*
 * Pairs a response object with the type information it should be read as.
 */
package app.network.http

import io.ktor.util.reflect.TypeInfo

public data class HttpResponseContainer(
    public val expectedType: TypeInfo,
    public val response: Any
)
