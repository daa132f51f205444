/*
 * Front-end event with a page id read from the URLT payload. A leading pt is dropped, so 'pt12'
 * gives 12.
 */
package ch.peldenia.ng

class PageTitleSelectedEvent(payload: String) : FrontEndEvent() {
    val pageId : Int
    init {
        pageId = extractPayload(TOKEN, payload).removePrefix("pt").toInt()
    }
    companion object {
        val TOKEN = "URLT"
    }
}
