package com.belvadex.app.ui

/**
 * NearbyChallengesComparator - Provides comparison logic for sorting nearby challenges
 */

/**
 * Compare two pairs by their Double second values
 */
class NearbyChallengesComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Both arguments must be Pairs whose second is a Double or null. Nulls sort first.
        val distanceA = (a as Pair<*, *>).second as Double?
        val distanceB = (b as Pair<*, *>).second as Double?
        return compareValues(distanceA, distanceB)
    }
}
