package aws.sdk.kotlin.services.apigatewaymanagementapi.transform

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PostToConnectionResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class PostToConnectionOperationDeserializer : HttpDeserialize<PostToConnectionResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): PostToConnectionResponse {
        // A non-2xx status always throws, since the error function returns Nothing. The response
        // carries no fields, so the body is never read on success.
        if (!call.response.status.isSuccess()) throwPostToConnectionError(context, call)
        val builder = PostToConnectionResponse.Builder()
        return builder.build()
    }
}
