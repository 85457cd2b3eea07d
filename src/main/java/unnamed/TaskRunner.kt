package unnamed

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.NoSuchElementException
import java.util.concurrent.LinkedBlockingQueue
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Runs one of several actions chosen by kind. What first, second and third hold depends on kind,
 * and each branch casts them, so an argument of the wrong type throws ClassCastException only when
 * the runner is invoked.
 */
class TaskRunner(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?,
) : () -> Any? {

    /**
     * The token is not stored, and kind is always 4 here.
     */
    constructor(composer: ComposerImpl, snapshot: Snapshot, listener: Listener, token: Token) : this(
        composer,
        4,
        snapshot,
        listener,
    )

    /**
     * onFailure goes into second and onSuccess into third, and branch 6 relies on that order.
     */
    constructor(event: Event2, onSuccess: Function0<*>, onFailure: Function0<*>) : this(
        event,
        6,
        onFailure,
        onSuccess,
    )

    /**
     * The context is stored as second, between the two other values.
     */
    constructor(context: Context, first: Any?, third: Any?, kind: Int) : this(
        first,
        kind,
        context,
        third,
    )

    override fun invoke(): Any? = when (kind) {

        0 -> {
            val callback = ActionCallback(0, third as Function0<*>)
            (first as Registrar).register(second as Context, callback)
            Unit
        }

        1 -> {
            val callback = ViewModelCallback(third as ChatViewModel, 2)
            (first as Registrar).register(second as Context, callback)
            Unit
        }

        2 -> {
            (first as DisposeHandle).dispose()
            val counter = (second as StateCounter).state
            val expected = (third as Ref.IntRef).element
            var last: Int
            // Decrement only while the 4-bit field at bit 27 still holds the expected value.
            do {
                last = counter.get()
            } while (!counter.compareAndSet(last, if (last ushr 27 and 15 == expected) last - 1 else last))
            Unit
        }

        3 -> {
            val coordinates = second as Coordinates
            val provider = third as BoundsProvider

            val node = first as BringIntoViewNode
            var result: BoundsData? = null
            val bounds = BringIntoViewNode.boundsOf(node, coordinates, provider)

            if (bounds != null) {
                val scroller = node.scroller
                // A packed viewport size of zero means there is no layout yet, so it is reported
                // before any offset is computed.
                if (PackedOffset.areEqual(scroller.viewportSize, 0L)) {
                    Errors.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                val offset = scroller.scrollOffset(bounds, scroller.viewportSize, 0L)
                // Flips the sign bit of both packed float components.
                result = bounds.translate(offset xor -0x7fffffff80000000L)
            }

            result
        }

        4 -> {
            val snapshot = second as Snapshot
            val listener = third as Listener

            val composer = first as ComposerImpl
            val state = composer.writerState
            val previousSnapshot = state.snapshot
            // The snapshot, listener and pending lists are swapped out here and restored in the
            // outer finally, so the composer gets its earlier state back even if composeContent
            // throws.
            state.snapshot = snapshot

            val previousListener = composer.listener
            val offsets = composer.pendingOffsets
            val nodes = composer.pendingNodes
            composer.pendingOffsets = null
            composer.pendingNodes = null

            try {

                composer.listener = listener

                val wasActive = state.active
                try {
                    // The active flag is cleared only while composeContent runs. The inner finally
                    // restores it before the outer finally restores the rest.
                    state.active = false

                    composer.composeContent(null, null)

                    // composeContent does not return normally here
                    throw NullPointerException()
                } finally {
                    state.active = wasActive
                }
            } finally {
                composer.listener = previousListener
                composer.pendingOffsets = offsets
                composer.pendingNodes = nodes

                state.snapshot = previousSnapshot
            }
        }

        5 -> {
            val node = first as Scoped
            val requests = node.requests
            // Requests are resumed from the end of the vector while their bounds are null or
            // already visible. The loop stops at the first one still out of view.
            while (true) {
                val vector = requests.items as ObjectVector
                val count = vector.size
                if (count == 0) {
                    break
                }
                if (count == 0) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                val bounds = (vector.content[count - 1] as BringIntoViewRequest).currentBounds.invoke() as BoundsData?
                if (bounds != null && !Scoped.isVisible(node, bounds, 0L, 0L, 3)) {
                    break
                }
                val current = requests.items as ObjectVector
                (current.removeAt(current.size - 1) as BringIntoViewRequest).continuation.resume(Unit)
            }
            // Focus tracking stops once the focused bounds are visible.
            if (node.trackingFocus) {
                val bounds = node.focusedBounds.invoke() as BoundsData?
                if (bounds != null && Scoped.isVisible(node, bounds, 0L, 0L, 3)) {
                    node.trackingFocus = false
                }
            }

            (second as ScrollDelta).amount = Scoped.scrollAmount(node, third as ScrollSpec, 0L)
            Unit
        }

        6 -> {

            // Loading events and other event types do nothing.
            when (first as Event2) {

                is LoadingEvent -> {
                }

                is SuccessEvent -> {
                    (third as Function0<*>).invoke()
                }

                is FailureEvent -> {
                    (second as Function0<*>).invoke()
                }

                else -> {}
            }
            Unit
        }


        7 -> {

            @Suppress("UNCHECKED_CAST")
            val dialogShown = second as androidx.compose.runtime.MutableState<Boolean>
            // Confirming happens only while the dialog flag is set. The other flag is cleared in
            // either case.
            if (dialogShown.value) {
                (first as AutoStartViewModel).confirmMiuiAutoStart()
                dialogShown.value = false
            }

            @Suppress("UNCHECKED_CAST")
            (third as androidx.compose.runtime.MutableState<Boolean>).value = false
            Unit
        }

        8 -> {

            val process = first as Process
            val daemon = second as ShellDaemon
            @Suppress("UNCHECKED_CAST")
            val queue = third as LinkedBlockingQueue<Any>

            // An Exception while reading is caught, so ShellExit is still queued after the last
            // line. The put call blocks if the queue is full.
            var failure: Exception? = null
            try {
                process.inputStream.bufferedReader().use { reader ->
                    reader.lineSequence().forEach { line ->
                        queue.put(ShellLine(line))
                    }
                }
            } catch (e: Exception) {
                failure = e
            }

            if (failure != null) {
                val uid = daemon.sessionId
                val reason = failure.message
            }

            queue.put(ShellExit)

            val uid = daemon.sessionId
            Unit
        }

        9 -> {

            val sb = StringBuilder()
            with(third as SshSettings) {
                // The label line appears only when a label is set. The password line has no
                // trailing newline.
                label?.let {
                    sb.append(it).append('\n')
                }
                sb.append("ssh -p 8022 $host").append('\n')
                sb.append("Password: ${password}")
            }.toString().let {
                val context = second as Context
                val cm = context.getSystemService("clipboard") as ClipboardManager
                val clip = ClipData.newPlainText("ssh", it)
                cm.setPrimaryClip(clip)
            }
            Toaster.show(first as String)
            Unit
        }

        10 -> {
            val value = (first as DerivedStateImpl<*>).value as ItemContent
            val state = second as ListState
            val keyIndexMap = KeyIndexMap(
                (state.scrollPosition.rangeState as ObservableValue<*>).value as IndexRange,
                value,
            )
            ItemProvider(state, value, third as ItemScope, keyIndexMap)
        }

        11 -> {
            val manager = (second as Context).getSystemService("clipboard") as ClipboardManager
            val entry = first as LogEntry
            // An empty timestamp drops the prefix, which gives "[level] message".
            val hasTimestamp = entry.timestamp.isNotEmpty()
            manager.setPrimaryClip(
                ClipData.newPlainText(
                    "log",
                    if (hasTimestamp) {
                        entry.timestamp + " [${entry.level.label()}] ${entry.message}"
                    } else {
                        "[${entry.level.label()}] ${entry.message}"
                    }
                )
            )
            Toaster.show(third as String)
            Unit
        }

        12 -> {
            val writer = second as SlotWriter
            val anchor = first as Anchor?
            if (anchor != null) {
                // With a non-null anchor, the writer moves by the distance from the current group
                // to the anchor before collecting.
                writer.advanceBy(writer.anchorIndex(anchor) - writer.currentGroup)
            }
            val collected = GroupCollector.collect(writer, null, writer.currentGroup, null)
            val last = Lists.lastOrNull(collected) as GroupEntry?
            val parent: Int? = last?.parent
            var following = (third as GroupSource).entriesFor(parent)
            // The first following entry is replaced by one that keeps its index, has null in the
            // middle field and has the parent as parent. The rest is left as is.
            if (parent != null && !following.isEmpty()) {
                val head = Lists.first(following) as GroupEntry
                val rest = Lists.drop(following, 1)
                val index = head.index
                following = Lists.plus(StdlibHelpers.listOf(GroupEntry(index, null, parent)), rest)
            }
            GroupEntries(Lists.plus(collected, following))
        }

        13 -> {

            val opener = third as UriOpener
            val link = (second as ItemRange<*>).item as LinkTarget

            // This cast only checks the type, so a mismatch throws here.
            first as SpanItemsHolder

            when (link) {
                is UrlLink -> {
                    // A missing handler is turned into an IllegalArgumentException, and the outer
                    // catch then ignores it.
                    try {
                        val url = link.url
                        val contextOpener = opener as ContextUriOpener
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            contextOpener.context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            throw IllegalArgumentException(Strings.concat('.', "Can't open ", url), e)
                        }
                    } catch (e: IllegalArgumentException) {
                        // A link that cannot be opened is ignored.
                    }
                }

                is ClickableLink -> {
                }

                else -> {}
            }
            Unit
        }

        else -> {
            val pending = AnalyticsTracker2.pendingStartTimes
            val client = AnalyticsTracker.client
            // The click is tracked and the flag is set before the task is launched.
            AnalyticsTracker.trackEvent("msh_android_claw_agreement_click", null)
            @Suppress("UNCHECKED_CAST")
            (second as androidx.compose.runtime.MutableState<Boolean>).value = true

            val task = AgreementTask(third as Function0<*>, null)
            StdlibHelpers.launch(first as CoroutineScope2, null, task, 3)
            Unit
        }

    }

}
