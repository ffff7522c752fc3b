/*
 * Converts the GraphQL listings-search-result fragment between JSON and its Kotlin model using
 * Apollo Kotlin response adapters, with one nested object per object-typed selection. Reading
 * enters at ListingsSearchResultFields.fromJson, which sends each response field to the adapter
 * for its type; Listings in turn reaches Edge, Node, Placements and PageInfo. Objects that carry a
 * fragment spread first scan for __typename, rewind, and hand the same JSON object to the
 * fragment's own adapter. For that reason their parents wrap them with obj(true), which buffers
 * the object so it can be rewound. Writing mirrors reading field by field, and the obj wrapper
 * opens and closes each JSON object around these methods.
 */
package ch.tutti.catalog.fragment

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.Cursor
import ch.tutti.graphql_tutti.type.SearchToken
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@StabilityInferred(parameters = 1)
public object ListingsSearchResultFieldsImpl_ResponseAdapter {
  /**
   * Root adapter for the fragment; fromJson reads fields without consuming the object's braces and
   * toJson writes names without opening an object, so callers wrap it with obj(...).
   */
  public object ListingsSearchResultFields : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields> {
    /**
     * These positions are what selectName returns and what the when branches match, so reordering
     * or inserting a name means renumbering the branches; for example, "listings" is index 5 and
     * routes to the Listings adapter.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "query",
      "suggestedCategories",
      "selectedCategory",
      "filters",
      "galleryListings",
      "listings",
      "searchToken"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields {
      // Every field starts as null, so a field absent from the response stays null; only listings
      // is later forced to be non-null.
      var query: String? = null
      var suggestedCategories: List<ch.tutti.catalog.fragment.ListingsSearchResultFields.SuggestedCategory?>? = null
      var selectedCategory: ch.tutti.catalog.fragment.ListingsSearchResultFields.SelectedCategory? = null
      var filters: List<ch.tutti.catalog.fragment.ListingsSearchResultFields.Filter?>? = null
      var galleryListings: List<ch.tutti.catalog.fragment.ListingsSearchResultFields.GalleryListing?>? = null
      var listings: ch.tutti.catalog.fragment.ListingsSearchResultFields.Listings? = null
      var searchToken: String? = null

      // Fields may arrive in any order because each is dispatched by its name index; the loop ends
      // on the first index with no branch, i.e. once selectName finds no further listed name.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> query = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The list and each of its entries may be JSON null. Entries are buffered with obj(true)
          // because SuggestedCategory.fromJson rewinds the reader.
          1 -> suggestedCategories = SuggestedCategory.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          2 -> selectedCategory = SelectedCategory.obj(true).nullable().fromJson(reader, customScalarAdapters)
          3 -> filters = Filter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          4 -> galleryListings = GalleryListing.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // Non-nullable and streamed with obj(false): Listings reads its fields once without
          // rewinding, so no buffering is needed.
          5 -> listings = Listings.obj(false).fromJson(reader, customScalarAdapters)
          // searchToken is a custom scalar whose adapter is looked up in customScalarAdapters by
          // SearchToken.type, so parsing depends on the mapping held by the instance passed in;
          // nullable() lets a JSON null through as null.
          6 -> searchToken = customScalarAdapters.responseAdapterFor<String>(SearchToken.type).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // listings!! throws NullPointerException if the response had no listings field, which makes
      // that field mandatory while every other field may be null.
      return ch.tutti.catalog.fragment.ListingsSearchResultFields(
        query = query,
        suggestedCategories = suggestedCategories,
        selectedCategory = selectedCategory,
        filters = filters,
        galleryListings = galleryListings,
        listings = listings!!,
        searchToken = searchToken
      )
    }

    /**
     * Writes the fields in RESPONSE_NAMES order using the same adapter chains as fromJson, so the
     * output can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields) {
      writer.name("query")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.query)

      writer.name("suggestedCategories")
      SuggestedCategory.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.suggestedCategories)

      writer.name("selectedCategory")
      SelectedCategory.obj(true).nullable().toJson(writer, customScalarAdapters, value.selectedCategory)

      writer.name("filters")
      Filter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.filters)

      writer.name("galleryListings")
      GalleryListing.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.galleryListings)

      writer.name("listings")
      Listings.obj(false).toJson(writer, customScalarAdapters, value.listings)

      writer.name("searchToken")
      // Uses the same SearchToken lookup as fromJson, so the token is written with the mapping it
      // was read with when the same CustomScalarAdapters instance is passed.
      customScalarAdapters.responseAdapterFor<String>(SearchToken.type).nullable().toJson(writer, customScalarAdapters, value.searchToken)
    }
  }

  /**
   * Adapter for one suggested category. At this level the object carries only __typename; the
   * category fields come from the CategoryFields fragment adapter reading the same JSON object.
   */
  public object SuggestedCategory : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields.SuggestedCategory> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields.SuggestedCategory {
      var __typename: String? = null

      // The first pass collects only __typename; other names in the object are passed over here
      // and left for the fragment adapter.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // Moves back to the start of the current object so CategoryFields can read it again from its
      // first field. This works only because the parent wrapped this adapter with obj(true), which
      // buffers the object.
      reader.rewind()
      val categoryFields = CategoryFieldsImpl_ResponseAdapter.CategoryFields.fromJson(reader, customScalarAdapters)

      // __typename!! makes the typename mandatory: an object without it throws
      // NullPointerException even if the fragment fields parsed.
      return ch.tutti.catalog.fragment.ListingsSearchResultFields.SuggestedCategory(
        __typename = __typename!!,
        categoryFields = categoryFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields.SuggestedCategory) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No name is written before the fragment, because CategoryFields writes its own fields into
      // the same open object, right after __typename.
      CategoryFieldsImpl_ResponseAdapter.CategoryFields.toJson(writer, customScalarAdapters, value.categoryFields)
    }
  }

  /**
   * Uses the same typename-then-rewind pattern as SuggestedCategory, for the single selected
   * category. The parent reads it through obj(true).nullable(), so a JSON null category becomes
   * null without reaching this method.
   */
  public object SelectedCategory : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields.SelectedCategory> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields.SelectedCategory {
      var __typename: String? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      reader.rewind()
      val categoryFields = CategoryFieldsImpl_ResponseAdapter.CategoryFields.fromJson(reader, customScalarAdapters)

      return ch.tutti.catalog.fragment.ListingsSearchResultFields.SelectedCategory(
        __typename = __typename!!,
        categoryFields = categoryFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields.SelectedCategory) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      CategoryFieldsImpl_ResponseAdapter.CategoryFields.toJson(writer, customScalarAdapters, value.categoryFields)
    }
  }

  /**
   * Filter follows the same pattern but delegates to the FilterFields fragment adapter after
   * rewinding to the start of the buffered object.
   */
  public object Filter : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields.Filter> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields.Filter {
      var __typename: String? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // Without this rewind, FilterFields would start after the last field consumed by the loop
      // above.
      reader.rewind()
      val filterFields = FilterFieldsImpl_ResponseAdapter.FilterFields.fromJson(reader, customScalarAdapters)

      return ch.tutti.catalog.fragment.ListingsSearchResultFields.Filter(
        __typename = __typename!!,
        filterFields = filterFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields.Filter) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      FilterFieldsImpl_ResponseAdapter.FilterFields.toJson(writer, customScalarAdapters, value.filterFields)
    }
  }

  /**
   * GalleryListing pairs __typename with the ListingFields fragment, the same fragment adapter
   * that Node uses for edge nodes, so gallery entries and edge nodes carry the same listing
   * fields.
   */
  public object GalleryListing : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields.GalleryListing> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields.GalleryListing {
      var __typename: String? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      reader.rewind()
      val listingFields = ListingFieldsImpl_ResponseAdapter.ListingFields.fromJson(reader, customScalarAdapters)

      return ch.tutti.catalog.fragment.ListingsSearchResultFields.GalleryListing(
        __typename = __typename!!,
        listingFields = listingFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields.GalleryListing) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // ListingFields continues the object that the obj wrapper opened, so its fields sit beside
      // __typename.
      ListingFieldsImpl_ResponseAdapter.ListingFields.toJson(writer, customScalarAdapters, value.listingFields)
    }
  }

  /**
   * Adapter for the connection object: a nullable total count, optional placements, a nullable
   * list of edges and a mandatory pageInfo. It never rewinds, which is why the parent streams it
   * with obj(false).
   */
  public object Listings : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields.Listings> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "totalCount",
      "placements",
      "edges",
      "pageInfo"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields.Listings {
      var totalCount: Int? = null
      var placements: ch.tutti.catalog.fragment.ListingsSearchResultFields.Placements? = null
      var edges: List<ch.tutti.catalog.fragment.ListingsSearchResultFields.Edge?>? = null
      var pageInfo: ch.tutti.catalog.fragment.ListingsSearchResultFields.PageInfo? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null and an absent totalCount both leave the value null, so callers cannot tell
          // them apart.
          0 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // Placements rewinds inside its fromJson, so it needs obj(true) here even though
          // Listings itself is streamed.
          1 -> placements = Placements.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // Edges are streamed with obj(false) because Edge reads its single node field once; the
          // list and its entries may each be null.
          2 -> edges = Edge.obj(false).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          3 -> pageInfo = PageInfo.obj(false).fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // pageInfo!! throws if the response omitted pageInfo, so paging data is required whenever
      // listings is parsed.
      return ch.tutti.catalog.fragment.ListingsSearchResultFields.Listings(
        totalCount = totalCount,
        placements = placements,
        edges = edges,
        pageInfo = pageInfo!!
      )
    }

    /**
     * Writes totalCount, placements, edges and pageInfo in RESPONSE_NAMES order, with the same
     * adapter chains used for reading.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields.Listings) {
      writer.name("totalCount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)

      writer.name("placements")
      Placements.obj(true).nullable().toJson(writer, customScalarAdapters, value.placements)

      writer.name("edges")
      Edge.obj(false).nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)

      writer.name("pageInfo")
      PageInfo.obj(false).toJson(writer, customScalarAdapters, value.pageInfo)
    }
  }

  /**
   * Adapter for one edge, which wraps a single listing node; the node field is required.
   */
  public object Edge : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields.Edge> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "node"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields.Edge {
      var node: ch.tutti.catalog.fragment.ListingsSearchResultFields.Node? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Node is buffered with obj(true) because Node.fromJson rewinds to hand its object to
          // ListingFields, while Edge itself needs no buffering.
          0 -> node = Node.obj(true).fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // node!! throws NullPointerException when an edge has no node field.
      return ch.tutti.catalog.fragment.ListingsSearchResultFields.Edge(
        node = node!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields.Edge) {
      writer.name("node")
      Node.obj(true).toJson(writer, customScalarAdapters, value.node)
    }
  }

  /**
   * Node has the same shape as GalleryListing: __typename plus ListingFields, read from the same
   * object after a rewind.
   */
  public object Node : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields.Node> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields.Node {
      var __typename: String? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // This rewind relies on the buffered reader created by obj(true) in Edge.
      reader.rewind()
      val listingFields = ListingFieldsImpl_ResponseAdapter.ListingFields.fromJson(reader, customScalarAdapters)

      return ch.tutti.catalog.fragment.ListingsSearchResultFields.Node(
        __typename = __typename!!,
        listingFields = listingFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields.Node) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ListingFieldsImpl_ResponseAdapter.ListingFields.toJson(writer, customScalarAdapters, value.listingFields)
    }
  }

  /**
   * Placements pairs __typename with the PlacementFields fragment. The parent reads it as
   * nullable, so a null placements value never reaches this method.
   */
  public object Placements : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields.Placements> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields.Placements {
      var __typename: String? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // Rewinds the buffered object so PlacementFields sees every field, including those the loop
      // above passed over.
      reader.rewind()
      val placementFields = PlacementFieldsImpl_ResponseAdapter.PlacementFields.fromJson(reader, customScalarAdapters)

      return ch.tutti.catalog.fragment.ListingsSearchResultFields.Placements(
        __typename = __typename!!,
        placementFields = placementFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields.Placements) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PlacementFieldsImpl_ResponseAdapter.PlacementFields.toJson(writer, customScalarAdapters, value.placementFields)
    }
  }

  /**
   * Holds the cursor-pagination state; both hasNextPage and endCursor are required, and neither is
   * read through a nullable adapter.
   */
  public object PageInfo : Adapter<ch.tutti.catalog.fragment.ListingsSearchResultFields.PageInfo> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "hasNextPage",
      "endCursor"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.ListingsSearchResultFields.PageInfo {
      var hasNextPage: Boolean? = null
      var endCursor: String? = null

      // Field order does not matter. For example, {"endCursor":"c1","hasNextPage":true} yields
      // index 1 and then 0, filling both variables before the loop ends.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // endCursor is the Cursor custom scalar, looked up through customScalarAdapters like
          // searchToken but without nullable(), so the model always expects a value.
          1 -> endCursor = customScalarAdapters.responseAdapterFor<String>(Cursor.type).fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // Either !! throws NullPointerException when its field is missing, so a page info without an
      // end cursor fails the whole parse.
      return ch.tutti.catalog.fragment.ListingsSearchResultFields.PageInfo(
        hasNextPage = hasNextPage!!,
        endCursor = endCursor!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.ListingsSearchResultFields.PageInfo) {
      writer.name("hasNextPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)

      writer.name("endCursor")
      // Written through the same Cursor lookup, so the cursor is written with the same mapping
      // used when reading.
      customScalarAdapters.responseAdapterFor<String>(Cursor.type).toJson(writer, customScalarAdapters, value.endCursor)
    }
  }
}
