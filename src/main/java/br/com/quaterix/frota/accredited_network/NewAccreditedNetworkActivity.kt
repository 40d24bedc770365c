/*
 * Shows establishments of an accredited network as map markers around the user's position or a
 * searched place, with a details panel for the chosen one. On start it asks a location screen for
 * the user's position, and once that result arrives it centres the map and fetches establishments
 * for it from the network service. Each fetch replaces the shared establishments list and redraws
 * every marker, and each marker's snippet stores its index in that list. Marker taps, the list
 * screen's returned index and the details panel all read establishments by that index. The map
 * arrives asynchronously, so both the location result and the map-ready callback can start a
 * fetch.
 */
package br.com.quaterix.frota.accredited_network

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.service.AccreditedNetworkService
import app.service.request.DialogFactory
import app.service.request.RequestCallback
import app.session.SessionCleaner
import br.com.quaterix.frota.R
import br.com.quaterix.frota.accredited_network.route.RouteFilterActivity
import br.com.quaterix.frota.custom.LoadingView
import br.com.quaterix.frota.model.accredited_network.EstablishmentDTO
import br.com.quaterix.frota.model.vehicle.VehicleDTO
import br.com.quaterix.frota.util.LocationActivity
import com.android.volley.VolleyError
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_new_accredited_network.*
import java.math.BigDecimal
import java.math.RoundingMode

class NewAccreditedNetworkActivity : AppCompatActivity(), GoogleMap.OnMarkerClickListener {

    /**
     * Created from the layout view and driven by hand: its onCreate and onResume are forwarded
     * once in initMap.
     */
    private var mapView: MapView? = null
    /**
     * Null until getMapAsync delivers the map, so every map call goes through a safe call and does
     * nothing before then.
     */
    private var map: GoogleMap? = null
    /**
     * The user's position from LocationActivity; null until that result arrives, and never changed
     * by a place search.
     */
    private var location: Location? = null
    private var vehicle: VehicleDTO? = null
    /**
     * Default zoom used by moveCamera when no zoom is given.
     */
    private var zoomLevel = 15f
    /**
     * Passed to the service as the last argument of every establishments request.
     */
    private val tag = "SearchEstablishmentsMapActivity"
    /**
     * Indices into this list are the marker snippets and the indexToCenter value sent back by the
     * list screen, so it must match the drawn markers.
     */
    private var establishments = arrayListOf<EstablishmentDTO>()

//region :: OVERRIDES
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_accredited_network)

        readVehicleExtra()
        applyStatusBarColor()
        setupClickListeners()
        initMap(savedInstanceState)

        // The location is fetched only after this screen returns, so the first fetch happens in
        // handleLocationResult or in the map-ready callback.
        startActivityForResult(Intent(this, LocationActivity::class.java), LOCATION_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed screens are ignored, so the map keeps its current state.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                LOCATION_REQUEST_CODE -> handleLocationResult(data)
                PLACE_REQUEST_CODE -> handlePlaceResult(data)
                LIST_REQUEST_CODE -> {
                    // -1 is the default when the list screen sends no index, and it means nothing
                    // is selected.
                    val indexToCenter = data!!.getIntExtra("indexToCenter", -1)
                    if (indexToCenter != -1) {
                        val target = establishments[indexToCenter]
                        moveCamera(target.latitude!!, target.longitude!!, 18f)
                        showEstablishmentDetails(target)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The snippet is read back as an int: "-1" for the user's marker and the list index for an
     * establishment, so only establishment markers open the details panel.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        invokeIfNotNull(marker?.position?.latitude, marker?.position?.longitude) { latitude, longitude ->
            moveCamera(latitude, longitude, 18f)
            val index = marker?.snippet?.toInt()

            if (index != null && index != -1) {
                showEstablishmentDetails(establishments[index])
            }
        }

        // Returning true consumes the click, so Maps shows no info window and does not move the
        // camera by itself; moveCamera does that instead.
        return true
    }
//endregion

//region :: ACCREDITED NETWORK
    private fun fetchEstablishments(latitude: Double, longitude: Double) {
        // The loading view stays visible until a callback fades it out: error paths do it here,
        // and success does it at the end of showEstablishmentMarkers.
        loading.fadeIn(object : LoadingView.Callback {
            override fun run() = Unit
        })

        AccreditedNetworkService.getEstablishments(
                this, latitude, longitude, vehicle,
                object : RequestCallback {
                    override fun onSessionExpired() {
                        loading.fadeOut(object : LoadingView.Callback {
                            override fun run() {
                                SessionCleaner.showSessionExpiredDialog(this@NewAccreditedNetworkActivity)
                            }
                        })
                    }

                    override fun onError(error: VolleyError) {
                        loading.fadeOut(object : LoadingView.Callback {
                            override fun run() {
                                DialogFactory.createErrorDialog(this@NewAccreditedNetworkActivity, error).show()
                            }
                        })
                    }

                    override fun onNoConnection() {
                        loading.fadeOut(object : LoadingView.Callback {
                            override fun run() {
                                DialogFactory.createMessageDialog(
                                        this@NewAccreditedNetworkActivity,
                                        getString(R.string.error_title),
                                        getString(R.string.error_no_connection_message)
                                ).show()
                            }
                        })
                    }

                    override fun onSuccess(data: Any) {
                        // A TypeToken keeps the generic element type, so Gson builds
                        // EstablishmentDTO objects rather than maps.
                        val listType = object : TypeToken<ArrayList<EstablishmentDTO>>() {}.type
                        establishments = Gson().fromJson(data.toString(), listType)

                        showEstablishmentMarkers(establishments)
                    }
                },
                this.tag
        )
    }
//endregion

//region :: MAP
    private fun moveCamera(latitude: Double, longitude: Double, zoom: Float? = null) {
        // The target sits 0.0005 degrees south of the point, so the point appears slightly above
        // the centre of the screen.
        val center = CameraPosition.Builder()
                .target(LatLng(latitude - 0.0005, longitude)) // small latitude offset
                .zoom(zoom ?: zoomLevel)
                .build()

        map?.animateCamera(CameraUpdateFactory.newCameraPosition(center))
    }

    private fun handleLocationResult(data: Intent?) {
        if (data != null) {
            // The location screen must put a Location under "keyLocation"; the cast throws if the
            // extra is missing or of another type.
            location = data.getParcelableExtra<Parcelable>("keyLocation") as Location

            invokeIfNotNull(
                    location?.latitude,
                    location?.longitude
            ) { latitude, longitude ->
                moveCamera(latitude, longitude, 13f)
                // With no arguments, moveToLocation fetches around the location stored just above.
                moveToLocation()
            }
        }
    }

    private fun initMap(savedInstanceState: Bundle?) {
        mapView = new_accredited_network_map as MapView

        with(mapView) {
            // The map view is created and resumed here in onCreate; no other lifecycle events are
            // forwarded to it in this class.
            this?.onCreate(savedInstanceState)
            this?.onResume()
        }

        try {
            MapsInitializer.initialize(applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mapView?.getMapAsync { googleMap ->
            googleMap.setOnMarkerClickListener(this)

            map = googleMap
            // If the location result came back before the map, this repeats the centring and fetch
            // so the markers are drawn on the now-ready map.
            location?.let {
                moveCamera(it.latitude, it.longitude)
                moveToLocation(it.latitude, it.longitude)
            }
        }
    }

    private fun showEstablishmentDetails(establishment: EstablishmentDTO) {
        new_accredited_network_details_estab_name.text = establishment.nome
        establishment.endereco?.let {
            // For example, "Rua", "A", "10" and "Centro" give "Rua, A, 10, Centro"; a null street
            // type leaves a leading ", ".
            var addressString = ""

            it.tipoLogradouro?.run { addressString += this }
            it.logradouro?.run { addressString += ", $this" }
            it.numero?.run { addressString += ", $this" }
            it.bairro?.run { addressString += ", $this" }
            new_accredited_network_details_estab_address.text = addressString
            addressString = ""

            // The same variable is reused for the city line, e.g. "Campinas" and "SP" give
            // "Campinas - SP".
            it.localidade?.run { addressString += this }
            it.estado?.run { addressString += " - $this" }
            new_accredited_network_details_estab_city.text = addressString

            // The distance is rounded up to two decimals, e.g. 1.231 shows "1.24 km"; a null
            // distance clears the text.
            establishment.distancia?.let { km ->
                new_accredited_network_details_distance.text = "${BigDecimal(km.toDouble().toString()).setScale(2, RoundingMode.UP).toDouble()} km"
            } ?: run { new_accredited_network_details_distance.text = "" }
        }


        new_accredited_network_details_estab_phone.text = establishment.telefone
        // Listeners are set again on every call and replace the old ones, so each button acts on
        // the establishment shown last.
        new_accredited_network_details_phone_button.setOnClickListener {
            val phone = establishment.telefone

            phone?.run { callPhone(this) }
        }

        new_accredited_network_details_layout.visibility = VISIBLE

        new_accredited_network_details_close_button.setOnClickListener {
            new_accredited_network_details_layout.visibility = GONE
        }

        new_accredited_network_details_street_view_button.setOnClickListener {
            startActivity(Intent(this, StreetViewPanoramaActivity::class.java)
                    .putExtra("latitude", establishment.latitude)
                    .putExtra("longitude", establishment.longitude))
        }
    }

    private fun addMarker(position: LatLng, snippet: String, @DrawableRes resId: Int) {
        val option = MarkerOptions()
                .position(position)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(resId))

        // Before the map is ready nothing is added: its ready callback fetches again for the
        // stored location, and those markers are added then.
        map?.addMarker(option)
    }

    /**
     * Runs exactly one fetch: around the given point when both coordinates are set, otherwise
     * around the stored location, which must then be non-null.
     */
    private fun moveToLocation(latitude: Double? = null, longitude: Double? = null) {
        invokeIfNotNull(latitude, longitude) { latitude, longitude ->
            fetchEstablishments(latitude, longitude)
        }

        if (latitude == null || longitude == null) {
            fetchEstablishments(location!!.latitude, location!!.longitude)
        }
    }

    private fun showEstablishmentMarkers(establishments: ArrayList<EstablishmentDTO>) {
        // Clearing first removes the markers of the previous fetch, so only the current list is
        // shown.
        map?.clear()

        invokeIfNotNull(location?.latitude, location?.longitude) { latitude, longitude ->
            addMarker(LatLng(latitude, longitude), "-1", R.drawable.ic_map_marker_user)
        }
        establishments.forEachIndexed { index, establishment ->
            val lat = establishment.latitude!!
            val lng = establishment.longitude!!

            addMarker(
                    position = LatLng(lat, lng),
                    snippet = index.toString(),
                    resId = R.drawable.ic_map_marker_establishment
            )
        }

        loading.fadeOut(object : LoadingView.Callback {
            override fun run() = Unit
        })
    }
//endregion

//region :: GOOGLE PLACES AUTOCOMPLETE
    private fun handlePlaceResult(data: Intent?) {
        if (data != null) {
            val place = Autocomplete.getPlaceFromIntent(data)
            // The search box shows the place name even when the place has no coordinates.
            generic_autocomplete_text.text = place.name

            // Only the point fetched around changes; the user marker stays at the stored location.
            invokeIfNotNull(place.latLng, place.name) { _, _ ->
                moveCamera(place.latLng!!.latitude, place.latLng!!.longitude, 13f)
                moveToLocation(place.latLng!!.latitude, place.latLng!!.longitude)
            }
        }
    }
//endregion

//region :: PRIVATE
    private fun callPhone(phone: String) {
        val hasPermission = (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.CALL_PHONE
        ) == PackageManager.PERMISSION_GRANTED)

        // Without the permission it is only requested with code 1, and no call is started by this
        // tap.
        if (hasPermission) {
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
        }
    }

    private fun readVehicleExtra() {
        val extras = intent.extras
        if (extras != null) {
            val json = extras.getString("vehicleJson")
            // A missing "vehicleJson" gives a null string, for which Gson returns null, so vehicle
            // stays null and the service gets null.
            vehicle = Gson().fromJson(json, VehicleDTO::class.java)
        }
    }

    private fun setupClickListeners() {
        new_accredited_network_places_layout.setOnClickListener { openPlaceSearch() }

        toolbar_return.setOnClickListener { onBackPressed() }

        gas_network_map_route_layout.setOnClickListener {
            // Route planning needs the user's position, so the tap does nothing until the location
            // result has arrived.
            invokeIfNotNull(location?.latitude, location?.longitude) { latitude, longitude ->
                val intent = Intent(this, RouteFilterActivity::class.java)
                intent.putExtra("userLat", latitude)
                intent.putExtra("userLng", longitude)
                new_accredited_network_details_layout.visibility = GONE

                startActivity(intent)
            }
        }

        gas_network_map_filter_layout.setOnClickListener {
            val intent = Intent(this, EstablishmentsListActivity::class.java)
            // The list goes out as JSON, and the index that comes back under "indexToCenter" is
            // looked up in this same list.
            intent.putExtra("establishments", Gson().toJson(establishments))
            startActivityForResult(intent, LIST_REQUEST_CODE)

            new_accredited_network_details_layout.visibility = GONE
        }
    }
//endregion

//region :: UTIL METHODS
    fun <T1 : Any, T2 : Any, R : Any> invokeIfNotNull(
            first: T1?,
            second: T2?,
            block: (T1, T2) -> R?
    ): R? {
        // The block runs only when both values are non-null; otherwise the result is null and
        // nothing runs.
        return if (first != null && second != null) block(first, second) else null
    }

    fun openPlaceSearch() {
        val placesClient = Places.createClient(this)
        val fields = listOf(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.LAT_LNG
        )
        val token = AutocompleteSessionToken.newInstance()
        // The prediction request is limited to Brazil and uses a new session token each time a
        // search opens.
        val request = FindAutocompletePredictionsRequest.builder()
                .setCountry("BR") // Brazil
                .setSessionToken(token)
                .build()

        placesClient.findAutocompletePredictions(request)

        // Only ID, NAME and LAT_LNG are requested; handlePlaceResult reads the name and
        // coordinates.
        val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY,
                fields
        ).build(this)

        startActivityForResult(intent, PLACE_REQUEST_CODE)
    }

    fun applyStatusBarColor() {
        // statusBarColor and the system-bar flag exist only from API 21 (Lollipop) on, so older
        // devices keep the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // let the window draw the system bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // finally change the color
            val color = ContextCompat.getColor(this, R.color.colorPrimaryBlueDark)
            window.statusBarColor = color
        }
    }
//endregion

    companion object {
        /**
         * These codes tell onActivityResult which launched screen a result comes from, so each
         * screen needs its own value.
         */
        private const val LOCATION_REQUEST_CODE = 1
        private const val PLACE_REQUEST_CODE = 2
        private const val LIST_REQUEST_CODE = 81
    }

}
