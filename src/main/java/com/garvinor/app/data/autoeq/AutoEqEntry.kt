/*
 * Holds one measurement entry and derives its form factor, folder name and subtitle from it.
 */
package com.garvinor.app.data.autoeq

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import kotlinx.serialization.Serializable

/** Metadata describing one measurement entry. */
@Serializable
data class AutoEqEntry(
    val name: String,
    val source: String,
    val rig: String? = null,
    val encodedPath: String,
) {
    val formFactor: FormFactor
        get() {
            // Plus signs become %2B first so URLDecoder keeps them rather than turning them into
            // spaces.
            val decoded = URLDecoder.decode(encodedPath.replace("+", "%2B"), "UTF-8").lowercase()
            // A path without in-ear or earbud, case-insensitively, counts as over-ear.
            return if ("in-ear" in decoded || "earbud" in decoded) FormFactor.IN_EAR else FormFactor.OVER_EAR
        }

    /** The decoded entry folder name. */
    val folderName: String
        @Throws(UnsupportedEncodingException::class)
        get() = URLDecoder.decode(encodedPath.substringAfterLast('/').replace("+", "%2B"), "UTF-8")

    val subtitle: String get() = if (!rig.isNullOrBlank()) "$source · $rig" else source
}
