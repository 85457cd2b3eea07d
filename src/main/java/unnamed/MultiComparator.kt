/*
 * Bundles many unrelated orderings into one Comparator, chosen by the kind passed at construction.
 * Each branch casts both arguments to the type it expects, so an instance must only be given
 * elements of its kind's type; anything else throws ClassCastException. Some kinds build on
 * others: kind 6 ranks lists of track candidates by their best member under kind 9, then by list
 * size, then by their best member under kind 10. Kinds 0, 1, 2, 18 and 19 put larger first keys
 * first by comparing right against left. Any kind outside 0 to 20 compares by timestamp.
 */
package unnamed

import com.google.common.collect.ComparisonChain
import com.google.common.collect.Ordering
import java.util.Collections
import java.util.Comparator

class MultiComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(left: Any?, right: Any?): Int {
        return when (kind) {
            0 -> {
                val item = left as PrioritizedItem
                // Priority descending, because right is compared against left.
                return (right as PrioritizedItem).priority.compareTo(item.priority)
            }
            1 -> {
                val format = left as Format
                // Score descending by subtraction: scores 3 on the left and 5 on the right give 5
                // - 3 = 2, so the left item sorts after.
                return (right as Format).score - format.score
            }
            2 -> {
                val entry = left as WeightedEntry
                return (right as WeightedEntry).weight.compareTo(entry.weight)
            }
            3 -> {
                val item = left as OrderedItem
                return item.order.compareTo((right as OrderedItem).order)
            }
            4 -> {
                val num = left as Int
                val num2 = right as Int
                // -1 sorts before every other value
                if (num == -1) {
                    if (num2 == -1) 0 else -1
                } else if (num2 == -1) {
                    1
                } else {
                    // Other values ascend by subtraction: 7 against 3 gives 4.
                    num - num2
                }
            }
            5 -> {
                val list = left as List<*>
                val list2 = right as List<*>
                // Lists are ordered by the position of their first element, so an empty list
                // throws.
                return (list[0] as ListEntry).position.compareTo((list2[0] as ListEntry).position)
            }
            6 -> {
                val list3 = left as List<*>
                val list4 = right as List<*>
                // Each list's best candidate under kind 9 decides first; on a tie the longer list
                // ranks higher, and after that the best candidate under kind 10 decides.
                return ComparisonChain.start().compare(Collections.max(list3, MultiComparator(9)) as TrackCandidate, Collections.max(list4, MultiComparator(9)) as TrackCandidate, MultiComparator(9)).compare(list3.size, list4.size).compare(Collections.max(list3, MultiComparator(10)) as TrackCandidate, Collections.max(list4, MultiComparator(10)) as TrackCandidate, MultiComparator(10)).result()
            }
            7 -> {
                val list5 = left as List<RankedChoice>
                val list6 = right as List<RankedChoice>
                // Uses the natural order of RankedChoice to pick each list's maximum, then
                // compares the two maxima.
                return Collections.max(list5).compareWith(Collections.max(list6))
            }
            8 -> {
                val list7 = left as List<*>
                val list8 = right as List<*>
                return (list7[0] as ScoredChoice).compareWith(list8[0] as ScoredChoice)
            }
            9 -> {
                val tz = left as TrackCandidate
                val tz2 = right as TrackCandidate
                // Each compareFalseFirst ranks true above false, and the reversed orderings make a
                // smaller matchRank, selectionRank or fallbackRank rank higher. The first
                // criterion that differs settles the result.
                var chain = ComparisonChain.start().compareFalseFirst(tz.meetsConstraints, tz2.meetsConstraints).compare(tz.matchRank, tz2.matchRank, Ordering.natural<Int>().reverse<Int>()).compare(tz.matchScore, tz2.matchScore).compare(tz.roleScore, tz2.roleScore).compare(tz.selectionRank, tz2.selectionRank, Ordering.natural<Int>().reverse<Int>()).compareFalseFirst(tz.hasPreferredSetting, tz2.hasPreferredSetting).compare(tz.settingScore, tz2.settingScore).compareFalseFirst(tz.isSupported, tz2.isSupported).compareFalseFirst(tz.isPreferred, tz2.isPreferred).compareFalseFirst(tz.isDefaultChoice, tz2.isDefaultChoice).compare(tz.fallbackRank, tz2.fallbackRank, Ordering.natural<Int>().reverse<Int>()).compareFalseFirst(tz.hasPrimaryFeature, tz2.hasPrimaryFeature).compareFalseFirst(tz.hasSecondaryFeature, tz2.hasSecondaryFeature)
                // featureScore joins the chain only when the left candidate has both features; the
                // right one's flags are not checked here.
                if (tz.hasPrimaryFeature && tz.hasSecondaryFeature) {
                    chain = chain.compare(tz.featureScore, tz2.featureScore)
                }
                return chain.result()
            }
            10 -> {
                val tz3 = left as TrackCandidate
                val tz4 = right as TrackCandidate
                // Both the primary and the secondary value use the natural valueOrdering when the
                // left candidate is preferred and meets its constraints, and the reversed ordering
                // otherwise.
                return ComparisonChain.start().compare(tz3.primaryValue, tz4.primaryValue, if (tz3.isPreferred && tz3.meetsConstraints) TrackOrderings.valueOrdering else TrackOrderings.valueOrdering.reverse<Int>()).compare(tz3.secondaryValue, tz4.secondaryValue, if (tz3.isPreferred && tz3.meetsConstraints) TrackOrderings.valueOrdering else TrackOrderings.valueOrdering.reverse<Int>()).result()
            }
            11 -> {
                val bArr = left as ByteArray
                val bArr2 = right as ByteArray
                if (bArr.size != bArr2.size) {
                    // A shorter array always sorts first, whatever its contents.
                    return bArr.size - bArr2.size
                }
                for (i in bArr.indices) {
                    val b = bArr[i]
                    val b2 = bArr2[i]
                    if (b != b2) {
                        // The first differing byte decides, compared as signed values: 1 against
                        // -1 gives 2.
                        return b - b2
                    }
                }
                return 0
            }
            12 -> {
                val range = left as Pair2
                val range2 = right as Pair2
                // Orders by span length, second minus first: (2, 5) has length 3 and (0, 10) has
                // length 10, which gives -7.
                return (range.second as Number).toInt() - (range.first as Number).toInt() - ((range2.second as Number).toInt() - (range2.first as Number).toInt())
            }
            13 -> {
                val viewGroupState = left as ViewGroupState
                val viewGroupState2 = right as ViewGroupState
                val f = viewGroupState.layout.style.depth
                val f2 = viewGroupState2.layout.style.depth
                return if (f == f2) {
                    // Draw order breaks ties only when the depths are equal.
                    viewGroupState.drawOrder().compareTo(viewGroupState2.drawOrder())
                } else f.compareTo(f2)
            }
            14 -> {
                return ((left as OrderedElement) as IndexedElement).index.compareTo(((right as OrderedElement) as IndexedElement).index)
            }
            15 -> {
                val span = left as RankedSpan
                val span2 = right as RankedSpan
                val j = span.start
                val j2 = span2.start
                // Start ascends; when starts are equal, the larger end comes first.
                return if (j < j2) -1 else if (j > j2) 1 else span2.end.compareTo(span.end)
            }
            16 -> {
                val item = left as PositionedItem
                val item2 = right as PositionedItem
                return item.index - item2.index
            }
            17 -> {
                val item3 = left as PositionedItem
                val item4 = right as PositionedItem
                return item3.offset.compareTo(item4.offset)
            }
            18 -> {
                val record = left as SortableRecord
                val record2 = right as SortableRecord
                val compareTo = record2.secondaryCount.compareTo(record.secondaryCount)
                val i2 = if (compareTo == 0) {
                    // secondaryCount descends, then name ascends, then detail ascends.
                    record.name.compareTo(record2.name)
                } else {
                    compareTo
                }
                return if (i2 == 0) {
                    record.detail.compareTo(record2.detail)
                } else i2
            }
            19 -> {
                val record3 = left as SortableRecord
                val record4 = right as SortableRecord
                val compareTo2 = record4.primaryCount.compareTo(record3.primaryCount)
                val i3 = if (compareTo2 == 0) {
                    // primaryCount descends, and unlike kind 18 the name and detail ties also
                    // descend, because record4 is compared against record3.
                    record4.name.compareTo(record3.name)
                } else {
                    compareTo2
                }
                return if (i3 == 0) {
                    record4.detail.compareTo(record3.detail)
                } else i3
            }
            20 -> {
                val wrapped = left as WrappedEntry
                val wrapped2 = right as WrappedEntry
                return wrapped.entry.order.compareTo(wrapped2.entry.order)
            }
            else -> {
                val timed = left as TimedEntry
                val timed2 = right as TimedEntry
                return timed.timestamp.compareTo(timed2.timestamp)
            }
        }
    }
}
