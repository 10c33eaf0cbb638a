/*
 * Cancels the wrapped OkHttp call when invoked, ignoring the given cause.
 */
package com.garvinor.app.data.music

import okhttp3.Call

internal class CallCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
