/*
 * Runs an external tidy process on a list of lines. An IO thread writes the lines to its stdin
 * while stdout and stderr are collected concurrently into strings. The call blocks until a latch
 * has been counted down once by the merged readers and once by the writer. It then returns the
 * collected text or rethrows the recorded error.
 */
package ch.peldenia.ng.tidy

import java.util.concurrent.CountDownLatch

import rx.Observable
import rx.schedulers.Schedulers

class Tidy(tidyPath : String) {
	val exeName = "tidy.exe"
	val configName = "tidy.config"

	private val pBuilder : ProcessBuilder

	init {
		// A trailing tidy.exe is stripped so the config file is looked up in the same directory as
		// the executable.
		val filePath = tidyPath.removeSuffix(exeName)
		pBuilder = ProcessBuilder(filePath + exeName, "-config", "$filePath/$configName")
	}

	interface TidyResult {
		val result : String
		val error : String
	}

	fun tidy(input : String) = tidy(input.split("\n"))

	fun tidy(input : Sequence<String>) = tidy(input.toList())

	fun tidy(input : List<String>) : TidyResult {

		val process = pBuilder.start()

		var pOutput = ""
		var pError = ""
		var error : Throwable? = null

		val pOutputFn : ((List<String>) -> Unit) = { pOutput = it.joinToString("\n") }
		val pErrorFn : ((List<String>) -> Unit) = { pError = it.joinToString("\n") }

		// One count is for the merged readers completing or failing, and one is for the writer
		// completing or failing.
		val countDownLatch = CountDownLatch(2)

		Observable.just(Pair(pOutputFn, process.inputStream), Pair(pErrorFn, process.errorStream))
				.flatMap { p -> gobbleStream(p.second).toList().map { Pair(p.first, it) } }
				.subscribe({ it.first(it.second) },
						{println(it)
							error = it
							countDownLatch.countDown()},
						{ countDownLatch.countDown() }
				)

		with(process.outputStream.bufferedWriter()) {
			Observable.from(input)
					.subscribeOn(Schedulers.io())
					.subscribe({ write(it + "\n")},
							{ println(it)
								error = it
								countDownLatch.countDown()},
							{
								flush()
								// Closing stdin signals end of input, so the process can finish
								// and close its outputs, which lets the readers complete.
								process.outputStream.close()
								countDownLatch.countDown() })
		}


		countDownLatch.await()

		process.errorStream.close()
		process.inputStream.close()

		if(error != null) {
			throw error!!
		}

		return object : TidyResult {
			override val result: String = pOutput
			override val error: String = pError
		}
	}
}
