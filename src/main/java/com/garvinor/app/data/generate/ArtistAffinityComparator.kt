/*
 * Orders artist names by trimmed, lowercased profile affinity, highest first, and unknown artists
 * weigh 0.0.
 */
package com.garvinor.app.data.generate

import kotlin.comparisons.compareValues

class ArtistAffinityComparator(private val ctx: RecoContext) : Comparator<String> {
        override fun compare(a: String, b: String): Int {
            val aff = ctx.profile.artistAffinity
            // The weight of b is compared first, so an artist at 0.9 sorts ahead of one at 0.2.
            val wa = aff[b.trim().lowercase()] ?: 0.0
            val wb = aff[a.trim().lowercase()] ?: 0.0
            return compareValues(wa, wb)
        }
    }
