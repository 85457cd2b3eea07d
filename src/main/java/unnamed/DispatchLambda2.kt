/*
 * Bundles many small no-argument callbacks into one class. The selector, fixed at construction,
 * picks a branch of invoke, and primary and secondary carry that branch's two captured values,
 * cast to the types the branch expects. Most branches do a side effect and return one shared
 * value. The side effects include writing a state holder, passing a value to a one-argument
 * function, firing Rive state-machine inputs and switching the API environment. A few branches
 * compute and return a value instead. The casts are unchecked, so a selector paired with captures
 * of other types fails with ClassCastException when invoked.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import app.rive.runtime.kotlin.RiveAnimationView
import com.garnolio.kimiclaw.R
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Selectors 0 to 28 have their own branches; any other value falls into the else branch, which
 * walks the captured hash set.
 */
class DispatchLambda2(val selector: Int, val primary: Any?, val secondary: Any?) : () -> Any? {

    /**
     * The captures are stored in swapped order: fallback becomes primary and action becomes
     * secondary. That is the order branch 15 reads them in.
     */
    constructor(action: Function0<*>, fallback: v01) : this(15, fallback, action)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val emptyMap = GG.a
        // Returned by every branch that only performs a side effect.
        val unit = fV0.a
        val secondary = this.secondary
        val primary = this.primary
        when (selector) {
            0 -> {
                // The function runs on every invoke, and only its latest result is kept in the
                // shared reference's element.
                val value = (secondary as Function0<*>).invoke()
                (primary as Ref.ObjectRef<Any?>).element = value
                return unit
            }
            1 -> {
                (primary as el).o(secondary as Float?)
                return unit
            }
            2 -> {
                (primary as hq).d = secondary as Function0<fV0>
                return unit
            }
            3 -> {
                val owner = primary as Je
                val layout = owner.z
                val scope = secondary as e30
                // E is recomputed on each invoke by calling z's a with scope.a.c(), the scope's
                // layoutDirection and the scope itself, so it reflects the scope's values at call
                // time.
                owner.E = layout.a(scope.a.c(), scope.layoutDirection, scope)
                return unit
            }
            4 -> {
                val state = primary as We0
                // A pending value reaches the callback only when it is non-null. The state is then
                // cleared in either case, so each stored value is passed on at most once.
                val value = state.value as Oe?
                if (value != null) {
                    val uri: Uri? = value.d
                    (secondary as tP).invoke(uri)
                }
                state.value = null
                return unit
            }
            5 -> {
                (primary as tP).invoke(secondary as Oe?)
                return unit
            }
            6 -> {
                val next = primary as oQ0
                val state = secondary as We0
                val current = (state.value as oQ0).b
                // The state is written only when UQ0.b finds b differs or c differs. An equal
                // value leaves the state untouched.
                if (UQ0.b(next.b, current)) {
                    val currentRange = (state.value as oQ0).c
                    if (next.c == currentRange) {
                        return unit
                    }
                }
                state.value = next
                return unit
            }
            7 -> {
                // Applies each entry of holder.c, in order, to a VO0 built from holder.b, then
                // stores the result back in holder.b and returns it. An empty c returns holder.b
                // unchanged. With no holder, or a null result, the secondary value is returned.
                val holder = primary as PQ0?
                var result: h9?
                if (holder != null) {
                    val transforms = holder.c
                    if (transforms.isEmpty()) {
                        result = holder.b
                    } else {
                        val builder = VO0(holder.b)
                        val size = transforms.size
                        for (index in 0 until size) {
                            (transforms.get(index) as tP).invoke(builder)
                        }
                        result = builder.b
                    }
                    holder.b = result
                    if (result != null) {
                        return result
                    }
                }
                result = secondary as h9?
                return result
            }
            8 -> {
                val text = (secondary as Ml).a.c()
                (primary as tP).invoke(text)
                return unit
            }
            9 -> {
                (primary as tP).invoke(secondary as Ol?)
                return unit
            }
            10 -> {
                // Searches the composer's table for the secondary object, matched directly or
                // through a Zw0 whose a is that object. Each group is checked first as a node and
                // then slot by slot, and the first hit stops the search.
                val composer = (primary as pr).a
                val table = composer.c
                val reader = table.d()
                var found: jj0? = null
                var group = 0
                // Finds the group, or the slot inside a group, that holds the target.
                try {
                    outer@ while (group < table.b) {
                        if (reader.l(group)) {
                            val node = reader.n(group)
                            if (node === secondary || (if (node is Zw0) node.a else null) === secondary) {
                                found = jj0(group, null)
                                break@outer
                            }
                        }
                        val groups = reader.b
                        val slotStart = GG0.c(group, groups)
                        val nextGroup = group + 1
                        // A group's slot count is the next group's start, read from field 4 of its
                        // 5-int record, minus this group's start; the last group ends at reader.e.
                        // For example, starts of 10 and 14 give 4 slots.
                        val slotCount = (if (nextGroup < reader.c) groups[nextGroup * 5 + 4] else reader.e) - slotStart
                        var slot = 0
                        while (slot < slotCount) {
                            val data = reader.h(group, slot)
                            if (data === secondary || (if (data is Zw0) data.a else null) === secondary) {
                                found = jj0(group, slot)
                                break@outer
                            }
                            slot++
                        }
                        group = nextGroup
                    }
                } finally {
                    // The reader is closed even when the search throws.
                    reader.c()
                }
                // On a hit, Gq.c receives a fresh reader with the found group and slot, and jo.P0
                // joins its list with composer.F(). Without a hit, FG.a is used.
                val path = if (found != null) {
                    val foundGroup = found.a
                    val foundSlot = found.b
                    val pathReader = table.d()
                    val groupPath: ArrayList<*>
                    try {
                        groupPath = Gq.c(pathReader, foundGroup, foundSlot)
                    } finally {
                        pathReader.c()
                    }
                    jo.P0(groupPath, composer.F() as Iterable<*>)
                } else {
                    FG.a
                }
                return Eq(path)
            }
            11 -> {
                // Counts taps: the count is raised before the check. Taps one to five fire
                // click_avator on every playing state machine. The sixth fires angry and resets
                // the count to 0, so the cycle restarts. Exceptions thrown while firing are caught
                // and ignored, and the count still updates.
                val counter = primary as Ho0
                counter.h(counter.g() + 1)
                val clicks = counter.g()
                val riveView: TJ0 = secondary as We0
                if (clicks > 5) {
                    val view = riveView.value as RiveAnimationView?
                    if (view != null) {
                        try {
                            for (machine in view.controller.playingStateMachines) {
                                view.fireState(machine.name, "angry")
                            }
                        } catch (e: Exception) {
                        }
                    }
                    counter.h(0)
                } else {
                    val view = riveView.value as RiveAnimationView?
                    if (view != null) {
                        try {
                            for (machine in view.controller.playingStateMachines) {
                                view.fireState(machine.name, "click_avator")
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                return unit
            }
            12 -> {
                val search = primary as Cl0
                search.f.j("")
                (secondary as We0).value = false
                return unit
            }
            13 -> {
                val envState = secondary as We0
                val current = envState.value as ApiEnvironment
                val test = ApiEnvironment.TEST
                // A match on either the host or the name counts as the test environment and switches to PROD.
                // Anything else switches to TEST.
                if (current.apiHost == test.apiHost || current.name == test.name) {
                    ApiEnvStore.select(ApiEnvironment.PROD)
                    Toaster.show("已切换到正式环境，正在重启 Gateway…")
                } else {
                    ApiEnvStore.select(test)
                    Toaster.show("已切换到测试环境，正在重启 Gateway…")
                }
                // Reloaded from ApiEnvStore after the switch, so the state mirrors what it now holds.
                envState.value = ApiEnvStore.current()
                (primary as MainViewModel).dispatch(RestartRequested("toggle_api_env"))
                return unit
            }
            14 -> {
                // The click is tracked with the gateway status name before UserClickRestart is
                // dispatched.
                val status = (primary as GatewayStatus).name
                AnalyticsTracker.trackEvent("msh_android_claw_gateway_restart_click", mapOf("gateway_status" to status))
                (secondary as MainViewModel).dispatch(UserClickRestart())
                return unit
            }
            15 -> {
                lg.b("storage", "dashboard")
                // The path depends only on the API level: 29 and above runs the secondary
                // function, and below 29 r() is called on the v01. Either way, lg.b is called
                // first with storage and dashboard.
                if (Build.VERSION.SDK_INT >= 29) {
                    (secondary as Function0<*>).invoke()
                } else {
                    (primary as v01).r()
                }
                return unit
            }

            16 -> {
                // The bounds are recomputed from the secondary function on every invoke, not
                // captured once.
                val bounds = (secondary as Function0<*>).invoke() as J20
                val packed = co.e0((primary as fP0).g(bounds))
                return pY(packed)
            }
            17 -> {
                (primary as mP0).d.invoke(secondary as rP0?)
                return unit
            }
            18 -> {
                val enumSerializer = primary as AH
                // A descriptor already held in b is returned as is. Otherwise, a wH is built under
                // the secondary name, sized to the entry count, and each entry's name is added
                // with false.
                var descriptor: as0? = enumSerializer.b
                if (descriptor == null) {
                    val values = enumSerializer.a
                    val count = values.size
                    val serialName = secondary as String
                    descriptor = wH(serialName, count)
                    for (entry in values) {
                        descriptor.k(entry.name, false)
                    }
                }
                return descriptor
            }
            19 -> {
                val value = qa0.B(secondary as CN, hq0.a)
                (primary as Ref.ObjectRef<Any?>).element = value
                return unit
            }
            20 -> {
                // The list keeps the array's order and length, so index i holds the current value
                // of states[i].
                val states = secondary as Array<We0>
                val values = ArrayList<String?>(states.size)
                for (state in states) {
                    values.add(state.value as String?)
                }
                (primary as tP).invoke(values)
                return unit
            }
            21 -> {
                // Maps each alternative name from an element's a00 annotation to that element's
                // index. A name already taken throws TZ, naming both elements. Example: if element
                // 0 and element 2 both suggest id, the put for element 2 never happens and the
                // message cites elements 0 and 2.
                val names = LinkedHashMap<String, Int>()
                val json = secondary as zZ
                val descriptor = primary as SerialDescriptor
                D61.h0(json, descriptor)
                val elementsCount = descriptor.elementsCount
                for (elementIndex in 0 until elementsCount) {
                    val annotations = descriptor.getElementAnnotations(elementIndex)
                    val candidates = ArrayList<Annotation>()
                    for (annotation in annotations) {
                        if (annotation is a00) {
                            candidates.add(annotation)
                        }
                    }
                    // An element with no a00, or with more than one, contributes no names.
                    val jsonNames = (if (candidates.size == 1) candidates[0] else null) as a00?
                    val suggested = jsonNames?.names
                    if (suggested != null) {
                        for (name in suggested) {
                            // The message says enum value for descriptors of kind QD0.k and
                            // property for any other kind.
                            val kind = if (descriptor.kind == QD0.k) "enum value" else "property"
                            if (names.containsKey(name)) {
                                val message = "The suggested name '" + name + "' for " + kind + " " +
                                    descriptor.getElementName(elementIndex) +
                                    " is already one of the names for " + kind + " " +
                                    descriptor.getElementName((F90.d0(name, names) as Number).toInt()) +
                                    " in " + descriptor
                                throw TZ(message)
                            }
                            names.put(name, elementIndex)
                        }
                    }
                }
                // When no names were collected, the captured emptyMap is returned instead of the
                // new map.
                return if (names.isEmpty()) {
                    F90.c0()
                    emptyMap
                } else {
                    names
                }
            }
            22 -> {
                (primary as Registrar).status.value = null
                // The status is cleared first. The message appears only when openAppStore returns false for
                // that package.
                if (!openAppStore(secondary as Context, "com.garnolio.kimichat")) {
                    Toaster.show(AppContextHolder.getString(R.string.cannot_open_app_store))
                }
                return unit
            }
            23 -> {
                val value = (primary as UA).value as Pn0
                val owner = secondary as az
                val current = (owner.d.f as S30).value as sY
                // The owner's current sY is read at invoke time and paired with the unwrapped Pn0
                // before the Qn0 is built.
                val pair = z5(current, value)
                return Qn0(owner, value, pair)
            }
            24 -> {
                F90.c0()
                return K40(primary as Fz0, emptyMap, secondary as Dz0)
            }
            25 -> {
                (primary as tP).invoke(secondary as p70?)
                return unit
            }
            26 -> {
                // The Nv0 callback runs only when get() on primary's b, cast to Gc, returns
                // exactly 0.
                if (((primary as mn).b as Gc).get() == 0) {
                    (secondary as Nv0).invoke()
                }
                return unit
            }
            27 -> {
                val scope = mQ.a
                val block = Ij0(secondary as in0, null)
                return (x31.t0(scope, primary as Mu, block, 2) as Ji).b
            }
            28 -> {
                (primary as vq).e = secondary as wP
                return unit
            }
            else -> {
                val set: hA0 = primary as Pe0
                val elements = set.b
                val metadata = set.a
                val lastIndex = metadata.size - 2
                // Visits every occupied slot; each metadata byte below 0x80 marks a full slot.
                if (lastIndex >= 0) {
                    var groupIndex = 0
                    while (true) {
                        var word = metadata[groupIndex]
                        // A group of 8 metadata bytes is skipped whole when every byte has bit 7
                        // set and bit 0 clear, since none of them can then be a full slot.
                        if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                            // Earlier groups scan all 8 bytes; the group at lastIndex scans 7.
                            // When groupIndex is less than lastIndex, the inverted difference is
                            // non-negative and the shift gives 0. When they are equal, it is -1
                            // and the shift gives 1.
                            val count = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                            for (slot in 0 until count) {
                                if ((word and 0xffL) < 128L) {
                                    // Element index is group times 8 plus slot, so group 2, slot 3
                                    // reads elements[19].
                                    val element = elements[(groupIndex shl 3) + slot]
                                    (secondary as rr).B(element)
                                }
                                word = word shr 8
                            }
                            // Only the group at lastIndex scans fewer than 8 slots, so the walk
                            // ends after it.
                            if (count != 8) {
                                return unit
                            }
                        }
                        if (groupIndex == lastIndex) {
                            return unit
                        }
                        groupIndex++
                    }
                }
                return unit
            }
        }
    }
}
