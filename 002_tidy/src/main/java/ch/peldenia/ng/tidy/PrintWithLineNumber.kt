/*
 * Prints a line after its four-digit zero-padded number (7 becomes 0007) and returns the next
 * number.
 */
@file:JvmName("TidyKt")

package ch.peldenia.ng.tidy

private fun printWithLineNumber(ln: Int, it : String) : Int {
	println(ln.toString().padStart(4, '0') + ": " + it)
	return ln + 1
}
