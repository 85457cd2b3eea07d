package unnamed

/*
 * Stand-in for the APMPlus SDK's thread stack reader (a vendor SDK no registry serves): the stack of
 * the live thread with [threadId], one frame a line, or null when no such thread runs. What
 * loadThreadDump calls.
 */
fun readThreadStacks(threadId: Long): String? =
    Thread.getAllStackTraces().entries.firstOrNull { it.key.id == threadId }
        ?.value?.joinToString("\n") { "\tat $it" }
