@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// The library names the log sheet's pieces (ComposeLambda2's log panel, ComposeHelpers' log rows,
// header, toolbar, search field and filter) call, each joined to the public API.

// ComposeLambda2's names.
typealias TernaryFunction = Function3<Any?, Any?, Any?, Any?>
typealias ScrollPosition = ScrollState
object UnitResult { @JvmField val INSTANCE: Unit = Unit }
object DispatcherKeys {
    @JvmField val columnArrangement: Arrangement.Vertical = Arrangement.Top
    @JvmField val rowArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween
}
object ComposeMemo {
    fun rememberHolder(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        bz0.a(arrangement, alignment, composer, changed)
}
object TextAndLayoutUtils {
    fun applyNodes(hash: Int, composer: Composer, setter: Any, composer2: Composer, block: Any) = xI0.t(hash, composer, setter, composer2, block)
}
object FontFamilies { @JvmField val logFont: FontFamily = FontFamily.Monospace }
object StringUtils { fun contains(text: String, part: String, ignoreCase: Boolean): Boolean? = text.contains(part, ignoreCase) }
object ListSlicer { fun getOrNull(list: List<*>, index: Int): Any? = list.getOrNull(index) }
object Color2 {
    val baseColor: Long get() = UiHelpers.colorOf(0xFF000000L)
    fun withAlpha(color: Long, alpha: Float): Long = colorOf(color).copy(alpha = alpha).a
}
val Composer.currentKey: Long get() = compositeKeyHashCode
fun Composer.beginNode() = startReusableNode()
fun MutableState<Any?>.getValue(): Any? = value
fun MatchResult.groupValues(): List<String> = groupValues
fun PermissionChecker.color(argb: Long): Long = UiHelpers.colorOf(argb)
fun DpUnits.textSize(sp: Int): Long = Jv0.L0(sp)
val FontFamilyHolder.emphasis: FontWeight get() = FontWeight.Medium
fun ReaderScreen.padded(modifier: Modifier, all: Float) = modifier.padding(all.dp)
fun ReaderScreen.paddedBy(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) = Y00.L(modifier, horizontal, vertical, defaults)
fun ReaderScreen.materialize(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
val SocketAndContactUtils.columnAlignment: Alignment.Horizontal get() = Alignment.Start
val SocketAndContactUtils.rowAlignment: Alignment.Vertical get() = Alignment.CenterVertically
val SocketAndContactUtils.boxAlignment: Alignment get() = Alignment.TopStart
fun ScrollModifiers.scrollable(modifier: Modifier, state: ScrollState) = modifier.verticalScroll(state)
val CloseUtils.defaultShape: Shape get() = RectangleShape
fun SetupHelper.update(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
fun SetupHelper.updateHash(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
fun SetupHelper.applyKey(composer: Composer, block: Any) = bt0.y(composer, block)
fun RememberHelpers.columnPolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
    Co.a(arrangement, alignment, composer, changed)
fun TextFunctions.showText(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: Any?, fontFamily: Any?,
                           letterSpacing: Long, textAlign: OO0?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
                           minLines: Int, style: androidx.compose.ui.text.TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
    FQ0.b(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines,
        minLines, style, composer, changed, changed1, defaults)
fun Checks.clipped(modifier: Modifier, shape: Shape) = T51.U(modifier, shape)
fun RoundedShapes.rounded(radius: Float): Shape = Sy0.a(radius)
/** The placeholder a field shows while empty: its hint. */
val InputFieldConfig.placeholder: String get() = hint
