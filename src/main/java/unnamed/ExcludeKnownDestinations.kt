/*
 * Returns true only for destinations whose f is not a key in navigator.m.
 */
package unnamed

class ExcludeKnownDestinations(
    private val navigator: Wf0
) : Function1<pg0, Boolean> {

    override fun invoke(destination: pg0): Boolean {
        return !navigator.m.containsKey(destination.f)
    }
}
