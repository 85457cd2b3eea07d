package unnamed

/**
 * 在受限的指针事件作用域中等待一次按下与抬起，并按条件执行给定代码块。
 *
 * 先在 [PointerPass.Main] 阶段等待按下，再在 [PointerPass.Initial] 阶段等待抬起。
 * 以下任意一个条件满足时不执行：
 * 1. 抬起阶段的等待结果为 true
 * 2. 传入的 [ScopeHolder] 的 [ScopeHolder.current] 返回非空
 *
 * @param exception 状态持有者，当 [ScopeHolder.current] 返回非空时阻止执行
 * @param block 待执行的代码块
 */
internal suspend inline fun PointerAwaitScope.runGuarded(
    exception: ScopeHolder,
    noinline block: () -> Unit,
) {
    val down = awaitPress(PointerPass.Main)
    // The release is awaited in the Initial pass; a true result skips the block, as does a
    // non-null current().
    if (!awaitReleaseConsumed(down, PointerPass.Initial)) {
        if (exception.current() == null) {
            block()
        }
    }
}
