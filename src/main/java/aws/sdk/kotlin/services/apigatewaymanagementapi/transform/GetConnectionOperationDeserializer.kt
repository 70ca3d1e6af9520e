/*
 * Turns the HTTP response of a GetConnection call into a GetConnectionResponse, or throws when the
 * status is not a success. On success the body bytes are parsed as a JSON object. Its connectedAt
 * and lastActiveAt strings become Instants, and its identity object is handed to
 * deserializeIdentityDocument. On failure, throwGetConnectionError reads the body once and
 * extracts the restJson1 error code and message. It then dispatches to a per-code exception
 * deserializer, falling back to a generic ApiGatewayManagementException.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.ApiGatewayManagementException
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GetConnectionResponse
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal class GetConnectionOperationDeserializer : HttpDeserialize<GetConnectionResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): GetConnectionResponse {
        // Error statuses never reach the builder, because throwGetConnectionError returns Nothing
        // and so always throws.
        if (!call.response.status.isSuccess()) throwGetConnectionError(context, call)
        val builder = GetConnectionResponse.Builder()
        // A null body leaves the builder untouched, so the response is built with no connectedAt,
        // identity or lastActiveAt.
        call.response.body.readAll()?.let { deserializeGetConnectionOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun throwGetConnectionError(context: ExecutionContext, call: HttpCall): Nothing {
    // The body is consumed here, so the response is rebuilt around these bytes and the call is
    // copied with it. The exception deserializers and the error metadata then work from the same
    // payload.
    val payload = call.response.body.readAll()
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)

    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // If the body cannot be parsed as a restJson1 error, the parse failure becomes the cause,
        // and metadata is attached with no error details.
        throw ApiGatewayManagementException("Failed to parse response as 'restJson1' error", ex).also { it.setAseErrorMetadata(wrappedResponse, null) }
    }

    // Any code other than the three listed yields a generic exception that carries only the parsed
    // message.
    val exception = when (errorDetails.code) {
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall)
        "GoneException" -> GoneExceptionDeserializer().deserialize(context, wrappedCall)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedCall)
        else -> ApiGatewayManagementException(errorDetails.message)
    }

    exception.setAseErrorMetadata(wrappedResponse, errorDetails)

    throw exception
}
internal fun deserializeGetConnectionOperationBody(builder: GetConnectionResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val CONNECTEDAT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("connectedAt"))
    val IDENTITY_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("identity"))
    val LASTACTIVEAT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("lastActiveAt"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CONNECTEDAT_DESCRIPTOR)
        field(IDENTITY_DESCRIPTOR)
        field(LASTACTIVEAT_DESCRIPTOR)
    }
    // Fields are read in whatever order they appear and unknown names are skipped.
    // findNextFieldIndex returns null at the end of the object, which ends the loop.
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            when (findNextFieldIndex()) {
                CONNECTEDAT_DESCRIPTOR.index -> {
                    builder.connectedAt = deserializeString().let { Instant.fromIso8601(it) }
                } 
                IDENTITY_DESCRIPTOR.index -> {
                    builder.identity = deserializeIdentityDocument(deserializer)
                } 
                LASTACTIVEAT_DESCRIPTOR.index -> {
                    builder.lastActiveAt = deserializeString().let { Instant.fromIso8601(it) }
                } 
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
