/*
 * Back-end event that tells the front end to close its preview.
 */
package ch.peldenia.ng

class ClosePreviewEvent : BackEndEvent() {
    override fun asMessage() = "B-CLOSE"
}
