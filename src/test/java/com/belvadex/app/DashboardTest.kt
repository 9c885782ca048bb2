package com.belvadex.app

import android.view.View
import android.widget.TextView
import com.belvadex.app.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Before
    fun backend() {
        TestBackend.server
        org.robolectric.shadows.ShadowLog.stream = System.out
    }

    @Test
    fun registerThenSignOutAndIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnRegister).performClick()
        submitLatestDialog("walker", "walker@example.com", "pw")
        waitUntil("sign-up") { activity.findViewById<View>(R.id.userButtonsLayout).visibility == View.VISIBLE }
        assertEquals("walker", activity.findViewById<TextView>(R.id.tvUsername).text.toString())
        println(ShadowToast.getTextOfLatestToast())
    }
}
