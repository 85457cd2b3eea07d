@file:OptIn(ExperimentalSerializationApi::class, SealedSerializationApi::class)

package unnamed

import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.http.ContentType
import io.ktor.http.ContentTypeMatcher
import io.ktor.serialization.ContentConverter
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonPrimitive

// Stand-ins for the non-public kotlinx.serialization and ktor members that ClientConfigBlock's
// copies (and SwitchFactory's kind 29) call; each holds only what those call.

/** kotlinx.serialization.json's private `defer`: a descriptor built on first use. */
class DeferredDescriptor(deferred: () -> Any?) : SerialDescriptor {
    private val original by lazy { deferred() as SerialDescriptor }
    override val serialName get() = original.serialName
    override val kind get() = original.kind
    override val elementsCount get() = original.elementsCount
    override fun getElementName(index: Int) = original.getElementName(index)
    override fun getElementIndex(name: String) = original.getElementIndex(name)
    override fun getElementAnnotations(index: Int) = original.getElementAnnotations(index)
    override fun getElementDescriptor(index: Int) = original.getElementDescriptor(index)
    override fun isElementOptional(index: Int) = original.isElementOptional(index)
}

/** kotlinx.serialization.json's internal JsonLiteralSerializer: its descriptor. */
object JsonLiteralSerializer { val descriptor = PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING) }

/** kotlinx.serialization.json's internal `printQuoted` (StringOps.kt): the string as a quoted JSON string. */
object LK0 { fun a(value: String, builder: StringBuilder) { builder.append(JsonPrimitive(value).toString()) } }

/** ContentNegotiationConfig.register's default configuration block, which does nothing. */
class ConfigurationBlock(val kind: Int) : (Any?) -> Unit { override fun invoke(p1: Any?) {} }

/** ktor's internal JsonContentTypeMatcher: application/json and any application/...+json type. */
object JsonContentTypeMatcher : ContentTypeMatcher {
    override fun contains(contentType: ContentType): Boolean {
        if (contentType.match(ContentType.Application.Json)) return true
        val value = contentType.withoutParameters().toString()
        return value.startsWith("application/") && value.endsWith("+json")
    }
}

/** ContentNegotiationConfig's private default matcher: types that match [pattern]. */
class SpecificContentTypeMatcher(private val pattern: ContentType) : ContentTypeMatcher {
    override fun contains(contentType: ContentType) = contentType.match(pattern)
}

/** ContentNegotiationConfig's internal ConverterRegistration. */
class ConverterRegistration(val converter: ContentConverter, val contentTypeToSend: ContentType, val contentTypeMatcher: ContentTypeMatcher)

/** ContentNegotiationConfig's internal `registrations`: a registration added goes through the public register. */
class ConverterRegistrations(private val config: ContentNegotiationConfig) {
    fun add(registration: ConverterRegistration) =
        config.register(registration.contentTypeToSend, registration.converter, registration.contentTypeMatcher) {}
}
val ContentNegotiationConfig.b get() = ConverterRegistrations(this)

/** BearerAuthConfig's default `sendWithoutRequest` ({ true }): the token goes with the first request. */
class NavRouteBuilder(val kind: Int) : (Any?) -> Boolean { override fun invoke(p1: Any?) = true }

/** ktor's BearerAuthConfig, whose refresh (a) and load (b) token blocks are internal. */
class BearerAuthConfig { @JvmField var a: Any? = null; @JvmField var b: Any? = null }

/** HttpTimeoutConfig's private `checkTimeoutValue`. */
fun HttpTimeoutConfig.Companion.a(value: Long?): Long? {
    require(value == null || value > 0) { "Only positive timeout values are allowed, for infinite timeout use HttpTimeoutConfig.INFINITE_TIMEOUT_MS" }
    return value
}

/** The block `defaultRequest { }` installs DefaultRequest with: it runs the caller's block. */
class BlockWrapper(private val block: (Any?) -> Any?, val kind: Int) : (Any?) -> Unit { override fun invoke(p1: Any?) { block(p1) } }
