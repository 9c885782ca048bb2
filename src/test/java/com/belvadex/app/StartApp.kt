/*
 * Starts MainActivity with location permissions granted and a last known GPS location set on the
 * shadow LocationManager. It waits until the dashboard has either listed nearby challenges or
 * reported none. It then lays out the window's decor view at a fixed size, prints every visible
 * non-blank text, draws the view into a bitmap, and saves it as a PNG.
 */
package com.belvadex.app

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.app.network.RetrofitClient
import com.belvadex.app.ui.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's app start: the launcher activity under Robolectric, on a device whose GPS reports
 * a fix at the Brandenburg Gate, talking to the backend that the base-URL setting names
 * (-Dbelvadex.api.base_url). Prints what the dashboard shows and writes target/dashboard.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Prints the property's value, or a placeholder when it is unset.
        println("Backend: " + System.getProperty(RetrofitClient.API_BASE_URL_PROPERTY, "(unset: AppConfig.API_BASE_URL)"))
        // Granted before the activity is built, so its location read is permitted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(52.5163, 13.3777))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvNearbyChallenges)
        val noChallenges = activity.findViewById<TextView>(R.id.tvNoChallenges)
        // Either outcome ends the wait: rows in the list, or a no-challenges message starting with
        // "No".
        waitUntil("the nearby challenges") { list.adapter!!.itemCount > 0 || noChallenges.text.startsWith("No") }
        val root = activity.window.decorView
        // createBitmap below takes root.width and root.height, and both come from this layout of
        // 1080 by 2400 pixels.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 2400)

        println("Dashboard shows:")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path resolves against the working directory, and the target directory must
        // already exist or opening the stream throws.
        val file = File("target/dashboard.png")
        // The quality value of 100 is ignored, because PNG is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
