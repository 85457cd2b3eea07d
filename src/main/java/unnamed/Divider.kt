package unnamed

fun Divider(composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-835235637)
    // With no parameters, only changed == 0 allows a skip.
    if (changed == 0 && comp.B()) {
        comp.S()
    } else {
        val modifier = rG0.c(rG0.a, 0.5f)
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        eh.a(backgroundColor(modifier, colors.l(), Ie.d), comp, 0)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> Divider(c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}
