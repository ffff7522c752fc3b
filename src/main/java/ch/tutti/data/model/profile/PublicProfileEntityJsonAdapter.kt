/*
 * Converts PublicProfileEntity to and from JSON with Moshi. Three delegate adapters, fetched once
 * from the Moshi instance at construction, handle the String, Int and PlanId values. The options
 * table maps each JSON key to an index that fromJson switches on. Reading collects each field into
 * a nullable local and builds the entity only after the object is closed, failing if any key is
 * missing or null. Writing emits all twelve keys in one fixed order.
 */
package ch.tutti.data.model.profile

import ch.tutti.common_domain.entities.subscription.PlanId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicProfileEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PublicProfileEntity>() {
  /**
   * Order matters here: each name's position is the index selectName returns in fromJson, so
   * inserting or reordering a key means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address",
      "logo",
      "member_since",
      "name",
      "phone",
      "region",
      "subscription_badge_id",
      "total_approved_ads",
      "total_active_ads",
      "url",
      "zipcode",
      "subscription_plan_id")

  /**
   * This one String adapter serves all nine text fields, while the Int and PlanId adapters below
   * each serve their own fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "totalApprovedAds")

  private val planIdAdapter: JsonAdapter<PlanId> = moshi.adapter(PlanId::class.java, emptySet(),
      "subscriptionPlanId")

  /**
   * The capacity of 41 equals the built text's length: 21 characters for the prefix, 19 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PublicProfileEntity").append(')')
  }

  /**
   * Keys may arrive in any order. Reading throws if the next token is not an object, if any listed
   * key holds a JSON null, or if any listed key is absent.
   */
  override fun fromJson(reader: JsonReader): PublicProfileEntity {
      // Each local starts as null, so after the loop a null means that key never appeared.
      var address: String? = null
      var logo: String? = null
      var memberSince: String? = null
      var name: String? = null
      var phone: String? = null
      var region: String? = null
      var subscriptionBadgeId: String? = null
      var totalApprovedAds: Int? = null
      var totalActiveAds: Int? = null
      var url: String? = null
      var zipcode: String? = null
      var subscriptionPlanId: PlanId? = null
      reader.beginObject()
      while (reader.hasNext()) {
          // A key that appears twice is assigned twice, so its last occurrence wins.
          when (reader.selectName(options)) {
              0 -> address = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("address", "address", reader)
              1 -> logo = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("logo", "logo", reader)
              2 -> memberSince = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("memberSince", "member_since", reader)
              3 -> name = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("name", "name", reader)
              4 -> phone = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("phone", "phone", reader)
              5 -> region = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("region", "region", reader)
              6 -> subscriptionBadgeId = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("subscriptionBadgeId", "subscription_badge_id", reader)
              7 -> totalApprovedAds = intAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("totalApprovedAds", "total_approved_ads", reader)
              8 -> totalActiveAds = intAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("totalActiveAds", "total_active_ads", reader)
              9 -> url = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("url", "url", reader)
              10 -> zipcode = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("zipcode", "zipcode", reader)
              11 -> subscriptionPlanId = planIdAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("subscriptionPlanId", "subscription_plan_id", reader)
              -1 -> {
                  // Index -1 means the key is not in options, and both its name and its value must
                  // be consumed so the reader stays positioned on the next key.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // The checks run in argument order, so for an empty object {} the error reports address, the
      // first missing key.
      return PublicProfileEntity(
          address = address ?: throw Util.missingProperty("address", "address", reader),
          logo = logo ?: throw Util.missingProperty("logo", "logo", reader),
          memberSince = memberSince ?: throw Util.missingProperty("memberSince", "member_since",
              reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
          region = region ?: throw Util.missingProperty("region", "region", reader),
          subscriptionBadgeId = subscriptionBadgeId ?: throw
              Util.missingProperty("subscriptionBadgeId", "subscription_badge_id", reader),
          totalApprovedAds = totalApprovedAds ?: throw
              Util.missingProperty("totalApprovedAds", "total_approved_ads", reader),
          totalActiveAds = totalActiveAds ?: throw
              Util.missingProperty("totalActiveAds", "total_active_ads", reader),
          url = url ?: throw Util.missingProperty("url", "url", reader),
          zipcode = zipcode ?: throw Util.missingProperty("zipcode", "zipcode", reader),
          subscriptionPlanId = subscriptionPlanId ?: throw
              Util.missingProperty("subscriptionPlanId", "subscription_plan_id", reader)
      )
  }

  /**
   * This method does not accept null itself: a nullable slot needs nullSafe(), which handles null
   * before this method is reached.
   */
  override fun toJson(writer: JsonWriter, value_: PublicProfileEntity?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every property is written, including empty strings and zero counts, so the output carries
      // all twelve keys that fromJson requires and a written entity can be read back.
      writer.beginObject()
      writer.name("address")
      stringAdapter.toJson(writer, value_.address)
      writer.name("logo")
      stringAdapter.toJson(writer, value_.logo)
      writer.name("member_since")
      stringAdapter.toJson(writer, value_.memberSince)
      writer.name("name")
      stringAdapter.toJson(writer, value_.name)
      writer.name("phone")
      stringAdapter.toJson(writer, value_.phone)
      writer.name("region")
      stringAdapter.toJson(writer, value_.region)
      writer.name("subscription_badge_id")
      stringAdapter.toJson(writer, value_.subscriptionBadgeId)
      writer.name("total_approved_ads")
      intAdapter.toJson(writer, value_.totalApprovedAds)
      writer.name("total_active_ads")
      intAdapter.toJson(writer, value_.totalActiveAds)
      writer.name("url")
      stringAdapter.toJson(writer, value_.url)
      writer.name("zipcode")
      stringAdapter.toJson(writer, value_.zipcode)
      writer.name("subscription_plan_id")
      planIdAdapter.toJson(writer, value_.subscriptionPlanId)
      writer.endObject()
  }
}
