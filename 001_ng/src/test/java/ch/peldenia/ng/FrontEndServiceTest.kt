/*
 * Tests FrontEndServiceBuilder over a real socket: a fake FrontEndProcess connects back to the
 * service's port instead of launching a program, so the test plays the front end. Back-end events
 * must arrive as protocol lines and front-end lines as events. Closing the socket must complete
 * fromFrontEnd, run the process's stop action and close the service. A second test runs
 * frontEndProcess against a shell script that records its arguments.
 */
package ch.peldenia.ng

import java.io.File
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import rx.subjects.PublishSubject

class FrontEndServiceTest {
    @Test
    fun `front-end lines arrive as events, back-end events as lines, and closing the front-end stops the service`() {
        lateinit var frontEnd: Socket
        var processStopped = false
        val toFrontEnd = PublishSubject.create<BackEndEvent>()
        // The factory's second argument is the port; start connects there and returns the stop
        // action, which sets the flag checked at the end.
        val service = FrontEndServiceBuilder("peldenia.test.preview", { _, port ->
            object : FrontEndProcess {
                override fun start(): () -> Unit {
                    frontEnd = Socket("127.0.0.1", port.port)
                    return { processStopped = true }
                }
            }
        }).start(toFrontEnd)
        val lines = frontEnd.getInputStream().bufferedReader()
        // A 200 ms timeout lets readLine give up so the loop can resend; with 25 attempts the wait
        // is about five seconds.
        frontEnd.soTimeout = 200
        // Back-end events sent before the connection is accepted are dropped: send until one arrives
        var shown: String? = null
        var attempts = 0
        while (shown == null && attempts++ < 25) {
            toFrontEnd.onNext(ShowPageEvent("file:/tmp/page.html"))
            shown = try { lines.readLine() } catch (e: SocketTimeoutException) { null }
        }
        assertEquals("B-PREVIEW-URL@P\$\$file:/tmp/page.html", shown)
        toFrontEnd.onNext(ClosePreviewEvent())
        // Resending can leave extra page lines queued, so lines are skipped until one differs from
        // the shown one.
        assertEquals("B-CLOSE", generateSequence { lines.readLine() }.first { it != shown })

        frontEnd.getOutputStream().write("F-PREVIEW-READY\nF-URLE@P\$\$pa12\nF-URLT@P\$\$pt3\nF-URL@P\$\$file:/tmp/b.html\n".toByteArray())
        // Closing the socket should end fromFrontEnd, so toList can complete; the timeout fails
        // the test instead of hanging.
        frontEnd.close()
        val events = service.fromFrontEnd.timeout(5, TimeUnit.SECONDS).toList().toBlocking().single()

        assertTrue(events[0] is FrontEndReady)
        assertEquals(ParagraphId(12), (events[1] as ParagraphSelectedEvent).paragraphId)
        assertEquals(3, (events[2] as PageTitleSelectedEvent).pageId)
        assertEquals("file:/tmp/b.html", (events[3] as GeneratePageEvent).pageUrl)
        assertEquals(4, events.size)
        assertTrue(service.isClosed && processStopped && service.connectable.isClosed)
    }

    @Test
    fun `frontEndProcess starts the program the property names with the arguments dot and the port`() {
        val folder = Files.createTempDirectory("preview").toFile()
        val args = File(folder, "args")
        val script = File(folder, "preview.sh")
        // The script writes to a temporary file and renames it, so the wait loop never reads a
        // half-written args file.
        script.writeText("#!/bin/sh\necho \"$@\" > '${args.path}.tmp' && mv '${args.path}.tmp' '${args.path}'\n")
        script.setExecutable(true)
        System.setProperty("peldenia.test.preview", script.path)

        val stop = frontEndProcess("peldenia.test.preview", PortNumber("test", 4711)).start()
        val deadline = System.currentTimeMillis() + 5000
        while (!args.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        stop()

        // The program should get two arguments: a dot and the port, 4711 here.
        assertEquals(". 4711", args.readText().trim())
    }
}
