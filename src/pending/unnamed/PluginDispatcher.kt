/*
 * Sends one Any? argument to one of many small callbacks chosen by kind. The callbacks include
 * line filters and trimmers, string checks, element casts, a saved pager state restore, an
 * observer fan-out, and HTTP client plugin setups that read a builder's config and register
 * handlers on its hooks or pipelines. Most branches cast o to the type they expect, so a wrong
 * argument type fails with ClassCastException.
 */
package unnamed

import android.os.SystemClock
import java.nio.charset.Charset
import javax.mail.Address
import javax.mail.internet.InternetAddress
import kotlin.math.roundToInt

// Holds several small callbacks in one class; [kind] selects which one runs.
class PluginDispatcher(val kind: Int) : (Any?) -> Any? {

    /**
     * This constructor always produces kind 9, the branch that configures a ValidatorConfig.
     */
    constructor(setup: ClientSetup) : this(9)

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                // Keeps a line unless it starts with "proot warning:" after leading whitespace is
                // trimmed; for example, "  proot warning: x" gives false.
                val line = (o as String)
                !line.trimStart().startsWith("proot warning:")
            }
            1 -> {
                o as Update
                Unit
            }
            2 -> {
                val line = o as String
                line.trim()
            }
            3 -> {
                // True only for a non-empty value with no '/' or ':'; "abc" passes, while "a:b"
                // and "" fail.
                val value = (o as String)
                !(value.length <= 0 || value.contains('/') || value.contains(":"))
            }
            4 -> {
                o as ConfigBlockScope
                Unit
            }
            5 -> {
                // Reads the registrations and ignored types once and hands the same values to both
                // the request body handler and the response body handler.
                val builder = o as PluginBuilder
                val config = builder.pluginConfig as ConverterConfig
                val registrations = config.registrations
                val ignoredTypes = config.ignoredTypes
                builder.on(
                    CallHooks.transformRequestBody,
                    RequestConversionHandler(builder, null, registrations, ignoredTypes),
                )
                builder.on(
                    ResponseHooks.transformResponseBody,
                    ResponseConversionHandler(builder, null, registrations, ignoredTypes),
                )
                Unit
            }
            6 -> {
                val holder = o as ValueHolder
                holder.value.toString()
            }
            7 -> {
                // A safe cast that returns the element when it is a DispatcherElement and null
                // otherwise; kind 12 does the same for InterceptorElement.
                val element = o as ContextElement
                element as? DispatcherElement
            }
            8 -> {
                // Restores from a saved list whose first item is the page as an Int and whose
                // second is the offset as a Float; a shorter or differently typed list throws.
                val values = o as List<*>
                val page = values[0] as Int
                val offset = values[1] as Float
                PagerPositionState(page, offset, SavedValueProvider(values, 0))
            }
            9 -> {
                // Response validation is done by the added check instead of expectSuccess.
                val config = o as ValidatorConfig
                config.expectSuccess = false
                config.responseValidators.add(ResponseStatusCheck(2, null))
                Unit
            }
            10 -> {
                val builder = o as PluginBuilder
                builder.pluginConfig as ReceiveConfig
                builder.client.receivePipeline.intercept(ReceivePhases.after, ReceiveInterceptor(false, null))
                Unit
            }
            11 -> {
                o as Candidate
                true
            }
            12 -> {
                val element = o as ContextElement
                element as? InterceptorElement
            }
            13 -> 100L
            15 -> {
                o as ProgressDrawScope
                Unit
            }
            16 -> {
                // The lock is held for the whole loop, so each observer is invoked with it held,
                // in list order, and each receives the same o.
                synchronized(ObserverRegistry.lock) {
                    val observers = ObserverRegistry.observers as List<*>
                    for (i in 0 until observers.size) {
                        @Suppress("UNCHECKED_CAST")
                        (observers[i] as (Any?) -> Any?).invoke(o)
                    }
                }
                Unit
            }
            17 -> {
                val match = o as MatchResult
                // Drops the first character of the match, so "#tag" becomes "tag" and an empty
                // match stays empty.
                match.value.drop(1)
            }
            18 -> {
                val builder = o as PluginBuilder
                // Validators and exception handlers are passed in reverse of their list order, so
                // the last one added comes first; expectSuccess is read once here.
                val responseValidators = (builder.pluginConfig as ValidatorConfig).responseValidators.reversed()
                val config = builder.pluginConfig as ValidatorConfig
                val exceptionHandlers = config.exceptionHandlers.reversed()
                val expectSuccess = config.expectSuccess
                builder.on(RequestHooks.setupRequest, ExpectSuccessHandler(expectSuccess, null))
                builder.on(SendHooks.send, ResponseValidationHandler(responseValidators, null))
                builder.on(RequestHooks.requestError, RequestErrorHandler(exceptionHandlers, null))
                builder.on(CallHooks.receiveError, ReceiveErrorHandler(exceptionHandlers, null))
                Unit
            }
            19 -> {
                val client = o as HttpClientCore
                // Both response transformers are registered on the same phase in this order, with
                // ResponseBodyFallback after ResponseBodyTransformer.
                client.requestPipeline.intercept(RequestPhases.render, RequestBodyTransformer(3, null))
                val phase = ResponsePhases.transform
                val pipeline = client.responsePipeline
                pipeline.intercept(phase, ResponseBodyTransformer(client, null))
                pipeline.intercept(phase, ResponseBodyFallback(3, null))
                Unit
            }
            20 -> {
                o as BuilderBlockScope
                Unit
            }
            21 -> Unit
            22 -> {
                val builder = o as PluginBuilder
                // Charsets that have a quality go into withQuality; the rest, which are in
                // charsets but not in charsetQuality, form withoutQuality and are listed first in
                // the header.
                val withQuality =
                    (builder.pluginConfig as CharsetConfig).charsetQuality.toList().sortedWith(SortComparator(17))
                val config = builder.pluginConfig as CharsetConfig
                val responseCharsetFallback = config.responseCharsetFallback
                val withoutQuality =
                    config.charsets.filter { !config.charsetQuality.containsKey(it) }.sortedWith(SortComparator(16))
                // The header is a comma-separated list of names; for example, UTF-8 with no
                // quality plus ISO-8859-1 at 0.5 gives "UTF-8,ISO-8859-1;q=0.5".
                val acceptCharset = StringBuilder()
                for (charset in withoutQuality) {
                    if (acceptCharset.length > 0) {
                        acceptCharset.append(",")
                    }
                    acceptCharset.append(charset.name())
                }
                for ((charset, quality) in withQuality) {
                    if (acceptCharset.length > 0) {
                        acceptCharset.append(",")
                    }
                    val qualityValue = quality.toDouble()
                    // Each quality must lie between 0 and 1, or check throws
                    // IllegalStateException.
                    check(0.0 <= qualityValue && qualityValue <= 1.0)
                    // Rounds to two decimals: a quality of 0.456 gives 45.6, which rounds to 46,
                    // so the result is q=0.46.
                    val truncatedQuality = (100 * quality).roundToInt() / 100.0
                    acceptCharset.append(charset.name() + ";q=" + truncatedQuality)
                }
                // If both lists are empty, the header holds only the fallback charset name.
                if (acceptCharset.length == 0) {
                    acceptCharset.append(responseCharsetFallback.name())
                }
                val header = acceptCharset.toString()
                val requestCharset: Charset =
                    withoutQuality.firstOrNull() ?: withQuality.firstOrNull()?.first ?: Charsets.UTF_8
                builder.on(SendHooks.onRequest, AcceptCharsetHandler(header, requestCharset, null))
                builder.on(ResponseHooks.transformResponseBody, ResponseCharsetHandler(responseCharsetFallback, null))
                Unit
            }
            23 -> {
                val builder = o as PluginBuilder
                builder.pluginConfig as RedirectConfig
                builder.on(SendHooks.send, RedirectHandler(true, false, builder, null))
                Unit
            }
            24 -> {
                val builder = o as PluginBuilder
                builder.on(LifecycleHooks.start, LifecycleHandler(builder, null))
                Unit
            }
            25 -> {
                val builder = o as PluginBuilder
                // The timeouts are read once, when this branch runs, and the send handler gets the
                // values read at that point.
                val config = builder.pluginConfig as TimeoutConfig
                val requestTimeout = config.requestTimeout
                val connectTimeout = config.connectTimeout
                val socketTimeout = config.socketTimeout
                builder.on(SendHooks.send, TimeoutHandler(requestTimeout, connectTimeout, socketTimeout, null))
                Unit
            }
            26 -> {
                o as StateUpdate
                Unit
            }
            27 -> {
                val address = o as Address
                // Only an InternetAddress is passed on; any other Address type reaches
                // formatAddress as null.
                MailFormatter.formatAddress(address as? InternetAddress)
            }
            // Kinds 28 and 29 (the install's after_install script callbacks) are in src/main.
            else -> throw IllegalStateException("PluginDispatcher kind $kind is in src/main")
        }
    }
}
