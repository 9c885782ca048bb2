/*
 * Blocking Room access to the locations table, where each user's rows are read newest first by
 * timestamp and pruned by age, by user or all at once.
 */
package com.belvadex.app.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belvadex.app.data.database.entity.LocationEntity

@Dao
interface LocationDao {
    
    /**
     * SQLite treats a negative limit as no limit, so -1 returns every row for the user.
     */
    @Query("SELECT * FROM locations WHERE userId = :userId ORDER BY timestamp DESC LIMIT :limit")
    fun getRecentLocationsByUserId(userId: Int, limit: Int): List<LocationEntity>
    
    @Query("SELECT * FROM locations WHERE id = :id")
    fun getLocationById(id: Int): LocationEntity?
    
    @Query("SELECT * FROM locations WHERE userId = :userId ORDER BY timestamp DESC LIMIT 1")
    fun getLastLocationByUserId(userId: Int): LocationEntity?
    
    @Query("SELECT COUNT(*) FROM locations WHERE userId = :userId")
    fun getLocationCountByUserId(userId: Int): Int
    
    /**
     * Unbounded: returns every stored point for the user, unlike getRecentLocationsByUserId.
     */
    @Query("SELECT * FROM locations WHERE userId = :userId ORDER BY timestamp DESC")
    fun getLocationsByUserId(userId: Int): List<LocationEntity>
    
    /**
     * REPLACE overwrites any stored location with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocation(location: LocationEntity)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocations(locations: List<LocationEntity>)
    
    @Delete
    fun deleteLocation(location: LocationEntity)
    
    /**
     * The comparison is strict, so a row whose timestamp equals beforeTimestamp survives.
     */
    @Query("DELETE FROM locations WHERE timestamp < :beforeTimestamp")
    fun deleteOldLocations(beforeTimestamp: Long)
    
    @Query("DELETE FROM locations WHERE userId = :userId")
    fun deleteLocationsByUserId(userId: Int)
    
    @Query("DELETE FROM locations")
    fun deleteAllLocations()
    
    @Update
    fun updateLocation(location: LocationEntity)
}
