/*
 * Queries and writes the achievements table of the Room database. Every method is a plain blocking
 * call, and the builder never allows main-thread queries, so Room rejects these calls on the main
 * thread.
 */
package com.belvadex.app.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belvadex.app.data.database.entity.AchievementEntity

@Dao
interface AchievementDao {
    
    /**
     * completedAt is text, so newest-first order holds only while every value uses one sortable
     * format such as ISO 8601.
     */
    @Query("SELECT * FROM achievements WHERE userId = :userId ORDER BY completedAt DESC")
    fun getAchievementsByUserId(userId: Int): List<AchievementEntity>
    
    @Query("SELECT * FROM achievements WHERE id = :id")
    fun getAchievementById(id: Int): AchievementEntity?
    
    @Query("SELECT * FROM achievements WHERE isVerified = 1 ORDER BY completedAt DESC LIMIT :limit")
    fun getVerifiedAchievements(limit: Int): List<AchievementEntity>
    
    @Query("SELECT * FROM achievements ORDER BY completedAt DESC LIMIT :limit")
    fun getRecentAchievements(limit: Int): List<AchievementEntity>
    
    @Query("SELECT COUNT(*) FROM achievements WHERE userId = :userId")
    fun getAchievementCountByUserId(userId: Int): Int
    
    /**
     * REPLACE deletes any row with the same id before inserting, so re-inserting overwrites the
     * stored achievement, including its cachedAt.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAchievement(achievement: AchievementEntity)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAchievements(achievements: List<AchievementEntity>)
    
    @Delete
    fun deleteAchievement(achievement: AchievementEntity)
    
    @Query("DELETE FROM achievements WHERE id = :id")
    fun deleteAchievementById(id: Int)
    
    @Query("DELETE FROM achievements")
    fun deleteAllAchievements()
    
    @Update
    fun updateAchievement(achievement: AchievementEntity)
}
