/*
 * Pairs each incoming list of lines with the consumer held in info; the stream in info goes
 * unused.
 */
package ch.peldenia.ng.tidy

import java.io.InputStream

import rx.functions.Func1

internal class PairLinesWithConsumer(private val info : Pair<(List<String>) -> Unit, InputStream>) :
		Func1<List<String>, Pair<(List<String>) -> Unit, List<String>>> {

	override fun call(it : List<String>) : Pair<(List<String>) -> Unit, List<String>> = Pair(info.first, it)
}
