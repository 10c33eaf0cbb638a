/*
 * Suspends until the channel can supply one byte, returning `awaitContent`'s result.
 */
package app.io.channel

import io.ktor.utils.io.ByteReadChannel

class ReadChannelAwaitCoroutine(private val channel: ByteReadChannel) {
    public suspend fun run(): Any? {
        return this.channel.awaitContent(1)
    }
}
