/*
 * Turns an input and output stream into a line-based conversation. Each line read from the input
 * becomes a Msg whose reply writes one line back to the output. Reading happens anew for each
 * subscription, and a non-empty start message is emitted before any line read.
 */
package ch.peldenia.ng

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.PrintWriter
import rx.Observable

class IoConversation(private val inputStream: InputStream, private val outputStream: OutputStream, private val startMessage: String = "") : Conversation {
    override fun reply(msg: String): String {
        println("Server: Conversation: sending reply '$msg'")
        // Auto-flush is on, so each println reaches the stream at once. The same message is
        // returned to the caller.
        val receiver = PrintWriter(outputStream, true);
        receiver.println(msg)
        return msg
    }

    override fun whenMessage(): Observable<Msg> {
        // Reading runs on the subscribing thread and blocks until the input ends. The end of input
        // completes the observable, while an IOException ends it with onError instead.
        val result = Observable.unsafeCreate<Msg> { subscriber ->
            try {
                subscriber.onStart()
                BufferedReader(InputStreamReader(inputStream)).use { br ->
                    if (subscriber.isUnsubscribed) {
                        return@use
                    }
                    br.forEachLine {
                        // This skips emitting only the current line; the loop keeps reading until
                        // the input ends.
                        if (subscriber.isUnsubscribed) {
                            return@forEachLine
                        }
                        subscriber.onNext(object : Msg {
                            override val payload = it
                            override fun toString(): String = payload

                            override fun reply(msg: String) {
                                val receiver = PrintWriter(outputStream, true);
                                receiver.println(msg)
                            }
                        })
                    }
                }
            } catch (e: IOException) {
                subscriber.onError(e)
                // Returning here stops onCompleted from following onError.
                return@unsafeCreate
            }
            subscriber.onCompleted()
        }
        // An empty start message adds nothing. The start message does not override reply, so it
        // uses the no-op default from Msg.
        if (startMessage.length > 0) {
            return result.startWith(object : Msg {
                override val payload = startMessage
                override fun toString(): String = "StartMessage of '$startMessage'"
            })
        }
        return result
    }


}
