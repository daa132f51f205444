/*
 * Parses front-end message strings into typed events: from() drops a leading "F-", eventFrom()
 * picks the subclass by token, and subclasses strip token and separator via extractPayload().
 */
package ch.peldenia.ng

abstract class FrontEndEvent : ConversationEvent() {
    companion object {

        fun from(msg: String): FrontEndEvent {
            return eventFrom(msg.removePrefix("F-"))
        }

        /**
         * First match wins: FrontEndReady needs an exact match, the others only a prefix, and
         * unknown payloads throw.
         */
        private fun eventFrom(payload: String): FrontEndEvent =
                when {
                    (payload == FrontEndReady.TOKEN) -> FrontEndReady()
                    (payload.startsWith(ParagraphSelectedEvent.TOKEN)) -> ParagraphSelectedEvent(payload)
                    (payload.startsWith(PageTitleSelectedEvent.TOKEN)) -> PageTitleSelectedEvent(payload)
                    (payload.startsWith(GeneratePageEvent.TOKEN)) -> GeneratePageEvent(payload)
                    else -> throw IllegalArgumentException("Unsupported Payload - no matching FrontEndEvent for: '$payload'")
                }

    }

    /**
     * Example: token "PREVIEW-READY" with s "PREVIEW-READY@P$$42" gives "42"; a missing token or
     * separator is left in place.
     */
    internal fun extractPayload(token: String, s: String): String =
            s.removePrefix(token).removePrefix(PAYLOAD_SEPARATOR)
}
