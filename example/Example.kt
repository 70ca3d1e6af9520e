// The README's example: GetConnection, then PostToConnection, against the endpoint given.
package example

import aws.sdk.kotlin.services.apigatewaymanagementapi.DefaultApiGatewayManagementClient
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.ApiGatewayManagementException
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GetConnectionRequest
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PostToConnectionRequest
import kotlinx.coroutines.runBlocking

/**
 * Array destructuring needs at least three arguments: with fewer, component access throws an index
 * exception before any request is sent, and any extra arguments are ignored.
 */
fun main(args: Array<String>) = runBlocking {
    val (endpoint, id, message) = args
    val client = DefaultApiGatewayManagementClient(endpoint)
    try {
        val connection = client.getConnection(GetConnectionRequest.Builder().apply { connectionId = id }.build())
        println("connected at ${connection.connectedAt}, last active at ${connection.lastActiveAt}")
        println("source IP ${connection.identity?.sourceIp}, user agent ${connection.identity?.userAgent}")
        // The message is sent as its UTF-8 bytes, which is toByteArray's default charset.
        client.postToConnection(PostToConnectionRequest.Builder().apply { connectionId = id; data = message.toByteArray() }.build())
        println("sent \"$message\" to $id")
    } catch (e: ApiGatewayManagementException) {
        // When the error response could not be parsed, errorDetails is null, so the code prints as
        // null and the exception's own message is shown instead.
        println("${e::class.simpleName}: code ${e.errorDetails?.code}, message ${e.errorDetails?.message ?: e.message}")
    }
}
