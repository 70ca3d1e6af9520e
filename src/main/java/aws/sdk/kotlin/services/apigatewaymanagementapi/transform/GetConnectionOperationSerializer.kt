/*
 * Builds the HTTP request for GetConnection: a GET with no body, whose path is the fixed segment
 * @connections followed by the label-encoded connection id.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GetConnectionRequest
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class GetConnectionOperationSerializer : HttpSerialize<GetConnectionRequest> {
    override suspend fun serialize(context: ExecutionContext, input: GetConnectionRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        builder.url {
            val pathSegments = listOf(
                "@connections",
                "${input.connectionId}".encodeLabel(),
            )
            // The segments are joined with a leading slash, so a connectionId of abc gives the
            // path /@connections/abc.
            path = pathSegments.joinToString(separator = "/", prefix = "/")
        }
        return builder
    }
}
