/*
 * Returns a device location to the activity that started this one, through its result. On creation
 * it either replays coordinates cached in Hawk that are at most five minutes old, or checks
 * permissions and the GPS provider and then runs a LocationFinder search against a 12-second
 * timeout. A found location goes through saveLocation and a timeout or back press goes through
 * reportFailure. The resultSent flag lets only the first of these set the result and finish.
 */
package br.com.quaterix.frota.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import br.com.quaterix.frota.R
import com.orhanobut.hawk.Hawk
import location.store.database.LocationDatabase
import java.util.Date
import java.util.concurrent.TimeUnit

class LocationActivity : AppCompatActivity() {

    companion object

    private var permissionHelper: LocationPermissionHelper? = null

    private var locationManager: LocationManager? = null
    private var gpsTimer: CountDownTimer? = null
    /**
     * Holds the coordinates last passed to saveLocation. If both are still 0.0 when the timer
     * ends, that is read as no fix.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    /**
     * Set by whichever of saveLocation or reportFailure runs first, so a late callback or a back
     * press cannot set a second result or call finish again.
     */
    private var resultSent: Boolean = false
    /**
     * Set when onCreate has asked for the location, so the resume that follows it does not ask
     * again.
     */
    private var skipResume: Boolean = false
    private val logTag = "GPS"

    private fun cancelTimer(){
        gpsTimer?.cancel()
    }

    /**
     * Delivers the location as RESULT_OK, with the Location under "keyLocation". renewGps is true
     * only for a fresh fix, which then becomes the cache that onCreate reads. A replayed cached
     * location leaves the stored time unchanged, so the cache still expires five minutes after the
     * real fix.
     */
    private fun saveLocation(location: Location, renewGps: Boolean) {

        cancelTimer()
        // Empties the location table of LocationDatabase on every call, before the result is
        // decided.
        LocationDatabase.getInstance(this).locationDao().deleteAll()

        if (renewGps) {
            Hawk.put("gpsTime", Date())
            Hawk.put("lastGpsLocationLat", location.latitude)
            Hawk.put("lastGpsLocationLng", location.longitude)
            Log.i(logTag, "RENOVOU GPS")
        }

        val data = Intent()
        latitude = location.latitude
        longitude = location.longitude

        if(!resultSent){

            resultSent = true

            data.putExtra("keyLocation", location)
            data.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            setResult(Activity.RESULT_OK, data)

            Log.i(logTag, "RETORNOU LOCALIZACAO")
            finish()

        }

    }

    private fun requestLocation() {

        locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Either fine or coarse permission is enough to go on; the helper is asked for permissions
        // only when both are missing.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {

            permissionHelper?.requestPermissions()

        } else {

            locationManager?.let { locationManager ->

                val gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

                if (!gps_enabled)
                    permissionHelper!!.showGpsDisabledDialog(this)
                else{

                    // The timeout starts before the search, so a finder that never calls back
                    // still ends in reportFailure.
                    startTimeout()

                    LocationFinder().start(this, object : LocationFinder.LocationCallback {
                        // The finder's 20 s fallback hands null when no provider has a fix.
                        override fun onLocationFound(location: Location?) {
                            location?.let { saveLocation(it, true) }
                        }
                    })

                }

            }

        }

    }

    private fun reportFailure(){

        cancelTimer()
        if(!resultSent) {

            resultSent = true

            Toast.makeText(this,
                    "N\u00e3o foi poss\u00edvel encontrar sua localiza\u00e7\u00e3o",
                    Toast.LENGTH_SHORT).show()
            Log.i(logTag, "Falha GPS")

            val data = Intent()
            data.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            setResult(Activity.RESULT_CANCELED, data)

            finish()
        }

    }

    private fun startTimeout(){

        // Runs for 12000 ms with 1000 ms ticks; the ticks do nothing and only onFinish matters.
        gpsTimer = object : CountDownTimer(12000, 1000) {

            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                if(latitude != 0.0 || longitude!= 0.0){

                }else{
                    reportFailure()
                }

            }
        }

        gpsTimer?.start()

    }

    override fun onBackPressed() {
        reportFailure()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)

        permissionHelper = LocationPermissionHelper(this)

        if (Hawk.contains("gpsTime")) {
            val gpsOldDate: Date? = Hawk.get("gpsTime")
            val currentDate = Date()

            if(gpsOldDate == null) return

            val differenceMs = currentDate.time - gpsOldDate.time

            // toMinutes truncates, so 359000 ms gives 5 and the cache is used, while 360000 ms
            // gives 6 and a new fix is requested. A negative difference, such as after the clock
            // is set back, also requests a new fix.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(differenceMs)

            // Localização válida se obtida há no máximo 5 minutos
            if (0 <= minutes && 5 >= minutes) {

                if (Hawk.contains("lastGpsLocationLat")) {

                    val lat: Double = Hawk.get("lastGpsLocationLat")
                    val long: Double = Hawk.get("lastGpsLocationLng")

                    val location = Location("")
                    location.latitude = lat
                    location.longitude = long

                    saveLocation(location, renewGps = false)

                }
            }else{
                requestLocation()

            }
        } else{
            requestLocation()
        }

        // locationManager is assigned only inside requestLocation, which is how this line detects
        // that onCreate made a request.
        skipResume = locationManager != null
    }

    override fun onDestroy(){
        cancelTimer()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Back from the permission prompt or the location settings, the permission and provider
        // checks run again, unless a result is sent or a fix is already awaited.
        if (skipResume) skipResume = false
        else if (!resultSent && gpsTimer == null) requestLocation()
    }
}
