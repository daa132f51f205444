/*
 * Turns a Connectable into a lazy stream of Conversations, one accept per step, resubscribing
 * recursively until it is closed; the second overload also closes the Connectable on unsubscribe.
 */
package ch.peldenia.ng

import rx.Observable

object ServerObservable {
    // Accepts one conversation after another until the connectable is closed
    fun from(connectableFn: () -> Connectable): Observable<Conversation> =
            Observable.defer {
                val connectable = connectableFn()
                if(connectable.isClosed){
                    println("Connectable $connectable is closed")
                    Observable.empty()
                }
                else try {
                    // The next accept is deferred until this conversation is emitted, so accepts
                    // run one at a time.
                    Observable.just(connectable.accept()).concatWith(Observable.defer { from(connectableFn) })
                } catch (e: Exception){
                    println("Connectable $connectable: call to accept produced an error: ")
                    e.printStackTrace()
                    return@defer Observable.error(e)
                }
            }

    fun from(connectable: Connectable): Observable<Conversation> {
        return from({ connectable })
                .doOnUnsubscribe { connectable.close() }
    }
}
