// Stand-in for the runtime's HTTP types that the operations call.
package aws.smithy.kotlin.runtime.http

import java.util.TreeMap

enum class HttpMethod { GET, POST }

data class HttpStatusCode(val value: Int)

fun HttpStatusCode.isSuccess() = value in 200..299

/**
 * One value per name, unlike the runtime's Headers.
 */
class Headers : TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER) {
    fun setMissing(name: String, value: String) {
        putIfAbsent(name, value)
    }
}

/** A body held in memory, so it can be read any number of times. */
abstract class HttpBody {
    open val bytes: ByteArray? get() = null

    object Empty : HttpBody()
}

fun HttpBody.readAll(): ByteArray? = bytes

data class HttpResponse(val status: HttpStatusCode, val headers: Headers, val body: HttpBody)

data class HttpCall(val response: HttpResponse)
