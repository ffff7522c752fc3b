/*
 * Implements `RealEstateRepository`, which has no members, while holding a `RealEstateApi` and a
 * `LanguageManager`.
 */
package ch.tutti.data.repository.realestate

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.RealEstateApi
import ch.tutti.data.language.LanguageManager

class RealEstateDataSource(
    private val api: RealEstateApi,
    schedulers: AppSchedulers,
    private val languageManager: LanguageManager
) : RealEstateRepository
