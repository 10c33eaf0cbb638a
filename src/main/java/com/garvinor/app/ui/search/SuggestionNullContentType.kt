package com.garvinor.app.ui.search

import kotlin.jvm.functions.Function1

/**
 * Gives every suggestion the same null content type.
 */
val SuggestionNullContentType: Function1<Any?, Any?> = { null }
