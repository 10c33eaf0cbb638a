package com.garvinor.app.data.ytmusic

import kotlinx.serialization.json.JsonBuilder

/** Formats a byte as two lowercase hex digits. */
val HEX_FORMATTER: (Any?) -> CharSequence = { b ->
    "%02x".format((b as Number).toByte())
}

/** Formats a map entry as `key=value`. */
val ENTRY_FORMATTER: (Any?) -> CharSequence = { entry ->
    val e = entry as Map.Entry<*, *>
    "${e.key}=${e.value}"
}

/**
 * Unknown keys in the stored JSON are ignored instead of failing decoding.
 */
val JSON_CONFIG: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
}

val JSON_CONFIG_ALT: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
}
