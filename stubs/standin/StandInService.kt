// Stand-in for the connection-management service, which can't be had here: a small server on loopback.
// `GET /connect` stands in for a WebSocket client: it stays open, prints the new connection id, then each message posted to it.
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

private class Connection(val sourceIp: String, val userAgent: String?, val stream: OutputStream) {
    val connectedAt: Instant = Instant.now()
    @Volatile var lastActiveAt = connectedAt

    fun send(data: ByteArray) = try {
        synchronized(stream) { stream.write(data); stream.flush() }
        lastActiveAt = Instant.now()
        true
    } catch (e: IOException) {
        false
    }
}

fun main(args: Array<String>) {
    println("stand-in service on http://127.0.0.1:" + startStandIn(args[0].toInt()).address.port)
}

/** Starts the stand-in on 127.0.0.1 at [port] (0 picks a free one). */
fun startStandIn(port: Int): HttpServer {
    val connections = ConcurrentHashMap<String, Connection>()
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/connect") { exchange ->
        val id = UUID.randomUUID().toString()
        exchange.sendResponseHeaders(200, 0)
        val connection = Connection(exchange.remoteAddress.address.hostAddress, exchange.requestHeaders.getFirst("User-Agent"), exchange.responseBody)
        if (connection.send("$id\n".toByteArray())) connections[id] = connection
    }
    // No request signature is checked here, so unsigned calls never get the 403 the service gives
    // them; a DELETE, which the service uses to close a connection, falls through to 200 here and
    // leaves the connection open.
    server.createContext("/@connections/") { exchange ->
        val id = exchange.requestURI.path.substringAfter("/@connections/")
        val data = exchange.requestBody.readBytes()
        val connection = connections[id]
        when {
            data.size > 128 * 1024 -> fail(exchange, 413, "PayloadTooLargeException", "Message of ${data.size} bytes is over 128 KiB")
            connection == null || exchange.requestMethod == "POST" && !connection.send(data) -> {
                connections.remove(id)
                fail(exchange, 410, "GoneException", "Connection $id is gone")
            }
            exchange.requestMethod == "GET" -> reply(exchange, 200, Gson().toJson(mapOf(
                "connectedAt" to connection.connectedAt.toString(),
                "identity" to mapOf("sourceIp" to connection.sourceIp, "userAgent" to connection.userAgent),
                "lastActiveAt" to connection.lastActiveAt.toString(),
            )).toByteArray())
            else -> reply(exchange, 200, ByteArray(0))
        }
    }
    server.start()
    return server
}

private fun fail(exchange: HttpExchange, status: Int, code: String, message: String) {
    exchange.responseHeaders.add("X-Amzn-ErrorType", code)
    reply(exchange, status, Gson().toJson(mapOf("message" to message)).toByteArray())
}

private fun reply(exchange: HttpExchange, status: Int, body: ByteArray) {
    exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
    exchange.responseBody.use { it.write(body) }
}
