/*
 * The Room database for the analytic table, kept as one process-wide instance that is opened on
 * first use under a double-checked lock.
 */
package com.dradatro.topsdk.data.room.analytic;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {AnalyticEntity.class}, version = 1, exportSchema = false)
public abstract class AnalyticDatabase extends RoomDatabase {
    private static volatile AnalyticDatabase instance;

    public abstract AnalyticDao analyticDao();

    public static AnalyticDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticDatabase.class) {
                if (instance == null) {
                    // Built from the application context, so it holds no activity. Room's default
                    // forbids main-thread queries here, unlike the payment database, so callers
                    // must run queries on a background thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AnalyticDatabase.class, "top_analytic.db").build();
                }
            }
        }
        return instance;
    }
}
