/*
 * Keeps the device's latest known location for records that carry coordinates (an added workout).
 * Once location permission is granted it starts with the last known fix and follows updates from
 * the platform's location providers.
 */
package chief.health.manager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat

class GpsManager private constructor(private val context: Context) : LocationListener {

    private var lastLocation: Location? = null

    val mCurrentLocation: Location?
        get() {
            startUpdates()
            return lastLocation
        }

    private var isUpdating = false

    @SuppressLint("MissingPermission")
    private fun startUpdates() {
        if (isUpdating || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        isUpdating = true
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for (provider in locationManager.getProviders(true)) {
            locationManager.getLastKnownLocation(provider)?.let { onLocationChanged(it) }
            locationManager.requestLocationUpdates(provider, 60_000L, 50f, this, Looper.getMainLooper())
        }
    }

    override fun onLocationChanged(location: Location) {
        if (lastLocation == null || location.time >= lastLocation!!.time) lastLocation = location
    }

    companion object {
        @Volatile
        private var instance: GpsManager? = null

        fun getInstance(context: Context): GpsManager =
            instance ?: synchronized(this) {
                instance ?: GpsManager(context.applicationContext).also { instance = it; it.startUpdates() }
            }
    }
}
