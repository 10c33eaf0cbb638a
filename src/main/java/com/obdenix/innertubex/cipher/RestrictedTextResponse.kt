/*
 * Holds a fetch's status and headers; body is null unless successful.
 */
package com.obdenix.innertubex.cipher

import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode

internal data class RestrictedTextResponse(
    val status: HttpStatusCode,
    val headers: Headers,
    val body: String?,
)
