/*
 * Room queries on the top_pay table, keyed by orderId.
 */
package com.dradatro.topsdk.core.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface TOPPayDao {
    /**
     * A second insert for the same orderId replaces the first row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TOPPayEntity entity);

    @Query("SELECT * FROM top_pay WHERE orderId = :orderId")
    TOPPayEntity get(String orderId);

    @Delete
    void delete(TOPPayEntity entity);
}
