package com.garvinor.app.data.generate

/**
 * Log tag for this repository; not referenced in the shown code.
 */
private const val TAG = "GenresRepository"
