/*
 * Defines the service's errors: an open base class over the runtime's ServiceException, which
 * TransformTest expects for unmatched error types, and four subclasses, each made by its own
 * Builder. Only PayloadTooLargeException takes a message from its builder, and the other three
 * always have a null message.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.model

import aws.smithy.kotlin.runtime.ServiceException

open class ApiGatewayManagementException(message: String?, cause: Throwable? = null) : ServiceException(message, cause)

class ForbiddenException : ApiGatewayManagementException(null) {
    class Builder {
        fun build() = ForbiddenException()
    }
}

class GoneException : ApiGatewayManagementException(null) {
    class Builder {
        fun build() = GoneException()
    }
}

class LimitExceededException : ApiGatewayManagementException(null) {
    class Builder {
        fun build() = LimitExceededException()
    }
}

class PayloadTooLargeException private constructor(builder: Builder) : ApiGatewayManagementException(builder.message) {
    class Builder {
        var message: String? = null
        fun build() = PayloadTooLargeException(this)
    }
}
