package com.garvinor.app.ui.home

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Lazy list key lookup: passes both the index and the element at it to key.
 */
class FriendProfileItemKey<T>(
    private val key: Function2<Int, T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any {
        return key.invoke(i, items[i])
    }
}
