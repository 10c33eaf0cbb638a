package com.garvinor.app.data.ytmusic

import java.util.function.Predicate

/** Adapts a Kotlin predicate to [Predicate]. */
class PredicateAdapter(private val function: (Any?) -> Boolean, private val kind: Int) : Predicate<Any?> {
    /**
     * kind is stored but never read here.
     */
    override fun test(value: Any?): Boolean = function(value)
}
