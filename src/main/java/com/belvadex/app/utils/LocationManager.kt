/*
 * Keeps the most recent Location in process-wide state, together with the wall-clock time at which
 * it was stored, and answers questions about its age. updateLocation and clearLocation write this
 * pair. The readers compare the elapsed time with two limits: under 30 s counts as fresh, under 5
 * min as still usable, and anything older gives null or false.
 */
package com.belvadex.app.utils

import android.location.Location
import android.util.Log

object LocationManager {
    private const val TAG = "LocationManager"
    private const val LOCATION_PERSISTENCE_THRESHOLD = 30000L // 30 seconds for fresh location
    private const val EXTENDED_PERSISTENCE_THRESHOLD = 300000L // 5 minutes for stale location
    private var lastKnownLocation: Location? = null
    /**
     * A value of 0 means no location is recorded, either before the first update or after
     * clearLocation. getLocationAge relies on this.
     */
    private var lastUpdateTime: Long = 0
    
    fun updateLocation(location: Location) {
        lastKnownLocation = location
        lastUpdateTime = System.currentTimeMillis()
        Log.d(TAG, "Location updated: ${location.latitude}, ${location.longitude}")
    }
    
    fun getLastKnownLocation(): Location? {
        // When lastUpdateTime is 0, the difference equals the current epoch time in milliseconds.
        // That is far beyond both limits, so the else branch returns null.
        val timeSinceUpdate = System.currentTimeMillis() - lastUpdateTime
        
        return when {
            timeSinceUpdate < LOCATION_PERSISTENCE_THRESHOLD -> {
                Log.d(TAG, "Returning fresh location (${timeSinceUpdate/1000}s old)")
                lastKnownLocation
            }
            // From 30 s up to 5 min the same object is returned and only the log text changes. For
            // example, an age of 45000 ms is logged as "45s" stale.
            timeSinceUpdate < EXTENDED_PERSISTENCE_THRESHOLD -> {
                Log.d(TAG, "Returning stale location (${timeSinceUpdate/1000}s old)")
                lastKnownLocation
            }
            else -> {
                Log.d(TAG, "Location too old (${timeSinceUpdate/1000}s), returning null")
                null
            }
        }
    }
    
    fun hasValidLocation(): Boolean {
        val timeSinceUpdate = System.currentTimeMillis() - lastUpdateTime
        return lastKnownLocation != null && timeSinceUpdate < EXTENDED_PERSISTENCE_THRESHOLD
    }
    
    fun isFreshLocation(): Boolean {
        val timeSinceUpdate = System.currentTimeMillis() - lastUpdateTime
        return lastKnownLocation != null && timeSinceUpdate < LOCATION_PERSISTENCE_THRESHOLD
    }
    
    fun getLocationAge(): Long {
        return if (lastUpdateTime > 0) {
            System.currentTimeMillis() - lastUpdateTime
        } else {
            // No update has been recorded, so the largest Long is returned to make any age limit a
            // caller checks against treat the location as too old.
            Long.MAX_VALUE
        }
    }
    
    fun clearLocation() {
        lastKnownLocation = null
        lastUpdateTime = 0
        Log.d(TAG, "Location cleared")
    }
}
