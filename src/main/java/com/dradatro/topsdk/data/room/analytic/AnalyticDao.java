/*
 * Room access to the analytic table: batch insert, oldest-first reads and delete.
 */
package com.dradatro.topsdk.data.room.analytic;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AnalyticDao {
    @Insert
    void insert(List<AnalyticEntity> entities);

    @Query("SELECT * FROM analytic ORDER BY id LIMIT :limit")
    List<AnalyticEntity> getBatch(int limit);

    @Delete
    void delete(List<AnalyticEntity> entities);
}
