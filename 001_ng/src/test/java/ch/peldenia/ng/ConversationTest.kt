/*
 * Tests that ServerObservable emits one item per accepted client, one after another, and completes
 * when its connectable closes, and that IoConversation emits its start message before the lines it
 * reads. The server tests subscribe on the io scheduler so the accepting runs off the test thread
 * while the test connects. Each test then waits at most five seconds on the collected result.
 */
package ch.peldenia.ng

import java.io.ByteArrayOutputStream
import java.net.Socket
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import rx.schedulers.Schedulers

class ConversationTest {
    @Test
    fun `ServerObservable serves one connection after another and unsubscribing closes the connectable`() {
        val connectable = socketConnectable()
        // take(2) unsubscribes after the second client, and the test then expects the connectable
        // to be closed.
        val replies = ServerObservable.from(connectable).take(2)
                .map { it.reply("served") }
                .subscribeOn(Schedulers.io())
                .toList().toBlocking().toFuture()

        repeat(2) {
            // Each client reads back the line that reply produced for its connection.
            Socket("127.0.0.1", connectable.port.port).use {
                assertEquals("served", it.getInputStream().bufferedReader().readLine())
            }
        }

        assertEquals(listOf("served", "served"), replies.get(5, TimeUnit.SECONDS))
        assertTrue(connectable.isClosed)
    }

    @Test
    fun `ServerObservable completes once the connectable is closed`() {
        val connectable = socketConnectable()
        // The connectable is closed on the first client, so the stream should end there and count
        // yields 1.
        val served = ServerObservable.from(connectable)
                .doOnNext { connectable.close() }
                .subscribeOn(Schedulers.io())
                .count().toBlocking().toFuture()

        Socket("127.0.0.1", connectable.port.port).close()

        assertEquals(1, served.get(5, TimeUnit.SECONDS))
    }

    @Test
    fun `IoConversation gives its start message first, then the lines`() {
        val conversation = IoConversation("one\ntwo\n".byteInputStream(), ByteArrayOutputStream(), "start")
        assertEquals(listOf("start", "one", "two"),
                conversation.whenMessage().map { it.payload }.toList().toBlocking().single())
    }
}
