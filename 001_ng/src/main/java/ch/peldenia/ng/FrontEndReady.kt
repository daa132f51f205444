/*
 * Front-end event for a preview reporting ready, matched exactly by TOKEN.
 */
package ch.peldenia.ng

class FrontEndReady : FrontEndEvent() {
    companion object {
        val TOKEN = "PREVIEW-READY"
    }
}
