/*
 * Wires the ad-report feature into Koin, so a report flows from the view model through the two use
 * cases to one shared repository. The repository sends its requests through two named
 * network-request singletons, which call an API built on the shared Retrofit instance. Only the
 * view model takes a runtime argument, the listing.
 */
package ch.tutti.ad_report

import ch.tutti.ad_report.data.datasources.ReportAdApi
import ch.tutti.ad_report.data.repositories.ReportAdRepositoryImpl
import ch.tutti.ad_report.domain.ReportAdTracker
import ch.tutti.ad_report.domain.repositories.ReportAdRepository
import ch.tutti.ad_report.domain.usecases.FetchReportAdConfig
import ch.tutti.ad_report.domain.usecases.SendAdReport
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.usecases.forms.UpdateForm
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import com.squareup.moshi.Moshi
import io.github.resilience4j.ratelimiter.RateLimiter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import unnamed.FetchReportAdConfigNetworkRequest
import unnamed.SendReportAdNetworkRequest

val reportModule = module {
    // The listing is passed as the first parameter when the view model is requested
    viewModel { (listing: Item) ->
        ReportAdViewModel(
            reportAdTracker = get(),
            fetchReportAdConfig = get(),
            updateForm = get(),
            sendAdReport = get(),
            languageManager = get(),
            ad = listing,
        )
    }

    // A factory creates a new use case each time one is injected, while the singles below are
    // built once and shared.
    factory { SendAdReport(get()) }
    factory { FetchReportAdConfig(get()) }

    // Both network requests are bound to the same erased type, so only the qualifier names tell
    // them apart. The names used when the repository is built must match these exactly, or it gets
    // the wrong request or none.
    single<NetworkRequest<*, *>>(qualifier = named("send-ad-report")) {
        SendReportAdNetworkRequest(
            api = get(),
            moshi = get(),
            connectionChecker = get(),
        )
    }
    single<NetworkRequest<*, *>>(qualifier = named("fetch-ad-report-config")) {
        FetchReportAdConfigNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }
    single<ReportAdRepository> {
        ReportAdRepositoryImpl(
            fetchReportAdConfigNetworkRequest = get(qualifier = named("fetch-ad-report-config")),
            sendReportAdNetworkRequest = get(qualifier = named("send-ad-report")),
        )
    }
    // The API is created from a Retrofit instance that is first given a rate limit, using a
    // dependency resolved from the container.
    single<ReportAdApi> {
        get<Retrofit>()
            .addRateLimitToRetrofit(get())
            .create(ReportAdApi::class.java)
    }
}
