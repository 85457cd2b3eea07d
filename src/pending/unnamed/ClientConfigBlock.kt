package unnamed

import android.os.Build
import com.garnolio.kimiclaw.KimiClawService
import java.util.Locale
import java.util.TimeZone

/**
 * Mode selects the branch and each branch casts p1 to its own type, so a wrong argument throws
 * ClassCastException; modes 29 and above all run the else branch.
 */
class ClientConfigBlock(val mode: Int) : Function1<Any?, Any?> {

    // Both arguments are ignored; this variant always runs branch 20.
    constructor(mode: Int, tag: ConstructorTag?) : this(20)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (mode) {
        // Each entry's descriptor is deferred; JsonObject and JsonArray contain elements, so eager
        // building would recurse.
        0 -> {
            // Element descriptors of the JSON element hierarchy
            val builder = p1 as ClassSerialDescriptorBuilder
            ClassSerialDescriptorBuilder.a(builder, "JsonPrimitive", DeferredDescriptor(SwitchFactory(27)))
            ClassSerialDescriptorBuilder.a(builder, "JsonNull", DeferredDescriptor(SwitchFactory(28)))
            ClassSerialDescriptorBuilder.a(builder, "JsonLiteral", DeferredDescriptor(SwitchFactory(29)))
            ClassSerialDescriptorBuilder.a(builder, "JsonObject", DeferredDescriptor(ElementFactory(0)))
            ClassSerialDescriptorBuilder.a(builder, "JsonArray", DeferredDescriptor(ElementFactory(1)))
            Unit
        }

        1 -> {
            // Output is the key written through LK0.a, then ':', then the value's string form.
            val (key, value) = p1 as Map.Entry<String, JsonElement>; buildString {
                LK0.a(
                    key,
                    this
                ); append(':'); append(value)
            }
        }

        2 -> {
            p1 as JsonBuilder; p1.a = true; p1.d = true; p1.k = true; p1.l = true; p1.e = false
            Unit
        }

        3 -> {
            p1 as String
            Unit
        }

        4 -> {
            p1 as String
            Unit
        }

        5 -> {
            val s = p1 as String
            KimiClawService.Companion
            Unit
        }

        6 -> {
            val s = p1 as String
            KimiClawService.Companion
            Unit
        }

        // Rebuilds the match as `name=name??`, `name=name||` or `name=name&&`
        7 -> {
            val m = p1 as MatchResult
            val s = m.groupValues[1]
            s + "=" + s + "??"
        }

        8 -> {
            val m = p1 as MatchResult
            val s = m.groupValues[1]
            s + "=" + s + "||"
        }

        9 -> {
            val m = p1 as MatchResult
            val s = m.groupValues[1]
            s + "=" + s + "&&"
        }

        10 -> {
            p1 as JsonBuilder; p1.c = true; p1.a = true; p1.d = true; p1.g = true; p1.b =
            false; p1.e = false
            Unit
        }

        11 -> {
            p1 as JsonBuilder; p1.e = true
            Unit
        }

        12 -> {
            val config = p1 as HttpClientConfig<*>
            // Each plugin is configured by another instance of this class (modes 13 to 16); the
            // default-request block is wrapped in BlockWrapper with 9.
            config.install(zt.c, ClientConfigBlock(13) as (Any) -> Unit)
            config.install(Kd.c, ClientConfigBlock(14) as (Any) -> Unit)
            config.install(RU.b, ClientConfigBlock(15) as (Any) -> Unit)
            config.install(iz.b, BlockWrapper(ClientConfigBlock(16), 9) as (Any) -> Unit)
            Unit
        }

        13 -> {
            val negotiation = p1 as ContentNegotiationConfig
            val serializer = JsonFormat.a
            val contentType = Dt.a
            val converter = KotlinxSerializationConverter(serializer)
            val configuration = ConfigurationBlock(4)
            // The JSON content type gets its own matcher, any other type a plain one
            val matcher = if (contentType == Dt.a)
                re1.e
            else SpecificContentTypeMatcher(contentType)
            // The configuration block runs on the converter before it is registered, so the
            // registration holds the configured converter.
            configuration.invoke(converter)
            negotiation.b.add(ConverterRegistration(converter, contentType, matcher))
            Unit
        }

        14 -> {
            val auth = p1 as AuthConfig
            val continuation = NavRouteBuilder(18)
            val listener = ClientConfigBlock(17)
            val config = BearerAuthConfig().apply {
                a = SuspendStub(2, null)
                b = TokenStub(1, null)
            }
            // Mode 17 overwrites both stubs set just above with the load and refresh coroutines,
            // so the stubs never reach the provider.
            listener.invoke(config)
            auth.a += BearerAuthProvider(config.a as Function2<*, *, *>, config.b as Function1<*, *>, continuation)
            Unit
        }

        15 -> {
            val obj = p1 as HttpTimeoutConfig
            // All three timeouts get the same 30000; HttpTimeoutConfig.a is called with the value
            // before each assignment.
            HttpTimeoutConfig.a(30000L); obj.a = 30000L
            HttpTimeoutConfig.a(30000L); obj.b = 30000L
            HttpTimeoutConfig.a(30000L); obj.c = 30000L
            Unit
        }

        16 -> {
            p1 as DefaultRequestBuilder
            val ct = Dt.a
            GeometryUtils.contentType(p1, ct)
            AppLaunchShareUtils.header(p1, "Content-Type", ct.toString())
            AppLaunchShareUtils.header(
                p1,
                "R-Timezone",
                TimeZone.getDefault().id
            )
            AppLaunchShareUtils.header(p1, "x-msh-platform", "android_claw")
            AppLaunchShareUtils.header(
                p1,
                "x-msh-os-version",
                RomDetector.romName + " " + RomDetector.romVersion
            )
            AppLaunchShareUtils.header(
                p1,
                "x-msh-device-model",
                Build.MANUFACTURER + " " + Build.MODEL
            )
            // Device and session ids are read only when FeatureFlags.enabled; a disabled flag or
            // any exception still sends the header, with an empty value.
            AppLaunchShareUtils.header(
                p1,
                "x-msh-device-id",
                if (FeatureFlags.enabled) try {
                    AppLogRegistry.instance.deviceId()
                } catch (e: Exception) {
                    ""
                } else ""
            )
            AppLaunchShareUtils.header(
                p1,
                "x-msh-session-id",
                if (FeatureFlags.enabled) try {
                    AppLogRegistry.instance.sessionId()
                } catch (e: Exception) {
                    ""
                } else ""
            )
            AppLaunchShareUtils.header(
                p1,
                "x-msh-android-version",
                android.os.Build.VERSION.SDK_INT.toString()
            )
            AppLaunchShareUtils.header(p1, "x-msh-version", "1.0.2")
            val locale = Locale.getDefault()
            // Only Chinese locales send their own tag, e.g. "zh-CN"; every other language is
            // reported as "en-US".
            val langCode = if (locale.language == "zh") locale.toLanguageTag() else "en-US"
            AppLaunchShareUtils.header(
                p1,
                "X-Language",
                langCode
            )
            Unit
        }

        17 -> {
            val config = p1 as BearerAuthConfig
            config.b = LoadTokensCoroutine(1, null)
            config.a = RefreshTokensCoroutine(2, null)
            Unit
        }

        18 -> {
            val it = p1 as Int
            // Ignores the Int and always returns null; mode 14 passes this as the provider's
            // continuation.
            null
        }

        19 -> {
            val list = p1 as List<*>
            // Needs at least two Number elements: fewer throws IndexOutOfBoundsException, extras
            // are ignored, and toInt truncates, e.g. [2.9, 5] gives (2, 5).
            IntPair((list[0] as Number).toInt(), (list[1] as Number).toInt())
        }

        20 -> {
            p1 as ResultHolder
            Unit
        }

        21 -> {
            val state = p1 as StateHolder
            Unit
        }

        22 -> {
            val list = p1 as List<*>
            Unit
        }

        23 -> {
            val state = p1 as EventHolder
            Unit
        }

        24 -> {
            val timestamp = p1 as Long
            Unit
        }

        25 -> {
            val span = p1 as SpanInfo
            // Writes "[start, " then end and ')', e.g. start 3 and end 7 give "[3, 7)".
            StringBuilders.appendWithSuffix(StringBuilder("[").append(span.start).append(", "), span.end, ')')
        }

        26 -> {
            val scope = p1 as v8
            // Modes 26 to 28 and else differ only in f or g, 4 or 5, and gH.a or gH.b; 300 is
            // passed in both places.
            v8.f(scope, 4, pO0.Q(300, null, 6)).a(gH.a(pO0.Q(300, null, 6), 2))
        }

        27 -> {
            val scope = p1 as v8
            v8.g(scope, 4, pO0.Q(300, null, 6)).a(gH.b(pO0.Q(300, null, 6), 2))
        }

        28 -> {
            val scope = p1 as v8
            v8.f(scope, 5, pO0.Q(300, null, 6)).a(gH.a(pO0.Q(300, null, 6), 2))
        }

        else -> {
            val scope = p1 as v8
            v8.g(scope, 5, pO0.Q(300, null, 6)).a(gH.b(pO0.Q(300, null, 6), 2))
        }
    }
}
