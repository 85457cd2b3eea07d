/*
 * Stringifies an element, naming the owning collection "(this Collection)" to avoid recursion.
 */
package unnamed

class ThisCollectionStringifier(private val owner: CollectionView) : (Any?) -> String {
    override fun invoke(o: Any?): String = if (o === owner) "(this Collection)" else o.toString()
}
