// Stand-in for the runtime's request builder.
package aws.smithy.kotlin.runtime.http.request

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod

/**
 * This UrlBuilder holds only a path, unlike the runtime's, which also holds scheme, host and
 * query.
 */
class UrlBuilder {
    var path = ""
}

class HttpRequestBuilder {
    var method = HttpMethod.GET
    var body: HttpBody = HttpBody.Empty
    val headers = Headers()
    val url = UrlBuilder()
}

fun HttpRequestBuilder.url(block: UrlBuilder.() -> Unit) = url.block()
