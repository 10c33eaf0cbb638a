package com.garvinor.app.ui.settings

/** Default per-item value that is always null. */
private object SearchResultsDefaultKey : (Any?) -> Nothing? {
    /**
     * Ignores the item and returns null for every input.
     */
    override fun invoke(item: Any?): Nothing? = null
}
