/*
 * Numeric paragraph id that is parsed from HTML element ids and rendered as an anchor name.
 */
package ch.peldenia.ng

data class ParagraphId(val id: Int) {
    fun asHtmlAnchor() = "a$id"
    override fun toString(): String = "$id"

    companion object {
        @JvmStatic
        val Undefined: ParagraphId = ParagraphId(0)
        fun from(htmlId: String): ParagraphId {
            // The pa, ca and ha prefixes are removed in that order, so 'ca7' gives 7. An empty
            // rest gives 0, the same as Undefined.
            val id = htmlId.removePrefix("pa").removePrefix("ca").removePrefix("ha")
            return ParagraphId(if (id.length == 0) 0 else Integer.parseInt(id))
        }
    }
}
