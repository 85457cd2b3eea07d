package unnamed

fun DialogButton(text: String, onClick: Function0<*>, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(803804767)
    var dirty = if ((changed and 6) == 0) changed or (if (comp.f(text)) 4 else 2) else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.h(onClick)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && comp.B()) {
        comp.S()
    } else {
        val modifier = Y00.L(Lv0.u(7, comp, rG0.a, onClick, false), 0.0f, 12f, 1)
        val boxPolicy = eh.d(U61.g, false)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, modifier)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, Jq.e, boxPolicy)
        bt0.C(comp, Jq.d, localMap)
        bt0.t(comp, hash, Jq.f)
        bt0.y(comp, Jq.g)
        bt0.C(comp, Jq.c, materialized)
        comp.X(-1012411812)
        val typography = comp.j(rR0.c) as s00
        comp.p(false)
        val style = typography.d
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        FQ0.b(text, null, colors.d(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, comp, dirty and 0xe, 0,
            131066)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> DialogButton(text, onClick, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun DialogButtonRow(
    dismissText: String,
    confirmText: String,
    onDismiss: Function0<*>,
    onConfirm: Function0<*>,
    composer: Qq,
    changed: Int
) {
    val comp = composer as Yq
    comp.Y(461282246)
    var dirty = if ((changed and 6) == 0) (if (comp.f(dismissText)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.f(confirmText)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (comp.h(onDismiss)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (comp.h(onConfirm)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && comp.B()) {
        comp.S()
    } else {
        val modifier = Yc0.a
        val fill = rG0.a
        val rowModifier = aS.z(fill)
        val rowPolicy = bz0.a(Sb.a, U61.l, comp, 0)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, rowModifier)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        val setMeasurePolicy = Jq.e
        bt0.C(comp, setMeasurePolicy, rowPolicy)
        val setLocals = Jq.d
        bt0.C(comp, setLocals, localMap)
        val setHash = Jq.f
        bt0.t(comp, hash, setHash)
        val applyHash = Jq.g
        bt0.y(comp, applyHash)
        val setModifier = Jq.c
        bt0.C(comp, setModifier, materialized)
        val dismissClickable = Lv0.u(7, comp, dz0.a(), onDismiss, false)
        val buttonPadding = 12f
        val dismissModifier = Y00.L(dismissClickable, 0.0f, buttonPadding, 1)
        val center = U61.g
        val dismissPolicy = eh.d(center, false)
        val dismissHash = java.lang.Long.hashCode(comp.T)
        val dismissLocals = comp.l()
        val dismissMaterialized = Y00.H(comp, dismissModifier)
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, setMeasurePolicy, dismissPolicy)
        bt0.C(comp, setLocals, dismissLocals)
        xI0.t(dismissHash, comp, setHash, comp, applyHash)
        bt0.C(comp, setModifier, dismissMaterialized)
        val dismissStyle = Y00.A(comp).d
        FQ0.b(dismissText, null, Y00.v(comp).i(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, dismissStyle, comp,
            dirty and 0xe, 0, 131066)
        comp.p(true)
        eh.a(backgroundColor(rG0.i(rG0.b(modifier, 1.0f), 0.5f), Y00.v(comp).l(), Ie.d), comp, 0)
        val confirmModifier = Y00.L(Lv0.u(7, comp, dz0.a(), onConfirm, false), 0.0f, buttonPadding, 1)
        val confirmPolicy = eh.d(center, false)
        val confirmHash = java.lang.Long.hashCode(comp.T)
        val confirmLocals = comp.l()
        val confirmMaterialized = Y00.H(comp, confirmModifier)
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, setMeasurePolicy, confirmPolicy)
        bt0.C(comp, setLocals, confirmLocals)
        xI0.t(confirmHash, comp, setHash, comp, applyHash)
        bt0.C(comp, setModifier, confirmMaterialized)
        val confirmStyle = Y00.A(comp).d
        FQ0.b(confirmText, null, Y00.v(comp).d(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, confirmStyle, comp,
            (dirty shr 3) and 0xe, 0, 131066)
        comp.p(true)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> DialogButtonRow(dismissText, confirmText, onDismiss, onConfirm, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}
