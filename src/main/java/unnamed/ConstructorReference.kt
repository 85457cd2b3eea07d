/*
 * A zero-arity reference to ReferenceTarget's no-argument constructor; every invoke, including
 * through the shared constructorInstance, builds a new ReferenceTarget.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ConstructorReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? = ReferenceTarget()

    companion object {
        @JvmField
        val constructorInstance = ConstructorReference(0, ReferenceTarget::class.java, "<init>", "<init>()V", 0)
    }
}
