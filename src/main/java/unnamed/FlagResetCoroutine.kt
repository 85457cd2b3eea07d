package unnamed

/**
 * A coroutine that sets a flag to false.
 */
class FlagResetCoroutine(private val outer: OuterHandler) {
	/**
	 * Only clears outer.flag and never actually suspends.
	 */
	suspend operator fun invoke() {
		outer.flag = false
	}
}
