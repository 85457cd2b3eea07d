package unnamed

import androidx.compose.ui.Modifier

// Stand-ins for the library internals that AppUtils' library parts name (none is called here):
// each holds only what AppUtils calls.

/** A lazy layout's index navigation over its item intervals (foundation's internal navigation). */
interface IndexNavigator {
    fun nextIndexOf(i: Int): Int
    fun previousIndexOf(i: Int): Int
    fun twoStepsBackIndex(i: Int): Int
    fun twoStepsForwardIndex(i: Int): Int
}

/** The shared state field and the constants AppUtils' companion keeps (kotlinx's internal symbols and R8's merged comparators and lambdas; TypedDelegate and MultiComparator until their pending files come in). */
class GlobalState
class FloatConstant(val value: Float)
class TypedDelegate(val name: String, val kind: Int)
class FileSorter(val kind: Int)
class ComparatorFactory(val kind: Int)

/** androidx.core's PathParser.PathDataNode (its constructors are package-private). */
class PathSegment(val type: Char, val params: FloatArray) {
    constructor(other: PathSegment) : this(other.type, other.params.copyOf())
}

/** Modifier elements of a value mapper and an element factory (ui's internal node elements). */
class MapperElement(val mapper: ValueMapper) : Modifier.Element
class FactoryElement(val factory: ElementFactory) : Modifier.Element

/** The gesture pieces of AppUtils' observedContent and observedFlowContent (material's internal sheet and scaffold states). */
class ScreenState(val gestureState: Any?)
class ScreenPointerInput(val state: ScreenState, val completion: Any?)
class ScreenGestureStart(val state: ScreenState, val completion: Any?)
class ScreenStateCallback(val state: ScreenState, val kind: Int)
class HandlerPointerInput(val handler: OuterHandler, val completion: Any?)
class HandlerGestureStart(val handler: OuterHandler, val completion: Any?)
class HandlerGestureEnd(val handler: OuterHandler, val completion: Any?)
class HandlerCallback(val handler: OuterHandler, val kind: Int)
object InputModifiers {
    fun ThrowableFormatter(input: Any?): Modifier = throw UnsupportedOperationException()
}
object ModifierSupport {
    fun appendGestureModifier(modifier: Modifier, gestureState: Any?, onStart: Any?, onEnd: Any?, callback: Any?): Modifier =
        throw UnsupportedOperationException()
}
