/*
 * Builds the selection for the current handle drag according to kind. Kind 0 takes the raw start
 * and end anchors. Kinds 1 and 2 snap both ends through SetupHelper using word or paragraph
 * boundaries. Any other kind snaps only the moving handle to a word and keeps the other end. In
 * that last mode, a new result that has collapsed is pushed open again: when the scope holds at
 * most one element and the focus text is non-empty, the moving end is moved to a neighbouring
 * boundary.
 */
package unnamed

import kotlin.jvm.internal.Ref

// Resolves the selection for the current handle position; [kind] picks the strategy.
class SelectionResolver(
    /** Which branch [resolveSelection] takes. */
    val kind: Int
) {

    fun resolveSelection(ec: SelectionScope): ResolvedSelection {
        return when (kind) {
            // The start takes the start anchor's offset, and the end takes the end anchor's
            // endOffset. The handles count as crossed only when crossing is CROSSED.
            0 -> ResolvedSelection(
                ec.startAnchor().anchorFor(ec.startAnchor().offset),
                ec.endAnchor().anchorFor(ec.endAnchor().endOffset),
                ec.crossing() == SelectionCrossing.CROSSED,
            )
            1 -> SetupHelper.resolveSelectionBounds(ec, WordBoundary.instance)
            2 -> SetupHelper.resolveSelectionBounds(ec, ContextKey2.paragraphBoundary)
            else -> {
                var current = ec.lastSelection()
                // With no previous selection there is no end to keep fixed, so both ends snap to
                // words.
                if (current == null) {
                    current = SetupHelper.resolveSelectionBounds(ec, WordBoundary.instance)
                } else {
                    // Snap the handle the user is moving; the other end keeps its previous anchor.
                    val snapStart = ec.isStartHandle()
                    // previous starts as the old end, and the start branch reassigns it to the old
                    // start. Either way it ends up holding the old position of the moving handle.
                    var previous = current.end
                    var newStart = current.start
                    val snapped: SelectionHandle
                    val newEnd: SelectionHandle
                    if (snapStart) {
                        snapped = SetupHelper.wordSnapSelection(ec, ec.startAnchor(), newStart)
                        newEnd = previous
                        previous = newStart
                        newStart = snapped
                    } else {
                        snapped = SetupHelper.wordSnapSelection(ec, ec.endAnchor(), previous)
                        newEnd = snapped
                    }
                    // If the snapped handle equals its old position, current is returned unchanged
                    // as the last selection.
                    if (snapped != previous) {
                        // A COLLAPSED crossing counts as crossed only when the new start offset
                        // passes the new end offset, for example start 7 and end 3.
                        val crossed = ec.crossing() == SelectionCrossing.CROSSED ||
                            ec.crossing() == SelectionCrossing.COLLAPSED && newStart.offset > newEnd.offset
                        current = ResolvedSelection(newStart, newEnd, crossed)

                        // Collapsed when both ends meet, or when the selection only spans empty text edges.
                        val anchorA = current.start
                        val anchorB = current.end
                        // With the same packedPosition, the selection is collapsed only if the
                        // offsets match. Otherwise the later anchor (the end, or the start when
                        // crossed) must sit at offset 0, and the earlier anchor must sit at the
                        // full length of the last anchor's text. The answer is then allEmpty's
                        // value after ClearFlagAction2 is handed to ec.onRelease.
                        val collapsed = if (anchorA.packedPosition == anchorB.packedPosition) {
                            anchorA.offset == anchorB.offset
                        } else {
                            val flipped = current.handlesCrossed
                            if ((if (flipped) anchorA else anchorB).offset == 0) {
                                val other = if (flipped) anchorB else anchorA
                                if (ec.lastAnchor().layoutResult.inner.annotated.text.length == other.offset) {
                                    val allEmpty = Ref.BooleanRef()
                                    allEmpty.element = true
                                    ec.onRelease(ClearFlagAction2(allEmpty, 1))
                                    allEmpty.element
                                } else {
                                    false
                                }
                            } else {
                                false
                            }
                        }

                        if (collapsed) {
                            val text = ec.focusAnchor().layoutResult.inner.annotated.text
                            // The selection is reopened only for a single-element scope that has a
                            // previous selection and non-empty focus text; otherwise the collapsed
                            // result is kept.
                            if (ec.size <= 1 && ec.lastSelection() != null && text.isNotEmpty()) {
                                val focused = ec.focusAnchor()
                                val focusedText = focused.layoutResult.inner.annotated.text
                                val focusedLen = focusedText.length
                                val focusedOffset = focused.offset

                                // At offset 0 the end can only move forward. Moving the start
                                // handle forward puts start after end, so handlesCrossed becomes
                                // true; moving the end handle forward leaves it false.
                                if (focusedOffset == 0) {
                                    val nextBoundary = DpUnits.nextBoundary(0, focusedText)
                                    current = if (ec.isStartHandle())
                                        current.copy(
                                            start = SetupHelper.withAdjustedOffset(current.start, focused, nextBoundary),
                                            handlesCrossed = true,
                                        )
                                    else
                                        current.copy(
                                            end = SetupHelper.withAdjustedOffset(current.end, focused, nextBoundary),
                                            handlesCrossed = false,
                                        )
                                } else if (focusedOffset == focusedLen) {
                                    // At the end of the text the handle can only move back. Moving
                                    // the start back keeps the handles uncrossed, while moving the
                                    // end back crosses them.
                                    val prevBoundary = DpUnits.previousBoundary(focusedLen, focusedText)
                                    current = if (ec.isStartHandle())
                                        current.copy(
                                            start = SetupHelper.withAdjustedOffset(current.start, focused, prevBoundary),
                                            handlesCrossed = false,
                                        )
                                    else
                                        current.copy(
                                            end = SetupHelper.withAdjustedOffset(current.end, focused, prevBoundary),
                                            handlesCrossed = true,
                                        )
                                } else {
                                    // In mid-text, the direction is which handle moves xor the
                                    // previous crossing. For example, dragging the start of an
                                    // uncrossed selection uses the previous boundary, and the
                                    // crossing state stays as it was.
                                    val lastSelection = ec.lastSelection()
                                    val lastFlipped = lastSelection != null && lastSelection.handlesCrossed
                                    val useTail = ec.isStartHandle() xor lastFlipped
                                    val boundary = if (useTail)
                                        DpUnits.previousBoundary(focusedOffset, focusedText)
                                    else
                                        DpUnits.nextBoundary(focusedOffset, focusedText)

                                    current = if (ec.isStartHandle())
                                        current.copy(
                                            start = SetupHelper.withAdjustedOffset(current.start, focused, boundary),
                                            handlesCrossed = lastFlipped,
                                        )
                                    else
                                        current.copy(
                                            end = SetupHelper.withAdjustedOffset(current.end, focused, boundary),
                                            handlesCrossed = lastFlipped,
                                        )
                                }
                            }
                        }
                    }
                }
                current
            }
        }
    }

    /**
     * Kind 0 selects the unsnapped anchor branch of resolveSelection.
     */
    companion object {
        const val DEFAULT_KIND = 0
    }
}
