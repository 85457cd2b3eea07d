/*
 * Function0 reference whose invoke builds a new OnboardingFlow on every call; the shared instance
 * carries arity 0, OnboardingFlow as owner and the no-argument constructor signature.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Constructor reference to OnboardingFlow.
class FunctionReferenceFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function0<Any?> {

    override fun invoke(): Any = OnboardingFlow()

    companion object {
        @JvmField
        val instance = FunctionReferenceFactory(
            arity = 0,
            owner = OnboardingFlow::class.java,
            name = "<init>",
            signature = "<init>()V",
            flags = 0
        )
    }
}
