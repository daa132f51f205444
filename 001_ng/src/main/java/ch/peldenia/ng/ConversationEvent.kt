/*
 * Sealed root of front-end and back-end events, holding their shared payload separator.
 */
package ch.peldenia.ng

sealed class ConversationEvent {
    companion object {
        const val PAYLOAD_SEPARATOR = "@P\$\$"
    }
}
