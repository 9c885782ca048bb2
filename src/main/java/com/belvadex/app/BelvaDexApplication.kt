/*
 * Application subclass that, on each process start, registers four notification channels and, on
 * first launch only, writes default settings to a private preferences file. The Room database and
 * the repository are built lazily on first access rather than in onCreate. The repository takes
 * its four DAOs from the database, so reading repository first also builds the database. The Hilt
 * annotation generates the base class it extends.
 */
package com.belvadex.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.room.Room
import com.belvadex.app.data.database.ActiveDatabase
import com.belvadex.app.data.repository.ActiveRepository
import com.belvadex.app.network.RetrofitClient
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class BelvaDexApplication : Hilt_BelvaDexApplication() {
    
    val database by lazy {
        // When the schema version changes and no migration is given, Room drops and recreates the
        // tables, so locally stored data is lost instead of the app failing to open.
        Room.databaseBuilder(applicationContext, ActiveDatabase::class.java, "active_tracker_database")
            .fallbackToDestructiveMigration()
            .build()
    }
    /**
     * Reading this property forces the database to be built. The API service comes from a shared
     * RetrofitClient object rather than from this class.
     */
    val repository by lazy {
        ActiveRepository(
            achievementDao = database.achievementDao(),
            challengeDao = database.challengeDao(),
            locationDao = database.locationDao(),
            userDao = database.userDao(),
            apiService = RetrofitClient.apiService
        )
    }
    
    
    override fun onCreate() {
        super.onCreate()
        
        // Setup notification channels
        createNotificationChannels()
        
        // Initialize app components
        initializeComponents()
    }
    
    /**
     * Posting code refers to these channels by their string IDs, so renaming an ID creates a new
     * channel. Creating a channel whose ID already exists does not add a duplicate, which lets
     * this run on every launch.
     */
    private fun createNotificationChannels() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        val channels = listOf(
            NotificationChannel(
                "achievement_notifications",
                "Achievement Notifications", 
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Notifications for completed achievements and earned badges"
                enableVibration(true)
                setShowBadge(true)
            },
            
            NotificationChannel(
                "location_tracking",
                "Location Tracking",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Ongoing location tracking for adventure detection"
                setShowBadge(false)
            },
            
            NotificationChannel(
                "general_notifications",
                "General Notifications",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "General app notifications and updates"
            },
            
            NotificationChannel(
                "challenge_notifications",
                "Challenge Notifications",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "Notifications about nearby challenges and opportunities"
            }
        )
        
        notificationManager.createNotificationChannels(channels)
    }
    
    private fun initializeComponents() {
        // Initialize user preferences and settings
        val prefs = getSharedPreferences("adventure_tracker_prefs", MODE_PRIVATE)
        
        // Check if first launch
        val isFirstLaunch = prefs.getBoolean("is_first_launch", true)
        // Defaults are written before the flag is cleared, so if the process dies in between, the
        // defaults are written again on the next launch. The flag is never left cleared while the
        // defaults are missing.
        if (isFirstLaunch) {
            setupFirstLaunch()
            prefs.edit().putBoolean("is_first_launch", false).apply()
        }
    }
    
    /**
     * Uses the same preferences file as initializeComponents, and both edits commit with apply(),
     * which saves asynchronously.
     */
    private fun setupFirstLaunch() {
        // Setup default preferences
        val editor = getSharedPreferences("adventure_tracker_prefs", MODE_PRIVATE).edit()
        editor.putBoolean("location_tracking_enabled", true)
        editor.putBoolean("achievement_notifications_enabled", true)
        editor.putBoolean("challenge_notifications_enabled", true)
        editor.putString("distance_unit", "metric")
        editor.putInt("location_update_interval", 30)
        editor.apply()
    }
    
    companion object {
        const val TAG = "BelvaDexApp"
    }
}
