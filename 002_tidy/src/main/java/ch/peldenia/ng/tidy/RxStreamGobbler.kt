/*
 * Turns an input stream into an Observable of its decoded lines, read on the IO scheduler, with
 * read failures reported as errors.
 */
@file:JvmName("RxStreamGobblerKt")

package ch.peldenia.ng.tidy

import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

import rx.Observable
import rx.schedulers.Schedulers

fun gobbleStream(input: InputStream, charset: Charset = Charsets.UTF_8, autoClose: Boolean = false): Observable<String> =
        Observable.unsafeCreate<String> { o ->
            try {
                try {
                    o.onStart()
                    input.bufferedReader(charset).use { br ->
                        if(!o.isUnsubscribed) br.forEachLine { line -> if(!o.isUnsubscribed) o.onNext(line) }
                    }
                } catch (e: IOException) {
                    o.onError(e)
                    // Returning here skips onCompleted, so a failed read ends with only the error.
                    return@unsafeCreate
                }
                o.onCompleted()
            } finally {
                // The stream is closed only when autoClose is set, whether reading succeeded or
                // failed.
                if(autoClose) input.close()
            }
        }.subscribeOn(Schedulers.io())
