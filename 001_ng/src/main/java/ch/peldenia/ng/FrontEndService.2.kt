package ch.peldenia.ng

fun frontEndProcess(previewPathPropertyKey: String, port: PortNumber) = object : FrontEndProcess {
    override fun start(): () -> Unit {
        val exePath = readPathFromProperty(previewPathPropertyKey)
        val pBuilder = ProcessBuilder(exePath, ".", port.asParameter).inheritIO()
        println(pBuilder.command())
        val process = pBuilder.start()
        return {
            process.destroy()
        }
    }

    // Falls back to the default executable location when the property is not set
    private fun readPathFromProperty(previewPathPropertyKey: String): String {
        return System.getProperty(previewPathPropertyKey)?.toString()
                ?: "C://Project//peldenia//wl-electron//modules//wl-electron//packages//win/peldenia-pv.exe"
    }
}
