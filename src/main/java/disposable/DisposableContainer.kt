package disposable

/**
 * A container of subscriptions disposed together: RxJava's CompositeDisposable.
 */
typealias DisposableContainer = io.reactivex.disposables.CompositeDisposable
