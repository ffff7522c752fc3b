/*
 * Wraps a Play Billing client connection in a shared Rx stream. Each upstream subscription builds
 * a new client with the given purchase listener and starts its connection. It emits the client
 * once setup succeeds, or fails with a mapped BillingException. A service disconnect completes
 * that round, and the chain resubscribes, so a fresh client is built and connected. The connection
 * is ended when the last subscriber leaves.
 */
package ch.tutti.billing.connection

import android.content.Context
import ch.tutti.billing.exception.BillingException
import ch.tutti.core.logging.createLogger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class BillingClientFactory(private val context: Context) {
    private val logger = createLogger()

    /**
     * repeat() rebuilds the client after each completion, replay() hands earlier emitted clients
     * to late subscribers, and refCount() keeps the source connected only while someone
     * subscribes.
     */
    fun createBillingFlowable(listener: PurchasesUpdatedListener): Flowable<BillingClient> {
        return Flowable
                .create<BillingClient>(
                        {

                            val client = BillingClient.newBuilder(context)
                                    .setListener(listener)
                                    .enablePendingPurchases()
                                    .build()
                            logger.debug("startConnection")

                            client.startConnection(object : BillingClientStateListener {

                                        override fun onBillingServiceDisconnected() {
                                            logger.debug("onBillingServiceDisconnected")
                                            if (!it.isCancelled) {
                                                // Completing rather than failing is what lets
                                                // repeat() reconnect.
                                                it.onComplete()
                                            }
                                        }

                                        override fun onBillingSetupFinished(result: BillingResult) {
                                            logger.debug("onBillingSetupFinished response ${result.debugMessage} isReady ${client.isReady}")
                                            if (!it.isCancelled) {
                                                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                                    it.onNext(client)
                                                } else {
                                                    // An error ends the stream, and repeat() does not
                                                    // resubscribe on errors.
                                                    it.onError(BillingException.fromCode(result.responseCode))
                                                }
                                            } else if (client.isReady) {
                                                client.endConnection()
                                            }
                                        }

                                    })

                            // This runs when the last subscriber leaves, and endConnection is
                            // called only on a ready client.
                            it.setCancellable {
                                logger.debug("endConnection")
                                if (client.isReady) {
                                    client.endConnection()
                                }
                            }
                        },
                        BackpressureStrategy.LATEST
                )
                .share()
                .repeat()
                .replay()
                .refCount()
    }
}
