@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// The theme the compiler-output screens read: material3's color scheme and typography under
// their R8 names, with the roles each caller uses them for.
typealias Z10 = ColorScheme
typealias s00 = Typography

/** The theme's composition locals. */
object rR0 {
    @JvmField val b = LocalColorScheme
    @JvmField val c = LocalTypography
}

/** MaterialTheme.colorScheme and .typography read on the caller's composer. */
fun Y00.v(composer: Composer): ColorScheme {
    composer.startReplaceGroup(30667509)
    val colors = composer.consume(LocalColorScheme)
    composer.endReplaceGroup()
    return colors
}

fun Y00.A(composer: Composer): Typography {
    composer.startReplaceGroup(-1012411812)
    val typography = composer.consume(LocalTypography)
    composer.endReplaceGroup()
    return typography
}

private fun stateOf(color: Color): State<Any?> = object : State<Any?> {
    override val value: Any? get() = color
}

/** Card container. */
fun ColorScheme.a(): Long = surfaceContainer.a
/** A row's value text. */
fun ColorScheme.d(): Long = onSurfaceVariant.a
/** Warnings (the failed-upload mark). */
fun ColorScheme.f(): Long = error.a
/** A tile's placeholder fill. */
fun ColorScheme.h(): Long = surfaceVariant.a
/** Titles and primary text. */
fun ColorScheme.i(): Long = onSurface.a
/** Descriptions in dialogs. */
fun ColorScheme.j(): Long = onSurfaceVariant.a
/** Subtitles and section headers. */
fun ColorScheme.k(): Long = onSurfaceVariant.a
/** Dividers and outlines. */
fun ColorScheme.l(): Long = outlineVariant.a
/** The add-image tile's fill. */
val ColorScheme.g: State<Any?> get() = stateOf(surfaceVariant)
/** The dimming overlay over a tile. */
val ColorScheme.o: State<Any?> get() = stateOf(scrim.copy(alpha = 0.4f))
/** Progress indicators. */
val ColorScheme.p: State<Any?> get() = stateOf(primary)
/** Trailing arrows. */
val ColorScheme.r: State<Any?> get() = stateOf(outline)

/** Row titles. */
val Typography.c: TextStyle get() = bodyLarge
/** Dialog titles and buttons. */
val Typography.d: TextStyle get() = titleMedium
/** Dialog descriptions. */
val Typography.g: TextStyle get() = bodyMedium
/** Row subtitles. */
val Typography.i: TextStyle get() = bodySmall
