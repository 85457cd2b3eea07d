package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Pieces the setup and install bodies call that no file holds, written from their call sites.

/** The theme's colors beside material3's scheme. */
class ExtendedColors(val accentBackground: Long)

/** The install log panel's colors (ComposeContent kind 1). */
object AppColors {
    @JvmField val titleColor: Long = androidx.compose.ui.graphics.Color(0xFF1A1A1A).a
    @JvmField val dividerColor: Long = androidx.compose.ui.graphics.Color(0xFF4C6FFF).a
    @JvmField val logBackground: Long = androidx.compose.ui.graphics.Color(0xFFF2F3F5).a
    @JvmField val hintColor: Long = androidx.compose.ui.graphics.Color(0xFF8A8F99).a
}

object UiFunctions {
    @JvmStatic fun loadPainter(id: Int, composer: Composer, changed: Int) = x31.c0(id, composer, changed)

    /** StatusCardContent kind 1: the permission row (kind 0) in a card. */
    @JvmStatic fun permissionCard(iconRes: Int, changed: Int, color: Long, composer: Composer, title: String, subtitle: String,
                                  detail: String, onClick: () -> Unit, granted: Boolean) = emit(composer) {
        Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            StatusCardContent(granted, onClick, iconRes, title, subtitle, color, detail).invoke(this, currentComposer, 0)
        }
    }
}

/** A button's label: the text it was made with. */
class LabelContent(val text: String, val kind: Int) : ThreeArgFunction {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        emit(composer as Composer) { Text(text) }
        return Unit
    }
}
