/*
 * Dispatches on mode to one of many small callbacks: JSON descriptor and builder setup, regex
 * rewrites, entry and span text, Ktor client setup and Compose screen transitions. Mode 12 is the
 * entry for client setup. It installs four plugins and configures each with a fresh instance in
 * modes 13 to 16, and mode 14 runs mode 17 to fill the bearer config before it builds the
 * provider. Each branch casts p1 to the type it expects, so the wrong argument type throws
 * ClassCastException. Any mode outside 0 to 28 falls to the last transition.
 */
package unnamed

import android.os.Build
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import com.garnolio.kimiclaw.KimiClawService
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.header
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.util.Locale
import java.util.TimeZone

/**
 * The mode is fixed at construction, so each instance always runs one branch.
 */
class ClientConfigBlock(val mode: Int) : Function1<Any?, Any?> {

    // Both arguments are ignored; this variant always runs branch 20.
    constructor(mode: Int, tag: ConstructorTag?) : this(20)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (mode) {
        // Adds five named elements, one per JSON element kind. Each descriptor is wrapped so it is
        // only resolved when first asked for.
        0 -> {
            // Element descriptors of the JSON element hierarchy
            val builder = p1 as ClassSerialDescriptorBuilder
            builder.element("JsonPrimitive", DeferredDescriptor(SwitchFactory(27)))
            builder.element("JsonNull", DeferredDescriptor(SwitchFactory(28)))
            builder.element("JsonLiteral", DeferredDescriptor(SwitchFactory(29)))
            builder.element("JsonObject", DeferredDescriptor { JsonObject.serializer().descriptor })
            builder.element("JsonArray", DeferredDescriptor { JsonArray.serializer().descriptor })
            Unit
        }

        1 -> {
            // Destructures a map entry and returns one string of the key, a colon, and the value's
            // text form.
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
            // Modes 3 to 6 only check that p1 is a String and return Unit.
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
            // Group 1 must exist in the regex, or groupValues[1] throws. With group 1 equal to
            // "count", this returns "count=count??".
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
            // The config blocks for modes 13 to 16 take content negotiation, auth, timeouts and
            // default request settings, as their casts show. Only the last one is wrapped before
            // install.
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
                JsonContentTypeMatcher
            else SpecificContentTypeMatcher(contentType)
            // The converter is configured before it is registered, so the registration holds the
            // configured instance.
            configuration.invoke(converter)
            negotiation.b.add(ConverterRegistration(converter, contentType, matcher))
            Unit
        }

        14 -> {
            val auth = p1 as AuthConfig
            val continuation = NavRouteBuilder(18)
            val listener = ClientConfigBlock(17)
            val config = BearerAuthConfig()
            // Mode 17 sets the load and refresh coroutines the provider gets.
            listener.invoke(config)
            auth.a += BearerAuthProvider(config.a as Function2<*, *, *>, config.b as Function1<*, *>, continuation)
            Unit
        }

        15 -> {
            val obj = p1 as HttpTimeoutConfig
            // Each of the three timeouts is set to 30000 ms, which is 30 seconds. The static call
            // runs with the same value before each assignment.
            HttpTimeoutConfig.a(30000L); obj.a = 30000L
            HttpTimeoutConfig.a(30000L); obj.b = 30000L
            HttpTimeoutConfig.a(30000L); obj.c = 30000L
            Unit
        }

        16 -> {
            p1 as DefaultRequestBuilder
            val ct = Dt.a
            p1.contentType(ct)
            p1.header("Content-Type", ct.toString())
            p1.header("R-Timezone",
                TimeZone.getDefault().id
            )
            p1.header("x-msh-platform", "android_claw")
            p1.header("x-msh-os-version",
                RomDetector.name + " " + RomDetector.version
            )
            p1.header("x-msh-device-model",
                Build.MANUFACTURER + " " + Build.MODEL
            )
            // The device id is sent only when the flag is on. Any exception while reading it gives
            // an empty value, so the request is still built.
            p1.header("x-msh-device-id",
                if (FeatureFlags.enabled) try {
                    AppLogRegistry.instance.deviceId()
                } catch (e: Exception) {
                    ""
                } else ""
            )
            p1.header("x-msh-session-id",
                if (FeatureFlags.enabled) try {
                    AppLogRegistry.instance.sessionId()
                } catch (e: Exception) {
                    ""
                } else ""
            )
            p1.header("x-msh-android-version",
                android.os.Build.VERSION.SDK_INT.toString()
            )
            p1.header("x-msh-version", "1.0.2")
            val locale = Locale.getDefault()
            // Only Chinese locales send their full tag, for example "zh-CN". Every other language,
            // such as French, sends "en-US".
            val langCode = if (locale.language == "zh") locale.toLanguageTag() else "en-US"
            p1.header("X-Language",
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
            null
        }

        19 -> {
            val list = p1 as List<*>
            // Expects at least two numbers. A list like [3.0, 4] gives IntPair(3, 4), since
            // fractions are truncated, and a shorter list throws IndexOutOfBoundsException.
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
            // Builds text that opens with "[", the start and ", ", then passes the end and ')' to
            // be appended.
            StringBuilders.appendWithSuffix(StringBuilder("[").append(span.start).append(", "), span.end, ')')
        }

        26 -> {
            val scope = p1 as AnimatedContentTransitionScope<*>
            // Modes 26 to 28 and else differ only in sliding in or out, towards the start or the
            // end, and fading in or out; 300 ms in both places.
            scope.slideIntoContainer(SlideDirection.Start, tween(300)) + fadeIn(tween(300))
        }

        27 -> {
            val scope = p1 as AnimatedContentTransitionScope<*>
            scope.slideOutOfContainer(SlideDirection.Start, tween(300)) + fadeOut(tween(300))
        }

        28 -> {
            val scope = p1 as AnimatedContentTransitionScope<*>
            scope.slideIntoContainer(SlideDirection.End, tween(300)) + fadeIn(tween(300))
        }

        else -> {
            // Also reached by any mode not listed above, which then still needs a transition scope
            // as p1.
            val scope = p1 as AnimatedContentTransitionScope<*>
            scope.slideOutOfContainer(SlideDirection.End, tween(300)) + fadeOut(tween(300))
        }
    }
}
