// Stand-in for the runtime's HTTP engine, handed on to the JDK's HttpClient. It signs nothing.
package aws.smithy.kotlin.runtime.http.engine

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpResponse
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import kotlinx.coroutines.future.await
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse.BodyHandlers

class JdkHttpEngine {
    private val client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()

    /** Sends [request] to [endpoint] (whose path, such as a stage, goes in front of the request's). */
    suspend fun roundTrip(endpoint: String, request: HttpRequestBuilder): HttpCall {
        val body = request.body.readAll()?.let(HttpRequest.BodyPublishers::ofByteArray) ?: HttpRequest.BodyPublishers.noBody()
        val builder = HttpRequest.newBuilder(URI(endpoint.trimEnd('/') + request.url.path)).method(request.method.name, body)
        request.headers.forEach(builder::header)
        val response = client.sendAsync(builder.build(), BodyHandlers.ofByteArray()).await()
        // Keeps only each header's first value; the runtime's engines keep every value.
        val headers = Headers().apply { response.headers().map().forEach { (name, values) -> put(name, values.first()) } }
        return HttpCall(HttpResponse(HttpStatusCode(response.statusCode()), headers, ByteArrayContent(response.body())))
    }
}
