/*
 * Builds the app-wide Moshi instance and wraps it in a Retrofit converter factory, so the code
 * here decides how JSON is turned into objects and back. createMoshi registers, in order,
 * hand-written adapters for specific types, a nullable RFC 3339 Date adapter, enum adapters that
 * fall back to an UNKNOWN constant, messaging and metrics adapters, and finally the reflective
 * Kotlin factory. createJsonConverter then takes that built Moshi and exposes it to Retrofit, so
 * it should receive the result of createMoshi to keep the registered adapters.
 */
package ch.tutti.moshi

import ch.tutti.advertising.tracking.network.api.dto.ReportClientMetricsRequestDTOAdapter
import ch.tutti.api.models.errors.ActionErrorEnum
import ch.tutti.api.models.errors.ErrorEnum
import ch.tutti.common_domain.entities.BannerType
import ch.tutti.common_domain.entities.my_listings.MyItem
import ch.tutti.common_domain.entities.placements.DfpPlacement
import ch.tutti.data.api.network.adapter.AccountInfoAdapter
import ch.tutti.data.api.network.adapter.AdTypeAdapter
import ch.tutti.data.api.network.adapter.CategoryDataAdapter
import ch.tutti.data.api.network.adapter.ExternalPlatformAdapter
import ch.tutti.data.api.network.adapter.ItemAdapter
import ch.tutti.data.api.network.adapter.LanguageAdapter
import ch.tutti.data.api.network.adapter.LocationDataAdapter
import ch.tutti.data.api.network.adapter.ProfileAdapter
import ch.tutti.data.api.network.adapter.RegionAdapter
import ch.tutti.data.api.network.adapter.StateAdapter
import ch.tutti.dtos.subscriptions.BillingManagerAdapter
import ch.tutti.dtos.subscriptions.PaymentMethodAdapter
import ch.tutti.dtos.subscriptions.PlanIdAdapter
import ch.tutti.messaging.data.model.dtos.messageDTOContentPolymorphicJsonAdapter
import ch.tutti.messaging.data.model.dtos.messagePreviewDTOContentPolymorphicJsonAdapter
import ch.tutti.messaging.data.model.dtos.adapters.ConversationsEventDTOAdapter
import ch.tutti.messaging.data.model.dtos.adapters.MessagesEventDTOAdapter
import ch.tutti.messaging.data.model.dtos.adapters.StatusEventDTOAdapter
import ch.tutti.messaging.data.model.dtos.events.StreamEventTypeDTO
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Creates the systemwide [Moshi] object. It will attempt adapters which were added first
 */
fun createMoshi(): Moshi {
    // Moshi asks adapters and factories in the order they are added and uses the first one that
    // handles a type, so KotlinJsonAdapterFactory must stay last as the reflective catch-all;
    // placing it earlier would let it handle Kotlin classes ahead of the custom adapters
    // registered after it.
    return Moshi.Builder()
        // ===== Explicit adapters ======
        .add(PaymentMethodAdapter())
        .add(PlanIdAdapter())
        .add(BillingManagerAdapter())
        .add(ItemAdapter())
        .add(AccountInfoAdapter())
        .add(AdTypeAdapter())
        .add(CategoryDataAdapter())
        .add(LanguageAdapter())
        .add(StateAdapter())
        .add(ProfileAdapter())
        .add(LocationDataAdapter())
        .add(ExternalPlatformAdapter())
        .add(RegionAdapter())

        // ===== Builtin adapters ======
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        // ===== Enums adapters ======
        .add(DfpPlacement.Type::class.java, EnumJsonAdapter.create(DfpPlacement.Type::class.java).withUnknownFallback(DfpPlacement.Type.UNKNOWN))
        .add(ErrorEnum::class.java, EnumJsonAdapter.create(ErrorEnum::class.java).withUnknownFallback(ErrorEnum.UNKNOWN))
        .add(BannerType::class.java, EnumJsonAdapter.create(BannerType::class.java).withUnknownFallback(BannerType.UNKNOWN))
        .add(ActionErrorEnum::class.java, EnumJsonAdapter.create(ActionErrorEnum::class.java).withUnknownFallback(ActionErrorEnum.UNKNOWN))
        .add(MyItem.MyItemState::class.java, EnumJsonAdapter.create(MyItem.MyItemState::class.java).withUnknownFallback(MyItem.MyItemState.UNKNOWN))
        .add(StreamEventTypeDTO::class.java, EnumJsonAdapter.create(StreamEventTypeDTO::class.java).withUnknownFallback(StreamEventTypeDTO.UNKNOWN))

        .add(messageDTOContentPolymorphicJsonAdapter)
        .add(messagePreviewDTOContentPolymorphicJsonAdapter)
        .add(StatusEventDTOAdapter())
        .add(MessagesEventDTOAdapter())
        .add(ConversationsEventDTOAdapter())
        .add(ReportClientMetricsRequestDTOAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()
}

/**
 * Creates the systemwide [Converter.Factory] for [Retrofit].
 * @param moshi the [Moshi] object which handles JSON operations.
 */
fun createJsonConverter(moshi: Moshi): Converter.Factory {
    // Retrofit uses this moshi for request and response bodies, so only adapters registered on it
    // apply to API calls.
    return MoshiConverterFactory.create(moshi)
}
