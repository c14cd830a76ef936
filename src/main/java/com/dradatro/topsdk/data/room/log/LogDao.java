/*
 * Room access to the log table: batch insert, oldest-first reads and delete.
 */
package com.dradatro.topsdk.data.room.log;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LogDao {
    @Insert
    void insert(List<LogEntity> entities);

    @Query("SELECT * FROM log ORDER BY id LIMIT :limit")
    List<LogEntity> getBatch(int limit);

    @Delete
    void delete(List<LogEntity> entities);
}
