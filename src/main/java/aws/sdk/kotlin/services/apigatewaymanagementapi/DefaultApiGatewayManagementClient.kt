/*
 * Exposes two service operations as suspending calls: each pairs a request serializer with a
 * response deserializer and goes through one generic helper that serializes, sends over the
 * client's HTTP engine and deserializes.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GetConnectionRequest
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GetConnectionResponse
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PostToConnectionRequest
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PostToConnectionResponse
import aws.sdk.kotlin.services.apigatewaymanagementapi.transform.GetConnectionOperationDeserializer
import aws.sdk.kotlin.services.apigatewaymanagementapi.transform.GetConnectionOperationSerializer
import aws.sdk.kotlin.services.apigatewaymanagementapi.transform.PostToConnectionOperationDeserializer
import aws.sdk.kotlin.services.apigatewaymanagementapi.transform.PostToConnectionOperationSerializer
import aws.smithy.kotlin.runtime.http.engine.JdkHttpEngine
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal const val ServiceApiVersion = "2018-11-29"

/** Calls the service at [endpoint], e.g. `https://host/stage`; a path after the host goes in front of each request's. */
class DefaultApiGatewayManagementClient(private val endpoint: String) {
    /**
     * Created once per client and reused by both operations for every request.
     */
    private val engine = JdkHttpEngine()

    /**
     * New serializer and deserializer instances are built on every call, so nothing held in them
     * carries over to the next call.
     */
    suspend fun getConnection(input: GetConnectionRequest): GetConnectionResponse =
        execute(input, GetConnectionOperationSerializer(), GetConnectionOperationDeserializer())

    suspend fun postToConnection(input: PostToConnectionRequest): PostToConnectionResponse =
        execute(input, PostToConnectionOperationSerializer(), PostToConnectionOperationDeserializer())

    private suspend fun <I, O> execute(input: I, serializer: HttpSerialize<I>, deserializer: HttpDeserialize<O>): O {
        // A fresh context per call keeps calls apart. Both serializer and deserializer get this
        // same context, so anything set while building the request can be read when decoding the
        // response.
        val context = ExecutionContext()
        // Serializing runs first to build the request sent to endpoint, and any exception from
        // these three steps reaches the caller uncaught.
        return deserializer.deserialize(context, engine.roundTrip(endpoint, serializer.serialize(context, input)))
    }
}
