/*
 * Runs one GET on a temporary client built on the caller's engine and returns the status and
 * headers, with a size-limited text body only for success statuses. The temporary client is
 * created per call and closed in finally.
 */
package com.obdenix.innertubex.cipher

import com.obdenix.innertubex.bodyAsTextLimited
import f6.y0_2
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.isSuccess

internal suspend fun HttpClient.getTextWithoutRedirects(
    url: Url,
    maxBytes: Int,
    configureRequest: HttpRequestBuilder.() -> Unit = {},
): RestrictedTextResponse {
    // Separate client on the same engine so redirects are never followed and error statuses don't throw.
    val noRedirectsClient = HttpClient(engine) {
        followRedirects = false
        expectSuccess = false
        install(y0_2.b) {
            // These limits apply only to the temporary client: 5 s socket, 10 s whole request.
            socketTimeoutMillis = 5_000
            requestTimeoutMillis = 10_000
        }
    }
    return try {
        val request = HttpRequestBuilder().apply {
            url(url)
            configureRequest()
            // Set after configureRequest so the caller's lambda cannot change the method.
            method = HttpMethod.Get
        }
        val response = HttpStatement(request, noRedirectsClient).execute()
        if (response.status.isSuccess()) {
            RestrictedTextResponse(
                status = response.status,
                headers = response.headers,
                body = response.bodyAsTextLimited(maxBytes),
            )
        } else {
            // Body of a non-success response is discarded without being read.
            response.bodyAsChannel().cancel(null)
            // A redirect such as 302 is not a success status, so it comes back here with its
            // headers and a null body.
            RestrictedTextResponse(
                status = response.status,
                headers = response.headers,
                body = null,
            )
        }
    } finally {
        // In finally so the temporary client is closed even if execute or body reading throws.
        noRedirectsClient.close()
    }
}
