package com.garvinor.app.ui.player

/** The pages of the full player. */
enum class FullPlayerTab { NOW_PLAYING, LYRICS, QUEUE }
