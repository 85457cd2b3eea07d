/*
 * Inserts a list of children through the applier: slot 0 of kp holds the start position and slot 1
 * holds the list.
 */
package unnamed

internal class InsertChildrenOp(
    ints: Int,
    objects: Int,
    variant: Int,
) : Sm0(ints, objects, variant) {
    override fun a(kp: KP, jb: Jb<*>, ig: IG0, xw: ApplyContext, tm: Tm0) {
        val insertPosition = (kp.c(0) as uY).a
        @Suppress("UNCHECKED_CAST")
        val children = kp.c(1) as List<Any?>
        repeat(children.size) { i ->
            val child = children[i]
            @Suppress("UNCHECKED_CAST")
            val applier = jb as Jb<Any?>
            // Child i goes to insertPosition + i, so with a start of 3 two children land at 3 and
            // 4; a and d get the same index and child, in that order.
            applier.a(insertPosition + i, child)
            applier.d(insertPosition + i, child)
        }
    }

    companion object {
        val DEFAULT =
            InsertChildrenOp(0, 2, 1)
    }
}
