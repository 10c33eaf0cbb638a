/*
 * Bridges an OkHttp callback to a suspended coroutine, resuming it with the status code and body
 * text or the failure.
 */
package com.garvinor.app.data.music

import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ReadResponseBodyCallback(
    private val continuation: CancellableContinuation<Pair<Int, String>>,
) : Callback {
    override fun onFailure(call: Call, error: IOException) {
        continuation.resumeWithException(error)
    }
    override fun onResponse(call: Call, response: Response) {
        val result = runCatching {
            // use closes the response even if reading throws, and runCatching passes that error to
            // the coroutine; a missing body becomes an empty string.
            response.use { it.code to (it.body?.string().orEmpty()) }
        }
        continuation.resumeWith(result)
    }
}
