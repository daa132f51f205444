/*
 * Bundles the settings for a front-end service and hands them, with the back-end event stream, to
 * a new FrontEndService.
 */
package ch.peldenia.ng

import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

class FrontEndServiceBuilder @JvmOverloads constructor(
    val frontEndPathPropertyKey: String,
    val frontEndProcessSupplier: (String, PortNumber) -> FrontEndProcess = ::frontEndProcess,
    val connectableSupplier: (PortNumber) -> Connectable = ::socketConnectable,
    val frontEndSubscribeOn: Scheduler = Schedulers.io()
) {
    /**
     * Each call creates a separate FrontEndService from the same constructor values.
     */
    fun start(fromBackEndObs: Observable<out BackEndEvent>): FrontEndService {
        return FrontEndService(
            fromBackEndObs,
            frontEndPathPropertyKey,
            frontEndProcessSupplier,
            connectableSupplier, frontEndSubscribeOn)
    }
}
