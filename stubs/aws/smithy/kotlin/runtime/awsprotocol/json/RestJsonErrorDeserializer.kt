// Stand-in for the runtime's restJson1 error reader.
package aws.smithy.kotlin.runtime.awsprotocol.json

import aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
import aws.smithy.kotlin.runtime.http.Headers
import com.google.gson.JsonParser

object RestJsonErrorDeserializer {
    /** Throws when a non-empty payload is not a JSON object. */
    fun deserialize(headers: Headers, payload: ByteArray?): ErrorDetails {
        val body = payload?.takeIf { it.isNotEmpty() }?.let { JsonParser.parseString(String(it)).asJsonObject }
        fun field(vararg names: String) = names.firstNotNullOfOrNull { body?.get(it)?.asString }
        return ErrorDetails(headers["X-Amzn-ErrorType"] ?: field("code", "__type"), field("message", "Message"))
    }
}
