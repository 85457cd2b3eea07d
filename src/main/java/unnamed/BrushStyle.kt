/*
 * Implements pQ0 with the stored alpha and value, and a fixed ko.g for c().
 */
package unnamed

internal data class BrushStyle(
    val value: cF0,
    val alpha: Float
) : pQ0 {

    override fun a(): Float {
        return alpha
    }

    override fun i(): Oh {
        return value
    }

    override fun c(): Long {
        return ko.g
    }
}
