/*
 * Focus-search visitor: ignores the source node, throws on reaching the root, and hands any other
 * node to onFound.
 */
package unnamed

class FocusSearchFilter(private val source: FocusNode, private val owner: FocusRootOwner, private val onFound: (FocusNode?) -> Boolean): Function1<FocusNode?, Boolean> {
    override operator fun invoke(node: FocusNode?) = when {
        node == source -> false
        node == owner.rootNode -> error("Focus search landed at the root.")
        else -> onFound(node)
    }
}
