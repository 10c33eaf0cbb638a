package com.garvinor.app.data.music

import okhttp3.Call

// Cancels the in-flight call when the awaiting coroutine is cancelled.
internal class ReadResponseBodyCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    /**
     * Cancelling makes OkHttp abort the request instead of running on unobserved.
     */
    override fun invoke(cause: Throwable?) = call.cancel()
}
