/*
 * A zero-argument function whose kind picks one of two jobs. Kind 0 builds descriptors for
 * target's elements. Any other kind builds a PickerConfig, dispatches it to one of two
 * LauncherCallback objects and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package unnamed

import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

internal class DescriptorOrPickerFunction(private val source: Any, private val count: Int, private val target: Any, private val kind: Int) :
    Function0<Any> {

    override fun invoke(): Any = when (kind) {
        0 -> {
            val size = count
            // Builds one OBJECT descriptor with no elements for each index below count, named
            // source, a dot, then target's element name; source "Color" with elements Red and
            // Green and a count of 2 gives "Color.Red" and "Color.Green".
            Array(size) { i ->
                DpUnits.buildDescriptor("${source as String}.${(target as SerialDescriptor).getElementName(i)}", StructureKind.OBJECT, arrayOf<SerialDescriptor>())
            }
        }
        else -> {
            val mediaType = MediaTypeImageOnly
            val initialMediaType = DefaultMediaTab
            val sdk = Build.VERSION.SDK_INT
            val noLimit = Int.MAX_VALUE
            // Uses the MediaStore limit when SDK_INT is 33 or above, or 30 or above with
            // pickerVersion() at least 2; otherwise Int.MAX_VALUE.
            val maxItems = if (sdk >= 33 || sdk >= 30 && ScreenshotHelper.pickerVersion() >= 2) MediaStore.getPickImagesMaxLimit() else Int.MAX_VALUE
            val tab = PickVisualMedia.DefaultTab.PhotosTab
            if (sdk >= 33 || sdk >= 30 && ScreenshotHelper.pickerVersion() >= 2) {
            MediaStore.getPickImagesMaxLimit()
        }
            val config = PickerConfig()
            config.mediaType = initialMediaType
            config.maxItems = if (sdk >= 33 || sdk >= 30 && ScreenshotHelper.pickerVersion() >= 2) MediaStore.getPickImagesMaxLimit() else noLimit
            config.defaultTab = tab
            // These later assignments decide what is dispatched: image-only media, the maxItems
            // above and the photos tab.
            config.mediaType = mediaType
            config.maxItems = maxItems
            config.defaultTab = tab
            // A count of 1 sends the config to source; any other count sends it to target.
            if (count == 1) {
                (source as LauncherCallback).dispatch(config)
            } else {
                (target as LauncherCallback).dispatch(config)
            }
            Unit
        }
    }
}
