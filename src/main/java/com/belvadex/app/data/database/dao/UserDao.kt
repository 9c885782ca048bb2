/*
 * Blocking Room reads and writes for the users table, listing users by name or ranked by steps.
 */
package com.belvadex.app.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belvadex.app.data.database.entity.UserEntity

@Dao
interface UserDao {
    
    /**
     * Sorts by firstName and falls back to lastName only when first names match.
     */
    @Query("SELECT * FROM users ORDER BY firstName, lastName")
    fun getAllUsers(): List<UserEntity>
    
    @Query("SELECT * FROM users WHERE id = :id")
    fun getUserById(id: Int): UserEntity?
    
    @Query("SELECT * FROM users WHERE email = :email")
    fun getUserByEmail(email: String): UserEntity?
    
    @Query("SELECT * FROM users ORDER BY steps DESC LIMIT :limit")
    fun getTopUsers(limit: Int): List<UserEntity>
    
    /**
     * REPLACE swaps out an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: UserEntity)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUsers(users: List<UserEntity>)
    
    /**
     * Matches the row by primary key; if none exists, nothing is written.
     */
    @Update
    fun updateUser(user: UserEntity)
    
    @Delete
    fun deleteUser(user: UserEntity)
    
    @Query("DELETE FROM users")
    fun deleteAllUsers()
}
