package com.belvadex.app

import android.app.Application
import android.location.Location
import android.os.Looper
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.data.model.User
import com.belvadex.app.data.repository.AchievementRepository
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
    // Counted in sleeps: up to 30 s.
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("Timed out waiting for $what")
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

/** The server's challenges, through the app's AchievementRepository. */
fun challenges(): List<Challenge> = runBlocking { AchievementRepository(RetrofitClient.apiService).getAllChallenges(1, 50).getOrThrow() }

fun challenge(name: String) = challenges().first { it.name == name }

/** Completes a challenge as the signed-in user, standing at its centre. */
fun complete(name: String, accuracy: Double = 5.0): Achievement {
    val target = challenge(name)
    return runBlocking {
        AchievementRepository(RetrofitClient.apiService)
            .completeChallenge(target.id, target.latitude, target.longitude, accuracy).getOrThrow()
    }
}

/** Grants the location permissions and gives the GPS provider a fix. */
fun gpsFix(latitude: Double, longitude: Double) {
    shadowOf(app).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
    )
    val manager = app.getSystemService(android.location.LocationManager::class.java)
    shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, location(latitude, longitude))
}

fun latestToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()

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

/** Lays the list out tall enough to hold every row and returns the row's view. */
fun androidx.recyclerview.widget.RecyclerView.itemAt(position: Int): android.view.View {
    measure(0, 0)
    layout(0, 0, 1000, 20000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
