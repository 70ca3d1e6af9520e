/*
 * Builds a PayloadTooLargeException from an error response whose JSON body may carry a message
 * string. The class reads the whole body and hands the bytes to
 * deserializePayloadTooLargeExceptionError. That function fills the builder's message and skips
 * every other field.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PayloadTooLargeException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.FieldTrait
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal class PayloadTooLargeExceptionDeserializer : HttpDeserialize<PayloadTooLargeException> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): PayloadTooLargeException {
        val response = call.response
        val builder = PayloadTooLargeException.Builder()
        // When the body is null, the exception is built with no message.
        response.body.readAll()?.let { payload ->
            deserializePayloadTooLargeExceptionError(builder, payload)
        }
        return builder.build()
    }
}

internal fun deserializePayloadTooLargeExceptionError(
    builder: PayloadTooLargeException.Builder,
    payload: ByteArray,
) {
    val deserializer = JsonDeserializer(payload)
    val MESSAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(MESSAGE_DESCRIPTOR)
    }
    // Only message is mapped. A body such as {"message":"too big","code":1} sets message to too
    // big and skips code, and the loop stops when findNextFieldIndex returns null at the end of
    // the object.
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                MESSAGE_DESCRIPTOR.index -> builder.message = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
