package unnamed

object OverseaSettings {
    val overseaFlag: WJ0 = Y00.d(false)

    val defaultNamespace: String = "default"

    // Any failure reading the store counts as disabled.
    fun isOverseaOverrideEnabled(): Boolean {
        return try {
            val defaultKV = FileUtils.defaultKV
            val alphaJoint = defaultKV.c()
            // Only a stored value of exactly 1 enables the override.
            alphaJoint >= 0 && alphaJoint == 1
        } catch (e: Exception) {
            e.message
            false
        }
    }
}
