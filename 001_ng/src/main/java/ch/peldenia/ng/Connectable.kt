/*
 * Listening endpoint that yields a Conversation per accept() and can be closed.
 */
package ch.peldenia.ng

interface Connectable {
    val isClosed: Boolean
    val port: PortNumber
    fun accept(): Conversation
    fun close()
}
