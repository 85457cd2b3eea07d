package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.TextButton
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

// Names of merged R8 classes whose files wait in src/pending (or have no file), under which several
// brought-in files call library members. The joins stand beside each caller's area as extensions of
// these objects; a Java caller's static ones stand here.

object ReaderScreen {
    // Upgrade dialog (ScreenLambda): Modifier.padding, a bit set in defaults keeping 0 for that side.
    @JvmStatic fun padded(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) = Y00.L(modifier, horizontal, vertical, defaults)
    @JvmStatic fun paddingAll(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
        Y00.N(modifier, start, top, end, bottom, defaults)
    @JvmStatic fun paddingValues(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float) = Y00.M(modifier, start, top, end, bottom)
    @JvmStatic fun paddingHorizontal(modifier: Modifier, horizontal: Float, defaults: Int) = Y00.L(modifier, horizontal, 0f, defaults)
    // ActionWrapper's composable (enabled, items, supplier, processor): no body in the sources and no caller, so it draws nothing.
    @JvmStatic fun run(enabled: Boolean, items: java.util.ArrayList<*>, supplier: Function0<*>, processor: Function1<*, *>,
                       composer: Composer, changed: Int) = Unit
}

object SocketAndContactUtils

object DpUnits

object ScrollModifiers

object CloseUtils {
    // Upgrade dialog (ScreenLambda cases 3-10): material3 TextButton and Button around a content lambda.
    @JvmStatic fun showDialog(onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
                              elevation: ButtonElevation?, content: Any, composer: Composer, changed: Int) = emit(composer) {
        TextButton({ onClick() }, modifier ?: Modifier) { (content as ComposableLambda).invoke(this, currentComposer, 0) }
    }
    @JvmStatic fun showButton(onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape, colors: ButtonColors,
                              elevation: ButtonElevation?, padding: PaddingValues?, content: Any, composer: Composer, changed: Int,
                              defaults: Int) =
        Buttons.button(onClick, modifier ?: Modifier, enabled, shape, colors, elevation, padding, content, composer, changed, defaults)
}

object FontFamilyHolder

object SharedHelpers

// Feedback page (DebugPanelContent.kt) and the settings rows (Yw.kt) call Modifier members under it.
object Dispatcher

// DispatchRunnable (the device-identity check) reads the key-value store under it.
object FileUtils

// Library copies of group L1 (LibraryL1Names.kt) call kotlinx.coroutines members under it; DialogInvoker (Java) the app's
// dialog composable, which has no body in the sources and no caller, so it draws nothing.
object CoroutineUtils {
    @JvmStatic fun show(target: DialogTarget, dismissable: Boolean, showOnce: Boolean, message: Function0<*>, onConfirm: Function0<*>,
                        composer: Composer, changed: Int) = Unit
}

// Library copies of group L1 (LinkStateCoroutine) collect flows under it.
object EventChannel

// PointerSetup (the setup welcome screen's restart lambda) calls the changed flags under it.
object Utils {
    @JvmStatic fun changedFlagsFor(flags: Int): Int = Lv0.M(flags)
}
