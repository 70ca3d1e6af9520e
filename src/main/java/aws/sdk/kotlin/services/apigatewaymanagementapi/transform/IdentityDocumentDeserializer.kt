/*
 * Reads a nested identity object from a deserializer already positioned inside an enclosing JSON
 * document, filling sourceIp and userAgent as strings and returning the built Identity.
 * deserializeGetConnectionOperationBody passes its own deserializer, so reading resumes from the
 * parent's current position.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.Identity
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeIdentityDocument(deserializer: Deserializer): Identity {
    val builder = Identity.Builder()
    val SOURCEIP_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("sourceIp"))
    val USERAGENT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("userAgent"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(SOURCEIP_DESCRIPTOR)
        field(USERAGENT_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            // Unknown fields are skipped, and a null index marks the end of the identity object,
            // after which the parent loop carries on with its remaining fields.
            when (findNextFieldIndex()) {
                SOURCEIP_DESCRIPTOR.index -> {
                    builder.sourceIp = deserializeString()
                } 
                USERAGENT_DESCRIPTOR.index -> {
                    builder.userAgent = deserializeString()
                } 
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
