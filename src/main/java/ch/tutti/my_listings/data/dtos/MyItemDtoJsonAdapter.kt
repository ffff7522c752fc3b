/*
 * Reads and writes MyItemDto as a JSON object, delegating each field to adapters built once from
 * the given Moshi. fromJson skips unknown keys and tracks in a bit mask which defaulted fields
 * appeared. If all of them did, it calls the constructor directly; otherwise it calls the
 * reflective default-argument constructor cached in constructorRef, so absent fields take their
 * declared defaults. toJson writes all five keys in a fixed order.
 */
package ch.tutti.my_listings.data.dtos

import ch.tutti.api.models.shared.ItemDto
import ch.tutti.common_domain.entities.my_listings.MyItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyItemDto>() {
  /**
   * The index of each name here is the branch number selectName returns in fromJson, so reordering
   * this list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("state", "visits", "favourites",
      "item", "shouldTrackPage")

  private val myItemStateAdapter: JsonAdapter<MyItem.MyItemState?> =
      moshi.adapter(MyItem.MyItemState::class.java, emptySet(), "state")

  /**
   * Shared by visits and favourites; typed as nullable so a JSON null can be caught and turned
   * into an unexpectedNull error.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java, emptySet(), "visits")

  private val itemDtoAdapter: JsonAdapter<ItemDto> = moshi.adapter(ItemDto::class.java, emptySet(),
      "itemDto")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "shouldTrackPage")

  @Volatile
  private var constructorRef: Constructor<MyItemDto>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MyItemDto").append(')')
  }

  override fun fromJson(reader: JsonReader): MyItemDto {
    var state: MyItem.MyItemState? = null
    var visits: Int? = 0
    var favourites: Int? = 0
    var itemDto: ItemDto? = null
    var shouldTrackPage: Boolean? = false
    // -1 sets every bit; bits 1, 2 and 4 are cleared when visits, favourites and shouldTrackPage
    // are read, matching their parameter positions.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // state and item have no defaults, so they never touch the mask; a JSON null throws
          // here, while a missing key throws missingProperty after the loop.
          state =
              myItemStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
              reader)
        }
        1 -> {
          visits = intAdapter.fromJson(reader)
          if (visits == null) {
            throw Util.unexpectedNull("visits", "visits", reader)
          }
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          favourites =
              intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favourites", "favourites",
              reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          itemDto =
              itemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemDto", "item", reader)
        }
        4 -> {
          shouldTrackPage =
              booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shouldTrackPage",
              "shouldTrackPage", reader)
          mask = mask and (1 shl 4).inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe9 is -1 with bits 1, 2 and 4 cleared, so this holds only when all three defaulted
    // keys appeared; a body without favourites leaves bit 2 set and takes the reflective path.
    if (mask == 0xffffffe9.toInt()) {
      // All parameters with defaults are non-null, we can call the constructor directly.
      return MyItemDto(
          state = state ?: throw Util.missingProperty("state", "state", reader),
          visits =  visits!!,
          favourites =  favourites!!,
          itemDto = itemDto ?: throw Util.missingProperty("itemDto", "item", reader),
          shouldTrackPage =  shouldTrackPage!!
      )
    }
    // There are default parameters, use the constructor that calls DefaultConstructorMarker.
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // The trailing Int and marker parameters are the ones Kotlin adds for default arguments; the
      // mask goes into the Int.
      localConstructor = 
          MyItemDto::class.java.getDeclaredConstructor(MyItem.MyItemState::class.java,Int::class.java,Int::class.java,ItemDto::class.java,Boolean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor.newInstance(
        /* p0 = */ state ?: throw Util.missingProperty("state", "state", reader),
        /* p1 = */ visits,
        /* p2 = */ favourites,
        /* p3 = */ itemDto ?: throw Util.missingProperty("itemDto", "item", reader),
        /* p4 = */ shouldTrackPage,
        /* p5 = */ mask,
        /* p6 = */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: MyItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    myItemStateAdapter.toJson(writer, value_.state)
    writer.name("visits")
    intAdapter.toJson(writer, value_.visits)
    writer.name("favourites")
    intAdapter.toJson(writer, value_.favourites)
    writer.name("item")
    itemDtoAdapter.toJson(writer, value_.itemDto)
    writer.name("shouldTrackPage")
    booleanAdapter.toJson(writer, value_.shouldTrackPage)
    writer.endObject()
  }
}
