/*
 * Wires the messaging feature into Koin, from screens down to HTTP services. View models sit on
 * use cases and mappers, use cases on the repositories, and the repositories on named
 * NetworkRequest singletons built over Retrofit service interfaces. Definitions that need an
 * Android Context take it as a runtime parameter and forward it down the chain with parametersOf.
 * Single definitions live as long as the container, so every consumer sees the same instance,
 * while factory definitions build a fresh object on every lookup.
 */
package ch.tutti.messaging

import android.content.Context
import androidx.work.WorkManager
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.api.network.createOkHttpClient
import ch.tutti.data.api.network.createRetrofit
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.repository.status.RepositoryStateHandler
import ch.tutti.messaging.data.datasource.remote.DeleteConversationNetworkRequest
import ch.tutti.messaging.data.datasource.remote.GetConversationNetworkRequest
import ch.tutti.messaging.data.datasource.remote.GetReportReasonsNetworkRequest
import ch.tutti.messaging.data.datasource.remote.MessagingDataSource
import ch.tutti.messaging.data.datasource.remote.MessagingRemoteDataSource
import ch.tutti.messaging.data.datasource.remote.MessagingRemoteDataSourceImpl
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.data.datasource.remote.ReportConversationNetworkRequest
import ch.tutti.messaging.data.datasource.remote.SendMessageNetworkRequest
import ch.tutti.messaging.data.datasource.remote.SendReceiptNetworkRequest
import ch.tutti.messaging.data.datasource.remote.UploadImageNetworkRequest
import ch.tutti.messaging.data.datasource.remote.services.MessagingApi
import ch.tutti.messaging.data.datasource.remote.services.MessagingStreamingApi
import ch.tutti.messaging.data.datasource.remote.services.ReportConversationApi
import ch.tutti.messaging.data.repository.MessagingDataProvider
import ch.tutti.messaging.data.repository.ReportConversationRepository
import ch.tutti.messaging.data.repository.ReportConversationRepositoryImpl
import ch.tutti.messaging.domain.usecases.CloseNotification
import ch.tutti.messaging.domain.usecases.CountUnreadConversations
import ch.tutti.messaging.domain.usecases.DeleteConversation
import ch.tutti.messaging.domain.usecases.FetchReportReasons
import ch.tutti.messaging.domain.usecases.FilterTopics
import ch.tutti.messaging.domain.usecases.FormatTimestamp
import ch.tutti.messaging.domain.usecases.GetConversation
import ch.tutti.messaging.domain.usecases.GetConversationState
import ch.tutti.messaging.domain.usecases.GetConversations
import ch.tutti.messaging.domain.usecases.GetConversationsShared
import ch.tutti.messaging.domain.usecases.GetImageUploadState
import ch.tutti.messaging.domain.usecases.GetMessages
import ch.tutti.messaging.domain.usecases.GetMessagesShared
import ch.tutti.messaging.domain.usecases.GetMessagingUnreadStatus
import ch.tutti.messaging.domain.usecases.GetMessagingUnreadStatusShared
import ch.tutti.messaging.domain.usecases.ReportConversation
import ch.tutti.messaging.domain.usecases.SendImages
import ch.tutti.messaging.domain.usecases.SendMessage
import ch.tutti.messaging.domain.usecases.UploadImage
import ch.tutti.messaging.ui.MessagingTopLevelActivityViewModel
import ch.tutti.messaging.ui.common.ResourcesProvider
import ch.tutti.messaging.ui.conversations.ConversationsTracker
import ch.tutti.messaging.ui.conversations.ConversationsViewModel
import ch.tutti.messaging.ui.details.ConversationDetailsTracker
import ch.tutti.messaging.ui.details.ConversationDetailsViewModel
import ch.tutti.messaging.ui.details.ConversationOptionsDialogViewModel
import ch.tutti.messaging.ui.mappers.ConversationUiModelMapper
import ch.tutti.messaging.ui.mappers.ImageUploadUiStateMapper
import ch.tutti.messaging.ui.mappers.MessagePreviewUiModelMapper
import ch.tutti.messaging.ui.mappers.MessageUiModelMapper
import ch.tutti.messaging.ui.report.ReportConversationActivityViewModel
import ch.tutti.messaging.ui.report.ReportConversationViewModel
import ch.tutti.messaging.ui.report.notice.ReportNoticeViewModel
import ch.tutti.messaging.ui.report.result.ReportResultViewModel
import ch.tutti.navigation.domain.repository.MessagingDataRepository
import com.squareup.moshi.Moshi
import io.github.resilience4j.ratelimiter.RateLimiter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Definition order here does not matter, because Koin resolves each get() lazily when an instance
 * is first requested, not when the module is loaded.
 */
val messagingModule: Module = module {
    viewModelOf(::MessagingTopLevelActivityViewModel)

    viewModelOf(::ReportConversationViewModel)
    viewModelOf(::ReportConversationActivityViewModel)
    viewModel { ReportResultViewModel(get()) }
    viewModel { ReportNoticeViewModel(get()) }

    // Callers must supply a Context through parametersOf, or resolution fails. Arguments follow
    // the constructor's order, and only the sixth receives the Context, so that dependency has to
    // be one of the Context-taking definitions below.
    viewModel { (context: Context) ->
        ConversationsViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(parameters = { parametersOf(context) })
        )
    }
    // Only closeNotification and messageUiModelMapper receive the Context. The mapper passes it on
    // to FormatTimestamp and then to ResourcesProvider, so one Context flows three levels down.
    // The remaining dependencies must be resolvable from the container without parameters.
    viewModel { (context: Context) ->
        ConversationDetailsViewModel(
            getMessagesShared = get(),
            sendMessage = get(),
            getConversationsShared = get(),
            getConversationState = get(),
            conversationTracker = get(),
            unblockUser = get(),
            closeNotification = get { parametersOf(context) },
            sendImages = get(),
            getUploadState = get(),
            getCurrentUserProfile = get(),
            fetchUserProfile = get(),
            messageUiModelMapper = get { parametersOf(context) },
            imageUploadUiStateMapper = get()
        )
    }
    viewModelOf(::ConversationOptionsDialogViewModel)

    // A factory, so each mapper that asks for one gets its own FormatTimestamp, built around the
    // Context that mapper was given.
    factory { (context: Context) ->
        FormatTimestamp(
            languageManager = get(),
            clock = get(),
            resourcesProvider = get { parametersOf(context) }
        )
    }
    // Mapper factories that take a Context cannot be resolved with a bare get(), because each
    // declares a destructured Context parameter.
    factory { (context: Context) ->
        MessageUiModelMapper(
            formatTimestamp = get { parametersOf(context) },
            profileRepository = get()
        )
    }
    factory { (context: Context) ->
        MessagePreviewUiModelMapper(
            formatTimestamp = get { parametersOf(context) },
            profileRepository = get()
        )
    }
    // The Context is forwarded twice, to this mapper's own FormatTimestamp and to the preview
    // mapper. Because both are factories, one ConversationUiModelMapper ends up holding two
    // separate FormatTimestamp instances.
    factory { (context: Context) ->
        ConversationUiModelMapper(
            formatTimestamp = get { parametersOf(context) },
            messagePreviewUiModelMapper = get { parametersOf(context) }
        )
    }
    factoryOf(::ImageUploadUiStateMapper)

    factoryOf(::FilterTopics)
    factoryOf(::CountUnreadConversations)
    // Wraps whichever Context the caller passes, so the activity or application Context chosen
    // upstream is the one resources are read from.
    factory { (context: Context) -> ResourcesProvider(context) }
    factoryOf(::GetConversationState)

    // Trackers are singletons, so one instance outlives every view model that uses it and is
    // shared among them.
    singleOf(::ConversationDetailsTracker)
    singleOf(::ConversationsTracker)

    factory { (context: Context) ->
        CloseNotification(get { parametersOf(context) })
    }

    factoryOf(::UploadImage)
    factoryOf(::GetConversations)
    // Declared single so that every view model asking for the shared use cases gets the same
    // object, unlike the plain GetMessages and GetConversations factories nearby.
    single { GetConversationsShared(get()) }
    single { GetMessagesShared(get()) }
    factory { GetMessages(get(), get()) }
    factoryOf(::GetConversation)
    factoryOf(::SendMessage)
    factoryOf(::SendImages)
    factoryOf(::GetImageUploadState)

    // Needs an unqualified Context registered in the container. This is separate from the runtime
    // Context parameters used above, which are never stored as a definition.
    single { WorkManager.getInstance(get<Context>()) }

    factoryOf(::DeleteConversation)
    // bind also serves this same singleton for MessagingDataRepository lookups, so code asking by
    // that interface shares the instance with code asking by MessagingDataProvider.
    singleOf(::MessagingDataProvider) bind MessagingDataRepository::class
    factoryOf(::GetMessagingUnreadStatus)
    factoryOf(::FetchReportReasons)
    factoryOf(::ReportConversation)
    single { GetMessagingUnreadStatusShared(get()) }

    // Each qualifier string must match a definition below character for character. All those
    // definitions share the type NetworkRequest<*, *>, so a mistyped name only fails at runtime
    // when this singleton is first built.
    single<MessagingRemoteDataSource> {
        MessagingRemoteDataSourceImpl(
            streamingApi = get<MessagingStreamingApi>(),
            moshi = get(),
            connectionChecker = get(),
            sendReceiptNetworkRequest = get(qualifier = named("send-receipt")),
            sendMessageNetworkRequest = get(qualifier = named("send-message")),
            getConversationNetworkRequest = get(qualifier = named("get-conversations")),
            uploadImageNetworkRequest = get(qualifier = named("upload-image")),
            deleteConversationNetworkRequest = get(qualifier = named("delete-conversation"))
        )
    }

    // Its single constructor argument is resolved by parameter type when the repository is first
    // requested.
    single<MessagingRepository> { MessagingDataSource(get()) }

    // Uses the two report request singletons, which sit on ReportConversationApi rather than
    // MessagingApi.
    single<ReportConversationRepository> {
        ReportConversationRepositoryImpl(
            getReportReasonsNetworkRequest = get(qualifier = named("get-report-reasons")),
            reportConversationNetworkRequest = get(qualifier = named("report-conversation")),
        )
    }

    // Built from the shared Retrofit instance, after addRateLimitToRetrofit has applied the
    // RateLimiter resolved from the container. create is called on the returned Retrofit, so the
    // generated service comes from that result.
    single<MessagingApi> {
        get<Retrofit>()
            .addRateLimitToRetrofit(get<RateLimiter>())
            .create(MessagingApi::class.java)
    }

    single<ReportConversationApi> {
        get<Retrofit>()
            .addRateLimitToRetrofit(get<RateLimiter>())
            .create(ReportConversationApi::class.java)
    }

    // The streaming API uses its own client with a 60 second timeout instead of the shared Retrofit.
    single<MessagingStreamingApi> {
        // Unlike the other APIs, this service builds its own OkHttpClient and Retrofit from the
        // config provider, repository state handler, preferences, Moshi and converter factory. It
        // still goes through addRateLimitToRetrofit with the container's RateLimiter.
        createRetrofit(
            createOkHttpClient(
                get<ApiConfigProvider>(),
                get<RepositoryStateHandler>(),
                get<PreferencesRepository>(),
                get<Moshi>(),
                readTimeOutSeconds = 60L
            ),
            get<Converter.Factory>(),
            get<ApiConfigProvider>()
        )
            .addRateLimitToRetrofit(get<RateLimiter>())
            .create(MessagingStreamingApi::class.java)
    }

    // Registered by name because every request shares the same declared type. Generics are erased
    // at lookup, so only the qualifier tells these definitions apart.
    single<NetworkRequest<*, *>>(qualifier = named("send-receipt")) {
        SendReceiptNetworkRequest(
            get<MessagingApi>(),
            get<ConnectionChecker>(),
        )
    }

    single<NetworkRequest<*, *>>(qualifier = named("send-message")) {
        SendMessageNetworkRequest(
            get<MessagingApi>(),
            get<ConnectionChecker>(),
        )
    }

    single<NetworkRequest<*, *>>(qualifier = named("get-conversations")) {
        GetConversationNetworkRequest(
            get<MessagingApi>(),
            get<ConnectionChecker>(),
        )
    }

    // Report requests take ReportConversationApi. Swapping in MessagingApi here would not compile,
    // since the constructor parameter types differ.
    single<NetworkRequest<*, *>>(qualifier = named("get-report-reasons")) {
        GetReportReasonsNetworkRequest(
            get<ReportConversationApi>(),
            get<ConnectionChecker>(),
        )
    }

    single<NetworkRequest<*, *>>(qualifier = named("report-conversation")) {
        ReportConversationNetworkRequest(
            get<ReportConversationApi>(),
            get<ConnectionChecker>(),
        )
    }

    // Image upload goes through the shared, rate-limited MessagingApi, not the streaming client
    // with the longer read timeout.
    single<NetworkRequest<*, *>>(qualifier = named("upload-image")) {
        UploadImageNetworkRequest(
            get<MessagingApi>(),
            get<ConnectionChecker>(),
        )
    }

    // Like the other request singletons, this pairs the API with ConnectionChecker and is built
    // only once, on first lookup by its qualifier.
    single<NetworkRequest<*, *>>(qualifier = named("delete-conversation")) {
        DeleteConversationNetworkRequest(
            get<MessagingApi>(),
            get<ConnectionChecker>(),
        )
    }
}
