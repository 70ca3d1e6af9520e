// Stand-in for the runtime's service exception: the base that setAseErrorMetadata fills.
package aws.smithy.kotlin.runtime

import aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
import aws.smithy.kotlin.runtime.http.HttpResponse

open class ServiceException(message: String?, cause: Throwable?) : RuntimeException(message, cause) {
    var response: HttpResponse? = null
    var errorDetails: ErrorDetails? = null
}
