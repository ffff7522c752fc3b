/*
 * Converts SubscriptionEntity objects to and from flat JSON objects with 21 keys, using Moshi.
 * Five delegate adapters, for Int, Boolean, String, nullable Boolean and List of String, are
 * fetched once from the Moshi instance and shared by every property of that type. When reading,
 * fromJson matches each key to its position in the options table, decodes the value into a local
 * variable, and builds the entity only after the whole object has been read. When writing, toJson
 * emits every property under the same key names in a fixed order, using the same delegates.
 */
package ch.tutti.data.model.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The constructor looks up all delegate adapters from the given Moshi once, so each fromJson or
 * toJson call only reuses them.
 */
public class SubscriptionEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionEntity>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the numbered
   * branches in fromJson. For example, "planId" is at index 5 and is handled by branch 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "active", "cycle",
      "periodStart", "periodEnd", "planId", "featureBadge", "featureFreeBumpsPerMonth",
      "featureIncludesLogo", "featureIncludesUrl", "featureIncludesListingUrl", "featureMaxImages",
      "featureMaxImmoAds", "featureNoAdvertisements", "planPriceMonthly", "planPriceYearly",
      "planPaymentMethods", "planGooglePlayProductIdMonthly", "planGooglePlayProductIdYearly",
      "paymentMethod", "billingManager")

  /**
   * One adapter serves all seven Int properties, not just id; it yields a non-null value, so a
   * JSON null is turned into an error by the branch that reads it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Built from the primitive Boolean class, so it serves the five properties that must not be
   * null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "active")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cycle")

  /**
   * The boxed Boolean type lets this adapter read and write null; featureIncludesListingUrl is the
   * only property that uses it.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "featureIncludesListingUrl")

  /**
   * The element type is built with Types.newParameterizedType so that Moshi resolves an adapter
   * for List of String rather than a raw List.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "planPaymentMethods")

  /**
   * Returns a fixed label naming the target type; 40 is only the starting capacity of the builder.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SubscriptionEntity").append(')')
    }

  /**
   * Reads exactly one JSON object from the reader and throws if a required key is absent or
   * explicitly null.
   */
  public override fun fromJson(reader: JsonReader): SubscriptionEntity {
    // Each local starts as null, which means "key not seen yet". The check for missing keys after
    // the loop relies on this.
    var id: Int? = null
    var active: Boolean? = null
    var cycle: String? = null
    var periodStart: String? = null
    var periodEnd: String? = null
    var planId: String? = null
    var featureBadge: String? = null
    var featureFreeBumpsPerMonth: Int? = null
    var featureIncludesLogo: Boolean? = null
    var featureIncludesUrl: Boolean? = null
    var featureIncludesListingUrl: Boolean? = null
    var featureMaxImages: Int? = null
    var featureMaxImmoAds: Int? = null
    var featureNoAdvertisements: Boolean? = null
    var planPriceMonthly: Int? = null
    var planPriceYearly: Int? = null
    var planPaymentMethods: List<String>? = null
    var planGooglePlayProductIdMonthly: String? = null
    var planGooglePlayProductIdYearly: String? = null
    var paymentMethod: String? = null
    var billingManager: String? = null
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one. For example,
    // {"id":1,...,"id":2} yields id 2.
    while (reader.hasNext()) {
      // A key that is not in options returns -1 and goes to the skip branch, so extra server
      // fields do not cause errors.
      when (reader.selectName(options)) {
        // A key that is present with a JSON null throws unexpectedNull here. This is a different
        // error from the missingProperty thrown later for a key that is absent.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
            "active", reader)
        2 -> cycle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cycle", "cycle",
            reader)
        3 -> periodStart = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("periodStart", "periodStart", reader)
        4 -> periodEnd = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("periodEnd", "periodEnd", reader)
        5 -> planId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planId", "planId",
            reader)
        6 -> featureBadge = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("featureBadge", "featureBadge", reader)
        7 -> featureFreeBumpsPerMonth = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("featureFreeBumpsPerMonth", "featureFreeBumpsPerMonth", reader)
        8 -> featureIncludesLogo = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("featureIncludesLogo", "featureIncludesLogo", reader)
        9 -> featureIncludesUrl = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("featureIncludesUrl", "featureIncludesUrl", reader)
        // There is no throw here, so a JSON null and an absent key both leave
        // featureIncludesListingUrl as null in the result.
        10 -> featureIncludesListingUrl = nullableBooleanAdapter.fromJson(reader)
        11 -> featureMaxImages = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("featureMaxImages", "featureMaxImages", reader)
        12 -> featureMaxImmoAds = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("featureMaxImmoAds", "featureMaxImmoAds", reader)
        13 -> featureNoAdvertisements = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("featureNoAdvertisements", "featureNoAdvertisements", reader)
        14 -> planPriceMonthly = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("planPriceMonthly", "planPriceMonthly", reader)
        15 -> planPriceYearly = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("planPriceYearly", "planPriceYearly", reader)
        16 -> planPaymentMethods = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("planPaymentMethods", "planPaymentMethods", reader)
        17 -> planGooglePlayProductIdMonthly = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("planGooglePlayProductIdMonthly",
            "planGooglePlayProductIdMonthly", reader)
        18 -> planGooglePlayProductIdYearly = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("planGooglePlayProductIdYearly", "planGooglePlayProductIdYearly",
            reader)
        19 -> paymentMethod = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
        20 -> billingManager = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("billingManager", "billingManager", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // endObject is called before the missing-key checks, so the reader has consumed the entire
    // object even when construction then fails.
    reader.endObject()
    // Every required local that is still null here means its key never appeared, and
    // missingProperty reports it. featureIncludesListingUrl is the only property passed through
    // without this check.
    return SubscriptionEntity(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        active = active ?: throw Util.missingProperty("active", "active", reader),
        cycle = cycle ?: throw Util.missingProperty("cycle", "cycle", reader),
        periodStart = periodStart ?: throw Util.missingProperty("periodStart", "periodStart",
            reader),
        periodEnd = periodEnd ?: throw Util.missingProperty("periodEnd", "periodEnd", reader),
        planId = planId ?: throw Util.missingProperty("planId", "planId", reader),
        featureBadge = featureBadge ?: throw Util.missingProperty("featureBadge", "featureBadge",
            reader),
        featureFreeBumpsPerMonth = featureFreeBumpsPerMonth ?: throw
            Util.missingProperty("featureFreeBumpsPerMonth", "featureFreeBumpsPerMonth", reader),
        featureIncludesLogo = featureIncludesLogo ?: throw
            Util.missingProperty("featureIncludesLogo", "featureIncludesLogo", reader),
        featureIncludesUrl = featureIncludesUrl ?: throw
            Util.missingProperty("featureIncludesUrl", "featureIncludesUrl", reader),
        featureIncludesListingUrl = featureIncludesListingUrl,
        featureMaxImages = featureMaxImages ?: throw
            Util.missingProperty("featureMaxImages", "featureMaxImages", reader),
        featureMaxImmoAds = featureMaxImmoAds ?: throw
            Util.missingProperty("featureMaxImmoAds", "featureMaxImmoAds", reader),
        featureNoAdvertisements = featureNoAdvertisements ?: throw
            Util.missingProperty("featureNoAdvertisements", "featureNoAdvertisements", reader),
        planPriceMonthly = planPriceMonthly ?: throw
            Util.missingProperty("planPriceMonthly", "planPriceMonthly", reader),
        planPriceYearly = planPriceYearly ?: throw
            Util.missingProperty("planPriceYearly", "planPriceYearly", reader),
        planPaymentMethods = planPaymentMethods ?: throw
            Util.missingProperty("planPaymentMethods", "planPaymentMethods", reader),
        planGooglePlayProductIdMonthly = planGooglePlayProductIdMonthly ?: throw
            Util.missingProperty("planGooglePlayProductIdMonthly",
            "planGooglePlayProductIdMonthly", reader),
        planGooglePlayProductIdYearly = planGooglePlayProductIdYearly ?: throw
            Util.missingProperty("planGooglePlayProductIdYearly", "planGooglePlayProductIdYearly",
            reader),
        paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod",
            "paymentMethod", reader),
        billingManager = billingManager ?: throw Util.missingProperty("billingManager",
            "billingManager", reader)
    )
  }

  /**
   * A null entity is rejected instead of written as JSON null. Callers that need null output must
   * wrap this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: SubscriptionEntity?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in a fixed order that matches options, and all 21 are written whatever
    // their values.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.name("cycle")
    stringAdapter.toJson(writer, value_.cycle)
    writer.name("periodStart")
    stringAdapter.toJson(writer, value_.periodStart)
    writer.name("periodEnd")
    stringAdapter.toJson(writer, value_.periodEnd)
    writer.name("planId")
    stringAdapter.toJson(writer, value_.planId)
    writer.name("featureBadge")
    stringAdapter.toJson(writer, value_.featureBadge)
    writer.name("featureFreeBumpsPerMonth")
    intAdapter.toJson(writer, value_.featureFreeBumpsPerMonth)
    writer.name("featureIncludesLogo")
    booleanAdapter.toJson(writer, value_.featureIncludesLogo)
    writer.name("featureIncludesUrl")
    booleanAdapter.toJson(writer, value_.featureIncludesUrl)
    writer.name("featureIncludesListingUrl")
    // When this property is null, the writer receives a null value. With Moshi's default of
    // serializeNulls off, the key and the null are then left out of the output.
    nullableBooleanAdapter.toJson(writer, value_.featureIncludesListingUrl)
    writer.name("featureMaxImages")
    intAdapter.toJson(writer, value_.featureMaxImages)
    writer.name("featureMaxImmoAds")
    intAdapter.toJson(writer, value_.featureMaxImmoAds)
    writer.name("featureNoAdvertisements")
    booleanAdapter.toJson(writer, value_.featureNoAdvertisements)
    writer.name("planPriceMonthly")
    intAdapter.toJson(writer, value_.planPriceMonthly)
    writer.name("planPriceYearly")
    intAdapter.toJson(writer, value_.planPriceYearly)
    writer.name("planPaymentMethods")
    // The list goes through the List of String adapter as a JSON array; an empty list is written
    // as [].
    listOfStringAdapter.toJson(writer, value_.planPaymentMethods)
    writer.name("planGooglePlayProductIdMonthly")
    stringAdapter.toJson(writer, value_.planGooglePlayProductIdMonthly)
    writer.name("planGooglePlayProductIdYearly")
    stringAdapter.toJson(writer, value_.planGooglePlayProductIdYearly)
    writer.name("paymentMethod")
    stringAdapter.toJson(writer, value_.paymentMethod)
    writer.name("billingManager")
    stringAdapter.toJson(writer, value_.billingManager)
    // endObject closes the object opened by beginObject above. Both calls must stay paired for the
    // writer to produce valid JSON.
    writer.endObject()
  }
}
