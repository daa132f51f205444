/*
 * Provides a Connectable backed by a ServerSocket that binds when socketConnectable() is called
 * and hands out one IoConversation per accepted client.
 */
@file:JvmName("ConnectableKt")

package ch.peldenia.ng

import java.net.ServerSocket

fun socketConnectable(portNumber: PortNumber = PortNumber.autoAssignPort): Connectable = object : Connectable {

    private val serverSocket = ServerSocket(portNumber.port)
    // Reports the port actually bound, read from localPort, rather than the requested number.
    override val port = PortNumber("ServePort", serverSocket.localPort)
    override val isClosed: Boolean
        get() = serverSocket.isClosed

    override fun accept(): Conversation {
        val socket = serverSocket.accept()
        val inputStream = socket.getInputStream()
        val outputStream = socket.getOutputStream()
        return IoConversation(inputStream, outputStream)
    }

    override fun close() {
        serverSocket.close()
    }
}
