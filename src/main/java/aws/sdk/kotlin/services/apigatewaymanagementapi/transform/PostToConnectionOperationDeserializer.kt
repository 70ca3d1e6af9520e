/*
 * Turns the HTTP result of a PostToConnection call into either a response or a thrown exception.
 * On a success status the body is ignored and an empty response is built. On any other status the
 * body is read once and parsed as a restJson1 error. The error code then picks a matching typed
 * exception deserializer, and any other code falls back to a generic service exception.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.ApiGatewayManagementException
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PostToConnectionResponse
import aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class PostToConnectionOperationDeserializer : HttpDeserialize<PostToConnectionResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): PostToConnectionResponse {
        if (!call.response.status.isSuccess()) throwPostToConnectionError(context, call)
        val builder = PostToConnectionResponse.Builder()
        return builder.build()
    }
}

internal suspend fun throwPostToConnectionError(
    context: ExecutionContext,
    call: HttpCall
): Nothing {
    // The body is read in full here so the same bytes can go both to the error parser and, through
    // the wrapped call, to the typed deserializers.
    val payload = call.response.body.readAll()
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)
    var errorDetails: ErrorDetails
    try {
        errorDetails = RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (e: Exception) {
        // The parse failure is kept as the cause, and the error metadata is set with null details
        // because no code or message could be read.
        val ex = ApiGatewayManagementException("Failed to parse response as 'restJson1' error", e)
        ex.setAseErrorMetadata(wrappedResponse, null)
        throw ex
    }
    // Only these four codes map to typed exceptions. For example, "GoneException" is deserialized
    // from the wrapped call, while an unknown code becomes a generic exception carrying the parsed
    // message.
    val ex = when (errorDetails.code) {
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall)
        "GoneException" -> GoneExceptionDeserializer().deserialize(context, wrappedCall)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedCall)
        "PayloadTooLargeException" -> PayloadTooLargeExceptionDeserializer().deserialize(context, wrappedCall)
        else -> ApiGatewayManagementException(errorDetails.message)
    }
    // Both typed and generic exceptions get metadata from the wrapped response and the parsed
    // details before being thrown.
    ex.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw ex
}
