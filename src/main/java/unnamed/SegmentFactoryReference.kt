/*
 * A function reference to SemaphoreFactory.createSegment that builds a new SemaphoreSegment from
 * an id and a previous segment, always passing 0 as the third argument.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SegmentFactoryReference(
    arity: Int, owner: Class<*>,
    name: String, signature: String, flags: Int
) : FunctionReferenceImpl(
    arity, owner, name, signature, flags
), Function2<Long, SemaphoreSegment?, Any?> {

    override fun invoke(p1: Long, p2: SemaphoreSegment?): SemaphoreSegment {
        val segmentSize = SemaphoreFactory.segmentSize
        return SemaphoreSegment(p1, p2, 0)
    }

    companion object {
        /**
         * A single shared reference with arity 2, identified by its JVM signature.
         */
        @JvmField
        val instance = SegmentFactoryReference(
            2,
            SemaphoreFactory::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
