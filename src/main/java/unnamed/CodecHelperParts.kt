@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas

// The pieces CodecHelper calls that no file holds, written from its calls.

/** Draws the drawable over the whole draw area. */
class DrawableDrawer(private val drawable: Drawable, private val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = scope.drawIntoCanvas { canvas ->
        drawable.setBounds(0, 0, scope.size.width.toInt(), scope.size.height.toInt())
        drawable.draw(canvas.nativeCanvas)
    }
}

/** Recomposes CodecHelper.drawableImage with the same drawable. */
class RestartLambda(private val owner: CodecHelper, private val drawable: Drawable, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = owner.drawableImage(drawable, composer, updateChangedFlags(changed or 1))
}

/** Recomposes CodecHelper.iconImage with the same icon. */
class IconRestartLambda(private val owner: CodecHelper, private val icon: Icon, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = owner.iconImage(icon, composer, updateChangedFlags(changed or 1))
}

/** Other package names of an app, by package name; no file holds entries for it. */
object PackageAliases { @JvmField val aliases: Map<String, List<String>> = emptyMap() }

/** An installed package with its edit score against the asked-for name. */
class ScoredPackage(private val name: String, @JvmField val score: Int) { fun packageName() = name }

/** Kind 18 orders keyword matches shortest first; kind 19 orders scored packages lowest score first. */
class PackageComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        if (kind == 18) (a as String).length.compareTo((b as String).length) else (a as ScoredPackage).score.compareTo((b as ScoredPackage).score)
}

/** Keeps the packages the set does not hold yet. */
class ContainsCheck(private val set: Set<String>, private val kind: Int) : (Any?) -> Boolean {
    override fun invoke(name: Any?) = !set.contains(name)
}

/** Scores a package by its edit distance (Levenshtein, ignoring case) to the original name. */
class SimilarityMapper(private val original: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(name: Any?): Any? {
        val a = original.lowercase()
        val b = (name as String).lowercase()
        var row = IntArray(b.length + 1) { it }
        for (i in 1..a.length) {
            val next = IntArray(b.length + 1).also { it[0] = i }
            for (j in 1..b.length) next[j] = minOf(row[j] + 1, next[j - 1] + 1, row[j - 1] + if (a[i - 1] == b[j - 1]) 0 else 1)
            row = next
        }
        return ScoredPackage(name, row[b.length])
    }
}

/** Keeps scores up to the allowed distance. */
class ScoreLimitFilter(private val maxDistance: Int) : (Any?) -> Boolean {
    override fun invoke(scored: Any?) = (scored as ScoredPackage).score <= maxDistance
}
