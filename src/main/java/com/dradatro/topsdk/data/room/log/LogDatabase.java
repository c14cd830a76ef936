/*
 * The Room database for the log table, kept as one process-wide instance that is opened on first
 * use under a double-checked lock.
 */
package com.dradatro.topsdk.data.room.log;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {LogEntity.class}, version = 1, exportSchema = false)
public abstract class LogDatabase extends RoomDatabase {
    private static volatile LogDatabase instance;

    public abstract LogDao logDao();

    public static LogDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LogDatabase.class) {
                if (instance == null) {
                    // Built from the application context, and under Room's default of no
                    // main-thread queries, so callers must use a background thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(), LogDatabase.class, "top_log.db").build();
                }
            }
        }
        return instance;
    }
}
