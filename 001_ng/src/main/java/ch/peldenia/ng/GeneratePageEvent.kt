/*
 * Front-end event that takes its page URL from the payload under the URL token.
 */
package ch.peldenia.ng

class GeneratePageEvent(payload: String) : FrontEndEvent() {
    val pageUrl: String
    init {
        pageUrl = extractPayload(TOKEN, payload)
    }
    companion object {
        val TOKEN = "URL"
    }
}
