/*
 * Emits UI through the composer passed as the first argument, picking a layout by kind and casting
 * data and action to the types that layout needs. Kind 0 draws a padded column with one row per
 * ChannelType; each row shows an icon and a label, and clicking it calls action with that item.
 * Kind 1 draws a title, an fu0.c element between two spacers, and a box listing the action's
 * strings or a preparing hint. Kinds 2 and 3 wrap a caller-supplied content lambda in a box or a
 * row; other kinds hand data's j and action to FQ0.a. Every node follows one sequence: a0(), then
 * k or k0 by S, then property writes, children, and a closing p(true).
 */
package unnamed

import com.garnolio.kimiclaw.R

// Several composable bodies share this class; kind selects the one to render
class ComposeContent(
    val kind: Int,
    val data: Any?,
    val action: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Every branch returns Unit. A ClassCastException is raised when composerArg, flagsArg, data
     * or action lacks the type the chosen kind casts it to.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as Qq
                // When the low two bits of flags equal 2 and B() is true, S() runs and nothing new
                // is emitted. Flags 6 qualify this way, since 6 and 3 is 2; flags 3 do not.
                if (((flagsArg as Number).toInt() and 3) == 2 && (composer as Yq).B()) {
                    (composer as Yq).S()
                } else {
                    val fill = rG0.a
                    // This one 12f is passed to Y00.K, Y00.J, Sy0.a and rG0.i below, so changing
                    // it moves all of them together.
                    val padding = 12f
                    val columnModifier = Y00.K(fill, padding, padding)
                    val columnPolicy = Co.a(Sb.c, U61.o, composer, 0)
                    val composerImpl = composer as Yq
                    val keyHash = composerImpl.T.hashCode()
                    val locals = composerImpl.l()
                    val materialized = Y00.H(composer, columnModifier)
                    val createNode = Jq.b
                    // a0() opens the column node. When S is true the node is created through
                    // k(createNode); otherwise k0() is called. The matching p(true) at the end of
                    // this branch closes it.
                    composerImpl.a0()
                    if (composerImpl.S) {
                        composerImpl.k(createNode)
                    } else {
                        composerImpl.k0()
                    }
                    // All five writes sit between opening the node and its first child, the same
                    // order used for every node in this class.
                    bt0.C(composer, Jq.e, columnPolicy)
                    bt0.C(composer, Jq.d, locals)
                    bt0.t(composer, keyHash, Jq.f)
                    bt0.y(composer, Jq.g)
                    bt0.C(composer, Jq.c, materialized)
                    // This X key is matched by the p(false) after the loop, so all rows sit inside
                    // one bracket.
                    composerImpl.X(-887889031)
                    // data must be an ArrayList whose elements are ChannelType. An empty list
                    // yields the column with no rows.
                    for (element in data as ArrayList<*>) {
                        val item = element as ChannelType
                        val label = Zv0.u(composer, item.labelRes)
                        val base = Yc0.a
                        val itemModifier = T51.U(rG0.a, Sy0.a(24))
                        composerImpl.X(-1883336926)
                        // A function-type cast checks only that action is a Function1, so a wrong
                        // parameter type surfaces only when the lambda runs.
                        val onSelect = action as (ChannelType) -> Unit
                        // Kotlin's or does not short-circuit, so both f calls run on every pass,
                        // even when the first already returned true.
                        val changed = composerImpl.f(onSelect) or composerImpl.f(item)
                        var onClick = composerImpl.M()
                        // A new lambda capturing this item is built and stored with h0 when either
                        // f call returned true or M() returned Pq.a. Otherwise the lambda that M()
                        // returned is reused unchanged.
                        if (changed || onClick === Pq.a) {
                            onClick = { onSelect(item) }
                            composerImpl.h0(onClick)
                        }
                        val clickHandler = onClick as () -> Unit
                        // Closes the X(-1883336926) bracket opened above.
                        composerImpl.p(false)
                        val rowModifier = Y00.J(cn.b(itemModifier, false, null, clickHandler, 15), padding)
                        val vertical = U61.m
                        val rowPolicy = bz0.a(Sb.a, vertical, composer, 48)
                        val rowKeyHash = composerImpl.T.hashCode()
                        val rowLocals = composerImpl.l()
                        val rowMaterialized = Y00.H(composer, rowModifier)
                        val rowCreateNode = Jq.b
                        // The row node repeats the column's sequence of open, create-or-k0 and
                        // five writes, and is closed by p(true) at the end of the loop body.
                        composerImpl.a0()
                        if (composerImpl.S) {
                            composerImpl.k(rowCreateNode)
                        } else {
                            composerImpl.k0()
                        }
                        bt0.C(composer, Jq.e, rowPolicy)
                        bt0.C(composer, Jq.d, rowLocals)
                        bt0.t(composer, rowKeyHash, Jq.f)
                        bt0.y(composer, Jq.g)
                        bt0.C(composer, Jq.c, rowMaterialized)
                        val icon = x31.c0(item.iconRes, composer, 0)
                        val iconModifier = T51.U(rG0.f(base, 48), Sy0.a(padding))
                        // X(30667509) and p(false) bracket the read of rR0.b cast to Z10. The same
                        // key brackets the second read taken for the text colour.
                        composerImpl.X(30667509)
                        val colorSchemeKey = rR0.b
                        val colors = composerImpl.j(colorSchemeKey) as Z10
                        composerImpl.p(false)
                        // The icon modifier feeds 0.5f and colors.l() to T51.O; the label text
                        // below uses colors.i() instead.
                        fx.d(icon, label, T51.O(iconModifier, 0.5f, colors.l(), Sy0.a(padding)), null, null, 0.0f, composer, 8, 120)
                        xu0.a(composer, rG0.i(base, padding))
                        composerImpl.X(-1012411812)
                        val typography = composerImpl.j(rR0.c) as s00
                        composerImpl.p(false)
                        val textStyle = typography.d
                        composerImpl.X(30667509)
                        val textColors = composerImpl.j(colorSchemeKey) as Z10
                        composerImpl.p(false)
                        FQ0.b(label, null, textColors.i(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066)
                        composerImpl.p(true)
                    }
                    // Closes in reverse order of opening: p(false) ends the X(-887889031) bracket,
                    // then p(true) ends the column node.
                    composerImpl.p(false)
                    composerImpl.p(true)
                }
            }
            1 -> {
                val composer = composerArg as Qq
                if (((flagsArg as Number).toInt() and 3) == 2 && (composer as Yq).B()) {
                    (composer as Yq).S()
                } else {
                    // Unlike kind 0, the outer column uses plain Yc0.a, with no fill or padding.
                    val base = Yc0.a
                    val arrangement = Sb.c
                    val horizontal = U61.o
                    val columnPolicy = Co.a(arrangement, horizontal, composer, 0)
                    val composerImpl = composer as Yq
                    val keyHash = composerImpl.T.hashCode()
                    val locals = composerImpl.l()
                    val materialized = Y00.H(composer, base)
                    val createNode = Jq.b
                    composerImpl.a0()
                    if (composerImpl.S) {
                        composerImpl.k(createNode)
                    } else {
                        composerImpl.k0()
                    }
                    // The Jq keys and createNode are kept in locals because the box and the inner
                    // column below reuse them.
                    val policyKey = Jq.e
                    bt0.C(composer, policyKey, columnPolicy)
                    val localsKey = Jq.d
                    bt0.C(composer, localsKey, locals)
                    val hashKey = Jq.f
                    bt0.t(composer, keyHash, hashKey)
                    val nodeKey = Jq.g
                    bt0.y(composer, nodeKey)
                    val modifierKey = Jq.c
                    bt0.C(composer, modifierKey, materialized)
                    // The title is data cast to String, drawn at Jv0.L0(14) in
                    // AppColors.titleColor.
                    val titleSize = Jv0.L0(14)
                    val titleColor = AppColors.titleColor
                    FQ0.b(data as String, null, titleColor, titleSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122)
                    val gap = 12f
                    // A 12f rG0.c spacer sits on each side of the fu0.c element drawn in
                    // AppColors.dividerColor.
                    xu0.a(composer, rG0.c(base, gap))
                    val fill = rG0.a
                    fu0.c(fill, AppColors.dividerColor, 0L, 0, 0.0f, composer, 54)
                    xu0.a(composer, rG0.c(base, gap))
                    // The box modifier nests from the inside out: rG0.d(fill, 80, 150), then T51.U
                    // with Sy0.a(8), then D61.K with AppColors.logBackground and Ie.d, then Y00.J
                    // with the 12f gap.
                    val boxModifier = Y00.J(D61.K(T51.U(rG0.d(fill, 80, 150), Sy0.a(8)), AppColors.logBackground, Ie.d), gap)
                    val boxPolicy = eh.d(U61.c, false)
                    val boxKeyHash = composerImpl.T.hashCode()
                    val boxLocals = composerImpl.l()
                    val boxMaterialized = Y00.H(composer, boxModifier)
                    composerImpl.a0()
                    if (composerImpl.S) {
                        composerImpl.k(createNode)
                    } else {
                        composerImpl.k0()
                    }
                    bt0.C(composer, policyKey, boxPolicy)
                    bt0.C(composer, localsKey, boxLocals)
                    // xI0.s takes the hash and node keys in one call, where kind 0 uses bt0.t
                    // followed by bt0.y.
                    xI0.s(boxKeyHash, composer, hashKey, composer, nodeKey)
                    bt0.C(composer, modifierKey, boxMaterialized)
                    // action must be a List. Its elements are cast to String one at a time in the
                    // loop, so a non-String element throws only when it is reached.
                    val lines = action as List<*>
                    // With no lines, R.string.preparing is shown at size 12 in
                    // AppColors.hintColor. Each branch opens its own X key and closes it with
                    // p(false).
                    if (lines.isEmpty()) {
                        composerImpl.X(-988350253)
                        val preparing = Zv0.u(composer, R.string.preparing)
                        val hintSize = Jv0.L0(12)
                        FQ0.b(preparing, null, AppColors.hintColor, hintSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122)
                        composerImpl.p(false)
                    } else {
                        composerImpl.X(-988087094)
                        val scrollModifier = tO0.e0(base, tO0.V(composer))
                        val innerPolicy = Co.a(arrangement, horizontal, composer, 0)
                        val innerKeyHash = composerImpl.T.hashCode()
                        val innerLocals = composerImpl.l()
                        val innerMaterialized = Y00.H(composer, scrollModifier)
                        composerImpl.a0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.k0()
                        }
                        bt0.C(composer, policyKey, innerPolicy)
                        bt0.C(composer, localsKey, innerLocals)
                        xI0.s(innerKeyHash, composer, hashKey, composer, nodeKey)
                        bt0.C(composer, modifierKey, innerMaterialized)
                        composerImpl.X(280396390)
                        // Only the strings that jo.X0(lines, 5) returns are drawn, each at size 11
                        // in AppColors.hintColor.
                        for (line in jo.X0(lines, 5) as List<*>) {
                            val lineSize = Jv0.L0(11)
                            FQ0.b(line as String, null, AppColors.hintColor, lineSize, null, null, 0L, null, Jv0.L0(16), 0, false, 0, 0, null, composer, 24960, 48, 260074)
                        }
                        // The closing order is p(false) for X(280396390), p(true) for the inner
                        // column, then p(false) for X(-988087094).
                        composerImpl.p(false)
                        composerImpl.p(true)
                        composerImpl.p(false)
                    }
                    // These two p(true) calls close the box and then the outer column.
                    composerImpl.p(true)
                    composerImpl.p(true)
                }
            }
            2 -> {
                // flags sets both arguments to P. Flags 0 give changed true and force 0; flags 2
                // give changed false and force 0; flags 3 give changed true and force 1.
                val flags = (flagsArg as Number).toInt()
                val changed = (flags and 3) != 2
                val force = flags and 1
                val composerImpl = composerArg as Yq
                // When P returns false, the whole box is skipped through S().
                if (composerImpl.P(force, changed)) {
                    val padded = Y00.I(Yc0.a, d3.g)
                    // Only whether data is null matters here: null picks U61.o and anything else
                    // picks U61.p. iS of that choice is chained after the Y00.I padding.
                    val alignment = if (data == null) U61.o else U61.p
                    val modifier = padded.then(iS(alignment))
                    val boxPolicy = eh.d(U61.c, false)
                    val keyHash = composerImpl.T.hashCode()
                    val locals = composerImpl.l()
                    val materialized = Y00.H(composerImpl, modifier)
                    val createNode = Jq.b
                    composerImpl.a0()
                    if (composerImpl.S) {
                        composerImpl.k(createNode)
                    } else {
                        composerImpl.k0()
                    }
                    bt0.C(composerImpl, Jq.e, boxPolicy)
                    bt0.C(composerImpl, Jq.d, locals)
                    val hashKey = Jq.f
                    // The hash write is done inline here rather than through bt0.t. h0 and b run
                    // only when S is true or M() differs from keyHash.
                    if (composerImpl.S || composerImpl.M() != keyHash) {
                        composerImpl.h0(keyHash)
                        composerImpl.b(keyHash, hashKey)
                    }
                    bt0.C(composerImpl, Jq.c, materialized)
                    (action as (Any?, Any?) -> Any?).invoke(composerImpl, 0)
                    composerImpl.p(true)
                } else {
                    composerImpl.S()
                }
            }
            3 -> {
                val flags = (flagsArg as Number).toInt()
                val changed = (flags and 3) != 2
                val force = flags and 1
                val composerImpl = composerArg as Yq
                if (composerImpl.P(force, changed)) {
                    // data must be An0. It is passed to Y00.I together with rG0.a(mi.c, mi.d).
                    val modifier = Y00.I(rG0.a(mi.c, mi.d), data as An0)
                    val rowPolicy = bz0.a(Sb.d, U61.m, composerImpl, 54)
                    val keyHash = composerImpl.T.hashCode()
                    val locals = composerImpl.l()
                    val materialized = Y00.H(composerImpl, modifier)
                    val createNode = Jq.b
                    composerImpl.a0()
                    if (composerImpl.S) {
                        composerImpl.k(createNode)
                    } else {
                        composerImpl.k0()
                    }
                    bt0.C(composerImpl, Jq.e, rowPolicy)
                    bt0.C(composerImpl, Jq.d, locals)
                    val hashKey = Jq.f
                    if (composerImpl.S || composerImpl.M() != keyHash) {
                        composerImpl.h0(keyHash)
                        composerImpl.b(keyHash, hashKey)
                    }
                    bt0.C(composerImpl, Jq.c, materialized)
                    (action as (Any?, Any?, Any?) -> Any?).invoke(dz0.a, composerImpl, 6)
                    composerImpl.p(true)
                } else {
                    composerImpl.S()
                }
            }
            else -> {
                val flags = (flagsArg as Number).toInt()
                val changed = (flags and 3) != 2
                val force = flags and 1
                val composerImpl = composerArg as Yq
                if (composerImpl.P(force, changed)) {
                    // No node is opened in this branch. data must be nU0 and action must be Ep,
                    // and FQ0.a emits everything.
                    FQ0.a((data as nU0).j, action as Ep, composerImpl, 0)
                } else {
                    composerImpl.S()
                }
            }
        }
        return Unit
    }
}
