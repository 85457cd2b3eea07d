/*
 * One function object whose behaviour depends on mode. Mode 0 is built from a playback holder and
 * a scope, and it registers scroll actions on an EventRegistrar. Mode 1 is built from a video URI
 * and fallback-image state, and it returns a full-size VideoView playing that URI. The private
 * constructor stores both sets of arguments in shared untyped fields, which invoke casts back to
 * their types according to mode.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import android.widget.VideoView
import kotlinx.coroutines.CoroutineScope

class VideoPlayerLambda private constructor(
    private val primary: Any?,
    private val secondary: Any?,
    private val mode: Int,
    private val flag: Boolean
) : Function1<Any?, Any?> {

    /**
     * Here flag holds isTranslation, and true selects the vertical up and down actions.
     */
    constructor(
        isTranslation: Boolean,
        playbackState: PlaybackStateHolder,
        animator: CoroutineScope
    ) : this(playbackState, animator, 0, isTranslation)

    /**
     * Here flag holds hasVideo, which is passed on to the prepared listener.
     */
    constructor(
        videoUri: Uri,
        hasVideo: Boolean,
        showFallbackImage: MutableState2
    ) : this(videoUri, showFallbackImage, 1, hasVideo)

    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                // Registers one pair of scroll actions depending on the orientation flag
                val observeEvents = arg as EventRegistrar
                val playbackState = primary as PlaybackStateHolder
                val animator = secondary as CoroutineScope
                val dampingRatioB = flag
                if (dampingRatioB) {
                    // Callback indices 0 to 3 pair with up, down, left and right, in the order the
                    // actions are registered.
                    observeEvents.put(ListenerRegistry.upAction, LabeledAction(null, ScrollActionCallback(playbackState, animator, 0)))
                    observeEvents.put(ListenerRegistry.downAction, LabeledAction(null, ScrollActionCallback(playbackState, animator, 1)))
                } else {
                    observeEvents.put(ListenerRegistry.leftAction, LabeledAction(null, ScrollActionCallback(playbackState, animator, 2)))
                    observeEvents.put(ListenerRegistry.rightAction, LabeledAction(null, ScrollActionCallback(playbackState, animator, 3)))
                }
                return Unit
            }
            else -> {
                // In mode 1 arg must be a Context, and any other type throws ClassCastException.
                val ctx = arg as Context
                val videoUri = primary as Uri
                @Suppress("UNCHECKED_CAST")
                val showFallbackImage = secondary as MutableState2
                return VideoView(ctx).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    setVideoURI(videoUri)
                    setOnPreparedListener(VideoPreparedListener(showFallbackImage, flag))
                }
            }
        }
    }
}
