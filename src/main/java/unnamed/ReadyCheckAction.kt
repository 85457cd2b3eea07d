package unnamed

/**
 * kind=0：当前值与初始值不同、长整型状态不为 Long.MIN_VALUE 或标志状态为 true 时返回 true；
 * 其他 kind：返回 owner.evaluate() 的结果。
 */
class ReadyCheckAction(val owner: Observer, val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = when (kind) {
        0 -> {
            // Long.MIN_VALUE is treated as the unset value of longState.
            val unchanged = owner.currentState.value == owner.initialValue.get() &&
                owner.longState.longValue == Long.MIN_VALUE &&
                !owner.flagState.value
            !unchanged
        }
        else -> owner.evaluate()
    }
}
