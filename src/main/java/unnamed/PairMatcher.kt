/*
 * Matches a pair of values against first() and second() by equality.
 */
package unnamed

interface PairMatcher {
	fun matches(firstValue: IdentifierInfoFx?, secondValue: IdentifierInfoFx?): Boolean =
			firstValue == first() && secondValue == second()

	fun first(): Any?

	fun second(): Any?
}
