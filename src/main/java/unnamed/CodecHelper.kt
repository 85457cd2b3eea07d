/*
 * Holds small helpers that share one open class, and an Int `kind` set by the constructor picks
 * branches in `install` and `toString`. The Compose helpers `iconImage` and `drawableImage`
 * remember a loaded or wrapped drawable, draw it in a box of icon size, and register a restart
 * block that calls them again with the same arguments. `createAdapter` uses `createCodec` and then
 * configures and starts a MediaCodec, releasing it if any step throws. The companion holds
 * stateless utilities: packing four 15-bit values into a Long, suggesting similar package names,
 * parsing log levels and reporting exceptions to analytics. `removeEntry` unlinks a key from an
 * ordered persistent set held in a shared state flow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.Trace
import android.view.Surface

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.LayoutDirection

import com.google.common.base.Preconditions

import io.ktor.client.HttpClient
import java.io.IOException
import java.net.NetworkInterface
import java.net.SocketException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface

open class CodecHelper : SharingStarted, HorizontalArranger, ContentScale, ActionProvider, CodecAdapterFactory {

    /**
     * Selects behaviour: 7 takes the pipeline branch in `install`, and 12 and 26 get fixed
     * `toString` text; the constructors set 16, 13, or the value passed in.
     */
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(block: ConfigBlock) {
        kind = 16
    }

    constructor() {
        kind = 13
        GrowableList(16)
        EmptyHolder()
    }

    public fun getDropDataProvider(): DropDataContentProviderBoundaryInterface {
        throw UnsupportedOperationException(
            "This should never happen, if this method was called it means we're trying to reach into "
                    + "WebView APK code on an incompatible device. This most likely means the current method is being "
                    + "called too early, or is being called on start-up rather than lazily")
    }

    /**
     * Walks every network interface and reads only the one named wlan0; it returns an empty string
     * when no such interface has a non-empty hardware address.
     */
    @Throws(SocketException::class)
    fun readMacAddress(): String {
        val enumeration = NetworkInterface.getNetworkInterfaces()
        while (enumeration != null && enumeration.hasMoreElements()) {
            val networkInterface = enumeration.nextElement()
            if ("wlan0" == networkInterface.name) {
                (Logger.get() as Logger).log(
                    0,
                    LogTags.DEFAULT,
                    "[DeviceMeta] Try to get hardware address from " + (networkInterface.name) + ".")
                val mac = networkInterface.hardwareAddress
                if (mac != null && mac.isNotEmpty()) {
                    val buf = StringBuilder()
                    for (octet in mac) {
                        // Each byte becomes two uppercase hex digits plus a colon, so the bytes
                        // 0x0A and 0xFF give "0A:FF:" before the trailing colon is removed.
                        buf.append(String.format("%02X:", octet))
                    }
                    if (!buf.isEmpty()) {
                        buf.deleteCharAt(buf.length - 1)
                    }
                    return buf.toString()
                }
            }
        }
        return ""
    }

    /**
     * Draws the drawable behind an icon-sized box, reusing the remembered draw lambda until a
     * different drawable instance is passed.
     */
    open fun drawableImage(drawable: Drawable, composer: Composer, changed: Int) {
        composer as ComposerImpl
        composer.startRestartGroup(257732500)
        var realChanged = changed
        // Bit 4 marks the argument as changed and bit 2 as unchanged, so `shouldCompose` can skip
        // work when the value is the same and nothing forces composition.
        if (composer.changedInstance(drawable)) {
            realChanged = realChanged or 4
        } else {
            realChanged = realChanged or 2
        }
        if (composer.shouldCompose(realChanged and 1, (realChanged and 3) != 2)) {
            val modifier = LayoutModifiers.size(EmptyModifier.INSTANCE, Dimensions.iconSize)
            val invalid = composer.changedInstance(drawable)
            var draw = composer.rememberedValue()
            // The draw lambda is rebuilt only when the drawable instance changed or nothing has
            // been remembered yet in this slot.
            if (invalid || draw === ComposerSentinel.EMPTY) {
                draw = DrawableDrawer(drawable, 17)
                composer.updateRememberedValue(draw)
            }
            Boxes.box(
                DrawModifiers.drawBehind(
                    modifier,
                    draw as Function1<*, *>
                ),
                composer,
                0
            )
        } else {
            composer.skipToGroupEnd()
        }
        // The restart block lets Compose call this method again on its own with the original
        // `changed` flags when the group is invalidated.
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.block = RestartLambda(this, drawable, changed, 23)
        }
    }

    // Uses the larger of the width and height ratios for both axes.
    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor = ScaleFactor(computeScaleFactor(srcSize.packedValue, dstSize.packedValue))

    /**
     * Each Size packs the width's float bits into the high 32 bits and the height's into the low
     * 32 bits; both halves of the result hold the same scale, so a 100x50 source in a 200x200
     * target gives max(2, 4) = 4 on both axes.
     */
    fun computeScaleFactor(srcSize: Long, dstSize: Long): Long {
        val scale = Math.max(
            Float.fromBits((dstSize shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt()),
            Float.fromBits((dstSize and 0xffffffffL).toInt()) / Float.fromBits((srcSize and 0xffffffffL).toInt()))
        return (scale.toRawBits().toLong() shl 32) or (scale.toRawBits().toLong() and 0xffffffffL)
    }

    override fun command(request: StateFlow<Int>): Flow<SharingCommand> {
        return DecodeScope(DecodeBlock(request, null))
    }

    /**
     * Places children from the start edge; `totalSize` and `layoutDirection` are ignored, so
     * right-to-left layout does not mirror the order.
     */
    override fun DensityValue.arrange(totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, outPositions: IntArray) {
        Arrangements.placeLeftOrTop(sizes, outPositions, false)
    }

    /**
     * Loads the icon through the current composition's Context and draws it through
     * `drawableImage`; the loaded drawable is remembered per icon and context.
     */
    open fun iconImage(icon: Icon, composer: Composer, changed: Int) {
        composer as ComposerImpl
        composer.startRestartGroup(2116504409)
        var realChanged = changed
        if (composer.changedInstance(icon)) {
            realChanged = realChanged or 4
        } else {
            realChanged = realChanged or 2
        }
        if (composer.shouldCompose(realChanged and 1, (realChanged and 0x13) != 18)) {
            val context = composer.consume(LocalContext) as Context
            val invalid = composer.changed(icon) or composer.changed(context)
            var loaded = composer.rememberedValue()
            if (invalid || loaded === ComposerSentinel.EMPTY) {
                loaded = icon.loadDrawable(context)
                composer.updateRememberedValue(loaded)
            }
            // When loading gives null, the group is closed early with its own restart block and
            // nothing is drawn, so a later recomposition can try again.
            val drawable = loaded as Drawable?
            if (drawable == null) {
                val endRestartGroup = composer.endRestartGroup()
                if (endRestartGroup != null) {
                    endRestartGroup.block = IconRestartLambda(this, icon, changed, 0)
                }
                return
            }
            drawableImage(drawable, composer, 48)
        } else {
            composer.skipToGroupEnd()
        }
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.block = IconRestartLambda(this, icon, changed, 1)
        }
    }

    /**
     * Creates, configures and starts the codec, wrapping it in a `SimpleCodecAdapter` that also
     * receives the loudness controller.
     */
    @Throws(IOException::class)
    override fun createAdapter(config: CodecConfiguration): CodecAdapter {
        var codec: MediaCodec? = null
        val failure: Exception = try {
            codec = createCodec(config)
            Trace.beginSection("configureCodec")
            val surface = config.surface as Surface?
            val flags = if (surface == null && (config.codecInfo as CodecInfo).detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35) {
                8
            } else {
                0
            }
            codec.configure(config.mediaFormat, surface, config.crypto as MediaCrypto?, flags)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            return SimpleCodecAdapter(codec, config.loudnessCodecController)
        } catch (e: IOException) {
            e
        } catch (e: RuntimeException) {
            e
        }
        // An IOException or RuntimeException from any step releases the codec, if it was already
        // created, and is then rethrown unchanged.
        codec?.release()
        throw failure
    }

    /**
     * Kind 7 adds a handler directly in the client's validation phase; every other kind needs the
     * ResponseValidator plugin already installed and throws IllegalStateException if its key is
     * absent from the client's attributes.
     */
    override fun install(client: HttpClient, handler: RequestHandler) {
        when (kind) {
            7 -> {
                val block = handler as HandlerBlock
                client.pipeline.intercept(PipelinePhases.validationPhase, PhaseInterceptor(block, null))
            }
            else -> {
                val block = handler as HandlerBlock
                val plugin = ResponseValidator.PLUGIN
                val attributes = client.attributes.getOrNull(PluginRegistry.INSTALLED) as AttributeMap?
                val installed = attributes?.getOrNull(ResponseValidator.KEY)
                if (installed == null) {
                    throw IllegalStateException(
                        "Plugin $plugin is not installed. Consider using `install(${ResponseValidator.KEY})` in client config first.")
                }
                val validator = installed as ResponseValidator
                validator.intercept(ValidationHandler(block, client, null))
            }
        }
    }

    /**
     * Appends an alignment modifier with its flag set to false to the given chain; `matchParent`
     * creates one with the default alignment and the flag set to true.
     */
    open fun align(modifier: Modifier, alignment: Alignment2): Modifier {
        return modifier.then(
            AlignmentModifier(
                alignment,
                false
            )
        )
    }

    open fun matchParent(): Modifier {
        return AlignmentModifier(SharedObjects.defaultAlignment, true)
    }

    override fun toString(): String {
        return when (kind) {
            12 -> "AbsoluteArrangement#Left"
            26 -> "SharingStarted.Lazily"
            else -> super.toString()
        }
    }

    /**
     * Shared instances that differ only in `kind`; kind 4 has no entry here.
     */
    companion object {
        @JvmField
        val FIRST = CodecHelper(1)
        @JvmField
        val SECOND = CodecHelper(2)
        @JvmField
        val THIRD = CodecHelper(3)
        @JvmField
        val FIFTH = CodecHelper(5)
        @JvmField
        val SIXTH = CodecHelper(6)
        @JvmField
        val SEVENTH = CodecHelper(7)
        @JvmField
        val EIGHTH = CodecHelper(8)
        @JvmField
        val NINTH = CodecHelper(9)
        @JvmField
        val TENTH = CodecHelper(10)

        // Unlinks the key from the shared ordered set, retrying until the compare-and-set succeeds.
        @JvmStatic
        fun removeEntry(key: TimeDuration?) {
            var current: PersistentSet
            var updated: OrderedPersistentSet
            // Compare-and-set loop: if the key is absent, `updated` stays identical to `current`
            // and the loop ends without writing; otherwise it retries from a fresh state read when
            // another writer got in first.
            do {
                val flow = RunningRecomposers.state
                current = flow.value as PersistentSet
                updated = current as OrderedPersistentSet
                var links = updated.links
                val removed = links.get(key) as Links?
                if (removed != null) {
                    val hash = key?.hashCode() ?: 0
                    val root = links.root
                    // Removing from the hash trie gives a new root; an empty trie becomes the
                    // shared empty map, and otherwise the size drops by one.
                    val newRoot = root.remove(hash, key, 0)
                    if (root !== newRoot) {
                        links = if (newRoot == null) {
                            PersistentLinkMap.EMPTY
                        } else {
                            PersistentLinkMap(newRoot, links.size - 1)
                        }
                    }
                    // The neighbours of the removed key are relinked to each other, so removing b
                    // from a, b, c gives a the next link c and gives c the previous link a.
                    val end = ChainMarker.END
                    var previous = removed.previous
                    val next = removed.next
                    if (previous !== end) {
                        val previousLinks = links.get(previous)!! as Links
                        links = links.put(previous, Links(previousLinks.previous, next))
                    }
                    if (next !== end) {
                        val nextLinks = links.get(next)!! as Links
                        links = links.put(next, Links(previous, nextLinks.next))
                    }
                    // The head moves to `next` only when the removed key was first, and the tail
                    // moves to `previous` only when it was last; in the a, b, c case both stay a
                    // and c.
                    val first = if (previous !== end) updated.first else next
                    if (next !== end) {
                        previous = updated.last
                    }
                    updated = OrderedPersistentSet(first, previous, links)
                }
            } while (current !== updated && !flow.compareAndSet(current, updated))
        }

        /**
         * Inverse of `pack` for index 0 to 3, which reads bits 15*index to 15*index+14; the sign
         * bit set by `pack` lies above index 3, so it never shows up.
         */
        @JvmStatic
        fun unpackComponent(index: Int, packed: Long): Int {
            return (packed shr (index * 15)).toInt() and 0x7fff
        }

        /**
         * Returns at most five installed package names similar to `original`: known aliases first,
         * then keyword matches, then close fuzzy matches, without duplicates and in that order.
         */
        @JvmStatic
        fun findSimilarPackages(original: String, installed: ArrayList<String>): List<String> {
            val set = LinkedHashSet<String>()
            val shared = (PackageAliases.aliases as Map<*, *>)[original] as List<String>?
            if (shared != null) {
                for (str1 in shared) {
                    if (installed.contains(str1)) {
                        set.add(str1)
                    }
                }
            }

            val parts = StringHelpers.split(original, charArrayOf('.'))
            val keyword: String
            // For a name with no dots the whole name is the keyword; "com.example.android" gives
            // "example" and "com.foo.maps" gives "maps".
            if (parts.size <= 1) {
                keyword = original.lowercase()
            } else {
                val last = CollectionHelpers.last(parts) as String
                val beforeLast = CollectionHelpers.getOrNull(parts, parts.size - 2) as String?
                if (beforeLast == null) {
                    keyword = last.lowercase()
                } else {
                    // A generic last segment says little about the app, so the one before it is used instead.
                    val genericSuffixes = ArrayHelpers.toSet(arrayOf("android", "app", "rn", "wrapper", "mobile", "client"))
                    keyword = if (genericSuffixes.contains(last.lowercase())) {
                        beforeLast.lowercase()
                    } else {
                        last.lowercase()
                    }
                }
            }
            // Keywords shorter than three characters are skipped because they would match too many
            // packages; otherwise up to five installed names that contain the keyword, ignoring
            // case, are added after sorting.
            if (keyword.length >= 3) {
                val matches = ArrayList<String>()
                for (str2 in installed) {
                    if (StringHelpers.contains(str2.lowercase(), keyword, false)) {
                        matches.add(str2)
                    }
                }
                for (str2 in CollectionHelpers.take(CollectionHelpers.sortedWith(matches, PackageComparator(18)), 5) as List<String>) {
                    set.add(str2)
                }
            }
            // The limit grows with the name length, with a minimum of 3; "com.example.app" has 15
            // characters, so the limit is 5.
            val maxDistance = Math.max(3, original.length / 3)
            // Installed names are checked against the collected set, scored against `original`,
            // and kept within `maxDistance` before sorting.
            val candidates = SequenceHelpers.filter(
                SequenceHelpers.map(
                    SequenceHelpers.filter(CollectionHelpers.asSequence(installed), ContainsCheck(set, 27)),
                    SimilarityMapper(original, 4)
                ),
                ScoreLimitFilter(maxDistance)
            )
            val sorted = SortedSequence(candidates, PackageComparator(19))
            val best = if ((sorted as Any) is TakeableSequence) (sorted as TakeableSequence).take() else LimitedSequence(sorted)
            for (obj in best) {
                set.add((obj as ScoredPackage).packageName())
            }

            // Insertion order is kept, so aliases beat keyword matches, which beat fuzzy matches,
            // when more than five are found.
            return CollectionHelpers.toList(CollectionHelpers.take(set, 5)) as List<String>
        }

        /**
         * Fails for style resource 0 and checks that all four insets read from the style are
         * non-negative.
         */
        @JvmStatic
        fun createItemStyle(context: Context, styleResId: Int): CodecHelper {
            Checks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val obtainStyledAttributes = context.obtainStyledAttributes(
                styleResId,
                Styleables.CALENDAR_ITEM
            )
            // Attribute indices 0, 2, 1 and 3 fill left, top, right and bottom, and a missing
            // attribute reads as 0; the rect is built before `recycle`, after which the attributes
            // can no longer be read.
            val tempRect = Rect(
                /* left = */ obtainStyledAttributes.getDimensionPixelOffset(0, 0),
                /* top = */ obtainStyledAttributes.getDimensionPixelOffset(2, 0),
                /* right = */ obtainStyledAttributes.getDimensionPixelOffset(1, 0),
                /* bottom = */ obtainStyledAttributes.getDimensionPixelOffset(3, 0)
            )
            UiHelpers.colorStateList(context, obtainStyledAttributes, 4)
            UiHelpers.colorStateList(context, obtainStyledAttributes, 9)
            UiHelpers.colorStateList(context, obtainStyledAttributes, 7)
            obtainStyledAttributes.getDimensionPixelSize(8, 0)
            ShapeModels.builder(
                context,
                obtainStyledAttributes.getResourceId(5, 0),
                obtainStyledAttributes.getResourceId(6, 0),
                CornerSizeValue(0)
            ).build()
            obtainStyledAttributes.recycle()
            val value = CodecHelper(14)
            Checks.checkNonNegative(tempRect.left)
            Checks.checkNonNegative(tempRect.top)
            Checks.checkNonNegative(tempRect.right)
            Checks.checkNonNegative(tempRect.bottom)
            return value
        }

        /**
         * The codec info must be non-null, and the codec is created by its exact name inside a
         * trace section that carries that name.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(config: CodecConfiguration): MediaCodec {
            Preconditions.checkNotNull(config.codecInfo as CodecInfo?)
            val name = (config.codecInfo as CodecInfo).name
            Trace.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }

        /**
         * Matching trims the input and ignores case, so " warn " gives WARN; unknown or empty
         * input gives INFO.
         */
        @JvmStatic
        fun parseLogLevel(level: String): LogLevel {
            return when (StringHelpers.trim(level).toString().uppercase()) {
                "TRC", "TRACE" -> LogLevel.TRACE
                "DBG", "DEBUG" -> LogLevel.DEBUG
                "INF", "INFO", "INFORMATION" -> LogLevel.INFO
                "WRN", "WARNING", "WARN" -> LogLevel.WARN
                "ERR", "ERROR" -> LogLevel.ERROR
                "FTL", "CRIT", "CRITICAL", "FATAL" -> LogLevel.FATAL
                else -> LogLevel.INFO
            }
        }

        // Packs four 15-bit components into one long; the top bit is always set.
        @JvmStatic
        fun pack(first: Int, second: Int, third: Int, fourth: Int): Long {
            // Each value is cut to 15 bits, so 0x8001 is stored as 1; `pack(1, 2, 3, 4)` puts 1 at
            // bit 0, 2 at bit 15, 3 at bit 30 and 4 at bit 45.
            return ((second and 0x7fff).toLong() shl 15) or
                (first and 0x7fff).toLong() or
                ((third and 0x7fff).toLong() shl 30) or
                ((fourth and 0x7fff).toLong() shl 45) or
                Long.MIN_VALUE
        }

        /**
         * Sends one "exception" analytics event with the tag, scene, class name, message and stack
         * trace; a null message is sent as an empty string, and the stack trace is passed through
         * `TextLimits.truncate` with 500.
         */
        @JvmStatic
        fun reportException(tag: String, error: Exception, scene: String?) {
            val properties = MapBuilders.create()
            properties.put("tag", tag)
            properties.put("scene", scene)
            val simpleName = error.javaClass.simpleName
            properties.put("error_type", simpleName)
            val message = error.message
            properties.put("error_msg", message ?: "")
            properties.put("stacktrace", TextLimits.truncate(500, Throwables.stackTraceToString(error)))
            AnalyticsTracker.track("exception", MapBuilders.build(properties))
        }
    }
}
