package unnamed

import android.text.Layout.Alignment

object TextAlignments {
    val startAlignment: Alignment
    val endAlignment: Alignment
    init {
        // Looked up by name; falls back to ALIGN_NORMAL when the constant is absent.
        val enumValues = Alignment.values()
        // If only one name is found, just that side differs; if neither is found, both sides are
        // the same.
        val startAlignment = enumValues.firstOrNull { v -> v.name == "ALIGN_LEFT" } ?: Alignment.ALIGN_NORMAL
        val endAlignment = enumValues.firstOrNull { v -> v.name == "ALIGN_RIGHT" } ?: Alignment.ALIGN_NORMAL

        this.startAlignment = startAlignment
        this.endAlignment = endAlignment
    }
}
