package unnamed

/**
 * What PlatformHelper.findNode looks for: a node showing [text] (in its text or content description)
 * and/or carrying the view id [viewId]. [matchIndex] picks among the matches in breadth-first order;
 * with [uniqueOnly] more than one match yields none. Invisible nodes match only when [requireVisible]
 * is false.
 */
data class NodeCriteria(
    val text: String? = null,
    val viewId: String? = null,
    val matchIndex: Int = 0,
    val uniqueOnly: Boolean = false,
    val requireVisible: Boolean? = null,
) {
    /** With neither text nor id there is nothing to look for, and no search. */
    val searchEnabled: Boolean
        get() = !text.isNullOrEmpty() || !viewId.isNullOrEmpty()
}
