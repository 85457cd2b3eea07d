/*
 * Parses a URL string into the request's URL builder, and declares a private attribute key.
 */
package unnamed

import io.ktor.client.request.ResponseAdapter
import io.ktor.util.AttributeKey
import io.ktor.utils.io.InternalAPI

@OptIn(InternalAPI::class)
private val responseAdapterKey = AttributeKey<ResponseAdapter>("ResponseAdapterAttributeKey")

fun RequestBuilder.setRequestUrl(urlString: String) {
    UrlParser.takeFrom(url, urlString)
}
