/*
 * Records tree edits as an opcode stream and replays them later onto a real applier. Each edit
 * method appends an opcode and its int operands to opcodes, and any object operands to objects.
 * applyChanges walks both lists in the same order, so recording and replay must agree on the
 * operand count and order for every opcode.
 */
package unnamed

internal class RecordingChangeList(@JvmField val root: Any?) : Applier2 {

    /**
     * Opcodes are interleaved with their int operands: 2 takes two, 3 takes three, 5 and 6 take
     * one, and the rest take none.
     */
    val opcodes = IntList()
    val objects = AnyList()

    // Replays the recorded opcodes and their operands onto the applier, then clears the recording.
    fun applyChanges(applier: Applier, applyContext: ApplyContext) {
        val codes = opcodes
        val codeSize = codes.size
        val lifecycleEvents = AnyList()
        var objIdx = 0
        var i = 0
        try {
            val objs = objects
            try {
                while (i < codeSize) {
                    when (codes[i++]) {
                        0 -> applier.startGroup()
                        1 -> applier.pushObject(objs[objIdx++])
                        2 -> applier.removeNodes(codes[i++], codes[i++])
                        3 -> applier.moveNode(codes[i++], codes[i++], codes[i++])
                        4 -> applier.endGroup()
                        5 -> applier.insertNode(codes[i++], objs[objIdx++])
                        6 -> {
                            // Update records only consume their index and node; nothing is replayed.
                            codes[i++]
                            objs[objIdx++] as NodeUpdate
                        }
                        7 -> {
                            // The block is read before its target because recordLambda stores them
                            // in that order.
                            val block = objs[objIdx++] as Any?.(Any?) -> Unit
                            applier.applyLambda(objs[objIdx++], block)
                        }
                        8 -> {
                            // Opcode 8 has no operands; it notifies a tracked root only if that
                            // root is registered as an observer, and it collects the root for the
                            // failure report before releasing it.
                            val node = applier.root
                            if (node is TrackedNode) {
                                if (applyContext.observers.contains(node)) {
                                    node.onForgotten()
                                }
                            }
                            lifecycleEvents.add(node)
                            applier.releaseRoot()
                        }
                        else -> {}
                    }
                }
                // Every recorded object must be consumed: for example, 5 stored objects with only
                // 4 reads raises here.
                if (objIdx != objs.size) {
                    RuntimeErrors.raise("Applier operation size mismatch")
                }
                // The recording is cleared only on success; on failure it is handed intact to the
                // exception.
                objs.clear()
                codes.size = 0
            } catch (e: Exception) {
                // i - 1 is the position of the last opcode or operand read when the failure
                // happened.
                throw ApplyChangesException(objs, lifecycleEvents, codes, i - 1, e)
            }
        } finally {
            // finishChanges runs whether replay succeeded or threw.
            applier.finishChanges()
        }
    }

    override fun getRoot(): Any? = root

    override fun moveNode(fromIndex: Int, toIndex: Int, count: Int) {
        opcodes.add(3)
        opcodes.add(fromIndex)
        opcodes.add(toIndex)
        opcodes.add(count)
    }

    override fun insertNode(index: Int, node: Any?) {
        opcodes.add(5)
        opcodes.add(index)
        objects.add(node)
    }

    override fun updateNode(index: Int, node: Any?) {
        opcodes.add(6)
        opcodes.add(index)
        objects.add(node)
    }

    override fun recordLambda(obj: Any?, block: Any?.(Any?) -> Unit) {
        opcodes.add(7)
        objects.add(block)
        objects.add(obj)
    }

    override fun removeNodes(fromIndex: Int, count: Int) {
        opcodes.add(2)
        opcodes.add(fromIndex)
        opcodes.add(count)
    }

    override fun pushObject(obj: Any?) {
        opcodes.add(1)
        objects.add(obj)
    }

    override fun endGroup() {
        opcodes.add(4)
    }

    override fun startGroup() {
        opcodes.add(0)
    }
}
