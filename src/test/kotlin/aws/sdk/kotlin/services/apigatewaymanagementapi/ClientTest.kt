/*
 * Runs the client end to end against the local HTTP server from startStandIn, on a free port.
 * JUnit creates a new ClientTest for each test, so each test gets its own server, client and open
 * /connect stream. The initializers run in order, and the first line read from the stream is the
 * connection id the tests use. @AfterEach stops the server after each test.
 */
package aws.sdk.kotlin.services.apigatewaymanagementapi

import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GetConnectionRequest
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.GoneException
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PayloadTooLargeException
import aws.sdk.kotlin.services.apigatewaymanagementapi.model.PostToConnectionRequest
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import standin.startStandIn
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse.BodyHandlers

class ClientTest {
    private val server = startStandIn(0)
    private val endpoint = "http://127.0.0.1:${server.address.port}"
    private val client = DefaultApiGatewayManagementClient(endpoint)
    /**
     * send returns once the response headers arrive, and the body stays open as this connection's
     * stream; the User-Agent set here is what getConnection expects back.
     */
    private val stream = HttpClient.newHttpClient()
        .send(HttpRequest.newBuilder(URI("$endpoint/connect")).header("User-Agent", "test-agent").build(), BodyHandlers.ofInputStream())
        .body().bufferedReader()
    private val id = stream.readLine()

    private fun post(id: String, data: ByteArray) = PostToConnectionRequest.Builder().apply { connectionId = id; this.data = data }.build()

    @AfterEach
    fun stop() = server.stop(0)

    @Test
    fun getConnection(): Unit = runBlocking {
        val connection = client.getConnection(GetConnectionRequest.Builder().apply { connectionId = id }.build())
        assertEquals("127.0.0.1", connection.identity?.sourceIp)
        assertEquals("test-agent", connection.identity?.userAgent)
        // !! fails the test if either timestamp is missing; lastActiveAt starts at connectedAt and
        // each send moves it to the current time, so <= holds.
        assertTrue(connection.connectedAt!!.value <= connection.lastActiveAt!!.value)
    }

    @Test
    fun postToConnection(): Unit = runBlocking {
        client.postToConnection(post(id, "hello\n".toByteArray()))
        // The server writes the posted bytes to the open stream unchanged, so the newline in the
        // data ends the line read here.
        assertEquals("hello", stream.readLine())
    }

    @Test
    fun errors(): Unit = runBlocking {
        // An id that was never connected is not in the server's map, which answers 410 with the
        // GoneException error type.
        val gone = assertThrows<GoneException> { client.postToConnection(post("never-connected", byteArrayOf(1))) }
        assertEquals("GoneException", gone.errorDetails?.code)
        // This is one byte over 128 * 1024 = 131072, so the server rejects it with 413 before
        // looking up the connection, and the server's message text becomes the exception's
        // message.
        val tooLarge = assertThrows<PayloadTooLargeException> { client.postToConnection(post(id, ByteArray(128 * 1024 + 1))) }
        assertEquals("Message of 131073 bytes is over 128 KiB", tooLarge.message)
    }
}
