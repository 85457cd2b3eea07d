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

/** The update and skill-install pieces' colors (UpdateScreenContent). */
object Palette {
    @JvmField val TITLE_COLOR: Long = androidx.compose.ui.graphics.Color(0xFF1A1A1A).a
    @JvmField val ICON_COLOR: Long = androidx.compose.ui.graphics.Color(0xFF8A8F99).a
    @JvmField val PROGRESS_COLOR: Long = androidx.compose.ui.graphics.Color(0xFF4C6FFF).a
    @JvmField val ERROR_COLOR: Long = androidx.compose.ui.graphics.Color(0xFFE5484D).a
    @JvmField val SUCCESS_COLOR: Long = androidx.compose.ui.graphics.Color(0xFF30A46C).a
}

/** The update card's content: the checking row (UpdateScreenContent index 0). */
object UpdateCardContent {
    @JvmField val CONTENT: Any = UpdateScreenContent.CHECKING_UPDATE_ROW
}

/** The icons UpdateScreenContent builds once and keeps. */
object BackIconCache { @JvmField var icon: ImageVector? = null }
object DeleteIconCache { @JvmField var icon: ImageVector? = null }
object CopyIconCache { @JvmField var icon: ImageVector? = null }
object DownloadIconCache { @JvmField var icon: ImageVector? = null }

/** The result icons: a one-shape placeholder each (a filled circle; a filled square). */
object StatusIcons {
    private fun shape(name: String, path: androidx.compose.ui.graphics.vector.PathBuilder.() -> Unit): ImageVector {
        val builder = ImageVectorBuilder(name, 24f, 24f, 24f, 24f, 0L, 0, false, 96)
        ImageVectorBuilder.addPath(builder, androidx.compose.ui.graphics.vector.PathBuilder().apply(path).nodes,
            SolidColorBrush(ColorConstant.DEFAULT_FILL))
        return builder.build()
    }
    private val success by lazy { shape("Success") { moveTo(12f, 2f); arcToRelative(10f, 10f, 0f, true, true, 0f, 20f); arcToRelative(10f, 10f, 0f, true, true, 0f, -20f); close() } }
    private val failure by lazy { shape("Failure") { moveTo(3f, 3f); horizontalLineTo(21f); verticalLineTo(21f); horizontalLineTo(3f); close() } }
    @JvmStatic fun successIcon(): ImageVector = success
    @JvmStatic fun failureIcon(): ImageVector = failure
}
