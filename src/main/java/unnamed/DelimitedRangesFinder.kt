/*
 * Finds the first delimiter at or after a start index and returns its position and length, or null
 * when none occurs.
 */
package unnamed

import kotlin.jvm.functions.Function2

class DelimitedRangesFinder(
		private val delimitersList: List<String>, ) : Function2<CharSequence, Int, Pair<Int, Int>?> {
	private val ignoreCase: Boolean = false

	override fun invoke(sequence: CharSequence, currentIndex: Int): Pair<Int, Int>? {
		val foundDelimiter: Pair<Int, String>? =
			if (!ignoreCase && delimitersList.size == 1) {
				val delimiter = delimitersList.single()
				val index = sequence.indexOf(delimiter, currentIndex, ignoreCase)
				if (index < 0) null else index.toInt() to delimiter
			} else {
				findDelimiter(sequence, currentIndex)
			}

		return foundDelimiter?.let { it.first.toInt() to it.second.length }
	}

	private fun findDelimiter(sequence: CharSequence, startIndex: Int): Pair<Int, String>? {
		val startIndex = startIndex.coerceAtLeast(0)
		for (currentIndex in startIndex..sequence.length) {
			val match =
				delimitersList.find {
					it.regionMatches(0, sequence, currentIndex, it.length, ignoreCase)
				}

			if (match != null) {
				return currentIndex.toInt() to match
			}
		}
		return null
	}
}
