package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.ForbiddenException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * The result carries a null message, since ForbiddenException passes null to its base.
 */
internal class ForbiddenExceptionDeserializer : HttpDeserialize<ForbiddenException> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): ForbiddenException {
        val builder = ForbiddenException.Builder()
        // Reads no members. Both error functions attach the response and error details
        // afterwards.
        return builder.build()
    }
}
