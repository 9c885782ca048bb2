/*
 * Blocking Room reads and writes for the challenges table; its listings sort by cachedAt, newest
 * first.
 */
package com.belvadex.app.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belvadex.app.data.database.entity.ChallengeEntity

@Dao
interface ChallengeDao {
    
    /**
     * isActive is stored as 0 or 1, hence the comparison with 1.
     */
    @Query("SELECT * FROM challenges WHERE isActive = 1 ORDER BY cachedAt DESC")
    fun getActiveChallenges(): List<ChallengeEntity>
    
    @Query("SELECT * FROM challenges WHERE id = :id")
    fun getChallengeById(id: Int): ChallengeEntity?
    
    @Query("SELECT * FROM challenges WHERE type = :type ORDER BY cachedAt DESC")
    fun getChallengesByType(type: String): List<ChallengeEntity>
    
    /**
     * Pages through all challenges; for example limit 20 and offset 40 return the 41st to 60th
     * newest by cachedAt.
     */
    @Query("SELECT * FROM challenges ORDER BY cachedAt DESC LIMIT :limit OFFSET :offset")
    fun getChallenges(limit: Int, offset: Int): List<ChallengeEntity>
    
    @Query("SELECT COUNT(*) FROM challenges WHERE isActive = 1")
    fun getActiveChallengeCount(): Int
    
    /**
     * REPLACE rewrites the whole row, and a freshly built entity carries a new cachedAt, so a
     * re-cached challenge moves to the front of every listing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChallenge(challenge: ChallengeEntity)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChallenges(challenges: List<ChallengeEntity>)
    
    @Delete
    fun deleteChallenge(challenge: ChallengeEntity)
    
    @Query("DELETE FROM challenges")
    fun deleteAllChallenges()
    
    @Update
    fun updateChallenge(challenge: ChallengeEntity)
}
