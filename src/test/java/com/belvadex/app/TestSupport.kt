package com.belvadex.app

import android.app.Application
import android.location.Location
import android.os.Looper
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.User
import com.belvadex.app.data.repository.AuthRepository
import com.belvadex.app.network.RetrofitClient
import com.belvadex.stub.BackendReplacement
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The backend replacement, started once on a free port and reached through the app's base-URL
 * setting, as the README's start does.
 */
object TestBackend {
    val server = BackendReplacement().apply { start() }

    init {
        System.setProperty(RetrofitClient.API_BASE_URL_PROPERTY, server.baseUrl)
    }
}

private val accounts = AtomicInteger()

val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Runs the main looper until the condition holds: network answers arrive on other threads.
 */
fun waitUntil(what: String = "condition", condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > deadline) fail("Timed out waiting for $what")
        Thread.sleep(10)
    }
}

/**
 * Registers a new account through the app's AuthRepository, so the session is stored as the
 * dashboard's sign-up stores it.
 */
fun signUp(name: String = "explorer"): Pair<User, String> {
    TestBackend.server
    val preferences = PreferencesManager(app)
    RetrofitClient.initialize(preferences)
    val n = accounts.incrementAndGet()
    val email = "$name$n@example.com"
    val user = runBlocking { AuthRepository(RetrofitClient.apiService, preferences).register(email, "secret$n", "$name$n") }
    return user.getOrThrow() to email
}

fun location(latitude: Double, longitude: Double, accuracy: Float = 5f) = Location("gps").apply {
    this.latitude = latitude
    this.longitude = longitude
    this.accuracy = accuracy
    time = System.currentTimeMillis()
}

fun android.view.View.editTexts(): List<android.widget.EditText> = when (this) {
    is android.widget.EditText -> listOf(this)
    is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).editTexts() }
    else -> emptyList()
}

/**
 * Fills the latest dialog's text fields in order and presses its positive button.
 */
fun submitLatestDialog(vararg values: String) {
    val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
    dialog.window!!.decorView.editTexts().zip(values).forEach { (field, value) -> field.setText(value) }
    dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
}
