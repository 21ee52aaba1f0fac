package app.lib.core.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.buding.gumpert.common.model.WeicheCity
import cn.buding.gumpert.locaiton.event.LocationChangedEvent
import com.blankj.utilcode.util.Utils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The user's city and last known position. The position comes from the system location service
 * once location permission is held; the city stays unknown until one is chosen.
 */
object CityLocation {

    /** Nothing in the app picks a city yet, so this stays null and callers use their defaults. */
    @Volatile
    var city: WeicheCity? = null
        private set

    @Volatile
    var location: Location? = null
        private set

    private val listener = object : LocationListener {
        override fun onLocationChanged(newLocation: Location) {
            located(newLocation)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    fun city(): WeicheCity? = city

    fun currentCity(): WeicheCity? = city

    fun location(): Location? = location

    fun startLocation() {
        startLocation(Utils.getApp())
    }

    /**
     * Takes the newest last-known fix at once, then asks each enabled provider for a fresh one.
     * Does nothing without location permission.
     */
    @SuppressLint("MissingPermission")
    private fun startLocation(context: Context) {
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val providers = manager.getProviders(true)
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let(::located)
        providers.forEach {
            manager.requestSingleUpdate(it, listener, Looper.getMainLooper())
        }
    }

    /** Keeps [fix] and tells the pages that wait for it. */
    private fun located(fix: Location) {
        location = fix
        LiveEventBus.get(LocationChangedEvent::class.java).post(LocationChangedEvent(fix))
    }

    fun onLocationGranted() {
        startLocation()
    }

    fun onLocationPermissionGranted(fragment: Fragment) {
        startLocation(fragment.requireContext())
    }

    fun loadAds(fragment: Fragment) {
        onLocationPermissionGranted(fragment)
    }
}
