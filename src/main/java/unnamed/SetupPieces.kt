package unnamed

import android.media.MediaPlayer
import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.garnolio.kimiclaw.R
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

/** The app theme's colors as the install screen reads them. */
class AppThemeColors(private val scheme: androidx.compose.material3.ColorScheme) {
    fun background(): Long = scheme.background.a
    fun surfaceColor(): Long = scheme.surface.a
    fun primaryColor(): Long = scheme.primary.a
    fun secondaryColor(): Long = scheme.onSurfaceVariant.a
    fun accentColor(): Long = scheme.primary.a
    fun textColor(): Long = scheme.onSurface.a
    fun dividerColor(): Long = scheme.outlineVariant.a
    /** The mute toggle over the video: a white icon on a dimmed tile. */
    @JvmField val overlayIcon: androidx.compose.runtime.State<ColorBox> =
        androidx.compose.runtime.mutableStateOf(ColorBox(androidx.compose.ui.graphics.Color.White.a))
    @JvmField val overlayBackground: androidx.compose.runtime.State<ColorBox> =
        androidx.compose.runtime.mutableStateOf(ColorBox(androidx.compose.ui.graphics.Color(0x66000000).a))
}

/** A packed color. */
class ColorBox(@JvmField val value: Long)

/** The app theme's text styles as the install screen reads them. */
class AppTextStyles(typography: androidx.compose.material3.Typography) {
    @JvmField val title: androidx.compose.ui.text.TextStyle = typography.headlineSmall
    @JvmField val body: androidx.compose.ui.text.TextStyle = typography.bodyMedium
    @JvmField val label: androidx.compose.ui.text.TextStyle = typography.labelLarge
    @JvmField val heading: androidx.compose.ui.text.TextStyle = typography.titleLarge
}

/** The install step's state (InstallScreenContent): not started or failed, running, done. */
sealed class InstallState
object IdleInstallState : InstallState()
object ActiveInstallState : InstallState()
object CompletedInstallState : InstallState()

/** The install button's label for its state. */
class InstallButtonContent(val idle: Boolean, val active: Boolean, val completed: Boolean) : ThreeArgFunction {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        emit(composer as Composer) {
            Text(androidx.compose.ui.res.stringResource(when {
                active -> com.garnolio.kimiclaw.R.string.install_button_installing
                completed -> com.garnolio.kimiclaw.R.string.install_button_done
                else -> com.garnolio.kimiclaw.R.string.nav_setup_install_start
            }))
        }
        return Unit
    }
}

/** Kind 13: flips the boolean state (the install video's mute). */
class StateLambda(val state: androidx.compose.runtime.MutableState<Any?>, val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = !(state.value as Boolean)
    }
}

/** Kind 20: runs the action (the install step's feedback link). */
class ActionLambda(val kind: Int, val action: Function0<*>) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}

/** Kind 6: the install video's semantics; it adds no properties (the title above it says what runs). */
class SemanticsLambda(val kind: Int) : (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {}
}

/** Kind 22: the install screen's content modifier block; its body is not in the sources, so it adds nothing. */
class ModifierLambda(val kind: Int) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier = modifier
}

/** InstallScreenContent variant 1's refresh; no caller and no body in the sources, so it does nothing. */
class RefreshLambda(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : () -> Unit {
    override fun invoke() {}
}

object MixedHelpers {
    /** The install video's area: the first commit's VideoPlayerLambda (mode 1), a VideoView on the install video (a placeholder here). */
    @JvmStatic fun videoPlayer(modifier: Modifier, muted: Boolean, composer: Composer, changed: Int) = emit(composer) {
        val context = LocalContext.current
        val showFallbackImage = remember { mutableStateOf<Any?>(true) }
        val factory = remember { VideoPlayerLambda(Uri.parse("android.resource://${context.packageName}/${R.raw.install_video}"), true, showFallbackImage) }
        // The prepared player is kept, so that the mute toggle sets its volume.
        val player = remember { mutableStateOf<MediaPlayer?>(null) }
        AndroidView({ (factory(it) as VideoView).apply {
            setOnPreparedListener { prepared -> VideoPreparedListener(showFallbackImage, true).onPrepared(prepared); player.value = prepared }
        } }, modifier)
        val prepared = player.value
        val volume = if (muted) 0f else 1f
        SideEffect { prepared?.setVolume(volume, volume) }
    }
    /** The suspend function CoContinuation (a library copy, uncalled) resumes: no file holds its body, so it gives Unit. */
    @JvmStatic fun suspendCall(first: Any?, second: Any?, continuation: Any?): Any? = Unit
}
