/*
 * Packs many small two-argument callbacks into one class. invoke switches on kind, casts first,
 * second and the arguments to the types that branch expects, and calls the captured function. Most
 * branches treat a as the composer and pass Lv0.M of a small constant. Every branch but kind 16
 * returns fV0.a, while kind 16 returns its call's result. Any kind outside 0 to 24 takes the else
 * branch, and captures that do not match their kind fail with ClassCastException at the first
 * cast.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import kotlin.jvm.internal.Ref

// Shared two-argument lambda; [kind] selects which captured call runs.
class DispatchLambda(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : wP {

    // The third argument is not used.
    constructor(first: Any?, second: Any?, ignored: Int, kind: Int) : this(kind, first, second)

    override fun invoke(a: Any?, b: Any?): Any? {
        when (this.kind) {
            0 -> ee1.k(this.first as Oe, this.second as () -> Unit, a as Qq, Lv0.M(1))
            1 -> T51.D(this.first as bd0, this.second as tP, a as Qq, Lv0.M(1))
            2 -> e21.b(this.first as Sm, this.second as () -> Unit, a as Qq, Lv0.M(1))
            // In kind 3, a is a slot index and b the value there. A pq value goes to applier.f.b
            // and an ny0 value is skipped. A Zw0 or Kv0 value is first passed with the index to
            // Zq.d, then a Zw0 goes to applier.e and a Kv0 has d() called. Any other type does
            // nothing.
            3 -> {
                val index = a as Int
                val applier = this.first as Xw0
                if (b is pq) {
                    applier.f.b(b)
                } else if (b !is ny0) {
                    val slots = this.second as IG0
                    if (b is Zw0) {
                        Zq.d(slots, index, b)
                        applier.e(b)
                    } else if (b is Kv0) {
                        Zq.d(slots, index, b)
                        b.d()
                    }
                }
            }
            4 -> (this.first as Mt).a(this.second as Lt, a as Qq, Lv0.M(1))
            5 -> T51.G(this.first as Bv, this.second as () -> Unit, a as Qq, Lv0.M(1))
            // Kind 6 wraps the config and enabled flag in a ChannelSaved event for the
            // MainViewModel. The captured We0 is set to ml.a only after dispatch returns, so it
            // stays unchanged if dispatch throws.
            6 -> {
                val channelConfig = a as ConfigValue
                val enabled = b as Boolean
                val processor = this.first as MainViewModel
                val event = ChannelSaved(channelConfig, enabled)
                processor.javaClass
                processor.dispatch(event)
                (this.second as We0).value = ml.a
            }
            7 -> co.r(this.first as oJ0, this.second as bd0, a as Qq, Lv0.M(49))
            8 -> co.e(this.first as String, this.second as String, a as Qq, Lv0.M(7))
            9 -> (this.first as Ox).a(this.second as Da1, a as Qq, Lv0.M(1))
            10 -> {
                val changed = b as Int
                val composer = a as Yq
                // P receives the low bit of changed and whether its low two bits differ from 2.
                // When P returns false, the branch calls S() and does none of the work.
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    val source = this.first as fP0
                    val invalid = composer.f(source)
                    var cached = composer.M()
                    // A new value from bt0.q(T3(source)) is built and stored with h0 when f
                    // reports source or when M() returns Pq.a. Otherwise the cached object is
                    // reused.
                    if (invalid || cached === Pq.a) {
                        cached = bt0.q(T3(source))
                        composer.h0(cached)
                    }
                    val value = (cached as TJ0).value as eP0
                    Dz.a(this.second as rP0, value, composer, 0)
                } else {
                    composer.S()
                }
            }
            11 -> Dz.a(this.first as rP0, this.second as eP0, a as Qq, Lv0.M(1))
            12 -> D61.u(this.first as UJ, this.second as () -> Unit, a as Qq, Lv0.M(1))
            13 -> Wg.h(this.first as SP, this.second as String, a as Qq, Lv0.M(1))
            14 -> x31.r(Lv0.M(49), a as Qq, this.first as bd0, this.second as () -> Unit)
            15 -> {
                val changed = b as Int
                val composer = a as Yq
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    val factory = this.first as M30
                    val provider = factory.b.invoke() as N30
                    val content = this.second as L30
                    // content.c caches the last index at which key content.a was found.
                    var index = content.c
                    val itemCount = provider.a()
                    val key = content.a
                    // The cached index is stale when it no longer points at this key.
                    if (index >= itemCount || provider.c(index) != key) {
                        // A stale index triggers a lookup by key, and -1 leaves content.c
                        // unchanged. For example, a cached index of 5 with 3 items skips straight
                        // to this lookup.
                        index = provider.e(key)
                        if (index != -1) {
                            content.c = index
                        }
                    }
                    // Each path calls X with its own constant before the shared p(false), and Ie.j
                    // runs only when the key was found.
                    if (index != -1) {
                        composer.X(-1664741271)
                        Ie.j(provider, factory.a, index, content.a, composer, 0)
                    } else {
                        composer.X(-1668376610)
                    }
                    composer.p(false)
                    val changedContent = composer.h(content)
                    var cached = composer.M()
                    // The i2(content, 18) callback is rebuilt only when h reports content or
                    // nothing is cached, and tO0.c then receives it with the key.
                    if (changedContent || cached === Pq.a) {
                        cached = i2(content, 18)
                        composer.h0(cached)
                    }
                    tO0.c(key, cached as tP, composer)
                } else {
                    composer.S()
                }
            }
            // Kind 16 passes a Q30 wrapping first and the scope, plus the constraints' a field, to
            // P30.a and returns that result.
            16 -> {
                val scope = a as DL0
                val constraints = b as ws
                return (this.second as P30).a(Q30(this.first as M30, scope), constraints.a)
            }
            17 -> {
                val changed = b as Int
                val composer = a as Yq
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    (this.first as Function3<Any?, Any?, Any?, Any?>).invoke(this.second as K40, composer, 0)
                } else {
                    composer.S()
                }
            }
            18 -> fx.h(this.first as LogEntry, this.second as bd0, a as Qq, Lv0.M(1))
            19 -> km0.g(this.first as ww, this.second as () -> Unit, a as Qq, Lv0.M(1))
            // In kind 20, a is an absolute position, and subtracting the stored element gives the
            // change since the last call. IA0.a adjusts that change, and only the adjusted amount
            // is added back. For example, with element 10 and a of 15 the change is 5, and if
            // IA0.a returns 3, element becomes 13.
            20 -> {
                val value = a as Float
                val dragState = this.first as Ref.FloatRef
                val intrinsicScroll = value - dragState.element
                val clampedScroll = ((this.second as rz).b as IA0).a(intrinsicScroll)
                dragState.element += clampedScroll
            }
            21 -> {
                val value = a as Float
                val dragState = this.first as Ref.FloatRef
                val element = dragState.element
                // Kind 21 does the same without going through rz. For example, element 10, value
                // 15 and an adjusted change of 5 set element to 15.
                dragState.element = (this.second as IA0).a(value - element) + element
            }
            22 -> cw0.a(this.first as wG0, this.second as () -> Unit, a as Qq, Lv0.M(1))
            23 -> (this.first as jF).c(this.second as Drawable, a as Qq, Lv0.M(49))
            // Kind 24 collects state's j(), the header's b, an optional checked size and state.i
            // for Sq0.a, along with a wf callback built from state, second and the context.
            24 -> {
                val receiver = a as cP0
                val context = b as Context
                val state = this.first as fQ0
                val enabled = state.j()
                val header = state.m()
                val title = header?.b
                val size = state.v
                // A null size yields a null checkedSize. Otherwise each dimension goes through
                // limits.b before Gu0.c packs them again. For example, packed 0x0000006400000032
                // gives a width of 100 and a height of 50.
                val checkedSize = if (size != null) {
                    val limits = state.b
                    val packed = size.a
                    // The packed value holds the width in the high and the height in the low 32 bits.
                    val width = (packed shr 32).toInt()
                    limits.b(width)
                    val height = (packed and 0xffffffffL).toInt()
                    limits.b(height)
                    UQ0(Gu0.c(width, height))
                } else {
                    null
                }
                Sq0.a(receiver, context, enabled, title, checkedSize, state.i, wf(state, 14, this.second as Wu, context))
            }
            else -> FQ0.a(this.first as iR0, this.second as Ep, a as Qq, Lv0.M(1))
        }
        return fV0.a
    }
}
