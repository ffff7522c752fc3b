/*
 * Background Service that adds a listing to favorites from a notification action and cancels that
 * notification on success. Each start intent is read for a listing id; without one, nothing
 * happens. The use case runs on the io scheduler and is observed on the ui scheduler. Failures
 * other than UnauthenticatedException are logged, and every error is then turned into completion.
 * Subscriptions are held in a CompositeDisposable that onDestroy disposes.
 */
package ch.tutti.core.notifications.actions

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.usecases.favorites.AddToFavoriteRx
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AddToFavoritesService : Service() {

    private val logger = createLogger()

    /**
     * The service itself is passed as the injection parameter.
     */
    private val addToFavoritesRx: AddToFavoriteRx by inject { parametersOf(this) }

    private val schedulers: AppSchedulers by inject()

    private val disposables = CompositeDisposable()

    private val notificationManager: NotificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        // Keeps the base class restart mode.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Cancels any add still running, so its notification is left in place.
        disposables.dispose()
        super.onDestroy()
    }

    private fun handleIntent(intent: Intent?) {
        intent?.extras?.getString(LISTING_ID_KEY)?.also { listingId ->
            addToFavoritesRx(listingId)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.ui)
                .doOnError { error: Throwable ->
                    if (error !is UnauthenticatedException) {
                        // An unauthenticated error is not logged. Because doOnComplete sits before
                        // onErrorComplete, any error leaves the notification showing.
                        logger.error(
                            "Error encountered when trying to add item to favorites, invoked from notification action",
                            error
                        )
                    }
                }
                .doOnComplete {
                    // Bundle.getInt returns 0 when the key is absent, and 0 is then the id
                    // cancelled.
                    intent.extras?.getInt(NOTIFICATION_ID_KEY)
                        ?.let { notificationManager.cancel(it) }
                }
                .onErrorComplete()
                .subscribe(
                    { /* no-op */ },
                    { error: Throwable -> logger.error("Error when add to Favorite", error) }
                )
                .also { disposables += it }
        }
    }

    companion object {
        /**
         * Extras keys that the sender of the start intent must use.
         */
        const val LISTING_ID_KEY = "listing-id"
        const val NOTIFICATION_ID_KEY = "notification-id"
    }
}
