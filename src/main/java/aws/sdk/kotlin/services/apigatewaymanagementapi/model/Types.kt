/*
 * Holds the request and response shapes of GetConnection and PostToConnection. Each class has a
 * private constructor that copies its Builder's fields into vals, so instances come only from
 * build(). Every field is nullable and nothing is checked at build time, so a missing connectionId
 * passes here. GetConnectionResponse nests an Identity, and PostToConnectionResponse has no
 * fields.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi.model

import aws.smithy.kotlin.runtime.time.Instant

class GetConnectionRequest private constructor(builder: Builder) {
    val connectionId: String? = builder.connectionId

    class Builder {
        var connectionId: String? = null
        fun build() = GetConnectionRequest(this)
    }
}

class GetConnectionResponse private constructor(builder: Builder) {
    val connectedAt: Instant? = builder.connectedAt
    val identity: Identity? = builder.identity
    val lastActiveAt: Instant? = builder.lastActiveAt

    class Builder {
        var connectedAt: Instant? = null
        var identity: Identity? = null
        var lastActiveAt: Instant? = null
        fun build() = GetConnectionResponse(this)
    }
}

class Identity private constructor(builder: Builder) {
    val sourceIp: String? = builder.sourceIp
    val userAgent: String? = builder.userAgent

    class Builder {
        var sourceIp: String? = null
        var userAgent: String? = null
        fun build() = Identity(this)
    }
}

class PostToConnectionRequest private constructor(builder: Builder) {
    val connectionId: String? = builder.connectionId
    /**
     * The request keeps the builder's own array, not a copy, so writing into that array after
     * build() changes the data that is sent.
     */
    val data: ByteArray? = builder.data

    class Builder {
        var connectionId: String? = null
        var data: ByteArray? = null
        fun build() = PostToConnectionRequest(this)
    }
}

class PostToConnectionResponse {
    class Builder {
        fun build() = PostToConnectionResponse()
    }
}
