/*
 * Wraps the runtime location-permission flow for fine and coarse location together: checking,
 * requesting and deciding whether to show a rationale. hasLocationPermission needs both
 * permissions to be granted, while shouldShowLocationPermissionRationale is true if either one
 * calls for a rationale. The request code lets the Activity's result callback recognise this
 * request.
 */
package com.belvadex.app.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Helper class for managing app permissions
 */
object PermissionHelper {

    /**
     * Callers compare this with the requestCode delivered to the Activity's permission result
     * callback to recognise this request.
     */
    const val LOCATION_PERMISSION_REQUEST_CODE = 1001
    
    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    
    /**
     * Check if location permissions are granted
     */
    fun hasLocationPermission(context: Context): Boolean {
        // Every entry must be granted, so a user who allows only approximate location gets false.
        return LOCATION_PERMISSIONS.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }
    
    /**
     * Request location permissions
     */
    fun requestLocationPermission(activity: Activity) {
        // The request is asynchronous and returns nothing. The user's answer arrives later in the
        // Activity's permission result callback, tagged with LOCATION_PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(
            activity,
            LOCATION_PERMISSIONS,
            LOCATION_PERMISSION_REQUEST_CODE
        )
    }
    
    /**
     * Check if should show rationale for location permissions
     */
    fun shouldShowLocationPermissionRationale(activity: Activity): Boolean {
        // This is true if at least one of the two permissions calls for a rationale, which is
        // usually after an earlier denial without "don't ask again".
        return LOCATION_PERMISSIONS.any { permission ->
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }
    }
}
