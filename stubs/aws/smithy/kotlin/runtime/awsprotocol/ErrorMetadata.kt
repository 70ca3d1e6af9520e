// Stand-in for the runtime's error helpers of the AWS protocols.
package aws.smithy.kotlin.runtime.awsprotocol

import aws.smithy.kotlin.runtime.ServiceException
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpResponse
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent

data class ErrorDetails(val code: String?, val message: String?)

/** The same response with the payload already read as its body, so it can be read again. */
fun HttpResponse.withPayload(payload: ByteArray?) = copy(body = payload?.let(::ByteArrayContent) ?: HttpBody.Empty)

fun ServiceException.setAseErrorMetadata(response: HttpResponse, details: ErrorDetails?) {
    this.response = response
    errorDetails = details
}
