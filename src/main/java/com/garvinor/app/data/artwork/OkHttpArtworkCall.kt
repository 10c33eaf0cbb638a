/*
 * Turns an OkHttp call into a suspending function that returns the response body text, or null on
 * network failure, a non-2xx status or a body-read error, and cancels the call if the coroutine is
 * cancelled.
 */
package com.garvinor.app.data.artwork

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

internal suspend fun Call.awaitSuccessfulBodyOrNull(): String? = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, error: IOException) {
            // The isActive check avoids resuming a continuation that has already been cancelled.
            if (continuation.isActive) continuation.resume(null)
        }

        override fun onResponse(call: Call, response: Response) {
            val body = try {
                response.use { if (it.isSuccessful) it.body?.string() else null }
            } catch (e: Exception) {
                null
            }
            if (continuation.isActive) continuation.resume(body)
        }
    })
}
