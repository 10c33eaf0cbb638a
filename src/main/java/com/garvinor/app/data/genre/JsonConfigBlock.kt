package com.garvinor.app.data.genre

import kotlinx.serialization.json.JsonBuilder

// JSON settings that skip keys not declared in the response classes.
internal val JsonConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
}
