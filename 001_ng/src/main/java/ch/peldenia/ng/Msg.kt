/*
 * A line of received text that can be answered; by default, replying does nothing.
 */
package ch.peldenia.ng

interface Msg {
    val payload: String
    fun reply(payload: String) {}
}
