/*
 * Orders channel options so active ones come before inactive ones.
 */
package com.garvinor.app.data.music

/** Active channels first. */
internal class ActiveChannelComparator : Comparator<YtChannelOption> {
    /**
     * The arguments are swapped: Boolean order puts false before true, so reversing it puts true
     * first, and equal flags return 0.
     */
    override fun compare(a: YtChannelOption, b: YtChannelOption): Int =
        compareValues(b.isActive, a.isActive)
}
