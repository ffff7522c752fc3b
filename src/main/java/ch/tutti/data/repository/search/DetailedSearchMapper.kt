/*
 * Builds a `SimpleSearch` from the string parameter map of a `Search`. It wraps that search in an
 * `AutoSearch` or an `ImmoSearch` when the "category" parameter equals the vehicle or real-estate
 * category id. Numeric ranges are open-ended when a bound is missing or unparsable: the lower
 * bound falls back to 0 (1960 for registration) and the upper bound to `Int.MAX_VALUE`. Short
 * parameter keys are read exactly as they stand.
 */
package ch.tutti.data.repository.search

import ch.tutti.data.model.Category
import ch.tutti.data.model.createRegion
import ch.tutti.data.model.ad.createLanguage
import ch.tutti.data.model.search.AutoSearch
import ch.tutti.data.model.search.CategoryGroup
import ch.tutti.data.model.search.DetailedSearch
import ch.tutti.data.model.search.ImmoSearch
import ch.tutti.data.model.search.Search
import ch.tutti.data.model.search.SimpleSearch
import ch.tutti.data.model.search.createAdOwnerType
import ch.tutti.data.model.search.createAdType
import ch.tutti.data.model.search.createRentType

/**
 * Maps the raw search parameters coming from the API to a typed [DetailedSearch].
 */
class DetailedSearchMapper {

    operator fun invoke(filter: Search): DetailedSearch {
        val csg = filter.parameters.let {
            // Missing keys give null. A present but non-numeric value makes `toInt()` throw
            // `NumberFormatException`, unlike the range fields, which fall back to a default.
            CategoryGroup(it["category"]?.toInt(), it["subcategory"]?.toInt())
        }
        val simpleSearch = buildSimpleSearch(filter, csg)
        // Only the category id selects the result type; the subcategory is ignored here. A null
        // category id falls through to the plain `SimpleSearch`.
        return if (csg.categoryId == Category.VEHICLE.id) {
            buildAutoSearch(filter.parameters, simpleSearch)
        } else if (csg.categoryId == Category.REAL_ESTATE.id) {
            buildImmoSearch(filter.parameters, simpleSearch)
        } else {
            simpleSearch
        }
    }

    private fun buildImmoSearch(
        parameters: Map<String, String>,
        simpleSearch: SimpleSearch
    ): ImmoSearch {
        return ImmoSearch(
            search = simpleSearch,
            rentType = createRentType(parameters["rt"]),
            municipality = parameters["m"],
            subarea = parameters["sa"],
            rooms = IntRange(
                parameters["ros"].toIntOrDefault(0),
                parameters["roe"].toIntOrDefault(Int.MAX_VALUE)
            ),
            size = IntRange(
                parameters["ss"].toIntOrDefault(0),
                parameters["se"].toIntOrDefault(Int.MAX_VALUE)
            )
        )
    }

    private fun buildAutoSearch(
        parameters: Map<String, String>,
        simpleSearch: SimpleSearch
    ): AutoSearch {
        return AutoSearch(
            search = simpleSearch,
            brand = parameters["cb"],
            model = parameters["cm"],
            carType = parameters["ct"],
            color = parameters["cx"],
            fuel = parameters["fu"],
            gearbox = parameters["gb"],
            mileage = IntRange(
                parameters["ms"].toIntOrDefault(0),
                parameters["me"].toIntOrDefault(Int.MAX_VALUE)
            ),
            registration = IntRange(
                parameters["rs"].toIntOrDefault(1960),
                parameters["re"].toIntOrDefault(Int.MAX_VALUE)
            )
        )
    }

    private fun buildSimpleSearch(
        filter: Search,
        csg: CategoryGroup
    ): SimpleSearch {
        return SimpleSearch(
            search = filter,
            query = filter.parameters["q"],
            categoryGroup = csg,
            region = createRegion(filter.parameters["region"]?.toInt()),
            includeNeighbouringRegions = filter.parameters["with_neighbouring_regions"].toBoolean(),
            priceRange = IntRange(
                filter.parameters["ps"].toIntOrDefault(0),
                filter.parameters["pe"].toIntOrDefault(Int.MAX_VALUE),
            ),
            language = createLanguage(filter.parameters["query_lang"]),
            adOwnerType = createAdOwnerType(filter.parameters["company_ad"]),
            type = createAdType(filter.parameters["company_ad"])
        )
    }

    // Falls back to the default when the value is missing or not a number.
    private fun String?.toIntOrDefault(default: Int): Int {
        // For example, "12" gives 12. " 12", "abc" and "99999999999" all throw inside `toInt()`
        // and give the default, because `toInt()` neither trims nor accepts values that overflow
        // an Int.
        if (this != null) {
            try {
                return toInt()
            } catch (e: NumberFormatException) {
            }
        }
        return default
    }

    companion object
}
