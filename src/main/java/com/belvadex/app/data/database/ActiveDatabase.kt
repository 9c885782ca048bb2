/*
 * Defines the app's Room database over user, challenge, achievement and location tables and hands
 * out one shared instance. Callers obtain it through getDatabase, then reach each table through
 * its DAO accessor, with map and list columns converted by Converters.
 */
package com.belvadex.app.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.belvadex.app.data.database.dao.AchievementDao
import com.belvadex.app.data.database.dao.ChallengeDao
import com.belvadex.app.data.database.dao.LocationDao
import com.belvadex.app.data.database.dao.UserDao
import com.belvadex.app.data.database.entity.AchievementEntity
import com.belvadex.app.data.database.entity.ChallengeEntity
import com.belvadex.app.data.database.entity.LocationEntity
import com.belvadex.app.data.database.entity.UserEntity

/**
 * Raising the version without adding a migration makes the builder below drop and recreate every
 * table, losing all cached rows.
 */
@Database(
    entities = [
        UserEntity::class,
        ChallengeEntity::class,
        AchievementEntity::class,
        LocationEntity::class
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class ActiveDatabase : RoomDatabase() {
    
    abstract fun userDao(): UserDao
    abstract fun challengeDao(): ChallengeDao
    abstract fun achievementDao(): AchievementDao
    abstract fun locationDao(): LocationDao
    
    companion object {
        @Volatile
        private var INSTANCE: ActiveDatabase? = null
        
        fun getDatabase(context: Context): ActiveDatabase {
            // The volatile field is read without locking; the lock is taken only while INSTANCE is
            // still null, and INSTANCE is read again inside it so only one thread builds.
            return INSTANCE ?: synchronized(this) {
                // The application context keeps this process-long instance from holding on to
                // whichever Activity or Service first called getDatabase.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    ActiveDatabase::class.java,
                    "active_tracker_database"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
