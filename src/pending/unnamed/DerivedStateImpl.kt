/*
 * Snapshot-aware derived value. It caches the result of calculation together with the states that
 * calculation read, in DerivedStateRecords whose chain starts at next. getValue reports the read
 * itself, then passes the record readable in the current snapshot to computeAndCache. A
 * still-valid record is returned as is, and its dependencies are re-reported so outer observers
 * keep tracking them. Otherwise calculation is rerun under observeReads, and its result goes
 * either into the existing record or into a new writable one. A shared IntBox in
 * Counter.nestedLevel tracks how deeply derived computations are nested, and DerivedStateObserver
 * start/done calls bracket every pass.
 */
package unnamed

class DerivedStateImpl<T>(
    @JvmField val policy: ValueSource<T>?,
    @JvmField val calculation: () -> T
) : StateObjectBase(), DerivedState<T> {
    @JvmField
    var next = DerivedStateRecord<T>(FeedbackState.currentSnapshot().id)

    override fun getCurrentRecord(): StateRecord {
        return next
    }

    override fun prependStateRecord(value: StateRecord?) {
        @Suppress("UNCHECKED_CAST")
        next = value as DerivedStateRecord<T>
    }

    // Calculate the state while updating the record.
    fun computeAndCache(
        record: DerivedStateRecord<T>,
        currentSnapshot: Snapshotable,
        checkForChanges: Boolean,
        calculation: () -> T
    ): DerivedStateRecord<T> {
        var updated = record
        // A valid record is reused without running calculation.
        if (record.isValid(this, currentSnapshot)) {
            if (checkForChanges) {
                val observers = SetupHelper.derivedStateObservers()
                val startContent = observers.content
                val startSize = observers.size
                // Observers are told start here and done in the finally block, so done runs even
                // if re-reporting throws.
                for (i in 0 until startSize) {
                    (startContent[i] as DerivedStateObserver).start()
                }
                try {
                    // Re-report every recorded dependency to the snapshot's read observer.
                    val dependencies = record.dependencies
                    val slot = Counter.nestedLevel
                    var level = slot.get() as IntBox?
                    if (level == null) {
                        level = IntBox()
                        slot.set(level)
                    }
                    val baseLevel = level.value
                    val keys = dependencies.keys
                    val values = dependencies.values
                    val metadata = dependencies.metadata
                    // The dependency map keeps one control byte per slot, eight slots to a
                    // metadata word. lastIndex is the last word scanned.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slotWord = metadata[i]
                            // A group is skipped only when every control byte has its high bit set
                            // and its low bit clear, which means no slot in it is in use.
                            if ((slotWord.inv() shl 7) and slotWord and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                // Yields 8 for every group before lastIndex and 7 for the last
                                // one. For example, with lastIndex 2: i = 0 gives 8 - 0 = 8, and i
                                // = 2 gives 8 - 1 = 7.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // A control byte below 128 marks an occupied slot; index = i *
                                    // 8 + j locates its key and value.
                                    if ((slotWord and 0xffL) < 128L) {
                                        val index = (i shl 3) + j
                                        val key = keys[index]
                                        val nestedLevel = values[index]
                                        val dependency = key as TrackedState
                                        // Each dependency is reported at its recorded depth
                                        // relative to the current base level.
                                        level.value = baseLevel + nestedLevel
                                        val readObserver = currentSnapshot.readObserver
                                        if (readObserver != null) {
                                            readObserver.invoke(dependency)
                                        }
                                    }
                                    slotWord = slotWord shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // Restores the caller's nesting depth after all dependencies have been
                    // replayed.
                    level.value = baseLevel
                } finally {
                    val endContent = observers.content
                    val endSize = observers.size
                    for (i in 0 until endSize) {
                        (endContent[i] as DerivedStateObserver).done()
                    }
                }
            }
            return record
        }

        // track any states read while the derived state is calculating
        val newDependencies = DependencyTracker()
        val slot = Counter.nestedLevel
        var level = slot.get() as IntBox?
        if (level == null) {
            level = IntBox()
            slot.set(level)
        }
        val baseLevel = level.value
        val observers = SetupHelper.derivedStateObservers()
        val startContent = observers.content
        val startSize = observers.size
        for (i in 0 until startSize) {
            (startContent[i] as DerivedStateObserver).start()
        }
        // Reads made inside calculation count as one level deeper than the caller.
        val nextLevel = baseLevel + 1
        val result = try {
            level.value = nextLevel
            val observed = SnapshotObserving.observeReads(
                DependencyRecorder(this, level, newDependencies, baseLevel),
                calculation
            )
            level.value = baseLevel
            observed
        } finally {
            val endContent = observers.content
            val endSize = observers.size
            for (i in 0 until endSize) {
                (endContent[i] as DerivedStateObserver).done()
            }
        }
        val lock = FeedbackState.lock
        synchronized(lock) {
            val now = FeedbackState.currentSnapshot()
            val previous = record.value
            val policy = this.policy
            @Suppress("UNCHECKED_CAST")
            if (previous !== DerivedStateRecord.Unset && policy != null &&
                policy.equivalent(result as T, previous as T)
            ) {
                record.dependencies = newDependencies
                record.resultHash = record.readableHash(this, now)
            } else {
                val first = next
                // JVM monitors are reentrant, so this inner lock on the same object does not
                // block.
                val writable = synchronized(lock) {
                    val newRecord = FeedbackState.newWritableRecord(first, this)
                    newRecord.assign(first)
                    // Stamps the new record with the snapshot that was current when the result was
                    // stored.
                    newRecord.snapshotId = now.id
                    newRecord
                }
                @Suppress("UNCHECKED_CAST")
                updated = writable as DerivedStateRecord<T>
                updated.dependencies = newDependencies
                updated.resultHash = updated.readableHash(this, now)
                updated.value = result
            }
        }
        // Only a computation at nesting depth 0 notifies writes and records the snapshot id and
        // write count that the record is valid for; nested computations skip this.
        val currentLevel = Counter.nestedLevel.get() as IntBox?
        if (currentLevel != null && currentLevel.value == 0) {
            FeedbackState.currentSnapshot().notifyWrites()
            synchronized(lock) {
                val now = FeedbackState.currentSnapshot()
                updated.validSnapshotId = now.id
                updated.validSnapshotWriteCount = now.writeCount
            }
            return updated
        }
        return updated
    }

    /**
     * The read is reported before computing, so an observer sees this derived state even when the
     * cached value is reused.
     */
    override fun getValue(): T {
        val readObserver = FeedbackState.currentSnapshot().readObserver
        if (readObserver != null) {
            readObserver.invoke(this)
        }
        val currentSnapshot = FeedbackState.currentSnapshot()
        @Suppress("UNCHECKED_CAST")
        return computeAndCache(
            FeedbackState.readable(next, currentSnapshot) as DerivedStateRecord<T>,
            currentSnapshot,
            true,
            calculation
        ).value as T
    }

    /**
     * Same as getValue but without reporting reads: it recomputes only if stale and returns the
     * record.
     */
    fun calculateIfStale(): DerivedStateRecord<T> {
        val currentSnapshot = FeedbackState.currentSnapshot()
        @Suppress("UNCHECKED_CAST")
        val current = FeedbackState.readable(next, currentSnapshot) as DerivedStateRecord<T>
        return computeAndCache(current, currentSnapshot, false, calculation)
    }

    /**
     * Shows the value only when the current record is already valid; it never triggers a
     * calculation.
     */
    override fun toString(): String {
        @Suppress("UNCHECKED_CAST")
        val unusedRecord = FeedbackState.current(next) as DerivedStateRecord<T>
        @Suppress("UNCHECKED_CAST")
        val firstStateRecord = FeedbackState.current(next)
            as DerivedStateRecord<T>
        return "DerivedState(value=${
            if (firstStateRecord.isValid(this, FeedbackState.currentSnapshot())) {
                firstStateRecord.value.toString()
            } else {
                "<Not calculated>"
            }
        })@${hashCode()}"
    }
}
