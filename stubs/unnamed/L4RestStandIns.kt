package unnamed

import io.ktor.client.plugins.auth.providers.BearerTokens

/*
 * Stand-ins for non-public library classes that the group L4 copies AuthTokenManager and
 * ResponseContinuation call; each holds only what those copies call.
 */

/* ktor-client-auth's internal AuthTokenHolder: the tokens, loaded once (a, load) and replaced by a refresh (b). */
class Nd(private val loadTokens: suspend () -> BearerTokens?) {
    private var value: BearerTokens? = null
    private var loaded = false

    suspend fun a(): Any? = load()

    suspend fun load(): BearerTokens? {
        if (!loaded) {
            value = loadTokens()
            loaded = true
        }
        return value
    }

    suspend fun b(block: suspend () -> BearerTokens?): BearerTokens? {
        value = block()
        loaded = true
        return value
    }
}

/*
 * Media3 DefaultTrackSelector's private VideoTrackInfo (TrackCandidate), its private FORMAT_VALUE_ORDERING
 * (MultiComparator kind 4 as an Ordering) and its private AudioTrackInfo and TextTrackInfo orderings
 * (RankedChoice, ScoredChoice); only what MultiComparator's kinds 6 to 10 read.
 */
interface TrackCandidate {
    val meetsConstraints: Boolean
    val matchRank: Int
    val matchScore: Int
    val roleScore: Int
    val selectionRank: Int
    val hasPreferredSetting: Boolean
    val settingScore: Int
    val isSupported: Boolean
    val isPreferred: Boolean
    val isDefaultChoice: Boolean
    val fallbackRank: Int
    val hasPrimaryFeature: Boolean
    val hasSecondaryFeature: Boolean
    val featureScore: Int
    val primaryValue: Int
    val secondaryValue: Int
}
@Suppress("UNCHECKED_CAST")
object TrackOrderings { val valueOrdering: com.google.common.collect.Ordering<Int> = com.google.common.collect.Ordering.from(MultiComparator(4)) as com.google.common.collect.Ordering<Int> }
interface RankedChoice : Comparable<RankedChoice> {
    fun compareWith(other: RankedChoice): Int
    override fun compareTo(other: RankedChoice) = compareWith(other)
}
interface ScoredChoice { fun compareWith(other: ScoredChoice): Int }

/* Compose ui's internal LayoutNode as its ZComparator (MultiComparator kind 13) reads it: the layout delegate
 * and its measure pass. */
val ViewGroupState.layout get() = lifecycleState
val LayoutPasses.style get() = target

/*
 * The APMPlus SDK's message queue pieces (a vendor SDK no registry serves) that MessageDispatcher names: its
 * queued entries, its matchers (IdentifierProvider is R8's merged matcher by kind; the body of PendingMatcher
 * is not in the sources: an element matches the runnable it is) and its threads; only what MessageDispatcher calls.
 */
fun interface RunnableMatcher { fun matchesCallback(runnable: Runnable, element: Any?): Boolean }
class PendingMatcher(val kind: Int) : RunnableMatcher { override fun matchesCallback(runnable: Runnable, element: Any?) = runnable == element }
class MessageCallbackMatcher(val kind: Int)
class QueuedMessage { @JvmField var message: android.os.Message? = null; @JvmField var time: Long = 0 }
class QueuedRunnable { @JvmField var message: android.os.Message? = null; @JvmField var time: Long = 0 }
class LooperThread @JvmOverloads constructor(val dispatcher: MessageDispatcher, val kind: Int = 0) : android.os.HandlerThread("LooperThread")
class NamedMessageThread(val dispatcher: MessageDispatcher, name: String) : android.os.HandlerThread(name)
