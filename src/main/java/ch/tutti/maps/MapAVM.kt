package ch.tutti.maps

import ch.tutti.TuttiApplication
import ch.tutti.api.models.shared.Item
import ch.tutti.base.ActivityViewModel
import ch.tutti.data.model.location.AddressResponse
import ch.tutti.data.repository.location.LocationRepository
import ch.tutti.itemdetail.address
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * Finds where a listing lies: by its postcode, else by geocoding its address. Navigation is
 * offered only for an exact position.
 */
class MapAVM(application: TuttiApplication) : ActivityViewModel<MapActivity>(application), KoinComponent {

    private val locationRepository: LocationRepository by inject()

    private val loadAddress = PublishSubject.create<Item>()

    private val address: Observable<AddressResponse> = loadAddress
        .switchMapSingle { ad ->
            locationRepository.getCoordinates(ad.locationInfo.plz?.toIntOrNull() ?: 0, ad.address, Locale.getDefault().language)
        }
        .share()

    fun inLoadAddress(ad: Item) = loadAddress.onNext(ad)

    fun outAddress(): Observable<AddressResponse> = address

    fun outShouldShowNavigation(): Observable<Boolean> = address.map { it.isExact }
}
