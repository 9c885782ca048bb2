/*
 * Tests the static location holder's age windows and the permission helper's check, request and
 * rationale query. age() writes the private static lastUpdateTime by reflection, so a fix can be
 * made to look old without waiting for real time to pass. The tracked fix moves through three
 * states, fresh, then valid but stale, then expired, and each state changes what the getters
 * return.
 */
package com.belvadex.app

import android.Manifest
import com.belvadex.app.ui.NftGalleryActivity
import com.belvadex.app.utils.LocationManager
import com.belvadex.app.utils.PermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationAndPermissionTest {

    /** Backdates the shared fix by the given age. */
    private fun age(millis: Long) = LocationManager::class.java.getDeclaredField("lastUpdateTime")
        .apply { isAccessible = true }.setLong(null, System.currentTimeMillis() - millis)

    @Test
    fun aFixIsFreshThenStaleThenExpired() {
        // Once cleared, there is no fix, and the age reads Long.MAX_VALUE.
        LocationManager.clearLocation()
        assertNull(LocationManager.getLastKnownLocation())
        assertEquals(Long.MAX_VALUE, LocationManager.getLocationAge())

        val fix = location(52.5, 13.4)
        LocationManager.updateLocation(fix)
        // At 29 s the fix is fresh; at 30 s it is stale but still valid and still returned; at 300
        // s it has expired and reads as null.
        age(29_000)
        assertTrue(LocationManager.isFreshLocation())
        assertSame(fix, LocationManager.getLastKnownLocation())

        age(30_000)
        assertFalse(LocationManager.isFreshLocation())
        assertTrue(LocationManager.hasValidLocation())
        assertSame(fix, LocationManager.getLastKnownLocation())

        age(300_000)
        assertFalse(LocationManager.hasValidLocation())
        assertNull(LocationManager.getLastKnownLocation())
        // The age is measured from now, so it is at least the 300 s backdated.
        assertTrue(LocationManager.getLocationAge() >= 300_000L)
    }

    @Test
    fun bothLocationPermissionsAreNeeded() {
        val activity = Robolectric.buildActivity(NftGalleryActivity::class.java).setup().get()
        // Neither permission is granted yet; coarse alone is not enough, and both are needed.
        assertFalse(PermissionHelper.hasLocationPermission(app))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertFalse(PermissionHelper.hasLocationPermission(app))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(PermissionHelper.hasLocationPermission(app))

        PermissionHelper.requestLocationPermission(activity)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(PermissionHelper.LOCATION_PERMISSION_REQUEST_CODE, request.requestCode)
        // The request asks for fine, then coarse, under the helper's request code.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        assertFalse(PermissionHelper.shouldShowLocationPermissionRationale(activity))
        // Flagging the rationale for coarse alone is enough to turn the helper's answer to true.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true)
        assertTrue(PermissionHelper.shouldShowLocationPermissionRationale(activity))
    }
}
