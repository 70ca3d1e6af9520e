/*
 * Produces a GoneException for an error response without reading the call, so nothing from the
 * body reaches it; throwGetConnectionError attaches the response metadata and error details
 * afterwards.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GoneException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class GoneExceptionDeserializer : HttpDeserialize<GoneException> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): GoneException {
        val builder = GoneException.Builder()
        return builder.build()
    }
}
