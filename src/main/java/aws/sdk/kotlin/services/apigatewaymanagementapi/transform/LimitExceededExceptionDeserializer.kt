/*
 * Produces a LimitExceededException for an error response without reading the call, so nothing
 * from the body reaches it; throwGetConnectionError attaches the response metadata and error
 * details afterwards.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.LimitExceededException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class LimitExceededExceptionDeserializer : HttpDeserialize<LimitExceededException> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): LimitExceededException {
        val builder = LimitExceededException.Builder()
        return builder.build()
    }
}
