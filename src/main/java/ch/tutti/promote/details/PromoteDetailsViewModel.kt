/*
 * Drives the promote-details screen by turning view events for screen creation, product choice,
 * voucher entry and the pay click into PromoteDetailsState values written to the view state. Most
 * handlers read and copy a PromoteState snapshot through currentState, which casts the view state
 * to InitializedState, so they rely on ViewCreated having been handled first. Voucher codes go
 * through CheckVoucher, which sets a new price. At payment, a price of zero uses
 * promoteWithVoucher; otherwise a promote, purchase and verify chain runs on the io scheduler and
 * reports back on ui, with tracking calls after each step.
 */
package ch.tutti.promote.details

import ch.tutti.common_domain.entities.billing.FullDiscountCoupon
import ch.tutti.common_domain.entities.billing.GooglePlayPayment
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteArgs
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.repository.catalog.promote.PromoteRequest
import ch.tutti.promote.PromoteException
import ch.tutti.promote.toApiString
import ch.tutti.promote.wrapAsPromoteException
import ch.tutti.promote.analytics.PromoteTracker
import ch.tutti.promote.details.domain.CheckVoucher
import ch.tutti.promote.details.event.InitializedState
import ch.tutti.promote.details.event.PromoteDetailsState
import ch.tutti.promote.details.event.PromoteDetailsState.Initialized
import ch.tutti.promote.details.event.PromoteDetailsState.ProductUpdated
import ch.tutti.promote.details.event.PromoteDetailsState.PromoteCompleted
import ch.tutti.promote.details.event.PromoteDetailsState.PromoteError
import ch.tutti.promote.details.event.PromoteDetailsState.PromoteInProgress
import ch.tutti.promote.details.event.PromoteDetailsState.Uninitialized
import ch.tutti.promote.details.event.PromoteDetailsState.VoucherApplied
import ch.tutti.promote.details.event.PromoteDetailsState.VoucherChecking
import ch.tutti.promote.details.event.PromoteDetailsState.VoucherError
import ch.tutti.promote.details.event.PromoteDetailsViewEvent.PayButtonClickEvent
import ch.tutti.promote.details.event.PromoteDetailsViewEvent.SelectProduct
import ch.tutti.promote.details.event.PromoteDetailsViewEvent.ViewCreated
import ch.tutti.promote.details.event.PromoteDetailsViewEvent.VoucherRequest
import ch.tutti.promote.details.event.PromoteState
import ch.tutti.promote.domain.PromoteProduct
import ch.tutti.promote.domain.PromoteWithVoucher
import ch.tutti.promote.domain.PurchaseProduct
import ch.tutti.promote.domain.VerifyProduct
import ch.tutti.promote.model.PromoteItemCheckout
import ch.tutti.promote.viewmodel.HandleResultFailure
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class PromoteDetailsViewModel(
    private val checkVoucher: CheckVoucher,
    private val promoteWithVoucher: PromoteWithVoucher,
    private val promoteTracker: PromoteTracker,
    private val schedulers: AppSchedulers,
    private val purchaseProduct: PurchaseProduct,
    private val promoteProduct: PromoteProduct,
    private val verifyProduct: VerifyProduct,
) : BaseViewModel() {

    /**
     * Starting as Uninitialized lets the ViewCreated filter accept the first creation event.
     */
    init {
        mutableViewState.value = PromoteDetailsState.Uninitialized
    }

    /**
     * Each of the four handlers subscribes to the same viewEvents stream on its own, and its
     * Disposable is kept in disposables.
     */
    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        super.setupViewEvents(viewEvents)
        disposables += registerViewCreatedDisposable(viewEvents)
        disposables += registerProductSelectDisposable(viewEvents)
        disposables += registerVoucherApplyEvent(viewEvents)
        disposables += registerPerformPromotionDisposable(viewEvents)
    }

    private fun registerViewCreatedDisposable(viewEvents: Observable<ViewEvent>): Disposable {
        // Only runs while the state is still Uninitialized, so a ViewCreated arriving after any
        // other state has been set is ignored.
        return viewEvents.ofType(ViewCreated::class.java)
            .filter { viewState.value is Uninitialized }
            .map { viewCreated -> Initialized(extractState(viewCreated)) }
            .observeOn(schedulers.ui)
            .subscribe({
                onNewState(it)
                // promoteArgs reads currentState, so this call must come after onNewState stores
                // the Initialized state.
                promoteTracker.trackPromoteDetailsScreen(promoteArgs)
            }, ::onError)
    }

    private fun registerProductSelectDisposable(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents.ofType(SelectProduct::class.java)
            .map { event ->
                promoteTracker.trackCouponRemoved(promoteArgs)
                // Picking a product drops any voucher and resets the price to that product's
                // priceCurrent. Coupon removal is tracked on every selection, even when no voucher
                // was set, and it is tracked with the arguments from before the change.
                ProductUpdated(
                    currentState.copy(
                        product = event.product,
                        price = event.product.priceCurrent,
                        voucherCode = null,
                    )
                )
            }
            .observeOn(schedulers.ui)
            .subscribe(::onNewState, ::onError)
    }

    private fun registerVoucherApplyEvent(viewEvents: Observable<ViewEvent>): Disposable {
        // VoucherChecking is emitted at once and stores the typed code. An empty code becomes a
        // failed Result and is mapped to VoucherError without calling CheckVoucher.
        return viewEvents.ofType(VoucherRequest::class.java)
            .doOnNext { onNewState(VoucherChecking(currentState.copy(voucherCode = it.code))) }
            .map(::validateVoucherRequest)
            .flatMapSingle(::processVoucherValidationResult)
            .subscribe(::onNewState, ::onError)
    }

    private fun registerPerformPromotionDisposable(viewEvents: Observable<ViewEvent>): Disposable {
        // PromoteInProgress is set before the chain starts. The branch uses the current price, so
        // a voucher that brought newAmount to 0 takes the voucher-only path, while any other
        // price, such as 500, goes through Google Play.
        return viewEvents.ofType(PayButtonClickEvent::class.java)
            .map { viewEvent -> createCheckoutItem(viewEvent.promoteArgs, GooglePlayPayment) }
            .doOnNext { onNewState(PromoteInProgress(currentState)) }
            .flatMap { checkoutItem ->
                if (currentState.price == 0) promoteWithVoucher()
                else promoteWithGooglePayment(checkoutItem)
            }
            .subscribe(::onNewState, ::onError)
    }

    private fun promoteWithVoucher(): Observable<PromoteDetailsState> {
        // If the request fails, the HandleResultFailure callback sets a PromoteError through
        // mapPromoteError. The success mapping and the four tracking calls come after it.
        return promoteWithVoucher.invoke(createPromoteRequest())
            .toObservable()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .compose(HandleResultFailure { onNewState(mapPromoteError(it)) })
            .map<PromoteDetailsState> { PromoteCompleted(currentState) }
            .doOnNext {
                promoteTracker.trackCheckoutStarted(promoteArgs)
                // Only the payment-info event overrides the payment method, setting it to
                // FullDiscountCoupon. The other three events send the arguments unchanged.
                promoteTracker.trackPaymentInfoEntered(promoteArgs.copy(paymentMethod = FullDiscountCoupon))
                promoteTracker.trackOrderComplete(promoteArgs)
                promoteTracker.trackPaymentConfirmationPageView(promoteArgs)
            }

    }

    /**
     * promoteProduct yields an (item, payment) pair for purchaseProduct, and its purchase goes to
     * verifyProduct. Each step is linked by switchMap and has its own failure handler.
     * PromoteCompleted is emitted only after verification succeeds.
     */
    private fun promoteWithGooglePayment(promoteItemCheckout: PromoteItemCheckout): Observable<PromoteDetailsState> =
        promoteProduct(promoteItemCheckout)
            .applySchedulers()
            .toObservable()
            .compose(HandleResultFailure { handlePromoteError(it) })
            .observeOn(schedulers.ui)
            .switchMap { (item, payment) ->
                purchaseProduct(item, payment)
                    .applySchedulers()
                    .compose(HandleResultFailure { handlePurchaseError(it) })
                    .observeOn(schedulers.ui)
            }
            .switchMap { purchase ->
                verifyProduct(purchase)
                    .applySchedulers()
                    .toObservable()
                    .compose(HandleResultFailure { handleVerificationError(it) })
            }
            .switchMap {
                // On this path, order completion is the only success event tracked, unlike the
                // four events sent on the voucher path.
                Observable.just(PromoteCompleted(currentState))
                    .doOnNext { promoteTracker.trackOrderComplete(promoteArgs) }
            }

    /**
     * This handler and the two below are identical: each tracks the failed order and writes
     * PromoteError straight to mutableViewState.
     */
    private fun handlePromoteError(error: Throwable) {
        promoteTracker.trackOrderFailed(promoteArgs)
        mutableViewState.value = PromoteError(currentState, error.wrapAsPromoteException())

    }

    private fun handleVerificationError(error: Throwable) {
        promoteTracker.trackOrderFailed(promoteArgs)
        mutableViewState.value = PromoteError(currentState, error.wrapAsPromoteException())
    }

    private fun handlePurchaseError(error: Throwable) {
        promoteTracker.trackOrderFailed(promoteArgs)
        mutableViewState.value = PromoteError(currentState, error.wrapAsPromoteException())
    }

    private fun extractState(viewCreated: ViewCreated) =
        with(viewCreated) {
            // The price comes from the initial product, which is the first child when children
            // exist. For children [A, B], the price is A's priceCurrent. With no product the price
            // is 0, which later sends payment down the voucher path.
            PromoteState(
                orderId = orderId,
                item = item,
                product = product?.extractInitialProduct(),
                price = product?.extractInitialProduct()?.priceCurrent ?: 0,
                sourcePage = sourcePage,
                paymentGroupId = paymentGroupId,
            )
        }

    /**
     * Returns first child of a [Product] in case of the product being a category of similar [Product]-s.
     * If [Product] has no children the method simply returns [Product] itself.
     */
    private fun Product.extractInitialProduct(): Product {
        return children?.firstOrNull() ?: this
    }

    private fun validateVoucherRequest(event: VoucherRequest): Result<VoucherRequest> =
        if (event.code.isEmpty()) {
            // Only an empty code is rejected here, so a code made only of spaces still goes to
            // CheckVoucher.
            Result.failure(PromoteException.InvalidVoucherCode)
        } else {
            Result.success(event)
        }

    /**
     * getOrThrow cannot throw on the success branch, and a failed Result always carries an
     * exception, so the !! holds.
     */
    internal fun processVoucherValidationResult(result: Result<VoucherRequest>) =
        if (result.isSuccess) execute(result.getOrThrow())
        else Single.just(mapError(result.exceptionOrNull()!!))

    private fun execute(voucherRequest: VoucherRequest): Single<PromoteDetailsState> {
        // Coupon entry is tracked before the check. The check runs on io and its result is
        // observed on ui. If no product is set, promoteAction is null.
        return Single.just(voucherRequest.code)
            .doOnSuccess { promoteTracker.trackCouponEntered(promoteArgs) }
            .flatMap { _ ->
                checkVoucher(
                    itemId = currentState.item.id.value,
                    voucherCode = voucherRequest.code,
                    promoteAction = currentState.product?.promoteAction,
                )
                    .subscribeOn(schedulers.io)
            }
            .observeOn(schedulers.ui)
            .doOnSuccess { promoteTracker.trackCouponApplied(promoteArgs) }
            .map<PromoteDetailsState> { VoucherApplied(currentState.copy(price = it.newAmount)) }
            .doOnError { promoteTracker.trackCouponDenied(promoteArgs) }
            .onErrorReturn(::mapError)
    }

    /**
     * Both overloads subscribe upstream work on io and deliver results on ui.
     */
    private fun <T> Observable<T>.applySchedulers(): Observable<T> =
        this.compose {
            it.subscribeOn(schedulers.io)
                .observeOn(schedulers.ui)
        }

    private fun <T> Single<T>.applySchedulers(): Single<T> =
        this.compose {
            it.subscribeOn(schedulers.io)
                .observeOn(schedulers.ui)
        }

    private fun createCheckoutItem(
        promoteArgs: PromoteArgs,
        paymentMethod: PaymentMethod
    ): PromoteItemCheckout {
        // Product, price and voucher come from the current state, overriding the event's
        // arguments. A missing voucher becomes an empty string.
        val promoteRequest = createPromoteItemRequest(
            promoteArgs
                .copy(
                    product = currentState.product,
                    priceNew = currentState.price,
                    voucherCode = currentState.voucherCode ?: "",
                ),
            paymentMethod,
        )
        // The base price is taken from the event's arguments, not the current state, so that
        // product must be non-null.
        return PromoteItemCheckout(promoteRequest, paymentMethod, promoteArgs.product!!.priceCurrent)
    }

    /**
     * This path needs both voucherCode and product to be set. paymentGroupId is sent only when it
     * is neither null nor empty, and no paymentType is set, unlike createPromoteItemRequest.
     */
    private fun createPromoteRequest(): PromoteRequest =
        PromoteRequest(
            sourcePage = currentState.sourcePage,
            amount = currentState.product?.priceCurrent.toString(),
            itemId = currentState.item.id.value,
            voucher = currentState.voucherCode!!,
            paymentGroupId = currentState.paymentGroupId.takeIf { it.isNotNullNorEmpty() },
            promoteAction = currentState.product!!.promoteAction.toApiString()
        )

    private fun createPromoteItemRequest(
        arguments: PromoteArgs,
        paymentMethod: PaymentMethod,
    ) = PromoteRequest(
        sourcePage = arguments.sourcePage,
        amount = arguments.product?.priceCurrent.toString(),
        itemId = arguments.ad.id.value,
        paymentType = paymentMethod.tag,
        voucher = arguments.voucherCode,
        paymentGroupId = arguments.paymentGroupId,
        promoteAction = arguments.product!!.promoteAction.toApiString(),
    )

    /**
     * Tracks the failed order before wrapping the error.
     */
    private fun mapPromoteError(exception: Throwable): PromoteError {
        promoteTracker.trackOrderFailed(promoteArgs)
        return PromoteError(currentState, exception.wrapAsPromoteException())
    }

    /**
     * Voucher errors are wrapped without any tracking; execute records denials itself.
     */
    private fun mapError(exception: Throwable): VoucherError =
        VoucherError(currentState, exception.wrapAsPromoteException())

    private fun onNewState(state: PromoteDetailsState) {
        mutableViewState.value = state
    }

    /**
     * The arguments are rebuilt from the current snapshot on every access, so tracking always
     * reflects the latest state.
     */
    private val promoteArgs: PromoteArgs
        get() = currentState.promoteArgs

    private val PromoteState.promoteArgs: PromoteArgs
        get() = PromoteArgs(
            ad = item,
            sourcePage = sourcePage,
            voucherCode = voucherCode.orEmpty(),
            product = product,
            priceNew = price,
            paymentGroupId = paymentGroupId,
            orderID = orderId,
        )

    private val currentState: PromoteState
        get() = (viewState.value as InitializedState).state

    /**
     * Stream errors are only logged, and the view state is left unchanged.
     */
    internal fun onError(throwable: Throwable) {
        createLogger().error("Error occurred", throwable)
    }
}
