package unnamed

import kotlin.jvm.internal.Intrinsics

/**
 * Copies the layer properties of [config] into the node, flagging each field
 * that changed in its mutated-fields mask.
 */
class ModifierStyleApplier(private val config: ModifierConfig) : (ModifierNode) -> Unit {
    /**
     * Scale, alpha, elevation, origin, shape, clip and shadow colours go through setters. The
     * fields below are written directly, so their mask bit is raised here.
     */
    override fun invoke(node: ModifierNode) {
        node.setScaleX(config.scaleX)
        node.setScaleY(config.scaleY)
        node.setAlpha(config.alpha)
        node.setShadowElevation(config.shadowElevation)

        val rotationZ = config.rotationZ
        // The bit is raised only on a real change. An equal value leaves both the field and the
        // mask untouched.
        if (node.rotationZ != rotationZ) {
            node.mutatedFields = node.mutatedFields or 0x400
            node.rotationZ = rotationZ
        }

        val cameraDistance = config.cameraDistance
        if (node.cameraDistance != cameraDistance) {
            node.mutatedFields = node.mutatedFields or 0x800
            node.cameraDistance = cameraDistance
        }

        node.setTransformOrigin(config.transformOrigin)
        node.setShape(config.shape)
        node.setClip(config.clip)

        // This value is always null, so it is never flagged as changed.
        if (!Intrinsics.areEqual(null as Any?, null as Any?)) {
            node.mutatedFields = node.mutatedFields or 0x20000
        }

        node.setAmbientShadowColor(config.ambientShadowColor)
        node.setSpotShadowColor(config.spotShadowColor)

        // The compositing strategy is always forced to 0 rather than taken from the config. It is
        // flagged only when the node held another value.
        if (node.compositingStrategy != 0) {
            node.mutatedFields = node.mutatedFields or 0x8000
            node.compositingStrategy = 0
        }

        val blendMode = config.blendMode
        if (node.blendMode != blendMode) {
            node.mutatedFields = node.mutatedFields or 0x80000
            node.blendMode = blendMode
        }

        // This value is always null, so it is never flagged as changed.
        if (!Intrinsics.areEqual(null as Any?, null as Any?)) {
            node.mutatedFields = node.mutatedFields or 0x40000
        }
    }
}
