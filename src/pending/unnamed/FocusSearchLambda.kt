/*
 * Returns true without searching if activeNodeBeforeSearch no longer equals the focus owner's f().
 * Otherwise it runs YT0.j and returns its result, or null when nothing was found and scope.a() is
 * true.
 */
package unnamed

class FocusSearchLambda(
    private val activeNodeBeforeSearch: tN,
    private val generateAndSearchChildren: tN,
    private val focusedItem: bw0,
    private val direction: Int,
    private val onFound: tP,
) : tP {

    override operator fun invoke(p1: Any?): Any? {
        val scope = p1 as Sf
        if (activeNodeBeforeSearch != ((qA.h(generateAndSearchChildren) as k4).focusOwner as aN).f()) {
            return true
        }
        val found = YT0.j(generateAndSearchChildren, focusedItem, direction, onFound)
        val result = found
        // found true gives true. found false with scope.a() false gives false. found false with
        // scope.a() true gives null.
        return if (found || !scope.a()) result else null
    }
}
