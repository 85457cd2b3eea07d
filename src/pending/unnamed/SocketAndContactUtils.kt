/*
 * Small strategy implementations gathered in one class, several of them chosen by kind. They
 * cover: spotting Conscrypt sockets from the gms package and building an adapter for them;
 * computing a packed scale factor from two packed float pairs; installing and creating HTTP client
 * plugins, with kind 16 separate from all others; placing items left-to-right or right-to-left;
 * logging profile-installer results; measuring window size from a context; caching cipher-suite
 * entries under TLS_/SSL_ aliases; and encoding protocol names. The companion holds alignment
 * constants and preset instances.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import android.util.Log
import android.view.WindowManager
import java.io.Serializable
import javax.net.ssl.SSLSocket

class SocketAndContactUtils(@JvmField val kind: Int) :
    SocketAdapterFactory,
    SizeCombiner,
    PluginInstaller,
    ArrangementStrategy,
    ResultLogger,
    ContextKey,
    WindowSizeProvider,
    PluginFactory,
    DiagnosticsLogger {

    /**
     * Case-sensitive prefix test on the socket's runtime class name.
     */
    override fun isSupported(sslSocket: SSLSocket): Boolean = sslSocket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.", false)

    override fun buildSocketAdapter(sslSocket: SSLSocket): SocketAdapter {
        val factory = ClassSupport.factory
        var c: Class<*>? = sslSocket.javaClass
        // Walks up the superclass chain until a class simply named OpenSSLSocketImpl is found. If
        // none exists, an AssertionError is thrown.
        while (c != null && c.simpleName != "OpenSSLSocketImpl") {
            c = c.superclass
        }
        return ClassSupport(c ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type ${sslSocket.javaClass}"))
    }

    override fun minOrOne(l: Long, l1: Long): Long {
        // Each long holds two floats: the first in the high 32 bits and the second in the low 32
        // bits, which toInt keeps.
        val f1 = java.lang.Float.intBitsToFloat((l shr 32).toInt())
        val f2 = java.lang.Float.intBitsToFloat((l and -0x1L).toInt())
        val f3 = java.lang.Float.intBitsToFloat((l1 shr 32).toInt())
        val f4 = java.lang.Float.intBitsToFloat((l1 and -0x1L).toInt())
        // If both components of l are within l1, the result is 1.0 in both halves; for example, l
        // = (100, 50) and l1 = (200, 200) gives (1, 1). Otherwise compareFloatPair supplies the
        // factor.
        if (!(f1 <= f3 && f2 <= f4)) {
            val a = ThrowableFormatter.compareFloatPair(l, l1)
            // Packs the same factor into both halves of the result.
            val l2 = (java.lang.Float.floatToRawIntBits(a).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(a).toLong() and 0xffffffffL)
            val h2 = ValueHolder.stable
            return l2
        } else {
            val l2 = (java.lang.Float.floatToRawIntBits(1.0f).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(1.0f).toLong() and 0xffffffffL)
            val h = ValueHolder.stable
            return l2
        }
    }

    override fun installPlugin(plugin: Any, scope: HttpClient) {
        when (kind) {
            // Kind 16 hooks a ScopePlugin into scopePhase; every other kind hooks a DefaultPlugin
            // into defaultPhase.
            16 -> {
                val scopePlugin = plugin as ScopePlugin
                scope.pipeline.intercept(PipelinePhases.scopePhase, ScopePluginInterceptor(scopePlugin, null))
            }
            else -> {
                val defaultPlugin = plugin as DefaultPlugin
                scope.pipeline.intercept(PipelinePhases.defaultPhase, DefaultPluginInterceptor(defaultPlugin, scope, null))
            }
        }
    }

    override fun applyArrangement(
        density: DensityValue,
        size: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        positions: IntArray,
    ) {
        if (layoutDirection == LayoutDirection.Ltr) {
            ArrangementKeys.placeLeftToRight(size, sizes, positions, false)
        } else {
            ArrangementKeys.placeRightToLeft(sizes, positions, true)
        }
    }

    override fun logResult(i: Int, serializable: Serializable?) {
        // Codes outside the list, for example 9, map to an empty message.
        val s = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors, with serializable passed as the Throwable; all
        // others are logged at debug level.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", s, serializable as Throwable?)
        } else {
            Log.d("ProfileInstaller", s)
        }
    }

    /**
     * Returns the key for the same kind split that createPlugin uses.
     */
    override fun getKey(): PluginKey<*> = when (kind) {
        16 -> ScopePlugin.key
        else -> DefaultPlugin.key
    }

    override fun getWindowSize(context: Context, densityCompatHelper: DensityCompatHelper): SizeAndDensity {
        val xg = RectSize(WindowBoundsHelper.getInstance().windowBounds(context))
        val f = densityCompatHelper.getDensity(context)
        return SizeAndDensity(xg, f)
    }

    override fun getUiContextSize(context: Context, densityCompatHelper: DensityCompatHelper): SizeAndDensity {
        var context2: Context = context
        // Unwrap until an Activity or InputMethodService is found; fall back to the given context otherwise.
        while (true) {
            // Reaching a context that is not a wrapper resets context2 to the original context.
            if (context2 !is ContextWrapper) {
                context2 = context
                break
            }
            if (context2 is Activity || context2 is InputMethodService) {
                break
            }
            val wrapper = context2
            // A wrapper with no base context stops the search at that wrapper.
            if (wrapper.baseContext == null) {
                break
            }
            context2 = wrapper.baseContext
        }
        if (context2 is Activity) {
            // An activity found by unwrapping is measured by its own bounds and density.
            val xg = RectSize(WindowBoundsHelper.getInstance().activityBounds(context2))
            val f = densityCompatHelper.getDensity(context2)
            return SizeAndDensity(xg, f)
        } else if (context2 is InputMethodService || context2 is Application) {
            // For an input method service or an application, the real size of the default display
            // is read from the original context.
            val windowManager = context.getSystemService("window") as WindowManager
            val defaultDisplay = windowManager.defaultDisplay
            val point = Point()
            defaultDisplay.getRealSize(point)
            val intRef = point.x
            val intRef2 = point.y
            val xg = Rect(0, 0, intRef, intRef2)
            val f = densityCompatHelper.getDensity(context)
            return SizeAndDensity(xg, f)
        } else {
            // Any other context, including a wrapper whose unwrapping ended elsewhere, is
            // rejected.
            throw IllegalArgumentException("Must provide a UiContext or Application Context")
        }
    }

    override fun createPlugin(block: Callback): Any = when (kind) {
        16 -> ScopePlugin(block)
        else -> {
            // Other kinds run the configuration block right away, before returning a
            // DefaultPlugin.
            block.invoke(PreferenceHelper(19))
            DefaultPlugin()
        }
    }

    override fun logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Only kinds 8, 12 and 26 have custom labels.
     */
    override fun toString(): String = when (kind) {
        8 -> "Start"
        12 -> "Arrangement#End"
        26 -> "ReusedSlotId"
        else -> super.toString()
    }

    @Synchronized
    fun getOrCreateEntry(javaName: String): AdapterEntry {
        // Looks up the exact name first, then its TLS_/SSL_ counterpart, and otherwise creates a
        // new entry. The result is cached under the requested name, so if only SSL_X exists, a
        // lookup of TLS_X stores that same entry under TLS_X.
        val d = AdapterEntry.cache
        var entry = d[javaName]
        if (entry == null) {
            entry = d[swapTlsPrefix(javaName)]
            if (entry == null) {
                entry = AdapterEntry(javaName)
            }
            d[javaName] = entry
        }
        return entry
    }

    companion object {
        @Volatile
        @JvmField
        var instance: SocketAndContactUtils? = null

        /**
         * Bias pairs in -1..1, where the first value is -1, 0 or 1 for start, center or end.
         */
        @JvmField val BOTTOM_START = Alignment2(-1.0f, -1.0f)
        @JvmField val BOTTOM_CENTER = Alignment2(0.0f, -1.0f)
        @JvmField val BOTTOM_END = Alignment2(1.0f, -1.0f)
        @JvmField val CENTER_START = Alignment2(-1.0f, 0.0f)
        @JvmField val CENTER = Alignment2(0.0f, 0.0f)
        @JvmField val CENTER_END = Alignment2(1.0f, 0.0f)
        @JvmField val TOP_START = Alignment2(-1.0f, 1.0f)
        @JvmField val TOP_CENTER = Alignment2(0.0f, 1.0f)
        @JvmField val TOP_END = Alignment2(1.0f, 1.0f)
        @JvmField val START = Alignment(-1.0f)
        @JvmField val CENTER_HORIZONTAL = Alignment(0.0f)
        @JvmField val END = Alignment(1.0f)
        @JvmField val TOP = VerticalAlignment(-1.0f)
        @JvmField val CENTER_VERTICAL = VerticalAlignment(0.0f)
        @JvmField val BOTTOM = VerticalAlignment(1.0f)
        @JvmField val KIND_3 = SocketAndContactUtils(3)
        @JvmField val KIND_4 = SocketAndContactUtils(4)
        @JvmField val KIND_5 = SocketAndContactUtils(5)
        @JvmField val KIND_6 = SocketAndContactUtils(6)
        @JvmField val KIND_7 = SocketAndContactUtils(7)
        @JvmField val KIND_8 = SocketAndContactUtils(8)
        @JvmField val ALT_KIND_2 = ArrangementKind(2)
        @JvmField val ALT_KIND_3 = ArrangementKind(3)
        @JvmField val KIND_10 = SocketAndContactUtils(10)

        @JvmStatic
        fun createEntry(u: SocketAndContactUtils?, s: String): AdapterEntry {
            return AdapterEntry(s).also { AdapterEntry.cache[s] = it }
        }

        @JvmStatic
        fun protocolNames(protocols: List<HttpProtocol>): ArrayList<String> {
            val filtered = arrayListOf<HttpProtocol>()
            for (du in protocols) {
                if (du != HttpProtocol.HTTP_1_0) {
                    filtered.add(du)
                }
            }
            val list = ArrayList<String>(CollectionUtil.sizeOrDefault(filtered, 10))
            for (du in filtered) {
                list.add(du.toString())
            }
            return list
        }

        @JvmStatic
        fun encodeProtocols(protocols: List<HttpProtocol>): ByteArray {
            val th = ProtocolBuffer()
            for (s in protocolNames(protocols)) {
                th.writeByte(s.length)
                th.writeUtf8(s)
            }
            return th.readByteArray(th.size)
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun swapTlsPrefix(s: String): String {
            if (s.startsWith("TLS_", false)) {
                val s1 = s.substring(4)
                return "SSL_$s1"
            }
            var result = s
            if (s.startsWith("SSL_", false)) {
                val s1 = s.substring(4)
                result = "TLS_$s1"
            }
            return result
        }
    }
}
