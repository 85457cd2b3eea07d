/*
 * Function reference to Math.min(int, int): it casts both arguments to Number, narrows them to Int
 * and returns the smaller one boxed; a single shared instance is exposed.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class MinIntFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
  FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    return Math.min((p1 as Number).toInt(), (p2 as Number).toInt())
  }

  companion object {
    @JvmField
    val instance = MinIntFunction(2, Math::class.java, "min", "min(II)I", 1)
  }
}
