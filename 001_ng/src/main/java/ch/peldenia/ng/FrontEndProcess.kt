/*
 * Launches an external front end and returns a function that stops it.
 */
package ch.peldenia.ng

interface FrontEndProcess {
    fun start(): () -> Unit
}
