package ch.tutti.li.profile.view

import ch.tutti.TuttiApplication
import ch.tutti.api.TuttiApiNew
import ch.tutti.li.profile.api.ProfileAdsApiProvider
import ch.tutti.li.profile.repository.ProfileAdsRepository
import ch.tutti.li.profile.repository.ProfileAdsRepositoryProvider
import org.koin.android.ext.android.get

/** Kept for the life of the process (the Application's), one repository a profile. */
private val profileAdsRepositories = mutableMapOf<String, ProfileAdsRepository>()

/**
 * The Application's repository of a profile's listings, so a profile's loaded pages survive leaving
 * its screen. An extension beside its caller, so the Application class does not wait for this
 * package to compile.
 */
fun TuttiApplication.getProfileAdsRepository(profileId: String): ProfileAdsRepository =
    synchronized(profileAdsRepositories) {
        profileAdsRepositories.getOrPut(profileId) {
            ProfileAdsRepositoryProvider(api = ProfileAdsApiProvider(get<TuttiApiNew>(), profileId), profileId = profileId)
        }
    }
