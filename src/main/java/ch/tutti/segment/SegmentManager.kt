/*
 * Sends the app's analytics to the Segment Android client. setup() reads a JSON tagging config
 * from assets and builds a validator and an adapter from it. It seeds the adapter with the stored
 * account id and login state, then installs a singleton Analytics instance with Firebase and
 * AppsFlyer integrations. Each tag method builds a SegmentEvent or SegmentScreen from the adapter,
 * maps and validates its properties, copies them into Segment Properties and calls track or
 * screen, logging any exception instead of throwing it. setup() must run before anything else,
 * because the lateinit adapter and validator and the singleton used by Analytics.with(context) are
 * created there.
 */
package ch.tutti.segment

import android.annotation.SuppressLint
import android.content.Context
import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.analytics.event.Event
import ch.tutti.analytics.screen.Screen
import ch.tutti.analytics.segment.SegmentDispatcher
import ch.tutti.api.models.accounts.ProfileResponse
import ch.tutti.api.models.promote.Product
import ch.tutti.api.models.shared.Item
import ch.tutti.core.date.Clock
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.logging.createLogger
import ch.tutti.core.marketing.TrackingData
import ch.tutti.data.environment.EnvironmentFactory
import ch.tutti.data.language.LanguageManager
import ch.tutti.data.model.ad.ExternalPlatform
import ch.tutti.data.model.billing.PaymentMethod
import ch.tutti.data.model.search.Search
import ch.tutti.data.model.session.Session
import ch.tutti.data.repository.profile.PublicAccountIdRepository
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.model.FilterStates
import ch.tutti.promote.model.PromoteArgs
import ch.tutti.segment.adapter.InputFieldAdapter
import ch.tutti.segment.adapter.SegmentAdapter
import ch.tutti.segment.dsl.newVisibilityParams
import ch.tutti.segment.dsl.withProducts
import ch.tutti.segment.extensions.productId
import ch.tutti.segment.extensions.put
import ch.tutti.segment.models.SegmentConfig
import ch.tutti.segment.models.SegmentEvent
import ch.tutti.segment.models.SegmentScreen
import ch.tutti.segment.property.ProductCategory
import ch.tutti.segment.validator.SegmentValidator
import com.google.gson.Gson
import com.segment.analytics.Analytics
import com.segment.analytics.AnalyticsContext
import com.segment.analytics.ConnectionFactory
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.segment.analytics.android.integrations.appsflyer.AppsflyerIntegration
import com.segment.analytics.android.integrations.firebase.FirebaseIntegration
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import java.io.Serializable

/**
 * Implements SegmentDispatcher by forwarding its calls to the app-specific tag and identify
 * methods below, so both entry points share one adapter, validator and Segment client.
 */
class SegmentManager(
  private val context: Context,
  private val languageManager: LanguageManager,
  private val sessionRepository: SessionRepository,
  private val publicAccountIdRepository: PublicAccountIdRepository,
  private val clock: Clock
) : SegmentDispatcher {

  private val logger = createLogger()

  /**
   * Assigned only in setup(); reading it earlier throws UninitializedPropertyAccessException,
   * which the try blocks below catch and log.
   */
  private lateinit var segmentAdapter: SegmentAdapter
  private lateinit var segmentValidator: SegmentValidator

  companion object {
    /**
     * Path inside the app's assets folder, passed to AssetManager.open by loadJSONFromAsset.
     */
    const val FILE_NAME = "segment/tagging-android.json"
  }

  fun setup() {
    logger.debug("Loading config file from assets")
    val json = loadJSONFromAsset(FILE_NAME)
    // If the asset read failed, json is the empty string and Gson returns null for it, so the
    // validator and adapter are built from a null config.
    val segmentConfig = Gson().fromJson(json, SegmentConfig::class.java)

    logger.debug("Setting up Validator and Adapter")
    segmentValidator = SegmentValidator(segmentConfig)
    segmentAdapter = SegmentAdapter(segmentConfig, clock, InputFieldAdapter(), languageManager)

    // set static parameters related to the current session
    segmentAdapter.changeUser(publicAccountIdRepository.publicAccountId.orEmpty())
    // Only an AuthenticatedSession counts as logged in; every other session type starts as logged
    // out.
    segmentAdapter.changeLoginState(sessionRepository.session is Session.AuthenticatedSession)

    // Subscribes before the Analytics client exists; this is fine because the subscriber touches
    // only the adapter, never Segment.
    initObservables()

    val segmentKey = EnvironmentFactory.getEnvironment().segmentKey
    logger.debug("Setting up Segment Analytics")
    val segment = Analytics.Builder(context, segmentKey)
      .flushQueueSize(1)
      .trackApplicationLifecycleEvents()
      .use(FirebaseIntegration.FACTORY)
      .use(AppsflyerIntegration.FACTORY)
      .apply { System.getProperty("tutti.sdk.url")?.let { connectionFactory(SdkUrlConnectionFactory(it)) } }
      .build()

    // Every later Analytics.with(context) call in this class returns this instance.
    Analytics.setSingletonInstance(segment)
    logger.debug("Segment ready")
  }

  /**
   * The Disposable returned by subscribe is not kept, so the subscription is never disposed from
   * here.
   */
  @SuppressLint("CheckResult")
  private fun initObservables() {
    // An id of "abc" marks the adapter logged in and switches its user to "abc". An empty id marks
    // it logged out but keeps the previous user, because changeUser is skipped.
    publicAccountIdRepository.paIdObservable.subscribe { paId ->
      segmentAdapter.changeLoginState(paId.isNotEmpty())
      if (paId.isNotEmpty()) {
        segmentAdapter.changeUser(paId)
      }
    }
  }

  /**
   * Maps the profile to traits and validates the obligatory ones; if mapping or validation throws,
   * the catch logs it and no identify call is made.
   */
  fun identifyUser(profileResponse: ProfileResponse) {
    try {
      val profileInfo = profileResponse.info
      // Null when the profile has no info, and in that case identify is sent with a null user id.
      val userId = profileInfo?.publicAccountId
      val mappedTraits = segmentAdapter.mapUser(profileResponse)
      segmentValidator.validateObligatoryTraits(mappedTraits)

      val traits = Traits()
      traits.putAll(mappedTraits)

      val segment = Analytics.with(context)
      // Read before reset(), because reset clears the stored traits and creates a new anonymous
      // id. Copying the old id into the traits links the earlier anonymous activity to the
      // identified user.
      val anonymousId = segment.analyticsContext.traits().anonymousId()
      if (anonymousId.isNotEmpty()) {
        traits.put("anonymousId", anonymousId)
      }
      logger.debug("Identify user $userId with traits $traits")
      // Resetting first means no traits from a previous user are merged into this identify.
      segment.reset()
      segment.identify(userId, traits, null)
    } catch (ex: Exception) {
      reportException("Error identifying user", ex)
    }
  }

  /**
   * Sends only the traits mapped from the edited profile fields.
   */
  fun identifyUserUpdate(inputStates: Map<String, Serializable>) {
    try {
      val mappedTraits = segmentAdapter.mapProfileStates(inputStates)
      segmentValidator.validateObligatoryTraits(mappedTraits)

      val traits = Traits()
      traits.putAll(mappedTraits)
      logger.debug("Identify user with traits $traits")

      val segment = Analytics.with(context)
      // The single-argument identify neither resets nor passes a user id, so these traits are
      // added to whoever is currently identified.
      segment.identify(traits)
    } catch (ex: Exception) {
      reportException("Error identifying user after update", ex)
    }
  }

  fun identifyAnonymousUser(publicAccountId: String) {
    // Stored before the try, so the id is kept even when mapping, validation or the identify call
    // fails.
    publicAccountIdRepository.publicAccountId = publicAccountId
    try {
      val mappedTraits = segmentAdapter.mapAnonymousUser(publicAccountId)
      segmentValidator.validateObligatoryTraits(mappedTraits)

      val traits = Traits()
      traits.putAll(mappedTraits)

      val segment = Analytics.with(context)
      // Same anonymous-id carry-over as in identifyUser, read before reset() clears it.
      val segmentAnonymousId = segment.analyticsContext.traits().anonymousId()
      if (segmentAnonymousId.isNotEmpty()) {
        traits.put("anonymousId", segmentAnonymousId)
      }
      logger.debug("Identify anonymous user $publicAccountId with traits $traits")
      segment.reset()
      segment.identify(publicAccountId, traits, null)
    } catch (ex: Exception) {
      reportException("Error identifying user", ex)
    }
  }

  /**
   * if you have a JSON file, this function will open/load it
   */
  private fun loadJSONFromAsset(file: String): String {
    // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On
    // IOException it logs the error and returns "", which setup() still hands to Gson.
    return try {
      val input = context.assets.open(file)
      val size = input.available()
      val buffer = ByteArray(size)
      input.read(buffer)
      input.close()
      String(buffer, Charsets.UTF_8)
    } catch (ex: IOException) {
      reportException("Error loading segment config file", ex)
      ""
    }
  }

  /**
   * Returns null for a null or empty name, so callers send no extra params at all; "home" yields
   * {"screen": "home"}.
   */
  private fun getScreenAsParam(screenName: String?): Map<String, Any>? {
    if (screenName.isNullOrEmpty()) {
      return null
    }

    return mapOf(
      "screen" to screenName
    )
  }

  fun tagScreenEvent(name: String, screen: String?) {
    tagEvent(name, getScreenAsParam(screen))
  }

  /**
   * Generic track path used by most tag helpers and by dispatch(Event).
   */
  fun tagEvent(name: String, extraParams: Map<String, Any?>?) {
    try {
      val event = SegmentEvent(segmentAdapter, name)
      event.extraParams = extraParams
      event.mapProperties()
      segmentValidator.validateEvent(event)
      logger.debug("tag event ${event.name} with properties ${event.properties} and extra params: ${event.extraParams}")
      val segmentProperties = Properties()
      // Mapped properties go in first and extra params second, so on a shared key the extra value
      // wins: properties {screen: "a"} with extras {screen: "b"} send "b".
      segmentProperties.putAll(event.properties)
      event.extraParams?.let {
        segmentProperties.putAll(it)
      }

      Analytics.with(context).track(name, segmentProperties)
    } catch (ex: Exception) {
      reportException("Error tagging event", ex)
    }
  }

  /**
   * Sets big_images, page and an optional screen as extra params before mapping the filter. Unlike
   * tagEvent, the payload is built from event.properties alone.
   */
  fun tagEventWithFilter(
    name: String,
    filter: FilterStates,
    page: Int,
    bigImages: Boolean,
    screen: String?
  ) {
    try {
      val event = SegmentEvent(segmentAdapter, name)
      val extraParams = mutableMapOf<String, Any>()
      extraParams.put("big_images" to bigImages)
      extraParams.put("page" to page)
      // An empty or null screen leaves the key out rather than sending an empty value.
      if (!screen.isNullOrEmpty()) {
        extraParams.put("screen" to screen)
      }
      event.extraParams = extraParams
      event.mapProperties(filter)
      segmentValidator.validateEvent(event)
      logger.debug("tag event ${event.name} with properties ${event.properties}")
      val segmentProperties = Properties()
      segmentProperties.putAll(event.properties)

      Analytics.with(context).track(name, segmentProperties)
    } catch (ex: Exception) {
      reportException("Error tagging event with filter", ex)
    }
  }

  /**
   * Same shape as tagEventWithFilter, except the properties are mapped from a Search instead of
   * FilterStates.
   */
  fun tagEventWithSearch(
    name: String,
    search: Search,
    page: Int,
    bigImages: Boolean,
    screen: String?
  ) {
    try {
      val event = SegmentEvent(segmentAdapter, name)
      val extraParams = mutableMapOf<String, Any>()
      extraParams.put("big_images" to bigImages)
      extraParams.put("page" to page)
      if (!screen.isNullOrEmpty()) {
        extraParams.put("screen" to screen)
      }
      event.extraParams = extraParams
      event.mapProperties(search)
      segmentValidator.validateEvent(event)
      logger.debug("tag event ${event.name} with properties ${event.properties}")
      val segmentProperties = Properties()
      segmentProperties.putAll(event.properties)

      Analytics.with(context).track(name, segmentProperties)
    } catch (ex: Exception) {
      reportException("Error tagging event with filter", ex)
    }
  }

  fun tagItemEvent(name: String, item: Item, screen: String?) {
    tagItemEvent(name, item, getScreenAsParam(screen))
  }

  /**
   * Maps item properties with the given extras attached; the payload is built from
   * event.properties only.
   */
  fun tagItemEvent(name: String, item: Item, extraParams: Map<String, Any?>?) {
    try {
      val event = SegmentEvent(segmentAdapter, name)
      event.extraParams = extraParams
      event.mapProperties(item)
      segmentValidator.validateEvent(event)
      logger.debug("tag event ${event.name} with properties ${event.properties}")
      val segmentProperties = Properties()
      segmentProperties.putAll(event.properties)

      Analytics.with(context).track(name, segmentProperties)
    } catch (ex: Exception) {
      reportException("Error tagging event with item", ex)
    }
  }

  /**
   * Maps the item together with the search's parameters, so one event carries both listing and
   * search context.
   */
  fun tagItemEventWithSearch(name: String, item: Item, search: Search, extraParams: Map<String, Any?>?) {
    try {
      val event = SegmentEvent(segmentAdapter, name)
      event.extraParams = extraParams
      event.mapProperties(item, search.parameters)
      segmentValidator.validateEvent(event)
      logger.debug("tag event ${event.name} with properties ${event.properties}")
      val segmentProperties = Properties()
      segmentProperties.putAll(event.properties)

      Analytics.with(context).track(name, segmentProperties)
    } catch (ex: Exception) {
      reportException("Error tagging event with item", ex)
    }
  }

  /**
   * big_images is always true here, and screen is added only when it is non-empty.
   */
  fun tagItemEventWithScreen(name: String, item: Item, screen: String?) {
    try {
      val event = SegmentEvent(segmentAdapter, name)
      val extraParams = mutableMapOf<String, Any>()
      extraParams.put("big_images" to true)
      if (!screen.isNullOrEmpty()) {
        extraParams.put("screen" to screen)
      }
      event.extraParams = extraParams
      event.mapProperties(item)
      segmentValidator.validateEvent(event)
      logger.debug("tag screen ${event.name} with properties ${event.properties}")
      val segmentProperties = Properties()
      segmentProperties.putAll(event.properties)

      Analytics.with(context).track(name, segmentProperties)
    } catch (ex: Exception) {
      reportException("Error tagging event with item and filter", ex)
    }
  }

  /**
   * Like tagItemEventWithScreen, but big_images comes from the caller and properties are mapped
   * from both item and filter.
   */
  fun tagItemEventWithFilter(
    name: String,
    item: Item,
    filter: FilterStates,
    bigImages: Boolean,
    screen: String?
  ) {
    try {
      val event = SegmentEvent(segmentAdapter, name)
      val extraParams = mutableMapOf<String, Any>()
      extraParams.put("big_images" to bigImages)
      if (!screen.isNullOrEmpty()) {
        extraParams.put("screen" to screen)
      }
      event.extraParams = extraParams

      event.mapProperties(item, filter)
      segmentValidator.validateEvent(event)
      logger.debug("tag screen ${event.name} with properties ${event.properties}")
      val segmentProperties = Properties()
      segmentProperties.putAll(event.properties)

      Analytics.with(context).track(name, segmentProperties)
    } catch (ex: Exception) {
      reportException("Error tagging event with item and filter", ex)
    }
  }

  /**
   * The empty action sends only the properties that SegmentScreen.mapProperties() produces by
   * default.
   */
  fun tagScreen(name: String) {
    tagGenericScreen(name) {
      // Nothing to do
    }
  }

  /**
   * Caller params are applied after the default mapping inside tagGenericScreen; also the target
   * of dispatch(Screen).
   */
  fun tagScreen(name: String, extraParams: Map<String, Any?>) {
    tagGenericScreen(name) {
      it.mapProperties(extraParams)
    }
  }

  fun tagItemScreen(name: String, item: Item) {
    tagGenericScreen(name) {
      it.mapProperties(item)
    }
  }

  /**
   * Both overloads hand paging data (page, total count) to the screen mapper. This one takes
   * FilterStates and the big-images flag, the other takes a plain string map.
   */
  fun tagListScreen(
    name: String,
    filter: FilterStates,
    page: Int,
    totalItemCount: Int,
    isBigImages: Boolean
  ) {
    tagGenericScreen(name) {
      it.mapProperties(filter, page, totalItemCount, isBigImages)
    }
  }

  fun tagListScreen(
    name: String,
    properties: Map<String, String>,
    page: Int,
    total: Int
  ) {
    tagGenericScreen(name) {
      it.mapProperties(properties, page, total)
    }
  }

  /**
   * screenName is only logged; every call sends a screen named "Unnamed View".
   */
  fun tagUnnamedView(screenName: String) {
    logger.debug("tag unnamed screen with name $screenName")
    tagScreen("Unnamed View")
  }

  fun tagDeeplinkEvent(tracking: TrackingData?) {
    // Null unless tracking has campaign, medium and source set.
    val campaign = createAnalyticsCampaign(tracking)
    campaign?.let {
      // Put on the shared analytics context before tagging, so "Deep Link Opened" and later
      // messages carry the campaign. Without a valid campaign, any earlier one stays in the
      // context.
      Analytics.with(context).analyticsContext.putCampaign(it)
      logger.debug("Setup campaign $it")
    }

    tagEvent("Deep Link Opened", emptyMap())
  }

  /**
   * Always sends filterName "multiple" rather than the name of an individual filter.
   */
  fun tagFilterApplied() {
    logger.debug("Tag filter applied")
    tagEvent(
      "Filter Applied", mapOf(
      "filterName" to "multiple"
      )
    )
  }

  fun tagFilterReset() {
    logger.debug("Tag filter reset")
    tagEvent(
      "Filter Reset", mapOf(
      "filterName" to "multiple"
      )
    )
  }

  /**
   * Builds the params through the newVisibilityParams DSL keyed by orderId, adding the category
   * label and the offered products, then sends them through tagEvent.
   */
  fun tagProductListViewed(
    orderId: String,
    args: PromoteArgs?,
    products: List<Product>,
    category: ProductCategory
  ) {
    logger.debug("Tag Product List Viewed")
    tagEvent(
      "Product List Viewed",
      newVisibilityParams(orderId) {
        withExtraParams(mapOf("category" to category.label))
        withProducts {
          add(args, products)
        }
      }
    )
  }

  /**
   * Same as tagProductListViewed, plus commercial parameters from args; the product list may be
   * null here.
   */
  fun tagProductListFiltered(
    args: PromoteArgs,
    products: List<Product>?,
    category: ProductCategory
  ) {
    logger.debug("Tag Product List Filtered")
    tagEvent(
      "Product List Filtered",
      newVisibilityParams(args.orderID) {
        withExtraParams(mapOf("category" to category.label))
        withCommercialParameters(args)
        withProducts {
          add(args, products)
        }
      }
    )
  }

  /**
   * Sends the product's promote-action id as both product_id and name, its category and
   * priceCurrent divided by 100.
   */
  fun tagProductAdded(product: Product, coupon: String?) {
    logger.debug("Tag product added")
    val extraParams = mutableMapOf(
      "category" to ProductCategory.VISIBILITY_FEATURE.label,
      "price" to product.priceCurrent / 100,
    )
    val productId = product.promoteAction.productId
    extraParams.put("product_id" to productId)
    extraParams.put("name" to productId)
    // The coupon is added only when it is neither null nor empty.
    coupon?.let {
      if (it.isNotEmpty()) extraParams.put("coupon" to it)
    }

    tagEvent(
      "Product Added",
      extraParams
    )
  }

  fun tagCouponEntered(coupon: String) {
    logger.debug("Tag Coupon Entered")
    tagEvent(
      "Coupon Entered", mapOf(
      "coupon_id" to coupon,
      )
    )
  }

  /**
   * A null discount leaves the discount key out instead of sending null.
   */
  fun tagCouponApplied(coupon: String, discount: Float?) {
    logger.debug("Tag Coupon Applied")
    val extraParams = mutableMapOf<String, Any>(
      "coupon_id" to coupon,
    )
    discount?.let {
      extraParams.put("discount" to it)
    }
    tagEvent(
      "Coupon Applied",
      extraParams
    )
  }

  fun tagCouponDenied(coupon: String) {
    logger.debug("Tag Coupon Denied")
    tagEvent(
      "Coupon Denied", mapOf(
      "coupon_id" to coupon,
      )
    )
  }

  fun tagCouponRemoved(coupon: String) {
    logger.debug("Coupon Removed")
    tagEvent(
      "Coupon Removed", mapOf(
      "coupon_id" to coupon,
      )
    )
  }

  /**
   * Checkout, completion, cancellation and failure all key their params by the order id and add
   * commercial parameters and products from the same PromoteArgs.
   */
  fun tagCheckoutStarted(promoteArgs: PromoteArgs) {
    logger.debug("Tag Checkout Started")
    tagEvent(
      "Checkout Started",
      newVisibilityParams(promoteArgs.orderID) {
        withCommercialParameters(promoteArgs)
        withProducts {
          add(promoteArgs)
        }
      }
    )
  }

  /**
   * Completed and failed orders also carry the payment method; the cancelled order does not.
   */
  fun tagOrderCompleted(args: PromoteArgs) {
    logger.debug("Tag Order Completed")
    tagEvent(
      "Order Completed",
      newVisibilityParams(args.orderID) {
        withCommercialParameters(args)
        withProducts {
          add(args)
        }
        withPaymentMethod(args.paymentMethod)
      }
    )
  }

  /**
   * The event name sent is spelled "Order Cancelled", unlike the method name.
   */
  fun tagOrderCanceled(args: PromoteArgs) {
    logger.debug("Tag Order Canceled")
    tagEvent(
      "Order Cancelled",
      newVisibilityParams(args.orderID) {
        withCommercialParameters(args)
        withProducts {
          add(args)
        }
      }
    )
  }

  fun tagOrderFailed(args: PromoteArgs) {
    logger.debug("Tag Order Failed")
    tagEvent(
      "Order Failed",
      newVisibilityParams(args.orderID) {
        withCommercialParameters(args)
        withProducts {
          add(args)
        }
        withPaymentMethod(args.paymentMethod)
      }
    )
  }

  /**
   * Attaches only the order id and payment method, with no product list.
   */
  fun tagPaymentInfoEntered(orderId: String, paymethod: PaymentMethod) {
    logger.debug("Tag Payment Info Entered")
    tagEvent(
      "Payment Info Entered",
      newVisibilityParams(orderId) {
        withPaymentMethod(paymethod)
      }
    )
  }

  /**
   * Sends the ids of the external platforms as the list externalSources through the item event
   * path.
   */
  fun tagClickOutStarted(item: Item, externalPlatforms: List<ExternalPlatform>) {
    val externalSources = externalPlatforms.map { it.id }
    tagItemEvent(
      "Click Out Started",
      item,
      mapOf("externalSources" to externalSources)
    )
  }

  /**
   * Same as tagClickOutStarted, plus the destination the user was sent to.
   */
  fun tagClickOutCompleted(
    item: Item,
    externalPlatforms: List<ExternalPlatform>,
    destination: String
  ) {
    val externalSources = externalPlatforms.map { it.id }
    tagItemEvent(
      "Click Out Completed",
      item,
      mapOf(
        "externalSources" to externalSources,
        "destination" to destination,
      )
    )
  }

  /**
   * Order matters: defaults are mapped first, then the caller's action can add or override
   * properties, and validation runs last on the combined result. The data is sent with screen()
   * rather than track().
   */
  private fun tagGenericScreen(name: String, action: (screen: SegmentScreen) -> Unit) {
    try {
      val screen = SegmentScreen(segmentAdapter, name)
      screen.mapProperties()
      action(screen)

      segmentValidator.validateScreen(screen)
      logger.debug("tag screen ${screen.name} with properties ${screen.properties}")
      val segmentProperties = Properties()
      segmentProperties.putAll(screen.properties)

      Analytics.with(context).screen(name, segmentProperties)
    } catch (ex: Exception) {
      reportException("Error tagging list screen", ex)
    }
  }

  private fun createAnalyticsCampaign(tracking: TrackingData?): AnalyticsContext.Campaign? {
    var campaign: AnalyticsContext.Campaign? = null
    // All three of campaign, medium and source must be non-null and non-empty, while content and
    // term may be null. For example, campaign "spring" with no medium yields no campaign at all.
    if (tracking != null && tracking.campaign.isNotNullNorEmpty() && tracking.medium.isNotNullNorEmpty() && tracking.source.isNotNullNorEmpty()) {
      campaign = AnalyticsContext.Campaign()
      campaign.putName(tracking.campaign)
      campaign.putContent(tracking.content)
      campaign.putSource(tracking.source)
      campaign.putMedium(tracking.medium)
      campaign.putTerm(tracking.term)
    }
    return campaign
  }

  /**
   * Exceptions are only logged, so a tagging failure never reaches the caller's UI code.
   */
  private fun reportException(message: String, ex: Throwable) {
    logger.error(message, ex)
  }

  // region [SegmentDispatcher]

  override fun setup(scope: CoroutineScope) {
    // The coroutine scope is ignored; setup runs synchronously on the calling thread.
    setup()
  }

  /**
   * Passes the identifier's id and unwrapped properties straight to Segment, bypassing the adapter
   * and validator and sending without a reset.
   */
  override fun login(userIdentifier: UserIdentifier) {
    try {
      val traits = Traits()
      userIdentifier.properties.forEach { (name, value) -> traits.put(name.value, value.value) }
      Analytics.with(context).identify(userIdentifier.id.value, traits, null)
    } catch (ex: Exception) {
      reportException("Error identifying user on login", ex)
    }
  }

  override fun logout() {
    try {
      // Clears the client's stored user id and traits; the adapter's user and login state are
      // updated only through paIdObservable.
      Analytics.with(context).reset()
    } catch (ex: Exception) {
      reportException("Error resetting user on logout", ex)
    }
  }

  override fun dispatch(event: Event) {
    // Unwraps the key and value wrappers into plain strings and values, then goes through the same
    // path as the app's own events.
    val properties = event.properties.mapKeys { it.key.value }.mapValues { it.value.value }
    tagEvent(event.name.value, properties)
  }

  override fun dispatch(screen: Screen) {
    val properties = screen.properties.mapKeys { it.key.value }.mapValues { it.value.value }
    tagScreen(screen.name.value, properties)
  }

  // endregion
}

/**
 * tutti.sdk.url (when set) points the client's settings and uploads at a local stand-in server:
 * https://cdn-settings.segment.com/v1/... and https://api.segment.io/v1/... become {tutti.sdk.url}/segment/v1/...
 */
private class SdkUrlConnectionFactory(sdkUrl: String) : ConnectionFactory() {
  /**
   * Trailing slashes are trimmed first, so a URL ending in "/" does not produce a double slash
   * before "segment".
   */
  private val base = sdkUrl.trimEnd('/') + "/segment"

  override fun openConnection(url: String): HttpURLConnection =
    super.openConnection(url.replace(Regex("^https://[^/]+"), base))
}
