package app.ui.settings

import android.content.pm.ApplicationInfo
import kotlinx.serialization.json.JsonBuilder

/**
 * Single-argument function used both to map an app to its package name
 * and to configure a Json builder.
 */
internal class AppInfoMapper private constructor(
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Casts are unchecked, so passing the wrong argument type for a kind throws
     * ClassCastException.
     */
    override operator fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> (p1 as ApplicationInfo).packageName
            else -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                // Unit is returned so the builder variant fits the (Any?) -> Any? shape.
                Unit
            }
        }

    companion object {
        val packageNameMapper = AppInfoMapper(0)
        val jsonConfigurer = AppInfoMapper(1)
    }
}
