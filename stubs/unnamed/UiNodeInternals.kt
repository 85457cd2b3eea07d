package unnamed

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.Modifier

/*
 * Stand-ins for Compose ui's internal node classes (LayoutNode, BackwardsCompatNode, FocusTargetNode)
 * and its internal autofill classes (AndroidAutofill, AndroidAutofillManager). Each holds only what
 * the library copies named at each one call.
 */

/** ui's internal LayoutNode: what MarkDirtyAction and AutofillRequestLambda call. */
interface ViewGroupState {
    val semanticsId: Int
    val lifecycleState: LayoutPasses
    /** Its placeOrder (MultiComparator kind 13). */
    fun drawOrder(): Int
    /** Its lookahead root and parent (isDetachedRoot in KimiClawComposablesKt). */
    val lookaheadRoot: ViewGroupState?
    val parent: ViewGroupState?
}

/** LayoutNode's layout delegate, its measure pass (`target`) and lookahead pass (`reporter`). */
interface LayoutPasses {
    val target: DirtyFlag
    val reporter: DirtyFlag?
    val detachedFromParentLookaheadPass: Boolean
}

interface DirtyFlag {
    var dirty: Boolean
    /** The measure pass's zIndex (MultiComparator kind 13). */
    val depth: Float
}

/** ui's internal BackwardsCompatNode: its `element` (ModifierConsumerCheck). */
interface ElementModifierNode {
    val element: Modifier.Element
}

/** ui's internal FocusTargetNode: its moveFocus and requestFocus by the FocusDirection's Int (FocusMoveLambda, FocusMoveLambda2, FocusDirectionLambda). */
interface FocusMover {
    fun moveFocus(focusDirection: Int): Boolean
}
typealias FocusableElement = FocusMover
interface tN {
    fun M0(focusDirection: Int): Boolean
}

/** ui's internal AndroidAutofill: the bounds, view and autofill view of AutofillRequestLambda. */
interface AutofillHost {
    val bounds: Rect
    val view: AutofillManagerOwner
    val autofillId: View
}

interface AutofillManagerOwner {
    val autofillManager: Any
}

/** ui's internal AndroidAutofillManager: its platform manager and view (AutofillViewEnteredLambda). */
interface AutofillController {
    val platformAutofill: PlatformAutofill
    val view: View
}

interface PlatformAutofill {
    val manager: Any
}

/** ui's internal ViewLayer: its outline from the internal OutlineResolver (KindedOutlineProvider). */
interface ClippedView {
    val customOutline: android.graphics.Outline?
}

/** ui's internal DialogWrapper: its updateParameters (DialogContentLambda). */
interface DialogWindowHost {
    fun updateParameters(onDismissRequest: () -> Unit, properties: DialogOptions, layoutDirection: UiLayoutDirection)
}

/** ui's AndroidUiDispatcher: its private lock and pending frame callbacks (FrameCallbackRemover). */
interface UiDispatcher {
    val lock: Any
    val pendingFrameCallbacks: MutableList<android.view.Choreographer.FrameCallback>
}

/** ui's private ComposedModifier: its factory (ModifierCombiner). */
interface FactoryModifier : Modifier.Element {
    val factory: Any
}

/** ui's internal FocusTargetNode and FocusOwnerImpl's root focus node (FocusSearchFilter). */
interface FocusNode
interface FocusRootOwner {
    val rootNode: FocusNode
}

/** A foundation-internal modifier node with an alignment and an enabled flag (ElementFactory's node). */
class ElementNode : Modifier.Node() {
    var alignment: AlignmentSpec? = null
    var enabled: Boolean = false
}
interface AlignmentSpec

/** ui's internal NodeCoordinator as the LayoutCoordinates it is (BoundsProvider), and its hit test (PlatformHelper). */
interface NodeCoordinator : androidx.compose.ui.layout.LayoutCoordinates {
    fun toLocalPosition(pointerPosition: Long): Long
    fun hitTest(source: HitTestSource, pointerPosition: Long, result: HitTestResult, pointerType: Int, isInLayer: Boolean)

    companion object {
        /** The semantics source (nodeKind 8) the child hit test passes on. */
        @JvmField
        val CHILD_HIT_TEST_SOURCE: HitTestSource = PlatformHelper(8)
    }
}

/*
 * ui's internal ReusableGraphicsLayerScope (`ModifierNode`: its setters and mutation flags) and the
 * graphicsLayer element's layer properties it is given (`ModifierConfig`), as ModifierStyleApplier
 * calls them.
 */
interface ModifierNode {
    var mutatedFields: Int
    var rotationZ: Float
    var cameraDistance: Float
    var compositingStrategy: Int
    var blendMode: Int
    fun setScaleX(scaleX: Float)
    fun setScaleY(scaleY: Float)
    fun setAlpha(alpha: Float)
    fun setShadowElevation(shadowElevation: Float)
    fun setTransformOrigin(transformOrigin: Long)
    fun setShape(shape: androidx.compose.ui.graphics.Shape)
    fun setClip(clip: Boolean)
    fun setAmbientShadowColor(color: Long)
    fun setSpotShadowColor(color: Long)
}

interface ModifierConfig {
    val scaleX: Float
    val scaleY: Float
    val alpha: Float
    val shadowElevation: Float
    val rotationZ: Float
    val cameraDistance: Float
    val transformOrigin: Long
    val shape: androidx.compose.ui.graphics.Shape
    val clip: Boolean
    val ambientShadowColor: Long
    val spotShadowColor: Long
    val blendMode: Int
}
