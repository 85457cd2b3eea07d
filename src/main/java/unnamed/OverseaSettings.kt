package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

object OverseaSettings {
    val overseaFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val defaultNamespace: String = "default"

    // Any failure reading the store counts as disabled.
    fun isOverseaOverrideEnabled(): Boolean {
        return try {
            val defaultKV = KvStore.defaultKV
            val alphaJoint = defaultKV.decodeInt("oversea_override", -1)
            // Only a stored value of exactly 1 enables the override.
            alphaJoint >= 0 && alphaJoint == 1
        } catch (e: Exception) {
            e.message
            false
        }
    }
}
