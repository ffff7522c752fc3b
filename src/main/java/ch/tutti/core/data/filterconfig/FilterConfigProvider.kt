/*
 * Fetches the filter configuration from the remote source and stores its input fields in
 * FilterConfigCache. It then derives the category and region maps from those same fields into
 * their own caches. Reads come only from the config cache. Clearing writes an empty config before
 * emptying both derived caches.
 */
package ch.tutti.core.data.filterconfig

import ch.tutti.api.models.forms.InputFieldDto
import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.andThenDefer
import ch.tutti.data.FilterConfigRepository
import ch.tutti.data.cache.categories.CategoriesCache
import ch.tutti.data.cache.filterconfig.FilterConfigCache
import ch.tutti.data.cache.regions.RegionsCache
import ch.tutti.data.model.categories.CategoryID
import ch.tutti.data.model.regions.RegionID
import ch.tutti.data.remote.filterconfig.FilterConfigRemoteDataSource
import ch.tutti.util.InputFieldsUtils
import io.reactivex.Completable
import io.reactivex.Flowable
import org.slf4j.Logger

internal class FilterConfigProvider(
    private val categoriesCache: CategoriesCache,
    private val regionsCache: RegionsCache,
    private val filterConfigCache: FilterConfigCache,
    private val filterConfigRemoteDataSource: FilterConfigRemoteDataSource
) : FilterConfigRepository {

    private val logger: Logger = createLogger(this)

    /**
     * A response whose fields are null or empty is dropped by filter, so the Completable completes
     * without touching any cache. Remote or cache errors are logged and still passed on to the
     * subscriber.
     */
    override fun refreshFilterConfig(): Completable =
        filterConfigRemoteDataSource.fetchFilterConfig()
            .filter { it.fields.isNotNullNorEmpty() }
            .map { it.fields }
            .flatMapCompletable { inputFields ->
                // refresh regions and categories
                filterConfigCache.set(inputFields)
                    .doOnComplete {
                        // Runs only after the config write completes, so the derived maps never
                        // get ahead of the stored config. An exception thrown here fails the
                        // returned Completable.
                        cacheCategories(inputFields)
                        cacheRegions(inputFields)
                    }
            }
            .doOnError { exception -> logger.error("Error", exception) }

    private fun cacheCategories(inputFieldDtos: List<InputFieldDto>) {
        // Keys of the flattened category pull-down become CategoryID values. An empty field list
        // skips conversion and stores an empty map, which is how clearing resets it.
        categoriesCache.categories = if (inputFieldDtos.isNotEmpty()) {
            convertInputFieldsToPullDowns(inputFieldDtos, InputFieldsUtils.TAG_CATEGORY)
                .map { CategoryID(it.key) to it.value }
                .toMap()
        } else {
            emptyMap()
        }
    }

    private fun cacheRegions(inputFieldDtos: List<InputFieldDto>) {
        // Mirrors cacheCategories, keyed by RegionID from the region pull-down.
        regionsCache.regions = if (inputFieldDtos.isNotEmpty()) {
            convertInputFieldsToPullDowns(inputFieldDtos, InputFieldsUtils.TAG_REGION)
                .map { RegionID(it.key) to it.value }
                .toMap()
        } else {
            emptyMap()
        }
    }

    /**
     * Looks up the field stored under the given tag and flattens that pull-down into a key map. If
     * the tag is missing or its model is not a PullDownDto, the cast throws.
     */
    private fun convertInputFieldsToPullDowns(
        inputFieldDtos: List<InputFieldDto>,
        type: String
    ): Map<String, PullDownDto> =
        InputFieldsUtils.convertToKeyModelMap(inputFieldDtos)[type]
            .let { it as PullDownDto }
            .let(InputFieldsUtils::flattenPullDownToMap)

    /**
     * Returns the cache's stream directly; nothing here triggers a remote fetch.
     */
    override fun getFilterConfig(): Flowable<List<InputFieldDto>> =
        filterConfigCache.get()

    override fun clearFilterConfig(): Completable =
        // The filter config is cleared first, then the regions and the categories
        filterConfigCache.set(emptyList()).andThenDefer {
            // Regions are reset before categories here, the reverse of the refresh order. Both
            // take the empty-list branch and get empty maps.
            Completable.fromAction {
                cacheRegions(emptyList())
                cacheCategories(emptyList())
            }
        }
}
