package com.garvinor.app.ui.player.lyricsshare

// Default key provider: no item gets an explicit key.
object ItemsDefaultKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so items get no explicit key.
     */
    override fun invoke(p1: Any?): Any? = null
}
