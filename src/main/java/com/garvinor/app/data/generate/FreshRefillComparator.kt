/*
 * Sorts artist names by profile affinity, highest first, looking each name up trimmed and
 * lowercased; an unknown name counts as 0.0.
 */
package com.garvinor.app.data.generate

internal class FreshRefillComparator(
    private val ctx: RecoContext,
) : Comparator<String> {
    override fun compare(bn: String, an: String): Int =
        compareValues(
            ctx.profile.artistAffinity[an.trim().lowercase()] ?: 0.0,
            ctx.profile.artistAffinity[bn.trim().lowercase()] ?: 0.0,
        )
}
