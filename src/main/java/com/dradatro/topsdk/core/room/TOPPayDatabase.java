/*
 * Room database holding only the top_pay table, at schema version 1, with no schema file exported.
 */
package com.dradatro.topsdk.core.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {TOPPayEntity.class}, version = 1, exportSchema = false)
public abstract class TOPPayDatabase extends RoomDatabase {
    public abstract TOPPayDao payDao();
}
