package unnamed

import kotlinx.coroutines.withContext

/**
 * Applies a selection offset suggestion to the current text.
 *
 * @param textClassifier The text classifier to use for suggesting selection offsets.
 * @param text The text to classify.
 * @param transformedSelection The packed selection the suggestion is requested for.
 * @param selection The current selection.
 * @param selectionState The selection state that receives the suggested selection.
 * @param offsetMapping The offset mapping of the text.
 */
internal suspend fun selectionOffsetCoroutine(
    textClassifier: TextClassifierService,
    text: String,
    transformedSelection: Long,
    selection: TimeRange,
    selectionState: TextSelectionState,
    offsetMapping: TextOffsetMapping
) {
    // textClassifier must be a TextClassifierHelper, or this throws ClassCastException.
    val classifierHelper = textClassifier as TextClassifierHelper
    // Empty text or a collapsed selection skips the classifier, and the selection stays as it is.
    val suggestedSelection: TimeRange? = if (text.isNotEmpty() && !TimeRange.isCollapsed(transformedSelection)) {
        val suggestSelectionContinuation = SuggestSelectionContinuation(
            transformedSelection,
            null,
            classifierHelper,
            text
        )

        val classifierRetryCoroutine = ClassifierRetryCoroutine(classifierHelper, suggestSelectionContinuation, null)

        // The retry coroutine runs in the classifier's context.
        withContext(classifierHelper.context, classifierRetryCoroutine)
    } else {
        null
    }

    if (suggestedSelection != null) {
        val packed = suggestedSelection.packedValue
        // Start is in the high 32 bits and end in the low 32, e.g. start 3, end 7 packs to
        // 0x0000000300000007.
        val start = offsetMapping.mapOffset((packed shr 32).toInt())
        val end = offsetMapping.mapOffset((packed and 0xffffffffL).toInt())
        val timeRange: Long = Logger2.packRange(start, end)
        // The await may race with edits. The suggestion applies only if it differs from the
        // selection and the text is still the classified text.
        if (!TimeRange.equalsPacked(timeRange, selection) &&
            // Text is unchanged since the suggestion was requested.
            selectionState.current().state.text == text
        ) {
            // If the mapping has been replaced meanwhile, don't update the selection.
            if (offsetMapping === selectionState.offsetMapping) {
                selectionState.onValueChange(
                    TextSelectionState.applyRange(selectionState.current().state, timeRange)
                )
                // Records the applied range as the pending selection.
                selectionState.pendingSelection = TimeRange(timeRange)
            }
        }
    }
}
