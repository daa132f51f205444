/*
 * Holds a port number with a descriptive label; asParameter renders the port as text.
 */
package ch.peldenia.ng

data class PortNumber(val name: String = "", val port: Int) {

    val asParameter = "" + port
    override fun toString() = "Port($name: $port)"

    companion object {
        val autoAssignPort = PortNumber("auto assigned port", 0)
    }
}
