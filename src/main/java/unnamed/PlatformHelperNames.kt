package unnamed

import androidx.media3.common.text.Cue
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.PipelineContext
import kotlin.coroutines.Continuation

// Joins for PlatformHelper's library parts.
typealias PluginHandler = Any
typealias InterceptHandler = suspend (HttpRequestBuilder, Any) -> Unit

/** The request pipeline interceptor of PlatformHelper's client hook: hands the request and its content to the handler. */
fun HandlerInterceptor(handler: InterceptHandler, continuation: Continuation<Unit>?): suspend PipelineContext<Any, HttpRequestBuilder>.(Any) -> Unit =
    { content -> handler(context, content) }

/** Media3's cue-to-Bundle mapper (kind 3: Cue::toSerializableBundle). */
fun BundleMapper(kind: Int): com.google.common.base.Function<Any?, Any> = com.google.common.base.Function { (it as Cue).toSerializableBundle() }
