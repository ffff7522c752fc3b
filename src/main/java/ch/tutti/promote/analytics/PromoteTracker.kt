/*
 * Sends the promotion flow's analytics to Firebase: each public method builds one or two tracking
 * events or screens and hands them to the injected dispatcher. Every builder block names its
 * dispatcher with `on { firebaseDispatcher }` and then appends name/value properties with `with`,
 * either a prebuilt bundle from the e-commerce mapper or a single inline pair. Most events carry
 * the same ContentGroup/PromoPages pair, and the screen methods read the listing category and
 * order id from the `PromoteArgs`. The class holds no state between calls, so the methods can be
 * called in any order.
 */
package ch.tutti.promote.analytics

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with
import ch.tutti.common.TrackingECommerceMapper
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteArgs

/**
 * Both dependencies are only read. Every method routes through the same dispatcher, and the mapper
 * is called fresh for each event that carries e-commerce data.
 */
class PromoteTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val trackingECommerceMapper: TrackingECommerceMapper,
) {
    /**
     * Emits ItemListFiltered and then ViewItemList, in that order, with identical properties. A
     * filter change is therefore also counted as a list view.
     */
    fun trackProductListFiltered(
        promoteArgs: PromoteArgs,
        products: List<Product>,
    ) {
        // The mapper's two-argument overload turns the args and the displayed products into the
        // item-list payload. It is called once here and again for the second event rather than
        // shared.
        trackEvent(Name(TrackingEvent.ItemListFiltered.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs, products))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
        // This is the same event that `trackProductListViewed` sends on its own. The two methods
        // differ only in the extra ItemListFiltered event above.
        trackEvent(Name(TrackingEvent.ViewItemList.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs, products))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Sends ViewItemList alone. The products list goes straight to the mapper, so an empty list is
     * passed through and the mapper decides what to send for it.
     */
    fun trackProductListViewed(
        promoteArgs: PromoteArgs,
        productDtos: List<Product>,
    ) {
        trackEvent(Name(TrackingEvent.ViewItemList.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs, productDtos))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Sends the VisibilityFeaturesSelection screen with the item category and the order id, and no
     * ContentGroup.
     */
    fun trackPromoteDetailsScreen(promoteArgs: PromoteArgs) {
        trackScreen(Name(TrackingScreen.VisibilityFeaturesSelection.value)) {
            on { firebaseDispatcher }
            with {
                // A null anywhere in the ad → legacyItemFields → categoryInfo → id chain also
                // gives "OTHER". An id that converts to the same Int as an entry's id gives that
                // entry's enum constant name.
                name(TrackingProperty.ItemCategory.value)
                // Category name matched by numeric id, "OTHER" when unknown
                value(promoteArgs.ad.legacyItemFields?.categoryInfo?.id?.let { categoryId ->
                    Category.entries.find { it.id == categoryId.toInt() }?.name
                } ?: "OTHER")
            }
            // `orderID` is passed to `value` unchanged, with no blank or null handling of its own.
            with {
                name(TrackingProperty.TransactionId.value)
                value(promoteArgs.orderID)
            }
        }
    }

    /**
     * Builds exactly the same screen name and properties as `trackPromoteDetailsScreen`, so the
     * two calls cannot be told apart downstream.
     */
    fun trackPaymentConfirmationPageView(promoteArgs: PromoteArgs) {
        trackScreen(Name(TrackingScreen.VisibilityFeaturesSelection.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ItemCategory.value)
                // Category name matched by numeric id, "OTHER" when unknown
                value(promoteArgs.ad.legacyItemFields?.categoryInfo?.id?.let { categoryId ->
                    Category.entries.find { it.id == categoryId.toInt() }?.name
                } ?: "OTHER")
            }
            with {
                name(TrackingProperty.TransactionId.value)
                value(promoteArgs.orderID)
            }
        }
    }

    /**
     * Uses the mapper's single-argument overload, so the payload comes from the args alone with no
     * product list. The output is identical to `trackAddToCart`.
     */
    fun trackProductAdded(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.AddToCart.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Each coupon method differs only in its event name: entered, applied, denied or removed. All
     * send the mapped args plus ContentGroup.
     */
    fun trackCouponEntered(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.CouponEntered.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    fun trackCouponApplied(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.CouponApplied.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    fun trackCouponDenied(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.CouponDenied.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    fun trackCouponRemoved(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.CouponRemoved.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Properties are added in this order: the mapped payload, then the optional coupon, then
     * ContentGroup.
     */
    fun trackCheckoutStarted(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.BeginCheckout.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            val voucherCode = promoteArgs.voucherCode
            // The Coupon property is skipped for an empty or whitespace-only code. For example,
            // `""` or `"  "` sends no coupon, while `"SAVE10"` sends Coupon=SAVE10.
            if (voucherCode.isNotBlank()) {
                with {
                    name(TrackingProperty.Coupon.value)
                    value(voucherCode)
                }
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Same shape as the other single-argument checkout events, but sent under the AddPaymentInfo
     * name.
     */
    fun trackPaymentInfoEntered(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.AddPaymentInfo.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Sends Purchase. Cancelled and failed orders go through their own methods, with the same
     * properties and different event names.
     */
    fun trackOrderComplete(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.Purchase.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    fun trackOrderCancelled(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.OrderCancelled.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Sends RemoveFromCart with the mapped args and ContentGroup. The paired add methods send
     * AddToCart with the same shape.
     */
    fun trackRemoveFromCart(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.RemoveFromCart.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Produces the same AddToCart event as `trackProductAdded`. Either method can be called, and
     * both give identical output.
     */
    fun trackAddToCart(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.AddToCart.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    fun trackOrderFailed(promoteArgs: PromoteArgs) {
        trackEvent(Name(TrackingEvent.OrderFailed.value)) {
            on { firebaseDispatcher }
            with(trackingECommerceMapper.invoke(promoteArgs))
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * A third sender of the VisibilityFeaturesSelection screen, with the same category and
     * transaction properties as the two screen methods above.
     */
    fun trackPremiumShowPageView(promoteArgs: PromoteArgs) {
        trackScreen(Name(TrackingScreen.VisibilityFeaturesSelection.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ItemCategory.value)
                // Category name matched by numeric id, "OTHER" when unknown
                value(promoteArgs.ad.legacyItemFields?.categoryInfo?.id?.let { categoryId ->
                    Category.entries.find { it.id == categoryId.toInt() }?.name
                } ?: "OTHER")
            }
            with {
                name(TrackingProperty.TransactionId.value)
                value(promoteArgs.orderID)
            }
        }
    }

    /**
     * Emits two events per click. The first carries only ContentGroup. The second also names the
     * screen the click came from.
     */
    fun trackSubscriptionBannerClicked() {
        trackEvent(Name(TrackingEvent.SubscriptionBannerVfClick.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
        trackEvent(Name(TrackingEvent.SubscriptionLinkClicked.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.Screen.value)
                // `TrackingScreen.VisibilityFeatureSelection` is a separate constant from the
                // `VisibilityFeaturesSelection` used as the screen name elsewhere. It is sent here
                // as a property value, not as a screen.
                value(TrackingScreen.VisibilityFeatureSelection.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Takes no args, so the AboStartVf event carries no e-commerce or order data, only
     * ContentGroup.
     */
    fun trackSubscriptionBannerVFClick() {
        trackEvent(Name(TrackingEvent.AboStartVf.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }

    /**
     * Unlike the other screen methods, this one puts TransactionId before ItemCategory and also
     * appends ContentGroup, making it the only screen call here with that pair.
     */
    fun trackVisibilityFeatureSelectionScreen(promoteArgs: PromoteArgs) {
        trackScreen(Name(TrackingScreen.VisibilityFeaturesSelection.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.TransactionId.value)
                value(promoteArgs.orderID)
            }
            with {
                name(TrackingProperty.ItemCategory.value)
                // Category name matched by numeric id, "OTHER" when unknown
                value(promoteArgs.ad.legacyItemFields?.categoryInfo?.id?.let { categoryId ->
                    Category.entries.find { it.id == categoryId.toInt() }?.name
                } ?: "OTHER")
            }
            // Closes the property list with ContentGroup=PromoPages, matching the events above.
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PromoPages.value)
            }
        }
    }
}
