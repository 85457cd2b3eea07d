/*
 * Builds a CursorAnchorInfo from the current text layout, selection, composition and bounds, and
 * sends it to the input method manager, but only while that manager is active for the view.
 * Callers set the layout, offset mapping, selection state and both bounds before calling
 * updateCursorAnchorInfo2. The has* flags choose which sections are reported. The builder, matrix
 * and values array are reused across calls, so each call resets and refills them.
 */
package unnamed

import android.graphics.Matrix
import android.os.Build
import android.view.inputmethod.CursorAnchorInfo

class CursorAnchorUpdater(
    val inputHandler: OwnerView,
    val viewProvider: ViewProvider
) {
    val lock = Any()
    val builder = CursorAnchorInfo.Builder()
    /**
     * Filled by matrixProvider through a MatrixWrapper, then copied transposed into matrix.
     */
    val matrixValues = MatrixWrapper.newValues()
    val matrix = Matrix()

    /**
     * Cleared after each update is sent.
     */
    var dirty = false
    
    var matrixProvider: (MatrixWrapper) -> Unit = NodeSetterBlock.initialTransform
    
    var layoutResult: StateValue? = null
    var offsetMapper: OffsetMapping? = null
    var selectionState: SelectionState? = null
    
    var innerBounds: BoundsData? = null
    var hasCharacterBounds = false
    var editorBounds: BoundsData? = null
    
    var hasEditorBounds = false
    var hasInsertionMarker = false
    var hasComposing = false
    var hasSelection = false

    fun updateCursorAnchorInfo2() {
        val im = viewProvider.inputMethodManager.value
        val view = viewProvider.view
        
        if (!im.isActive(view)) return

        val mw = MatrixWrapper(matrixValues)
        matrixProvider(mw)
        
        inputHandler.setMatrixValues(matrixValues)
        AppUtils.setMatrixTransposed(matrix, matrixValues)

        // All five must be set before this call; a null one throws here, before anything is sent.
        val selState = selectionState!!
        val intMap = offsetMapper!!
        val layout = layoutResult!!
        val inBounds = innerBounds!!
        val edBounds = editorBounds!!
        
        // hasInsertionMarker gates the insertion marker below, and hasComposing gates the
        // composing text and character bounds.
        val reportComposing = hasComposing
        val reportInsertion = hasInsertionMarker
        val reportEditor = hasEditorBounds
        val reportChars = hasCharacterBounds

        // Clears the data left from the previous call, since the builder is shared.
        builder.reset()
        builder.setMatrix(matrix)

        val selStart = TimeRange.start(selState.selection)
        val selEnd = TimeRange.end(selState.selection)
        builder.setSelectionRange(selStart, selEnd)

        // A negative selection start means there is no cursor to mark.
        if (reportInsertion && selStart >= 0) {
            val transformedSel = intMap.originalToTransformed(selStart)
            val box = layout.getBoundingBox(transformedSel)
            // The width sits in the upper 32 bits of the packed size, so the x is clamped to [0,
            // width]; a box.left of -3 becomes 0.
            val cursorX = box.left.coerceIn(0f, (layout.size shr 32).toInt().toFloat())
            
            val containsStart = BoundsUtils.contains(inBounds, cursorX, box.top)
            val containsEnd = BoundsUtils.contains(inBounds, cursorX, box.bottom)
            val isRtl = layout.directionAt(transformedSel) == TextDirection.Rtl
            
            // The bits match CursorAnchorInfo's FLAG_HAS_VISIBLE_REGION (1),
            // FLAG_HAS_INVISIBLE_REGION (2) and FLAG_IS_RTL (4). A cursor whose top is inside and
            // whose bottom is outside gets both 1 and 2.
            var flags = 0
            if (containsStart || containsEnd) flags = flags or 1
            if (!containsStart || !containsEnd) flags = flags or 2
            if (isRtl) flags = flags or 4
            
            builder.setInsertionMarkerLocation(cursorX, box.top, box.bottom, box.bottom, flags)
        }

        if (reportComposing) {
            val comp = selState.composition
            val compStart = if (comp != null) TimeRange.start(comp.packedValue) else -1
            val compEnd = if (comp != null) TimeRange.end(comp.packedValue) else -1
            
            // Skips an absent composition (-1, -1) and an empty one.
            if (compStart >= 0 && compStart < compEnd) {
                val compText = selState.annotatedString.text.subSequence(compStart, compEnd)
                builder.setComposingText(compStart, compText)
                
                val transformedStart = intMap.originalToTransformed(compStart)
                val transformedEnd = intMap.originalToTransformed(compEnd)
                
                // Four floats per transformed character: left, top, right, bottom. A transformed
                // range of 5 to 8 gives 3 boxes and 12 floats.
                val boxCount = transformedEnd - transformedStart
                val boxes = FloatArray(boxCount * 4)
                
                val bidi = layout.paragraphs
                val range = Logger2.textRange(transformedStart, transformedEnd)
                bidi.fillBoundingBoxes(range, boxes)
                
                // Loops over original offsets but indexes boxes by transformed offset, so a
                // character at transformed 6 in that range reads from index 4.
                for (i in compStart until compEnd) {
                    val transformedI = intMap.originalToTransformed(i)
                    val idx = (transformedI - transformedStart) * 4
                    val left = boxes[idx]
                    val top = boxes[idx + 1]
                    val right = boxes[idx + 2]
                    val bottom = boxes[idx + 3]
                    
                    var flags = 0
                    // Intersection uses strict comparisons, so a box that only touches an edge
                    // counts as outside; containment checks both corners.
                    val intersects = (inBounds.left < right) and (left < inBounds.right) and
                                    (inBounds.top < bottom) and (top < inBounds.bottom)
                    val contains = BoundsUtils.contains(inBounds, left, top) && 
                                   BoundsUtils.contains(inBounds, right, bottom)
                    
                    if (intersects) flags = flags or 1
                    if (!contains) flags = flags or 2
                    if (layout.directionAt(transformedI) == TextDirection.Rtl) flags = flags or 4
                    
                    builder.addCharacterBounds(i, left, top, right, bottom, flags)
                }
            }
        }

        // EditorBoundsInfo needs API 33; the same rect serves as both editor and handwriting
        // bounds.
        if (Build.VERSION.SDK_INT >= 33 && reportEditor) {
            builder.setEditorBoundsInfo(
                EditorBoundsBuilder.get()
                    .setEditorBounds(RectConverter.toRect(edBounds))
                    .setHandwritingBounds(RectConverter.toRect(edBounds))
                    .build()
            )
        }

        // Visible line bounds need API 34 and are skipped when the inner bounds are empty.
        if (Build.VERSION.SDK_INT >= 34 && reportChars && !inBounds.isEmpty()) {
            val bidi = layout.paragraphs
            // Line indices are clamped into the valid range; with no lines, maxLine is 0.
            val maxLine = maxOf(bidi.lineCount - 1, 0)
            val startLine = bidi.lineForVerticalPosition(inBounds.top).coerceIn(0, maxLine)
            val endLine = bidi.lineForVerticalPosition(inBounds.bottom).coerceIn(0, maxLine)
            
            for (line in startLine..endLine) {
                LineBoundsHelper.addVisibleLineBounds(
                    builder,
                    layout.lineLeft(line),
                    bidi.lineTop(line),
                    layout.lineRight(line),
                    bidi.lineBottom(line)
                )
            }
        }

        val info = builder.build()
        // The manager and view are read again rather than reused from the start of the call.
        val targetIm = viewProvider.inputMethodManager.value
        val targetView = viewProvider.view
        targetIm.updateCursorAnchorInfo(targetView, info)
        
        dirty = false
    }
}
