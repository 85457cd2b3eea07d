package unnamed

// Stand-ins for the non-public library classes and members the group L2 library copies (AndroidX
// and Compose, N–W) call; each says which library class it stands for and holds only what those
// copies call.

/** The owner a no-op lambda of a library keeps (NoopAction); nothing of it is called. */
class ActionOwner

/** ui-text's AnnotatedString.Annotation, sealed there; only what VerbatimTtsAnnotation implements. */
interface TextAnnotation

/** The identifier pair PairMatcher compares (a library class under an R8 name); nothing of it is called. */
class IdentifierInfoFx

/** A queued job of the library queue pendingJobRemover takes it from; nothing of it is called. */
class PendingJob

/** foundation's PressGestureScopeImpl, whose release() is internal; only release(). */
class PressScope {
    var isReleased = false
    fun release() { isReleased = true }
}

/** An R8-outlined hash step: adds the Boolean's hash and multiplies (RowColumnParentData.hashCode). */
object HashMixer {
    fun mix(hash: Int, factor: Int, value: Boolean): Int = (hash + value.hashCode()) * factor
}

/** foundation-layout's CrossAxisAlignment, internal there; RowColumnParentData only holds one. */
abstract class CrossAxisAlignment

/** The scroll layout node whose placement PlacementLambda runs; only its scrollOffset. */
class ScrollLayout(@JvmField var scrollOffset: Int)
