/*
 * Runs a preview back end: it starts the front-end service, tidies HTML files into sibling
 * .tidy.html files and sends their URLs to the front end. The main thread then blocks on front-end
 * events until that stream completes.
 */
package ch.peldenia.ng.example

import ch.peldenia.ng.BackEndEvent
import ch.peldenia.ng.ClosePreviewEvent
import ch.peldenia.ng.FrontEndReady
import ch.peldenia.ng.FrontEndServiceBuilder
import ch.peldenia.ng.GeneratePageEvent
import ch.peldenia.ng.PageTitleSelectedEvent
import ch.peldenia.ng.ParagraphSelectedEvent
import ch.peldenia.ng.ShowPageEvent
import ch.peldenia.ng.tidy.Tidy
import java.io.File
import java.net.URI
import rx.subjects.PublishSubject

// The back-end's part: args[0] the Tidy folder, args[1] an HTML file; the preview's path comes from the property peldenia.preview
fun main(args: Array<String>) {
    val tidy = Tidy(args[0])
    val toFrontEnd = PublishSubject.create<BackEndEvent>()
    val service = FrontEndServiceBuilder("peldenia.preview").start(toFrontEnd)
    // On JVM shutdown the preview is first asked to close, then the service is stopped.
    Runtime.getRuntime().addShutdownHook(Thread {
        toFrontEnd.onNext(ClosePreviewEvent())
        service.stop()
    })

    fun show(page: File) {
        val tidied = tidy.tidy(page.readText())
        // For /x/page.html the tidied copy is /x/page.tidy.html, next to the original.
        val tidyPage = File(page.absoluteFile.parentFile, page.nameWithoutExtension + ".tidy.html")
        tidyPage.writeText(tidied.result)
        println(tidied.error)
        toFrontEnd.onNext(ShowPageEvent(tidyPage.toURI().toString()))
    }

    // A ready front end gets the file from args[1]; a GeneratePageEvent re-tidies the file its URL
    // names.
    service.fromFrontEnd.toBlocking().forEach { event ->
        when (event) {
            is FrontEndReady -> show(File(args[1]))
            is GeneratePageEvent -> show(File(URI(event.pageUrl)))
            is ParagraphSelectedEvent -> println("Paragraph selected: ${event.paragraphId.asHtmlAnchor()}")
            is PageTitleSelectedEvent -> println("Page title selected: ${event.pageId}")
        }
    }
}
