/*
 * Builds a Coil image cache when invoked: kind 0 gives a memory cache capped at 8% (compact) or
 * 18% of available memory, and any other kind gives a disk cache in cacheDir/image_cache capped at
 * 16 or 32 MiB.
 */
package app.di

import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.garvinor.app.LastWaveApplication

class ImageCacheFactory(
    private val application: LastWaveApplication,
    private val compact: Boolean,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 ->
                MemoryCache.Builder(application)
                    .maxSizePercent(if (compact) 0.08 else 0.18)
                    .build()

            else ->
                DiskCache.Builder()
                    .directory(application.cacheDir.resolve("image_cache"))
                    .maxSizeBytes(if (compact) 16L shl 20 else 32L shl 20)
                    .build()
        }
}
