package unnamed

import androidx.compose.runtime.Composer

// ComposeUiNode's constructor and setters, and Updater's members, under the descriptive names the
// compiler-output files give them; each is the same member as its R8 name in ComposeLibNames.kt.

object NodeUpdater {
    fun set(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
    fun update(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
    fun setValue(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
    fun setKeyHash(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
    fun updateKeyHash(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
    fun apply(composer: Composer, block: Any) = bt0.y(composer, block)
    fun applyCallback(composer: Composer, block: Any) = bt0.y(composer, block)
    fun runUpdate(composer: Composer, block: Any) = bt0.y(composer, block)
}

object NodeUpdates {
    fun set(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
    fun update(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
    fun setKeyHash(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
    fun updateKeyHash(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
    fun applyReuse(composer: Composer, block: Any) = bt0.y(composer, block)
    fun attach(composer: Composer, block: Any) = bt0.y(composer, block)
    fun updateKeyHashAndCheck(hash: Int, composer: Composer, setter: Any, composer2: Composer, block: Any) =
        xI0.t(hash, composer, setter, composer2, block)
}

object NodeKeys {
    fun updateKeyHashAndAttach(hash: Int, composer: Composer, setter: Any, composer2: Composer, block: Any) =
        xI0.t(hash, composer, setter, composer2, block)
}

object NodeSetters {
    @JvmField val CONSTRUCTOR = Jq.b
    @JvmField val NODE_FACTORY = Jq.b
    @JvmField val nodeFactory = Jq.b
    @JvmField val SET_MEASURE_POLICY = Jq.e
    @JvmField val SET_POLICY = Jq.e
    @JvmField val setMeasurePolicy = Jq.e
    @JvmField val SET_LOCALS = Jq.d
    @JvmField val SET_LOCAL_MAP = Jq.d
    @JvmField val setLocalMap = Jq.d
    @JvmField val SET_KEY_HASH = Jq.f
    @JvmField val SET_KEY = Jq.f
    @JvmField val setCompositeKeyHash = Jq.f
    @JvmField val SET_MODIFIER = Jq.c
    @JvmField val setModifier = Jq.c
    @JvmField val RECONCILE = Jq.g
    @JvmField val APPLY_REUSE = Jq.g
    @JvmField val UPDATE = Jq.g
    @JvmField val initNode = Jq.g
}

object LayoutNodeSetters {
    @JvmField val FACTORY = Jq.b
    @JvmField val SET_POLICY = Jq.e
    @JvmField val SET_LOCALS = Jq.d
    @JvmField val SET_KEY_HASH = Jq.f
    @JvmField val SET_MODIFIER = Jq.c
    @JvmField val ON_ATTACH = Jq.g
}

object UiNodeSetters {
    @JvmField val nodeFactory = Jq.b
    @JvmField val setMeasurePolicy = Jq.e
    @JvmField val setLocalMap = Jq.d
    @JvmField val setKeyHash = Jq.f
    @JvmField val setModifier = Jq.c
    @JvmField val nodeCallback = Jq.g
}

object NodeOps {
    val INSTANCE: NodeOps get() = this
    @JvmField val constructorFactory = Jq.b
    @JvmField val factory = Jq.b
    @JvmField val nodeFactory = Jq.b
    @JvmField val setMeasurePolicy = Jq.e
    @JvmField val setLocals = Jq.d
    @JvmField val setLocalsMap = Jq.d
    @JvmField val setKeyHash = Jq.f
    @JvmField val setCompositeKeyHash = Jq.f
    @JvmField val setModifier = Jq.c
    @JvmField val onAttach = Jq.g
    @JvmField val initNode = Jq.g
}

object ComposeNodeKeys {
    @JvmField val constructor = Jq.b
    @JvmField val nodeFactory = Jq.b
    @JvmField val policyKey = Jq.e
    @JvmField val setMeasure = Jq.e
    @JvmField val setMeasurePolicy = Jq.e
    @JvmField val localsKey = Jq.d
    @JvmField val setLocalMap = Jq.d
    @JvmField val hashKey = Jq.f
    @JvmField val setKeyHash = Jq.f
    @JvmField val setCompositeKeyHash = Jq.f
    @JvmField val setCompoundKeyHash = Jq.f
    @JvmField val modifierKey = Jq.c
    @JvmField val setModifier = Jq.c
    @JvmField val initUpdate = Jq.g
    @JvmField val updateBlock = Jq.g
    @JvmField val reuseKey = Jq.g
}
