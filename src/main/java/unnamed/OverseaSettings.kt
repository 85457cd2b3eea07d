package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

object OverseaSettings {
    val overseaFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val defaultNamespace: String = "default"

    /** The user's override of the detected network: 1 is overseas. */
    const val KEY_OVERSEA_OVERRIDE = "oversea_override"

    // Any failure reading the store counts as disabled.
    fun isOverseaOverrideEnabled(): Boolean {
        return try {
            val defaultKV = KvStore.defaultKV
            val alphaJoint = defaultKV.decodeInt(KEY_OVERSEA_OVERRIDE, -1)
            // Only a stored value of exactly 1 enables the override.
            alphaJoint >= 0 && alphaJoint == 1
        } catch (e: Exception) {
            e.message
            false
        }
    }
}
