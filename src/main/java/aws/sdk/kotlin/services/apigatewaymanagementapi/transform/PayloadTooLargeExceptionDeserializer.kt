package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PayloadTooLargeException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class PayloadTooLargeExceptionDeserializer : HttpDeserialize<PayloadTooLargeException> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): PayloadTooLargeException {
        val response = call.response
        val builder = PayloadTooLargeException.Builder()
        // Reads the whole body. A null body skips member parsing and yields an exception with no
        // fields set.
        response.body.readAll()?.let { payload ->
            deserializePayloadTooLargeExceptionError(builder, payload)
        }
        return builder.build()
    }
}
