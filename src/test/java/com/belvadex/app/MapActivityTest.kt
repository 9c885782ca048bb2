/*
 * Runs MapActivity under Robolectric against the test backend, with a mocked GoogleMap in place of
 * a drawn one. The @Before method stubs the static icon and camera factories and records every
 * Marker the map hands out. It also gives the map a projection whose visible region spans the test
 * bounds. launchWithMap waits for the challenge types and challenges to load, then calls
 * onMapReady. Each test then drives the activity's widgets and checks the cumulative marker list,
 * the count text, toasts and calls on the map. The static mocks are opened per test and must be
 * closed in @After.
 */
package com.belvadex.app

import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belvadex.app.ui.MapActivity
import com.belvadex.app.ui.dialog.ChallengeDetailsDialog
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.MockedStatic
import org.mockito.Mockito.any
import org.mockito.Mockito.anyInt
import org.mockito.Mockito.anyString
import org.mockito.Mockito.anyFloat
import org.mockito.Mockito.atLeastOnce
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockConstruction
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.times
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * Google Play services don't run under Robolectric, so the map is a mocked GoogleMap handed to
 * onMapReady, with the marker icons it would draw.
 */
@RunWith(RobolectricTestRunner::class)
class MapActivityTest {

    private lateinit var icons: MockedStatic<BitmapDescriptorFactory>
    private lateinit var cameras: MockedStatic<CameraUpdateFactory>
    /**
     * JUnit builds a new instance for each test, so this mock and the markers list start empty in
     * every test.
     */
    private val map = mock(GoogleMap::class.java)
    /**
     * Grows by one on each addMarker call and never shrinks, so its size counts every marker ever
     * added, removed ones included.
     */
    private val markers = mutableListOf<Marker>()

    @Before
    fun mapAndBackend() {
        // Only the reference matters: touching the object runs its initialisation before any
        // activity is launched.
        TestBackend.server
        icons = mockStatic(BitmapDescriptorFactory::class.java)
        // Every hue gets the same mock descriptor, so marker colour can only be checked by
        // verifying the hue argument, as the first test does.
        icons.`when`<BitmapDescriptor> { BitmapDescriptorFactory.defaultMarker(anyFloat()) }.thenReturn(mock(BitmapDescriptor::class.java))
        cameras = mockStatic(CameraUpdateFactory::class.java)
        cameras.`when`<CameraUpdate> { CameraUpdateFactory.newLatLngZoom(any(), anyFloat()) }.thenReturn(mock(CameraUpdate::class.java))
        // thenAnswer rather than thenReturn gives each addMarker call its own Marker, so remove()
        // can be verified per marker.
        `when`(map.addMarker(any(MarkerOptions::class.java))).thenAnswer {
            mock(Marker::class.java).also { markers += it }
        }
        // The whole city is in view.
        val bounds = LatLngBounds(LatLng(52.3, 13.0), LatLng(52.7, 13.8))
        val projection = mock(Projection::class.java)
        // The activity reads this region through map.projection; the bounds span 0.4 degrees of
        // latitude and 0.8 of longitude.
        `when`(projection.visibleRegion).thenReturn(VisibleRegion(bounds.southwest, bounds.southwest, bounds.northeast, bounds.northeast, bounds))
        `when`(map.projection).thenReturn(projection)
        // The stub keeps answering NORMAL even after the setter runs, so a toggle can only be
        // checked by verifying the setter.
        `when`(map.mapType).thenReturn(GoogleMap.MAP_TYPE_NORMAL)
    }

    @After
    fun release() {
        // A static mock left open on this thread would make the next mockStatic of the same class
        // throw.
        icons.close()
        cameras.close()
    }

    private fun launchWithMap(): MapActivity {
        val activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        val dropdown = activity.findViewById<MaterialAutoCompleteTextView>(R.id.spinnerChallengeType)
        // More than one entry means at least one type beyond "All Types" has arrived, and a hidden
        // progress bar means the challenges have loaded. onMapReady then runs against data that is
        // already there.
        waitUntil("types and challenges") { (dropdown.adapter?.count ?: 0) > 1 && activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        activity.onMapReady(map)
        return activity
    }

    @Test
    fun typesMarkersFilterCountAndMapType() {
        val activity = launchWithMap()
        val dropdown = activity.findViewById<MaterialAutoCompleteTextView>(R.id.spinnerChallengeType)
        assertEquals("All Types", dropdown.adapter.getItem(0))
        // Eight entries are "All Types" plus seven types.
        assertEquals(8, dropdown.adapter.count)
        assertEquals(24, markers.size)
        assertEquals("24 challenges in area", activity.findViewById<TextView>(R.id.tvChallengeCount).text.toString())
        // Four of the 24 markers are drawn with hue 120.
        icons.verify({ BitmapDescriptorFactory.defaultMarker(120f) }, times(4))

        // "Water" is the fifth type the server lists.
        val water = (0 until dropdown.adapter.count).first { dropdown.adapter.getItem(it) == "Water" }
        // Only the position is passed on; the parent and view are null.
        dropdown.onItemClickListener.onItemClick(null, null, water, 0)
        // Switching the type removes all 24 first markers, then adds the 4 water ones, so the list
        // reaches 24 + 4 = 28.
        markers.take(24).forEach { verify(it).remove() }
        assertEquals(28, markers.size)
        assertEquals("4 water challenges visible", activity.findViewById<TextView>(R.id.tvChallengeCount).text.toString())

        activity.findViewById<View>(R.id.btnMapType).performClick()
        // Verified on the setter, because the stubbed getter never changes.
        verify(map).mapType = GoogleMap.MAP_TYPE_SATELLITE

        // A reload keeps the selected type on the map and in the count.
        activity.findViewById<View>(R.id.btnRefresh).performClick()
        // Four more markers for the reloaded water challenges: 28 + 4 = 32.
        waitUntil("refresh") { markers.size == 32 }
        assertEquals("4 challenges in area", activity.findViewById<TextView>(R.id.tvChallengeCount).text.toString())
    }

    @Test
    fun aMarkerOpensTheDetailsAndAFarChallengeZoomsToIt() {
        val activity = launchWithMap()
        val listener = ArgumentCaptor.forClass(GoogleMap.OnMarkerClickListener::class.java)
        // atLeastOnce allows the listener to be set more than once, and the captor's value is the
        // last listener captured.
        verify(map, atLeastOnce()).setOnMarkerClickListener(listener.capture())
        // A marker the map never added, tagged with the challenge and placed at its coordinates,
        // stands in for the user's tap.
        val marker = mock(Marker::class.java)
        val target = challenge("Tempelhof Field")
        `when`(marker.tag).thenReturn(target)
        `when`(marker.position).thenReturn(LatLng(target.latitude, target.longitude))
        listener.value.onMarkerClick(marker)

        // The dialog is shown asynchronously, so its view is polled for rather than read right
        // after the click.
        waitUntil("details") { activity.supportFragmentManager.findFragmentByTag("challenge_details")?.view != null }
        val details = activity.supportFragmentManager.findFragmentByTag("challenge_details") as ChallengeDetailsDialog
        val start = details.requireView().findViewById<TextView>(R.id.buttonStartChallenge)
        assertEquals("Navigate to Challenge", start.text.toString())
        start.performClick()
        assertEquals("Navigate to the challenge location to complete it", latestToast())
        // Two animateCamera calls in total, counted over launch, the marker click and the Navigate
        // click.
        verify(map, times(2)).animateCamera(any())
    }

    @Test
    fun placeSearchRefusesAnEmptyQueryAndLooksUpOffTheMainThread() {
        val activity = launchWithMap()
        val search = activity.findViewById<EditText>(R.id.etSearchLocation)
        // A query of spaces only is refused just like an empty one.
        search.setText("   ")
        activity.findViewById<View>(R.id.btnSearch).performClick()
        assertEquals("Please enter a location to search", latestToast())

        // The platform geocoder answers no name under Robolectric; this one knows the island.
        val island = Address(Locale.GERMANY).apply { latitude = 52.5169; longitude = 13.4019; setAddressLine(0, "Museum Island, Berlin") }
        // Starts true, so the final assertion also fails if the geocoder is never asked.
        var askedOnMainThread = true
        // Every Geocoder built inside the use block is a mock. The stub records which looper the
        // lookup ran on, and the block closes the construction mock afterwards.
        mockConstruction(Geocoder::class.java) { geocoder, _ ->
            `when`(geocoder.getFromLocationName(anyString(), anyInt())).thenAnswer {
                askedOnMainThread = Looper.myLooper() == Looper.getMainLooper()
                listOf(island)
            }
        }.use {
            search.setText("Museum Island")
            activity.findViewById<View>(R.id.btnSearch).performClick()
            waitUntil("the place") { latestToast() == "Location found: Museum Island, Berlin" }
        }
        assertFalse(askedOnMainThread)
        // One marker more than the 24 drawn at launch.
        assertEquals(25, markers.size)
    }
}
