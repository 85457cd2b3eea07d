package unnamed

import android.view.ViewGroup
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.internal.ComposableLambda
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.launch

/**
 * Attaches composed content to a container view, reusing the owner view and
 * the composition already stored on it.
 */
object ComposeViewUtils {
    val wrapContentParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    /**
     * Gets or creates a wrapped composition with the given parent context and content composable.
     * If a wrapped composition already exists, it just updates the content.
     * If not, it creates a new OwnerView and CompositionScope.
     *
     * @param container The container view where the owner view is added
     * @param parentContext The parent CompositionContext for the composition
     * @param content The content composable to set
     * @return The wrapped composition of the owner view
     */
    fun getOrCreateComposition(container: ComposeContainerView, parentContext: CompositionContext, content: ComposableLambda): ComposeHost {
        // Ensure the listener is initialized once globally for the app
        if (InitFlag.started.compareAndSet(false, true)) {
            val channel = ComposeHelpers.createChannel(1)
            val scope = CoroutineUtils.scopeOf(AppScope.mainContext.value)
            // The pump is launched before the listener is registered and announced.
            scope.launch {
                channelPump(channel)
            }
            val addition = ChannelListener(channel)
            synchronized(FeedbackState.lock) {
                FeedbackState.observers = ListSlicer.withAppended(
                    FeedbackState.observers,
                    addition
                )
            }
            FeedbackState.notifyChanged()
        }

        // The first child is reused only when it is an OwnerView. Otherwise a new OwnerView is
        // added, and an empty container is cleared first.
        val ownerView = (if (container.childCount > 0) {
            container.getChildAt(0) as? OwnerView
        } else {
            container.removeAllViews()
            null
        }) ?: OwnerView(container.context, parentContext.effectCoroutineContext).also {
            container.addView(it.view, wrapContentParams)
        }

        // The composition is cached on the owner view's tag, so repeated calls reuse it and only
        // replace the content.
        var wrappedComposition = ownerView.view.getTag(R.id.wrapped_composition_tag) as? ComposeHost
        if (wrappedComposition == null) {
            val applier = RootApplier(ownerView.root)
            val compositionObj = CompositionScope(parentContext, applier)
            wrappedComposition = ComposeHost(ownerView, compositionObj)
            ownerView.view.setTag(R.id.wrapped_composition_tag, wrappedComposition)
        }

        wrappedComposition.setContent(content)

        val currentContext = ownerView.coroutineContext
        val newContext = parentContext.effectCoroutineContext

        // The coroutine context is replaced only when parentContext brings a different one.
        if (currentContext != newContext) {
            ownerView.coroutineContext = newContext
        }
        // A new frame-end scheduler bound to the latest parentContext is set on every call.
        ownerView.setFrameEndScheduler(FrameEndScheduler(parentContext))

        return wrappedComposition
    }
}
