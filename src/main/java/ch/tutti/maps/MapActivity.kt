/*
 * Shows a listing's location on an embedded Google map, or hands off to an external maps app when
 * that is not possible. The companion start method opens this activity only when Play services and
 * the Maps app are present. Inside, the map's ready callback asks the view model to load the
 * address. The address stream places a marker and wires the navigation button, and a load failure
 * falls back to an external geo query.
 */
package ch.tutti.maps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import ch.tutti.R
import ch.tutti.api.models.shared.Item
import ch.tutti.base.RequiresActivityViewModel
import ch.tutti.core.logging.createLogger
import ch.tutti.data.model.ad.Item as ItemBO
import ch.tutti.data.model.location.AddressResponse
import ch.tutti.extensions.toLegacy
import ch.tutti.itemdetail.address
import ch.tutti.ui.activity.BaseActivity
import ch.tutti.ui.util.CroutonUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.android.schedulers.AndroidSchedulers

@RequiresActivityViewModel(MapAVM::class)
class MapActivity : BaseActivity<MapAVM>() {

    private val logger = createLogger()

    private var googleMap: GoogleMap? = null
    private lateinit var ad: Item
    private lateinit var mapNavBtn: Button

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ad_map)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Without the serialized listing the activity cannot work, so it finishes and returns
        // early and the lateinit ad is never read uninitialised.
        if (!intent.hasExtra(EXTRA_AD)) {
            logger.error("MapActivity started without the Ad in the intent.")
            finish()
            return
        }
        ad = intent.getSerializableExtra(EXTRA_AD) as Item
        setActionBarTitle(ad.subject)

        mapNavBtn = findViewById(R.id.map_nav_button)

        setupMapFragment()
        getTracker().trackAdMapView(ad)

        // If address loading errors, the error handler opens the address in an external maps app
        // instead of leaving an empty map.
        viewModel().outAddress()
            .compose(bindLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { address: AddressResponse -> showAddress(address) },
                { openInMapsApp() }
            )

        viewModel().outShouldShowNavigation()
            .compose(bindLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isNavigationEnabled: Boolean ->
                    mapNavBtn.visibility =
                        if (isNavigationEnabled) View.VISIBLE else View.GONE
                    mapNavBtn.isEnabled = isNavigationEnabled
                },
                { e: Throwable ->
                    logger.error("Error while trying to show navigation", e)
                }
            )
    }

    private fun openInMapsApp() {
        // The 0,0 coordinates plus a query make the receiving app search for the address text. On
        // success this activity finishes. If no app handles the intent, an error crouton appears
        // and the activity stays open.
        val gmmIntentUri = Uri.parse("geo:0,0?q=${ad.address}")
        val mapIntent = Intent(
            Intent.ACTION_VIEW,
            gmmIntentUri
        )
        try {
            startActivity(mapIntent)
            finish()
        } catch (e: ActivityNotFoundException) {
            CroutonUtil.error(this).text(R.string.error_could_not_find_address).show()
        }
    }

    private fun setupMapFragment() {
        val supportMapFragment =
            supportFragmentManager.findFragmentById(R.id.google_map_fragment) as SupportMapFragment
        // The address is requested only after the map is stored, so showAddress finds googleMap
        // set. Until then the camera shows a fixed wide view at zoom 6.
        supportMapFragment.getMapAsync { map ->
            googleMap = map
            map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(47.157933333, 7.9935),
                    DEFAULT_MAP_ZOOM
                )
            )
            map.uiSettings.isZoomControlsEnabled = true
            map.uiSettings.isZoomGesturesEnabled = true
            map.uiSettings.isMapToolbarEnabled = false
            viewModel().inLoadAddress(ad)
        }
    }

    private fun showAddress(address: AddressResponse) {
        googleMap?.let { gMap ->
            val position = LatLng(address.latitude, address.longitude)
            // Anchor (0.5, 0) puts the icon's top-centre on the coordinate. The marker's info
            // window shows the address as its title.
            val markerOpts = MarkerOptions().anchor(0.5f, 0f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_empty_marker))
            val adMarker = gMap.addMarker(markerOpts.title(ad.address).position(position))
            adMarker?.showInfoWindow()
            gMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    position,
                    ITEM_MAP_ZOOM
                )
            )
            // The navigation button gets its click handler only here, so taps before an address
            // arrives do nothing.
            gMap.setOnMapClickListener { adMarker?.showInfoWindow() }
            mapNavBtn.setOnClickListener {
                startNavigationActivity(position)
            }
        }
    }

    private fun startNavigationActivity(position: LatLng) {
        // The destination comes from the marker's coordinates; for example, 46.5,6.6 gives
        // daddr=46.5,6.6.
        val uri = Uri.parse("http://maps.google.com/maps?daddr=${position.latitude},${position.longitude}")
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)
        getTracker().trackMapNavButtonClick()

        // This first targets the Maps app's activity explicitly. If that activity is missing, the
        // same URI is retried without a component so any handler can open it. If that also fails,
        // the tap is ignored.
        mapIntent.setClassName(
            "com.google.android.apps.maps",
            "com.google.android.maps.MapsActivity"
        )
        try {
            startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            try {
                val unrestrictedIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(unrestrictedIntent)
            } catch (innerEx: ActivityNotFoundException) {
                // Do nothing
            }
        }
    }

    companion object {

        private const val EXTRA_AD = "extra_ad"
        /**
         * Zoom 6 frames the initial overview before the address is known, and zoom 11 frames the
         * placed marker.
         */
        private const val DEFAULT_MAP_ZOOM = 6f
        private const val ITEM_MAP_ZOOM = 11f

        /**
         * The embedded map opens only when Play services report SUCCESS and the Maps package is
         * installed, and the listing is passed in its legacy serializable form. Otherwise it opens
         * a maps search URL with the URI-encoded full address. If nothing handles that URL, it
         * logs a warning and shows a short toast.
         */
        fun start(activity: Activity, item: ItemBO) {
            val isGoogleSvc =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) ==
                        ConnectionResult.SUCCESS

            if (isGoogleSvc && isGoogleMapsInstalled(activity)) {
                val intent = Intent(activity, MapActivity::class.java).apply {
                    putExtra(EXTRA_AD, (item as ch.tutti.common_domain.entities.listing.legacy.Item).toLegacy())
                }
                activity.startActivity(intent)
            } else {
                val uri = "http://maps.google.com/maps?q=${Uri.encode(item.location.fullAddress)}"
                val unauthorizedIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                try {
                    activity.startActivity(unauthorizedIntent)
                } catch (e: ActivityNotFoundException) {
                    createLogger().warn("Cannot start map intent, uri = $uri", e)
                    Toast.makeText(activity, R.string.error_could_not_find_address, Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * getApplicationInfo throws NameNotFoundException for an absent package, which is mapped
         * to false.
         */
        private fun isGoogleMapsInstalled(context: Context): Boolean {
            return try {
                context.packageManager.getApplicationInfo("com.google.android.apps.maps", 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
