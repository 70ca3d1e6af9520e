/*
 * Tests the transform layer without a network: the operation deserializers get hand-built
 * HttpCalls, the body reader gets raw JSON, and the serializers' HttpRequestBuilders are
 * inspected. fail builds a response from a status, a body and an optional X-Amzn-ErrorType header,
 * and requires deserialize to throw an ApiGatewayManagementException. Together the tests fix how
 * an error type picks its subclass from the header or the body, how an unparseable error falls
 * back to the base class, which JSON keys are read or skipped, and how a connection id is encoded
 * into the path.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.ApiGatewayManagementException
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.ForbiddenException
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GetConnectionRequest
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GetConnectionResponse
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GoneException
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.LimitExceededException
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PostToConnectionRequest
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpResponse
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertInstanceOf
import org.junit.jupiter.api.assertThrows

class TransformTest {
    private val context = ExecutionContext()

    /**
     * assertThrows takes its type from the return type, so any other exception, or none at all,
     * fails the test.
     */
    private suspend fun fail(deserializer: HttpDeserialize<*>, status: Int, body: String, code: String? = null): ApiGatewayManagementException {
        // With code null no header is set, so the error type can only come from the body.
        val headers = Headers().apply { code?.let { put("X-Amzn-ErrorType", it) } }
        return assertThrows { deserializer.deserialize(context, HttpCall(HttpResponse(HttpStatusCode(status), headers, ByteArrayContent(body.toByteArray())))) }
    }

    @Test
    fun errorMapping(): Unit = runBlocking {
        val get = GetConnectionOperationDeserializer()
        val post = PostToConnectionOperationDeserializer()
        assertInstanceOf<ForbiddenException>(fail(get, 403, "{}", "ForbiddenException"))
        assertInstanceOf<LimitExceededException>(fail(post, 429, "{}", "LimitExceededException"))
        // An error type with no matching subclass yields the base class itself, carrying the
        // message from the body.
        val unknown = fail(get, 500, """{"message":"boom"}""", "InternalFailure")
        assertEquals(ApiGatewayManagementException::class, unknown::class)
        assertEquals("boom", unknown.message)
        // There is no header here, so the body's code field alone must select GoneException.
        assertInstanceOf<GoneException>(fail(post, 410, """{"code":"GoneException"}"""))
        for (deserializer in listOf(get, post)) {
            // A body that is not JSON makes error parsing throw, yet the result must still be the
            // base class, with the parse failure as its cause and no error details.
            val unparsed = fail(deserializer, 502, "<html>")
            assertEquals(ApiGatewayManagementException::class, unparsed::class)
            assertNotNull(unparsed.cause)
            assertNull(unparsed.errorDetails)
        }
    }

    @Test
    fun getConnectionBody() {
        val builder = GetConnectionResponse.Builder()
        // The body reader must skip unknown keys, including the nested object and array under
        // extra and x inside identity; connectedAt and userAgent are absent and stay null.
        val body = """{"extra":{"a":[1]},"identity":{"sourceIp":"10.0.0.1","x":2},"lastActiveAt":"2026-01-02T03:04:05Z"}"""
        deserializeGetConnectionOperationBody(builder, body.toByteArray())
        val response = builder.build()
        assertNull(response.connectedAt)
        assertEquals("10.0.0.1", response.identity?.sourceIp)
        assertNull(response.identity?.userAgent)
        // The timestamp is parsed as ISO 8601, and Instant.toString gives the same text back.
        assertEquals("2026-01-02T03:04:05Z", response.lastActiveAt.toString())
    }

    @Test
    fun requestBuilding(): Unit = runBlocking {
        // The id holds a slash, an equals sign, a plus and a space; each must be percent-encoded
        // so the id stays one path segment: %2F, %3D, %2B and %20.
        val id = "a/b=c+d e"
        val get = GetConnectionOperationSerializer().serialize(context, GetConnectionRequest.Builder().apply { connectionId = id }.build())
        assertEquals("/@connections/a%2Fb%3Dc%2Bd%20e", get.url.path)
        // With null data the body must read as null, the same as an absent payload, and
        // Content-Type is still expected.
        for (data in listOf(byteArrayOf(1, 2), null)) {
            val request = PostToConnectionRequest.Builder().apply { connectionId = id; this.data = data }.build()
            val post = PostToConnectionOperationSerializer().serialize(context, request)
            // Both operations must build the same path for the same id.
            assertEquals(get.url.path, post.url.path)
            assertEquals("application/octet-stream", post.headers["Content-Type"])
            assertEquals(data?.toList(), post.body.readAll()?.toList())
        }
    }
}
