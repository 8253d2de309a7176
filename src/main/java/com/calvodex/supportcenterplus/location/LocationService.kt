package com.calvodex.supportcenterplus.location

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.utils.updateLocationInputdata
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Sends the technician's location to the server while it changes. BaseActivity starts and binds it
 * once location is allowed and on (observeLocationPermissions), and starts it again when
 * getServiceDestroyed() reports its end while maps stay on.
 */
class LocationService : Service(), LocationListener {

    private val binder = LocalBinder()

    /**
     * Starts false and becomes true only in onDestroy, so observers learn that the service ended.
     */
    private val serviceDestroyed = MutableLiveData(false)

    private val compositeDisposable = CompositeDisposable()

    private val authManager = AppDelegate.appDelegate.authenticationManager

    /**
     * Lets binders in the same process call the service directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): LocationService = this@LocationService
    }

    fun getServiceDestroyed(): LiveData<Boolean> = serviceDestroyed

    override fun onBind(intent: Intent): IBinder = binder

    // Started only after the location permission was granted.
    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // GPS is used when it is on. Otherwise the network provider is used, even if that one is
        // off.
        val provider = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        // At least 60 s and 50 m between updates.
        locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this)
        // If the system kills the service it restarts it with a null intent, which is why intent
        // is nullable.
        return START_STICKY
    }

    override fun onLocationChanged(location: Location) {
        // Each fix sends one request on the io scheduler, using a client built for the current
        // domain. A failure is logged and not retried.
        compositeDisposable.add(
            ApiService.create(authManager.domain)
                .updateLocation(
                    updateLocationInputdata(
                        location.latitude.toString(),
                        location.longitude.toString(),
                        authManager.isTrackingEnabled
                    ),
                    authManager.technicianId.toString()
                )
                .subscribeOn(Schedulers.io())
                .subscribe({}, { Log.e(TAG, it.message, it) })
        )
    }

    override fun onDestroy() {
        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        // Clearing the disposables cancels uploads still in flight.
        compositeDisposable.clear()
        // This runs on the main thread, so the value is set directly.
        serviceDestroyed.value = true
        super.onDestroy()
    }

    companion object {
        private const val TAG = "LocationService"
        private const val MIN_TIME_MS = 60_000L
        private const val MIN_DISTANCE_M = 50f
    }
}
