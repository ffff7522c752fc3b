/*
 * Turns app actions into analytics calls on two sinks. A SegmentManager receives named screens,
 * unnamed views, events, and events scoped to an item, search or filter. FirebaseAnalytics
 * receives flat event names with an optional Bundle. Each public method fixes the event names and
 * property keys for one action, so callers pass only domain objects, and some actions go to both
 * sinks. Property maps are built fresh on each call, and Preferences is read only to add the
 * big-images flag to saved-search events.
 */
package ch.tutti.network;

import android.content.Context;
import android.os.Bundle;

import ch.tutti.api.models.promote.Product;
import ch.tutti.api.models.shared.Item;
import ch.tutti.core.marketing.TrackingData;
import ch.tutti.data.model.ad.AggregatedItem;
import ch.tutti.data.model.ad.DeletionReason;
import ch.tutti.data.model.billing.PaymentMethod;
import ch.tutti.data.model.search.Search;
import ch.tutti.data.preferences.Preferences;
import ch.tutti.data.repository.session.SessionRepository;
import ch.tutti.extensions.ItemExtensionsKt;
import ch.tutti.model.FilterStates;
import ch.tutti.promote.model.PromoteArgs;
import ch.tutti.segment.SegmentManager;
import ch.tutti.segment.property.ProductCategory;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tracker {

    private static final Logger logger = LoggerFactory.getLogger(Tracker.class);

    private FirebaseAnalytics firebaseAnalytics;
    private SessionRepository sessionRepository;
    private SegmentManager segmentManager;
    private Preferences preferences;

    public Tracker(Context context, SessionRepository sessionRepository, SegmentManager segmentManager, Preferences preferences) {
        // FirebaseAnalytics.getInstance returns the app-wide instance, so every Tracker logs to
        // the same Firebase sink.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.sessionRepository = sessionRepository;
        this.segmentManager = segmentManager;
        this.preferences = preferences;
    }

    public void trackAppOpen() {
        segmentManager.tagUnnamedView("splash");
    }

    public void trackAdInsertionDisplayed() {
        // The screen is tagged first, and the start event carries the same screen name, so both
        // records refer to Item Insertion Start.
        segmentManager.tagScreen("Item Insertion Start");
        segmentManager.tagScreenEvent("Item Insertion Started", "Item Insertion Start");
    }

    public void trackAdInsertionError(Item ad) {
        segmentManager.tagUnnamedView("ad_insertion_form_error");
    }

    public void trackAdInsertionSubmitted(Item ad) {
        // The confirmation screen and the completion event are both tied to the submitted item,
        // with the event naming that screen as its own.
        segmentManager.tagItemScreen("Item Insertion Confirmation", ad);
        segmentManager.tagItemEvent("Item Insertion Completed", ad, "Item Insertion Confirmation");
    }

    public void trackAdEditDisplayed() {
        segmentManager.tagUnnamedView("Item Edit Screen");
    }

    public void trackList(Map<String, String> filters, int photo, int items) {
        segmentManager.tagListScreen("Item List", filters, photo, items);
    }

    public void trackMyAds() {
        segmentManager.tagUnnamedView("my_ads");
    }

    public void trackAdView(Item ad) {
        segmentManager.tagItemScreen("Item Detail", ad);
    }

    public void trackReportAdFormDisplayed(Item ad) {
        segmentManager.tagItemEvent("Suspicious Item Report Opened", ad, "Item Detail");
    }

    public void trackReportAdFormSubmited(Item ad) {
        segmentManager.tagItemEvent("Suspicious Item Report Submitted", ad, "Item Detail");
    }

    public void trackAdReplyFormDisplayed(Item ad) {
        segmentManager.tagItemEvent("Item Reply Started", ad, "Item Detail");
        segmentManager.tagUnnamedView("ad_reply_form");
    }

    public void trackAdReplyFormError(Item ad) {
        segmentManager.tagUnnamedView("reply_form_error");
    }

    public void trackAdReplyFormSubmitted(Item ad, String type) {
        // Item events that need more than a screen name take a property map. Here the screen is
        // set explicitly, next to the reply template type chosen by the caller.
        Map<String, Object> props = new HashMap<>();
        props.put("screen", "Item Detail");
        props.put("replyTemplate", type);
        segmentManager.tagItemEvent("Item Reply Submitted", ad, props);
    }

    /**
     * Uses the same two properties as the submitted event under a separate event name, so template
     * use is counted apart from submission.
     */
    public void trackItemReplyTemplateUsed(Item ad, String type) {
        Map<String, Object> props = new HashMap<>();
        props.put("screen", "Item Detail");
        props.put("replyTemplate", type);
        segmentManager.tagItemEvent("Item Reply Template Used", ad, props);
    }

    public void trackAdMapView(Item ad) {
        segmentManager.tagItemEvent("Item Map Opened", ad, "Item Detail");
    }

    public void trackExternalLinkOpenedFromDetails(Item item) {
        segmentManager.tagItemEvent("Outbound Link In Item Description Opened", item, "Item Detail");
    }

    public void trackAdShareView(Item ad) {
        segmentManager.tagItemEvent("Item Share Form Opened", ad, "Item Detail");
    }

    public void trackPromoteAdFromVI(Item ad) {
    }

    public void trackPremiumShowPageView(Item ad) {
        segmentManager.tagUnnamedView("promote_the_ad_show");
    }

    public void trackPremiumPaymentConfirmationPageView(Item ad, String paymentMode, String promotion) {
        segmentManager.tagUnnamedView("promote_the_ad_confirmation");
    }

    public void trackSavedSearchesView(int savedSearchesNumber) {
        Map<String, Object> props = new HashMap<>();
        props.put("numberOfSavedSearches", savedSearchesNumber);
        // The count goes under numberOfSavedSearches. An empty list is still reported, with 0.
        segmentManager.tagScreen("Saved Search List", props);
    }

    public void trackAccountCreationFormScreen() {
        segmentManager.tagScreen("Account Creation Form", new HashMap<>());
    }

    public void trackSubscriptionInfoView() {
        segmentManager.tagUnnamedView("Subscription Info");
    }

    public void trackAdReplyCallClick(Item ad) {
        // Three steps run in order: the private channel hook, the segmentManager item event and a
        // Firebase event with no parameters. The SMS variant below follows the same order with its
        // own names.
        trackAdReplyClick(ad, "confirmation_call");
        segmentManager.tagItemEvent("Phone Call Dialog Opened", ad, "Item Detail");
        firebaseAnalytics.logEvent("contact_seller_call", null);
    }

    public void trackAdReplySmsClick(Item ad) {
        trackAdReplyClick(ad, "confirmation_sms");
        segmentManager.tagItemEvent("Sms Dialog Opened", ad, "Item Detail");
        firebaseAnalytics.logEvent("contact_seller_sms", null);
    }

    public void trackMapNavButtonClick() {
    }

    public void trackFavoriteAdClick(Item ad, String origin) {
        // origin is passed as the screen, so one event name records saves made from different
        // screens.
        segmentManager.tagItemEventWithScreen("Favorite Item Saved", ad, origin);
    }

    public void trackFavoriteRemoveClick(Item ad, String origin) {
        segmentManager.tagItemEventWithScreen("Favorite Item Removed", ad, origin);
    }

    public void trackItemDetailsOpened(Item ad, int position, Search search) {
        // position is always sent here, including 0.
        Map<String, Object> params = new HashMap<>();
        params.put("screen", "Item List");
        params.put("position", position);
        segmentManager.tagItemEventWithSearch("List Item Opened", ad, search, params);
    }

    public void trackGalleryItemClickEvent(Item item, int index, Search search) {
        Map<String, Object> params = new HashMap<>();
        params.put("screen", "Item List");
        params.put("big_images", true);

        // Unlike trackItemDetailsOpened, position is added only for an index above 0. For example,
        // index 3 sends position 3, while index 0 sends no position key. big_images is always true
        // here.
        if (index > 0) {
            params.put("position", index);
        }

        segmentManager.tagItemEventWithSearch("Gallery Item Opened", item, search, params);
    }

    public void trackSavedSearchSaveClick(FilterStates filterStates) {
        // Saved-search events pass 0 as the fourth argument, along with the current big-images
        // preference. The save event is labelled Unnamed View, while delete and load use Saved
        // Searches.
        segmentManager.tagEventWithFilter("Saved Search Added", filterStates, 0, preferences.areBigImagesEnabled(), "Unnamed View");
    }

    public void trackSavedSearchDeleteClick(FilterStates filterStates) {
        segmentManager.tagEventWithFilter("Saved Search Deleted", filterStates, 0, preferences.areBigImagesEnabled(), "Saved Searches");
    }

    public void trackSavedSearchClick(FilterStates filterStates) {
        segmentManager.tagEventWithFilter("Saved Search Loaded", filterStates, 0, preferences.areBigImagesEnabled(), "Saved Searches");
    }

    public void trackProfileSave() {
    }

    public void trackCreateNewAccountStart() {
        Map<String, Object> source = new HashMap<>();
        source.put("authProvider", "tutti");
        source.put("screen", "Unnamed View");
        segmentManager.tagEvent("Account Creation Started", source);
    }

    public void trackCreateNewAccountCompleted(final Boolean success) {
        Map<String, Object> source = new HashMap<>();
        source.put("authProvider", "tutti");
        // success is a boxed Boolean and goes into the map as given, so a null reaches
        // segmentManager as null.
        source.put("success", success);
        source.put("screen", "Unnamed View");
        segmentManager.tagEvent("Account Creation Completed", source);
    }

    public void trackAIFormReset() {
        // Form reset and submit actions go only to Firebase and carry no parameters.
        firebaseAnalytics.logEvent("ai_form_reset_click", null);
    }

    public void trackAIFormSubmit() {
        firebaseAnalytics.logEvent("ai_submit_click", null);
    }

    public void trackAEFormReset() {
        firebaseAnalytics.logEvent("ae_form_reset_click", null);
    }

    public void trackFilterReset() {
        // Logged to both sinks. segmentManager gets its dedicated reset tag, not a named event.
        firebaseAnalytics.logEvent("filter_form_reset_click", null);
        segmentManager.tagFilterReset();
    }

    public void trackAdCameraClick() {
        firebaseAnalytics.logEvent("ad_image_camera_selected", null);
    }

    public void trackAdImageMarked() {
        firebaseAnalytics.logEvent("ad_image_marked", null);
    }

    public void trackAdSelectImages() {
        firebaseAnalytics.logEvent("ad_images_selected", null);
    }

    public void trackAdImageLimitReached() {
        firebaseAnalytics.logEvent("ad_image_limit_reached", null);
    }

    public void trackDeleteItemSoldOnTutti(Item item) {
        // Each deletion reason logs its own Firebase event but shares one segmentManager event
        // name. The segmentManager records differ only in the deletion_reason property taken from
        // DeletionReason.
        firebaseAnalytics.logEvent("itemSoldOnPlatform", null);

        Map<String, Object> params = new HashMap<>();
        params.put("deletion_reason", DeletionReason.SOLD_ON_TUTTI);

        segmentManager.tagItemEvent("Item Deleted By User", item, params);
    }

    public void trackDeleteItemSoldOnOther(Item item) {
        firebaseAnalytics.logEvent("itemSoldOffPlatform", null);

        Map<String, Object> params = new HashMap<>();
        params.put("deletion_reason", DeletionReason.SOLD_ELSEWHERE);

        segmentManager.tagItemEvent("Item Deleted By User", item, params);
    }

    public void trackDeleteItemOther(Item item) {
        firebaseAnalytics.logEvent("itemDeletedNoReason", null);

        Map<String, Object> params = new HashMap<>();
        params.put("deletion_reason", DeletionReason.OTHER);

        segmentManager.tagItemEvent("Item Deleted By User", item, params);
    }

    public void trackSubscriptionBannerClicked() {
        // The banner click goes to both sinks, and the segmentManager event is tied to the
        // Visibility Feature Selection screen.
        firebaseAnalytics.logEvent("subscription_banner_vf_click", null);
        segmentManager.tagScreenEvent("Subscription Link Clicked", "Visibility Feature Selection");
    }

    public void trackSubscriptionBannerVFClick() {
        firebaseAnalytics.logEvent("abo_start_vf", null);
    }

    public void trackSubscriptionPurchaseStart() {
        // Each subscription purchase step has its own Firebase event with no parameters, covering
        // start, cancel, success, the three failure cases and retry.
        firebaseAnalytics.logEvent("abo_purchase_start", null);
    }

    public void trackSubscriptionPurchaseCancel() {
        firebaseAnalytics.logEvent("abo_purchase_cancels", null);
    }

    public void trackSubscriptionPurchaseSuccess() {
        firebaseAnalytics.logEvent("abo_purchase_success", null);
    }

    public void trackSubscriptionPurchaseFail() {
        firebaseAnalytics.logEvent("abo_purchase_fail_google", null);
    }

    public void trackSubscriptionVerificationFail() {
        firebaseAnalytics.logEvent("abo_purchase_fail_verify", null);
    }

    public void trackSubscriptionAlreadyPurchasedFail() {
        firebaseAnalytics.logEvent("abo_purchase_fail_limbo", null);
    }

    public void trackSubscriptionPurchaseRetry() {
        firebaseAnalytics.logEvent("abo_purchase_retry", null);
    }

    public void trackSubscriptionPurchaseRetryCancel() {
        firebaseAnalytics.logEvent("abo_purchase_retry_cancel", null);
    }

    public void trackNativeAdLoadStart() {
        firebaseAnalytics.logEvent("native_ad_load_start", null);
    }

    public void trackNativeAdLoadSuccess(String adPos) {
        // The position string is sent under the ad_unit_id key. These native ad events are the
        // only Firebase calls here that carry a Bundle, and the fail event also adds the numeric
        // error code.
        Bundle params = new Bundle();
        params.putString("ad_unit_id", adPos);
        firebaseAnalytics.logEvent("native_ad_load_success", params);
    }

    public void trackNativeAdLoadFail(String adPos, int errorCode) {
        Bundle params = new Bundle();
        params.putString("ad_unit_id", adPos);
        params.putInt("error_code", errorCode);
        firebaseAnalytics.logEvent("native_ad_load_fail", params);
    }

    public void trackDeepLink(TrackingData data) {
        // TrackingData is handed unchanged to segmentManager's deep-link tag.
        segmentManager.tagDeeplinkEvent(data);
    }

    private void trackAdReplyClick(Item ad, String channel) {
    }

    public void trackFilterApplied() {
        segmentManager.tagFilterApplied();
    }

    public void trackProductListViewed(String pageName, PromoteArgs input, List<Product> productsList) {
        // The product category is fixed to VISIBILITY_FEATURE for both product-list events, so
        // callers cannot tag other categories through this class.
        segmentManager.tagProductListViewed(pageName, input, productsList, ProductCategory.VISIBILITY_FEATURE);
    }

    public void trackProductListFiltered(PromoteArgs input, List<Product> productsList) {
        segmentManager.tagProductListFiltered(input, productsList, ProductCategory.VISIBILITY_FEATURE);
    }

    public void trackVisibilityFeatureSelectionScreen(String orderId) {
        Map<String, Object> properties = new HashMap<>();
        // The order id travels as the only screen property.
        properties.put("order_id", orderId);
        segmentManager.tagScreen("Visibility Features Selection", properties);
    }

    public void trackProductAdded(Product product, String productElementPosition) {
        segmentManager.tagProductAdded(product, productElementPosition);
    }

    public void trackCouponEntered(String couponCode) {
        segmentManager.tagCouponEntered(couponCode);
    }

    public void trackCouponApplied(String couponCode, Float discount) {
        // Coupon entry, acceptance and denial are forwarded unchanged. Only the applied event
        // carries the discount, a boxed Float that may be null.
        segmentManager.tagCouponApplied(couponCode, discount);
    }

    public void trackCouponDenied(String couponCode) {
        segmentManager.tagCouponDenied(couponCode);
    }

    public void trackCheckoutStarted(PromoteArgs input) {
        // Checkout start, completion and cancellation all pass the same PromoteArgs to
        // segmentManager, which takes whatever order data the event needs from it.
        segmentManager.tagCheckoutStarted(input);
    }

    public void trackOrderComplete(PromoteArgs input) {
        segmentManager.tagOrderCompleted(input);
    }

    public void trackOrderCanceled(PromoteArgs input) {
        segmentManager.tagOrderCanceled(input);
    }

    public void trackPaymentInfoEntered(String screen, PaymentMethod paymentMethod) {
        segmentManager.tagPaymentInfoEntered(screen, paymentMethod);
    }

    public void trackClickOutStarted(AggregatedItem item) {
        // The AggregatedItem is converted with ItemExtensionsKt.toLegacy for the item argument.
        // The external platforms list is read from the aggregated item itself.
        segmentManager.tagClickOutStarted(ItemExtensionsKt.toLegacy(item), item.getExternalPlatforms());
    }

    public void trackClickOutCompleted(AggregatedItem item, String platformName) {
        // Sends the same two values as the start event, plus the chosen platformName.
        segmentManager.tagClickOutCompleted(ItemExtensionsKt.toLegacy(item), item.getExternalPlatforms(), platformName);
    }

    public void trackRequestAppReview() {
        // The review request and the review display are logged as two separate events with no
        // parameters.
        firebaseAnalytics.logEvent("request_app_review", null);
    }

    public void trackShowAppReview() {
        firebaseAnalytics.logEvent("show_app_review", null);
    }

}
