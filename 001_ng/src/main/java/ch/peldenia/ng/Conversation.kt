/*
 * Two-way channel that sends reply strings and streams incoming messages as Msg values.
 */
package ch.peldenia.ng

import rx.Observable

interface Conversation {
    fun reply(msg: String): String
    fun whenMessage(): Observable<Msg>
}
