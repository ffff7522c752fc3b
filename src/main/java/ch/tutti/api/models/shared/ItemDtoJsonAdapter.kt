/*
 * Converts ItemDto to and from JSON with Moshi. fromJson walks the object once and matches each
 * key against a fixed table of 21 names. It reads each value with a per-type adapter held in a
 * field, and a bitmask records which properties with defaults were seen. If every such property
 * was present, it builds the item through the primary constructor; otherwise it uses a reflected
 * defaults constructor that fills in the rest. toJson writes the same 21 names back in the table's
 * order.
 */
package ch.tutti.api.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ItemDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemDto>() {
  /**
   * The key order ties this table to fromJson. selectName returns a key's position here, and each
   * when branch and mask bit assumes that position, so inserting or reordering a name shifts every
   * later branch. The JSON key "source" feeds itemSource and "external_info" feeds
   * externalInfoDto.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("body", "category_info",
      "company_ad", "epoch_time", "highlight", "id", "image_names", "language", "location_info",
      "parameters", "phone_hash", "price", "public_account_id", "subject", "thumb_name", "type",
      "user_alias", "external_info", "source", "shouldTrackPage", "phoneNumber")

  /**
   * Serves body and every other optional string key, passing JSON null through as Kotlin null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "body")

  private val nullableCategoryInfoDtoAdapter: JsonAdapter<CategoryInfoDto?> =
      moshi.adapter(CategoryInfoDto::class.java, emptySet(), "categoryInfoDto")

  /**
   * Shared by company_ad, highlight and shouldTrackPage. Its result is nullable, and the readers
   * turn a JSON null into an unexpectedNull error.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "companyAd")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "epochTime")

  /**
   * Non-null string adapter for id, language, subject and type, each of which rejects a JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "imageNames")

  private val locationInfoDtoAdapter: JsonAdapter<LocationInfoDto> =
      moshi.adapter(LocationInfoDto::class.java, emptySet(), "locationInfoDto")

  private val nullableListOfAdParameterDtoAdapter: JsonAdapter<List<AdParameterDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdParameterDto::class.java),
      emptySet(), "parameters")

  private val nullableListOfExternalInfoDtoAdapter: JsonAdapter<List<ExternalInfoDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ExternalInfoDto::class.java),
      emptySet(), "externalInfoDto")

  // Cached synthetic constructor that applies defaults for properties missing from the JSON
  @Volatile
  private var constructorRef: Constructor<ItemDto>? = null

  /**
   * The capacity of 29 equals the length of "GeneratedJsonAdapter(ItemDto)".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ItemDto").append(')') }

  override fun fromJson(reader: JsonReader): ItemDto {
    // Starts with every bit set, and reading the property at option index i clears bit 1 shl i. A
    // bit still set afterwards tells the defaults constructor to use that parameter's default.
    // Indices 5, 7 and 15 (id, language, type) never clear a bit, because they have no default and
    // are checked for null instead.
    var mask0 = -1
    var body: String? = null
    var categoryInfoDto: CategoryInfoDto? = null
    // Primitive locals start at false or 0 only as placeholders. When their key is missing, the
    // mask bit stays set and the constructor's default replaces the placeholder.
    var companyAd: Boolean = false
    var epochTime: Int = 0
    var highlight: Boolean = false
    var id: String? = null
    var imageNames: List<String>? = null
    var language: String? = null
    var locationInfoDto: LocationInfoDto? = null
    var parameters: List<AdParameterDto>? = null
    var phoneHash: String? = null
    var price: String? = null
    var publicAccountId: String? = null
    var subject: String? = null
    var thumbName: String? = null
    var type: String? = null
    var userAlias: String? = null
    var externalInfoDto: List<ExternalInfoDto>? = null
    var itemSource: String? = null
    var shouldTrackPage: Boolean = false
    var phoneNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key runs its branch again, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed together with their value, so the reader stays aligned on
          // the next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          body = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          categoryInfoDto = nullableCategoryInfoDtoAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // A JSON null for a primitive field is rejected rather than mapped to false.
          companyAd = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("companyAd", "company_ad", reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          epochTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epochTime",
              "epoch_time", reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          highlight = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("highlight",
              "highlight", reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          // There is no mask update because id has no default; its absence is caught when the
          // object is built.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        6 -> {
          imageNames = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
              "language", reader)
        }
        8 -> {
          // location_info may be absent, in which case the default is used, but it may not be an
          // explicit JSON null.
          locationInfoDto = locationInfoDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("locationInfoDto", "location_info", reader)
          mask0 = mask0 and (256.inv())
        }
        9 -> {
          parameters = nullableListOfAdParameterDtoAdapter.fromJson(reader)
          mask0 = mask0 and (512.inv())
        }
        10 -> {
          phoneHash = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1024.inv())
        }
        11 -> {
          price = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2048.inv())
        }
        12 -> {
          publicAccountId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4096.inv())
        }
        13 -> {
          subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
              "subject", reader)
          mask0 = mask0 and (8192.inv())
        }
        14 -> {
          thumbName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16384.inv())
        }
        15 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        16 -> {
          userAlias = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (65536.inv())
        }
        17 -> {
          externalInfoDto = nullableListOfExternalInfoDtoAdapter.fromJson(reader)
          mask0 = mask0 and (131072.inv())
        }
        18 -> {
          itemSource = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (262144.inv())
        }
        19 -> {
          shouldTrackPage = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("shouldTrackPage", "shouldTrackPage", reader)
          mask0 = mask0 and (524288.inv())
        }
        20 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1048576.inv())
        }
      }
    }
    reader.endObject()
    // All properties with defaults were present: call the primary constructor directly
    return if (mask0 == -2064224) {
      // The casts on locationInfoDto and subject hold here because their cleared mask bits mean
      // their non-null readers ran.
      ItemDto(
        body = body,
        categoryInfoDto = categoryInfoDto,
        companyAd = companyAd,
        epochTime = epochTime,
        highlight = highlight,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        imageNames = imageNames,
        language = language ?: throw Util.missingProperty("language", "language", reader),
        locationInfoDto = locationInfoDto as LocationInfoDto,
        parameters = parameters,
        phoneHash = phoneHash,
        price = price,
        publicAccountId = publicAccountId,
        subject = subject as String,
        thumbName = thumbName,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        userAlias = userAlias,
        externalInfoDto = externalInfoDto,
        itemSource = itemSource,
        shouldTrackPage = shouldTrackPage,
        phoneNumber = phoneNumber
      )
    } else {
      // The reflected constructor takes the 21 properties in declaration order, then the Int mask,
      // then a marker parameter passed as null. Its type list must stay in step with ItemDto's
      // constructor, or the lookup fails at runtime.
      @Suppress("UNCHECKED_CAST")
      (this.constructorRef ?: run {
          ItemDto::class.java.getDeclaredConstructor(String::class.java, CategoryInfoDto::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          String::class.java, List::class.java, String::class.java, LocationInfoDto::class.java,
          List::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          List::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Cached so that the reflective lookup runs only on the first call that needs it.
          this.constructorRef = it
        } }).newInstance(
          body, 
          categoryInfoDto, 
          companyAd, 
          epochTime, 
          highlight, 
          id ?: throw Util.missingProperty("id", "id", reader), 
          imageNames, 
          language ?: throw Util.missingProperty("language", "language", reader), 
          locationInfoDto, 
          parameters, 
          phoneHash, 
          price, 
          publicAccountId, 
          subject, 
          thumbName, 
          type ?: throw Util.missingProperty("type", "type", reader), 
          userAlias, 
          externalInfoDto, 
          itemSource, 
          shouldTrackPage, 
          phoneNumber, 
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property, sending nulls through the nullable adapters. Whether a null value keeps
   * its name in the output depends on the writer's serializeNulls setting. A null item itself is
   * refused, so callers that need to write null go through nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: ItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("body")
    nullableStringAdapter.toJson(writer, value_.body)

    writer.name("category_info")
    nullableCategoryInfoDtoAdapter.toJson(writer, value_.categoryInfoDto)

    writer.name("company_ad")
    booleanAdapter.toJson(writer, value_.companyAd)

    writer.name("epoch_time")
    intAdapter.toJson(writer, value_.epochTime)

    writer.name("highlight")
    booleanAdapter.toJson(writer, value_.highlight)

    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("image_names")
    nullableListOfStringAdapter.toJson(writer, value_.imageNames)

    writer.name("language")
    stringAdapter.toJson(writer, value_.language)

    writer.name("location_info")
    locationInfoDtoAdapter.toJson(writer, value_.locationInfoDto)

    writer.name("parameters")
    nullableListOfAdParameterDtoAdapter.toJson(writer, value_.parameters)

    writer.name("phone_hash")
    nullableStringAdapter.toJson(writer, value_.phoneHash)

    writer.name("price")
    nullableStringAdapter.toJson(writer, value_.price)

    writer.name("public_account_id")
    nullableStringAdapter.toJson(writer, value_.publicAccountId)

    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)

    writer.name("thumb_name")
    nullableStringAdapter.toJson(writer, value_.thumbName)

    writer.name("type")
    stringAdapter.toJson(writer, value_.type)

    writer.name("user_alias")
    nullableStringAdapter.toJson(writer, value_.userAlias)

    writer.name("external_info")
    nullableListOfExternalInfoDtoAdapter.toJson(writer, value_.externalInfoDto)

    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.itemSource)

    writer.name("shouldTrackPage")
    booleanAdapter.toJson(writer, value_.shouldTrackPage)

    writer.name("phoneNumber")
    nullableStringAdapter.toJson(writer, value_.phoneNumber)

    writer.endObject()
  }
}
