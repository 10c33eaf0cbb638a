package app.network.http

import kotlinx.coroutines.CoroutineScope

// Wraps the caller's block so it can run on the response inside a coroutine scope
internal fun receiverContinuation(
    block: suspend HttpResponse.() -> Any?,
    receiver: HttpResponse
): suspend CoroutineScope.() -> Any? = { block(receiver) }
