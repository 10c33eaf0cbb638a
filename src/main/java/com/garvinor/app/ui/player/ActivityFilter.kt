/*
 * Predicate that matches any value that is an Activity instance.
 */
package com.garvinor.app.ui.player

import android.app.Activity

internal object ActivityFilter : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean = value is Activity
}
