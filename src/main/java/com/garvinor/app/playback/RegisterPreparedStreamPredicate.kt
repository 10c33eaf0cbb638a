/*
 * Turns a set of strings into a predicate that tests membership.
 */
package com.garvinor.app.playback

/**
 * The bound reference holds the set itself, not a copy.
 */
internal fun containsPredicate(existing: Set<String>): (String) -> Boolean = existing::contains
