/*
 * A backend event whose message is a fixed prefix followed by the page URL.
 */
package ch.peldenia.ng

class ShowPageEvent(val pageUrl: String) : BackEndEvent() {
    override fun asMessage(): String {
        return "B-PREVIEW-URL@P\$\$${pageUrl}"
    }
}
