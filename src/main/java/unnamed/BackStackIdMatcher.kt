/*
 * Predicate true only for ids equal to backStackId; a null id never matches.
 */
package unnamed

class BackStackIdMatcher(private val backStackId: String): Function1<String?, Boolean> {
    override operator fun invoke(id: String?): Boolean = id == backStackId
}
