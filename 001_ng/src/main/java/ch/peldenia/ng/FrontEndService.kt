/*
 * Bridges the back end and a separately launched front-end process over one socket conversation.
 * Construction binds a Connectable and begins accepting one connection on a background scheduler.
 * It then wires back-end events to replies on that connection and launches the process with the
 * bound port. Incoming messages surface as fromFrontEnd, and stop() tears it all down once.
 */
package ch.peldenia.ng

import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func2
import rx.schedulers.Schedulers

class FrontEndService @JvmOverloads constructor(
        val fromBackEndObs: Observable<out BackEndEvent>,
        frontEndPathPropertyKey: String,
        frontEndProcessSupplier: (frontendPathPropertyKey: String, recievePort: PortNumber) -> FrontEndProcess,
        connectableSupplier: (requestedRecievePort: PortNumber) -> Connectable,
        frontEndSubscribeOn: Scheduler = Schedulers.io()
) {
    val fromFrontEnd: Observable<FrontEndEvent>
    var isClosed = false
        private set
    /**
     * Declared before init so the socket is already bound when init reads its port.
     */
    val connectable = connectableSupplier.invoke(PortNumber.autoAssignPort)
    private val stopProcess: () -> Unit

    private val subscription: Subscription

    init {
        // defer postpones the blocking accept() until subscription, and cache lets both consumers
        // share one Conversation.
        val conversation = Observable.defer { Observable.just(connectable.accept()) }
                .cache()
                .subscribeOn(frontEndSubscribeOn)

        this.fromFrontEnd = setupFromFrontEndObs(conversation).share()
        // Subscribing here triggers accept(); withLatestFrom drops back-end events that arrive
        // before a conversation exists.
        this.subscription = wireBackEndChangesToFrontEndReplies(conversation)
        this.stopProcess = frontEndProcessSupplier.invoke(frontEndPathPropertyKey, connectable.port).start()
    }

    fun stop() {
        // Repeated calls are no-ops; teardown runs process, socket, then wiring.
        if (isClosed) return
        stopProcess.invoke()
        connectable.close()
        subscription.unsubscribe()
        isClosed = true
    }

    private fun setupFromFrontEndObs(conversationObs: Observable<Conversation>)
            : Observable<FrontEndEvent> {
        return conversationObs
                .flatMap { it.whenMessage() }
                .map { FrontEndEvent.from(it.payload) }
                .doOnCompleted { this.stop() }
    }

    private fun wireBackEndChangesToFrontEndReplies(conversation: Observable<Conversation>): Subscription {
        return fromBackEndObs
                .withLatestFrom(conversation, Func2 { event: BackEndEvent, conversation: Conversation -> createReply(event, conversation) })
                .subscribe({ send -> send.invoke() },
                        { error -> println(error.localizedMessage) },
                        { println("Conversation for wired backEnd changes ended") })
    }

    /**
     * As a thunk, the reply runs in onNext, and its returned string is discarded.
     */
    private fun createReply(event: BackEndEvent, conversation: Conversation): () -> String {
        return { conversation.reply(event.asMessage()) }
    }
}

fun frontEndProcess(previewPathPropertyKey: String, port: PortNumber) = object : FrontEndProcess {
    override fun start(): () -> Unit {
        val exePath = readPathFromProperty(previewPathPropertyKey)
        // The executable gets "." and the port parameter; inheritIO shares this console.
        val pBuilder = ProcessBuilder(exePath, ".", port.asParameter).inheritIO()
        println(pBuilder.command())
        val process = pBuilder.start()
        return {
            process.destroy()
        }
    }

    // Falls back to the default executable location when the property is not set
    private fun readPathFromProperty(previewPathPropertyKey: String): String {
        return System.getProperty(previewPathPropertyKey)
                ?: "C://Project//peldenia//wl-electron//modules//wl-electron//packages//win/peldenia-pv.exe"
    }
}
