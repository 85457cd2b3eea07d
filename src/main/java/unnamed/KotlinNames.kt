package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.iterator

// Names the copies of kotlin-stdlib and kotlinx.coroutines code use for those libraries' public API.

/** kotlin's CoroutineContext and its elements. */
typealias Bounds = kotlin.coroutines.CoroutineContext
typealias ContextElement = kotlin.coroutines.CoroutineContext.Element

/** androidx.collection's ScatterSet, whose toString prints itself as "(this)". */
typealias Stringifiable = androidx.collection.ScatterSet<*>

/** kotlin's AbstractCollection, whose toString prints itself as "(this Collection)". */
typealias CollectionView = kotlin.collections.AbstractCollection<*>

/** kotlin's Sequence. */
typealias ElementSequence2<T> = Sequence<T>

/** The iterator of a FilteredSequence: kotlin's filter (or filterNot) over its sequence. */
class FilteredIterator<T>(s: FilteredSequence<T>) :
    Iterator<T> by (if (s.keepMatching) s.sequence.filter(s.predicate) else s.sequence.filterNot(s.predicate)).iterator()

/** androidx.core's iterator over the children of a ViewGroup. */
class ChildViewIterator(group: ViewGroup) : MutableIterator<View> by group.iterator()

/** kotlinx.coroutines' commands of a sharing strategy. */
typealias SharingCommand = kotlinx.coroutines.flow.SharingCommand

/** kotlinx.coroutines' CoroutineScope. */
typealias CoroutineScope2 = kotlinx.coroutines.CoroutineScope
