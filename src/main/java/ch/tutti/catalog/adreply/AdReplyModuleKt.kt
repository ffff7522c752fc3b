/*
 * Registers ad reply dependencies with Koin: a view model built from injected collaborators, and a
 * single shared AdReplyTracker.
 */
@file:JvmName("AdReplyModuleKt")

package ch.tutti.catalog.adreply

import android.content.Context
import ch.tutti.catalog.adreply.tracking.AdReplyTracker
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val adReplyModule = module {
  // Callers must supply a Context as the view model parameter; it is passed on only to the gravity
  // repository lookup.
  viewModel { (context: Context) ->
    AdReplyViewModel(
      getItem = get(),
      profileRepository = get(),
      sendAdReply = get(),
      sessionRepository = get(),
      appRatingRepository = get(),
      gravityRepository = get { parametersOf(context) },
      adReplyTracker = get(),
      remoteConfigRepository = get(),
      schedulers = get(),
      unblockUser = get()
    )
  }
  single { AdReplyTracker(tracker = get()) }
}
