/*
 * Koin bindings providing one shared OneTrust SDK built from the injected Context, and a new
 * logging event listener per request.
 */
package ch.tutti.consent.di

import android.content.Context
import ch.tutti.consent.data.ConsentEventListener
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.koin.dsl.module

val otConsentModule = module {

    single {
        OTPublishersHeadlessSDK(get<Context>())
    }

    // Bound under the SDK's OTEventListener type, so consumers receive ConsentEventListener
    // without naming it.
    factory<OTEventListener> {
        ConsentEventListener()
    }
}
