/*
 * Builds a sorted int key list and a key-to-element map from the source's hash map, converting
 * each stored value with the given converter. The key list always contains 0 and the source key,
 * even when the map lacks them. The value map holds only the map's own entries.
 */
package unnamed

class IntSetBuilder(val source: IntSetSource) : IntSetProvider {

    override fun buildDefault(): AnimationSpec2 = build(ComposableLambdas.defaultConverter)

    override fun build(converter: WriterJob): IntSetResult {
        val s = source
        val map = s.map
        // Two spare slots leave room for the 0 and the source key added below.
        val keys = IntList(map.size + 2)
        val values = IntValueMap(map.size)
        val srcKeys = map.keys
        val srcValues = map.values
        val metadata = map.control
        val limit = metadata.size - 2
        if (limit >= 0) {
            var ii = 0
            while (true) {
                var mask = metadata[ii]
                // Go through all slots inside the group
                if (((mask.inv() shl 7) and mask and -0x7f7f7f7f7f7f7f80.toLong()) != -0x7f7f7f7f7f7f7f80.toLong()) {
                    // Gives 8 for every group before the last (ii < limit) and 7 for the last
                    // group, after which the loop stops.
                    val mm = 8 - ((ii - limit).inv() ushr 31)
                    for (j in 0 until mm) {
                        if ((mask and 255) < 128) {
                            val index = (ii shl 3) + j
                            val key = srcKeys[index]
                            val value = srcValues[index] as ValueEntry
                            keys.add(key)
                            values.put(key, ElementInfo((converter.transform as Function1<Any?, Any?>).invoke(value.value) as VectorValue, value.extra))
                        }
                        mask = mask shr 8
                    }
                    if (mm != 8) break
                }
                if (ii != limit) ii++ else break
            }
        }
        // Insert 0 at the front if it's not present
        if (!map.containsKey(0)) {
            val count = keys.size
            if (count < 0) {
                ExceptionHelpers.throwIndexOutOfBounds("Index must be between 0 and size")
            }
            keys.ensureCapacity(count + 1)
            val content = keys.array
            if (keys.size != 0) {
                content.copyInto(content, 1, 0, keys.size)
            }
            content[0] = 0
            keys.size++
        }
        // Add the source key if it's not present
        if (!map.containsKey(s.key)) {
            keys.add(s.key)
        }
        // sort keys
        val array = keys
        val size = array.size
        if (size != 0) {
            array.array.sort(0, size)
        }
        return IntSetResult(keys, values, s.key, SpecDefaults.mode)
    }
}
