/*
 * Pairs an ImageVector with an integer of configuration flags; as a data class, it is compared by
 * value.
 */
package unnamed

import androidx.compose.ui.graphics.vector.ImageVector

data class ImageVectorEntry(
        val imageVector: ImageVector,
        val configFlags: Int
    )
