@file:Suppress("UNCHECKED_CAST", "ClassName")

package unnamed

import androidx.compose.ui.graphics.Color
import com.bytedance.applog.AppLog
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import kotlinx.serialization.json.JsonBuilder

// The names the backend client's config (ClientConfigBlock), the calendar search (EventSearchQuery)
// and SwitchFactory's providers use, joined to the public API or the app's piece of that work.

// ktor's plugins under R8 names (ContentNegotiation, Auth, HttpTimeout, DefaultRequest) and the JSON type.
object zt { val c get() = ContentNegotiation }
object Kd { val c get() = Auth }
object RU { val b get() = HttpTimeout }
object iz { val b get() = DefaultRequest.Plugin }
object Dt { val a get() = ContentType.Application.Json }

/** The app's Json, which mode 13 hands to the client's content negotiation. */
val JsonFormat.a get() = serializer

// kotlinx JsonBuilder's fields in their declaration order (R8 names).
var JsonBuilder.a: Boolean get() = encodeDefaults; set(value) { encodeDefaults = value }
var JsonBuilder.b: Boolean get() = explicitNulls; set(value) { explicitNulls = value }
var JsonBuilder.c: Boolean get() = ignoreUnknownKeys; set(value) { ignoreUnknownKeys = value }
var JsonBuilder.d: Boolean get() = isLenient; set(value) { isLenient = value }
var JsonBuilder.e: Boolean get() = prettyPrint; set(value) { prettyPrint = value }
var JsonBuilder.g: Boolean get() = coerceInputValues; set(value) { coerceInputValues = value }
var JsonBuilder.k: Boolean get() = allowSpecialFloatingPointValues; set(value) { allowSpecialFloatingPointValues = value }
var JsonBuilder.l: Boolean get() = allowStructuredMapKeys; set(value) { allowStructuredMapKeys = value }

// HttpTimeoutConfig's request, connect and socket timeouts.
var HttpTimeoutConfig.a: Long? get() = requestTimeoutMillis; set(value) { requestTimeoutMillis = value }
var HttpTimeoutConfig.b: Long? get() = connectTimeoutMillis; set(value) { connectTimeoutMillis = value }
var HttpTimeoutConfig.c: Long? get() = socketTimeoutMillis; set(value) { socketTimeoutMillis = value }

val AuthConfig.a get() = providers

/** ktor's BearerAuthProvider, whose constructor now also takes the realm (none here). */
fun BearerAuthProvider(refreshTokens: Function2<*, *, *>, loadTokens: Function1<*, *>, sendWithoutRequest: Function1<*, *>) =
    io.ktor.client.plugins.auth.providers.BearerAuthProvider(refreshTokens as suspend RefreshTokensParams.() -> BearerTokens?,
        loadTokens as suspend () -> BearerTokens?, sendWithoutRequest as (HttpRequestBuilder) -> Boolean, null)

/** The telemetry switch: AppLog's ids go out only once telemetry is set up. */
object FeatureFlags { val enabled get() = TelemetryManager.initialized }

/** AppLog, whose device and session ids the backend's request headers carry. */
object AppLogRegistry { val instance get() = AppLog }
fun AppLog.deviceId() = did
fun AppLog.sessionId() = sessionId

/** The calendar provider's date parsing and event query. */
typealias TimestampFormats = CalendarUtil

fun x31.d(argb: Int) = Color(argb)

// Held by no file, written from their calls: what ClientConfigBlock's uncalled modes 19 to 25 take
// or build, and what SwitchFactory's provider kinds return.
class ConstructorTag
class IntPair(val first: Int, val second: Int)
class ResultHolder
class EventHolder
class SpanInfo(val start: Int, val end: Int)
object SpacingDefault { val value: Any? = null }
object ProviderDefault { val value: Any? = null }
class StateRecord
class CapacityBuffer(val capacity: Int)
class wI0(val color: Color)
