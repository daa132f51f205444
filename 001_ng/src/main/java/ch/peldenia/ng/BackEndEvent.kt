/*
 * Base for back-end events, each rendered as a message string.
 */
package ch.peldenia.ng

abstract class BackEndEvent : ConversationEvent() {
    abstract fun asMessage(): String
}
