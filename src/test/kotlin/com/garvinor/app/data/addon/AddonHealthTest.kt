package com.garvinor.app.data.addon

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AddonHealthTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun addonAnswersRefusesOrCannotBeReached() = runBlocking {
        server.createContext("/ok/api/status") { exchange ->
            val body = """{"success":true,"name":"Stand-in","version":"2"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/locked/api/status") { exchange ->
            exchange.sendResponseHeaders(403, -1)
            exchange.close()
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"

        assertEquals(AddonHealth.Ok("Stand-in v2"), AddonHealth.check("$base/ok/"))
        assertEquals(AddonHealth.Rejected("HTTP 403"), AddonHealth.check("$base/locked"))
        val closedPort = ServerSocket(0).use { it.localPort }
        assertTrue(AddonHealth.check("http://127.0.0.1:$closedPort") is AddonHealth.Unreachable)
        assertEquals(AddonHealth.Unreachable("Invalid address"), AddonHealth.check("not a url"))
    }
}
