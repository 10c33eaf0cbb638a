/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.garvinor.app.ui.search

val SuggestionNullContentType: (Any?) -> Any? = { null }
