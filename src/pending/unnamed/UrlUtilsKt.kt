package unnamed

private val responseAdapterKey = AttributeKey<ResponseAdapter>("ResponseAdapterAttributeKey")

/**
 * url is updated through takeFrom and never reassigned here.
 */
fun RequestBuilder.setRequestUrl(urlString: String) {
    UrlParser.takeFrom(url, urlString)
}
