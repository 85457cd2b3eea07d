package unnamed

/** One node search: nodes visited, matches found, invisible nodes passed over, and the time it took. */
data class SearchStats(val visited: Int, val matched: Int, val hidden: Int, val elapsedMillis: Long)
