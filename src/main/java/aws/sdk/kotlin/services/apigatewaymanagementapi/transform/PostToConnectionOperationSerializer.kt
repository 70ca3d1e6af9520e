/*
 * Builds the HTTP request for PostToConnection as a POST to a path under "@connections" that ends
 * with the connection id. The optional data is sent as raw bytes in the body. Content-Type
 * defaults to application/octet-stream unless a value is already present.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PostToConnectionRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class PostToConnectionOperationSerializer : HttpSerialize<PostToConnectionRequest> {
    override suspend fun serialize(context: ExecutionContext, input: PostToConnectionRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            val segments = buildList {
                add("@connections")
                // The id is label-encoded so reserved characters stay inside a single segment. For
                // example, id "abc" gives the path "/@connections/abc".
                add(input.connectionId.toString().encodeLabel())
            }
            path = segments.joinToString(separator = "/", prefix = "/")
        }
        // When data is null, the body keeps the builder's default.
        if (input.data != null) {
            builder.body = ByteArrayContent(input.data)
        }
        // setMissing only adds the header when none is set. Together with the null-data check
        // below, this sets Content-Type whether or not data is present.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/octet-stream")
        }
        if (input.data == null) {
            builder.headers.setMissing("Content-Type", "application/octet-stream")
        }

        return builder
    }
}
